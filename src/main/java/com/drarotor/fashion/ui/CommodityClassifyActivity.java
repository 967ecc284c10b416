/*
 * Lists the product categories for one brand as a two-level expandable list and returns the chosen
 * category to the caller. onCreate reads the brand id and the current category id from the intent,
 * wires up the adapter and listeners, and sends a categories request through the application's
 * Volley queue while a progress dialog is shown. A response with code 1 fills the top-level list
 * and a map from each top-level id to its children, and then every group is expanded. Picking a
 * child or the "all" row sets result code 1000 with a CATEGORY_ID extra and finishes. Header tag 0
 * only closes the screen.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.GetCategoriesRequest;
import com.drarotor.fashion.business.GetCategoriesResponse;
import com.drarotor.fashion.entity.CategoryEntity;
import com.drarotor.fashion.widget.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Encapsulates fetching the list of Categories and displaying it in a
 * {@link ExpandableListView}.
 */
public class CommodityClassifyActivity extends BaseActivity implements View.OnClickListener {
    
    /** The list of categories for this catalog. */
    private ArrayList<CategoryEntity> mCategories;

    /**
     * Keyed by a top-level category id; a group with no entry in the map has zero children.
     */
    private HashMap<String, ArrayList<CategoryEntity>> mChildCategories;

    private ExpandableListView mExpandList;

    private HeaderView mHeaderView;

    private RelativeLayout mAllCont;

    private RequestQueue mRequestQueue;

    private String mBrandId;
    
    /**
     * Id of the currently selected category; the child row whose id matches it shows the
     * expandicon image. onCreate overwrites this with the intent extra, which may be null.
     */
    private String mCategoryId = "";

    /**
     * Group and child objects and ids are plain positions; the rows read their data from
     * mCategories and mChildCategories directly.
     */
    private BaseExpandableListAdapter mAdapter = new BaseExpandableListAdapter() {
        class ViewHolder  {
            ImageView ImgView;
            TextView nameView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            // Until the response arrives mCategories is null, so the list has no groups and the
            // methods that index into the category data are not reached.
            return mCategories == null ? 0 : mCategories.size();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            String categoryId = mCategories.get(groupPosition).getCategoryId();
            ArrayList<CategoryEntity> childs = mChildCategories.get(categoryId);
            return childs == null ? 
                    0 : childs.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            // Inflates the row once and caches its image and text views in the tag; a recycled
            // convertView skips the findViewById lookups.
            if (null == convertView) {
                convertView = LayoutInflater.from(
                        CommodityClassifyActivity.this).inflate(R.layout.commodity_classify_child, null);
                ViewHolder holder = new ViewHolder();
                holder.ImgView = (ImageView) convertView.findViewById(R.id.expandicon);
                holder.nameView = (TextView) convertView.findViewById(R.id.childname);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            String categoryId = mCategories.get(groupPosition).getCategoryId();
            CategoryEntity child = mChildCategories.get(categoryId).get(childPosition);
            holder.nameView.setText(child.getName());
            // Example: if the caller passed the id of this child, its icon is shown; every other
            // row hides it, which also clears the icon on recycled rows.
            if (mCategoryId != null && mCategoryId.equals(child.getCategoryId())) {
                holder.ImgView.setVisibility(View.VISIBLE);
            } else {
                holder.ImgView.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, 
                boolean isExpanded, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(
                        CommodityClassifyActivity.this).inflate(R.layout.commodity_classify_group, null);
                ViewHolder holder = new ViewHolder();
                holder.ImgView = (ImageView) convertView.findViewById(R.id.expandicon);
                holder.nameView = (TextView) convertView.findViewById(R.id.groupname);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.nameView.setText(mCategories.get(groupPosition).getName());
            // The group arrow shows one of two images depending on the expanded state, so it is
            // updated on every bind.
            if (isExpanded) {
                holder.ImgView.setImageResource(R.drawable.nav_ico_fold);
            } else {
                holder.ImgView.setImageResource(R.drawable.nav_ico_unfold);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition,
                int childPosition) {
            return true;
        }
        
    };

    private ExpandableListView.OnChildClickListener mClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) {
            // The child is found through its group's category id, the same lookup that
            // getChildView uses, so the clicked row and the returned id match.
            String categoryId = mCategories.get(
                    groupPosition).getCategoryId();
            CategoryEntity child = mChildCategories.get(
                    categoryId).get(childPosition);
            Intent intent = new Intent();
            intent.putExtra("CATEGORY_ID", child.getCategoryId());             
            // Result code 1000 carries the chosen child's id back in the CATEGORY_ID extra, and
            // the screen closes right away.
            CommodityClassifyActivity.this.setResult(1000,
                    intent);
            CommodityClassifyActivity.this.finish();
            return false;
        }
        
    };
    
    private HeaderView.OnHeaderClickListener mHeadListener = new HeaderView.OnHeaderClickListener() {

        @Override
        public boolean onHeaderClicked(View v) {
            // Header buttons are identified by an Integer tag; only tag 0 does anything here.
            int tag = (Integer) v.getTag();
            switch (tag) {
            case 0:
                finish();
                break;
            default:
                break;
            } 
            return false;
        }
        
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mBrandId = intent.getStringExtra("BRAND_ID");
        // May be null if the caller passed no id; getChildView checks for that before comparing.
        mCategoryId = intent.getStringExtra("CATEGORY_ID");
        setContentView(R.layout.commodity_classify);
        mHeaderView = (HeaderView)findViewById(R.id.commodity_classify_head);
        mAllCont = (RelativeLayout)findViewById(R.id.commodity_classify_all);
        // The "all" row reuses the child icon id, so its selection icon is hidden for good.
        mAllCont.findViewById(R.id.expandicon).setVisibility(View.GONE);
        mExpandList = (ExpandableListView)findViewById(R.id.commodity_classify_list);
        mExpandList.setAdapter(mAdapter);
        mExpandList.setOnChildClickListener(mClickListener);
        mAllCont.setOnClickListener(this);
        mHeaderView.setListener(mHeadListener);
        // Volley delivers responses on the main thread, so the dialog shown on the next line is up
        // before either callback can dismiss it.
        getCategories();
        showProgressDialog(getString(R.string.wait_moment));
    }

    private void getCategories() {
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        GetCategoriesRequest request = new GetCategoriesRequest(new Response.Listener<GetCategoriesResponse>() {

            @Override
            public void onResponse(GetCategoriesResponse response) {
                
                // Only code 1 loads data; any other code leaves the list empty but still closes
                // the dialog.
                if (response.getCode() == 1) {
                    mCategories = response.getlevel1Data();
                    mChildCategories = response.getChildMap();
                    mAdapter.notifyDataSetChanged();
                    // The count is read before the loop expands anything, so it equals the number
                    // of groups, and every group starts expanded.
                    int groupCount = mExpandList.getCount();
                    for(int i = 0;i < groupCount;++i) {
                        mExpandList.expandGroup(i);
                    }
                }
                
                dismissProgressDialog();
                
            }
        }, 
        new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed only when an error object is delivered.
                if (error != null) {
                    dismissProgressDialog();
                }
            }
        });
        
        // The brand id from the intent limits the request to that brand's categories.
        request.setBrandId(mBrandId);
        mRequestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.commodity_classify_all:
            final Intent intent = new Intent();
            // The "all" row returns an empty CATEGORY_ID instead of a category id.
            intent.putExtra("CATEGORY_ID", "");           
            setResult(1000, intent);
            finish();
            break;
        default:
            break;
        }
    }
}
