/*
 * Uses Gson to turn the categories array into a flat list kept as mOriginal, then derives a sorted
 * top list and a parent-id-to-children map from it. handlerResponse must run before the getters
 * return anything. On a code other than 1, only msg is set: the derived collections stay empty and
 * mOriginal stays null. Both sorts rely on CategoryEntity's natural ordering.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarotor.fashion.entity.CategoryEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCategoriesResponse extends BusinessResponseBean {

	private int code;
	private String msg;
	private ArrayList<CategoryEntity> mOriginal;
	private ArrayList<CategoryEntity> mCategories = new ArrayList<CategoryEntity>();
	private HashMap<String, ArrayList<CategoryEntity>> mChildCategories = new HashMap<String, ArrayList<CategoryEntity>>();

	@Override
	public void handlerResponse(String jsonString) throws JSONException {
		JSONObject json = JSONObjectInstrumentation.init(jsonString);
		code = json.optInt("code");
		// A missing code reads as 0 and so takes this error branch.
		if (code != 1) {
			msg = json.optString("msg");
		} else {
			JSONObject data = json.optJSONObject("data");
			// isNull is true for a missing key as well as for JSON null, so either case leaves
			// mOriginal null and skips praseData.
			if (!data.isNull("categories")) {
				JSONArray array = data.optJSONArray("categories");
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// CategoryEntity objects rather than generic maps.
				Type type = new TypeToken<ArrayList<CategoryEntity>>() {
				}.getType();
				mOriginal = (ArrayList<CategoryEntity>) GsonInstrumentation.fromJson(gson,
						JSONArrayInstrumentation.toString(array), type);
				praseData(mOriginal);
			}
		}

	}
	
	
	// Level 3 categories form the top list; their direct children are grouped by parent id.
	public void praseData(ArrayList<CategoryEntity> categories){
		if (categories!=null) {
			// Ids of the level 3 entries, used in the second pass to decide which entries are
			// filed as children.
			ArrayList<String> mLevelList = new ArrayList<String>();
			for (CategoryEntity entity : categories) {
				if (entity.getLevel()==3) {
					mCategories.add(entity);
					mLevelList.add(entity.getCategoryId());
				}
			}
			
			// Second full pass over the same list. Example: A(level 3, id 10), B(parent 10) and
			// C(parent 99) give the top list [A] and the map {10: [B]}; C lands in neither.
			for (CategoryEntity entity : categories) {
				String parentCategoryId = entity.getParentId();
				// contains scans the id list, so this pass costs the number of level 3 ids times
				// the list size.
				if (mLevelList.contains(parentCategoryId)) {
					ArrayList<CategoryEntity> list = mChildCategories.get(parentCategoryId);
					if (list == null) {
						list = new ArrayList<CategoryEntity>();
						mChildCategories.put(parentCategoryId, list);
					}
					list.add(entity);
				}
			}
			
			Collections.sort(mCategories);
			
			// Each child list is sorted in place; the map keeps the same list objects.
			Set<String> entrySet = mChildCategories.keySet();
			for (String key : entrySet) {
				ArrayList<CategoryEntity> arrays = mChildCategories.get(key);
				Collections.sort(arrays);
			}
		}
	}


	@Override
	public void clearData() {
		
	}
	
	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
	
	public ArrayList<CategoryEntity> getOriginal() {
		return this.mOriginal;
	}
	
	
	/**
	 * Returns the sorted level 3 list built by praseData, the field itself rather than a copy.
	 */
	public ArrayList<CategoryEntity> getlevel1Data(){
		return this.mCategories;
	}
	
	public HashMap<String, ArrayList<CategoryEntity>> getChildMap(){
		return this.mChildCategories;
	}
	
	
}
