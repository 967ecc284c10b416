/*
 * Wraps the favorites endpoints for brands and products: listing, recommending, adding, removing
 * and checking whether an item is a favorite. Each public method uses the same steps. It names a
 * service on a fresh BaseParam, builds a ParametersUtils from it, adds query parameters, fetches
 * the resulting URL through favorAPI.doAPIGet, and parses the JSON into a typed result only when
 * validateMessage accepts it. The only state the methods share is favorAPI. Error reporting is
 * split in two: the methods declared to return Object hand back the caught exception, while the
 * typed methods return null for an exception, a rejected response or an empty varargs list.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.MyFavorAPI;
import com.jalsalia.sdk.middleware.model.AddFavorBrandResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.CheckFavorBrandResult;
import com.jalsalia.sdk.middleware.model.CheckFavorProductResult;
import com.jalsalia.sdk.middleware.model.DeleteFavorBrandResult;
import com.jalsalia.sdk.middleware.model.FavorProductActionResult;
import com.jalsalia.sdk.middleware.model.FavorsRecommendBrandResult;
import com.jalsalia.sdk.middleware.model.FavorsResult;
import com.jalsalia.sdk.middleware.model.MyFavorTabsResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.ArrayList;

public class MyFavorService extends BaseService {

	/**
	 * The only instance state; it is assigned once in the constructor and every request in this
	 * class goes through it.
	 */
	private MyFavorAPI favorAPI;

	public MyFavorService(Context context) {
		// The context is used here only to construct the API client.
		favorAPI = new MyFavorAPI(context);
	}

	/**
	 * 返回结果对象；出错时返回异常对象
	 */
	public Object getFavorBrands(String user_id, int page, int page_size) {
		// Stays null when validateMessage rejects the response, so a caller can get null, a
		// FavorsResult or an Exception and must check with instanceof.
		Object result = null;
		BaseParam bParam = new BaseParam();
		bParam.setService("jalsalia.brand.favourite.list");
		// The service name must be set on bParam before this line, because the parameter builder
		// is created from bParam.
		ParametersUtils parameters = new ParametersUtils(bParam);
		parameters.addStringParam("user_id", user_id);
		parameters.addStringParam("page", page);
		parameters.addStringParam("page_size", page_size);
		// The API source is copied from the app name that bParam carries.
		parameters.addStringParam("api_source", bParam.getApp_name());
		parameters.addStringParam("iapi_ver", "1.1.0");

		try {
			// getReqURL is called only after every parameter has been added, so later additions
			// would not reach the request.
			String jsonData = favorAPI.doAPIGet(parameters.getReqURL());
			if (validateMessage(jsonData)) {
				result = (FavorsResult) JsonUtils.parseJson2Obj(jsonData, FavorsResult.class);
			}
		} catch (Exception e) {
			// The exception is returned as the result instead of being rethrown.
			result = e;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 测试数据
	 */
	private FavorsRecommendBrandResult initTestData() {
		// Fills a recommend result with a single hard-coded brand entry and makes no network call;
		// its fields match what getRecommendFavorBrands parses into the same type.
		FavorsRecommendBrandResult result = new FavorsRecommendBrandResult();
		result.setCode("1");
		result.setMsg("成功");
		ArrayList<BrandResult> brandResults = new ArrayList<BrandResult>();

		BrandResult brandResult1 = new BrandResult();
		brandResult1.setBrand_id("218912");
		brandResult1.setBrand_name("R&D女装专场");
		brandResult1.setIndex_image("201407/2014072416011549281.jpg");
		brandResult1.setLogo("201309/201309132200002902.jpg");
		brandResult1.setSell_time_from("1406426400");
		brandResult1.setSell_time_to("1406822340");
		brandResult1.setPeriod("六十七期");
		brandResult1.setAgio("<span class=\"salebg2\" >1</span>折起");
		brandResult1.setWarehouse("VIP_NH");
		brandResult1.setBrand_store_sn("10005060");
		brandResult1.setIs_supplier("0");
		brandResult1.setSupplier_name("R&D女装专场");
		brandResult1.setMobile_image_one("201407/2014072517171922712.jpg");
		brandResult1.setMobile_image_two("201407/2014072517171982213.jpg");
		brandResult1.setPms_activetips("满199减40，上不封顶");
		brandResult1.setPreHeat(0);
		brandResult1.setAvailable_view_detail("1");
		brandResults.add(brandResult1);
		result.setData(brandResults);
		return result;
	}

	/**
	 * method info: 获取推荐的收藏品牌；出错时返回异常对象
	 */
	public Object getRecommendFavorBrands(String user_id, String ip, int size) {
		// Same flow as getFavorBrands, but only user_id, ip and size are sent, without api_source
		// or iapi_ver.
		Object result = null;
		BaseParam bParam = new BaseParam();
		bParam.setService("jalsalia.brand.favourite.recommend");
		ParametersUtils parameters = new ParametersUtils(bParam);
		parameters.addStringParam("user_id", user_id);
		parameters.addStringParam("ip", ip);
		parameters.addStringParam("size", size);

		try {
			String jsonData = favorAPI.doAPIGet(parameters.getReqURL());
			if (validateMessage(jsonData)) {
				result = (FavorsRecommendBrandResult) JsonUtils.parseJson2Obj(jsonData, FavorsRecommendBrandResult.class);
			}
		} catch (Exception e) {
			result = e;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * method info: 根据用户ID，获取收藏商品列表；出错时返回异常对象
	 * 
	 * @param user_id
	 *            用户ID
	 * @param page
	 *            页码
	 * @param page_size
	 *            每页显示大小
	 * @param user_token
	 *            用户token
	 */
	public Object getFavorProducts(String user_id, int page, int page_size, String user_token) {
		// Unlike addFavorBrand, the user token here is sent as an ordinary query parameter and is
		// not set on bParam.
		Object result = null;
		BaseParam bParam = new BaseParam();
		bParam.setService("jalsalia.goods.favourite.querydetail");
		ParametersUtils parameters = new ParametersUtils(bParam);
		parameters.addStringParam("user_id", user_id);
		parameters.addStringParam("page", page);
		parameters.addStringParam("page_size", page_size);
		parameters.addStringParam("api_source", bParam.getApp_name());
		parameters.addStringParam("user_token", user_token);

		try {
			String jsonData = favorAPI.doAPIGet(parameters.getReqURL());
			if (validateMessage(jsonData)) {
				result = (FavorsResult) JsonUtils.parseJson2Obj(jsonData, FavorsResult.class);
			}
		} catch (Exception e) {
			result = e;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断字符串数组是否为空
	 * 
	 * @param strings
	 * @return boolean 如果为true，则数组为空，否则不为空
	 */
	private boolean isEmptyArray(String... strings) {
		// A null array comes only from an explicit (String[]) null argument, and a call with no
		// varargs gives length 0; both count as empty. An array that holds null elements counts as
		// non-empty.
		if (strings == null || strings.length == 0) {
			return true;
		}
		return false;
	}

	/**
	 * method info: 用户添加品牌收藏
	 * 
	 * @param user_id
	 *            用户ID
	 * @param user_token
	 *            用户token
	 * @param is_dynamic_tips
	 *            是否动态提示
	 * @param preheat
	 *            是否预热
	 * @param brand_id
	 *            品牌id
	 * @param brand_sn
	 *            品牌sn
	 */
	public AddFavorBrandResult addFavorBrand(String user_id, String user_token, int is_dynamic_tips, int preheat, String brand_id, String... brand_sn) {
		AddFavorBrandResult result = null;
		// Returns null before any request is built, so an empty brand list never reaches the
		// server.
		if (isEmptyArray(brand_sn)) {
			return result;
		}
		BaseParam bParam = new BaseParam();
		bParam.setService("jalsalia.brand.favourite.add");
		// The token is set on bParam before ParametersUtils is created from it, rather than added
		// through addStringParam.
		bParam.setUser_token(user_token);
		try {

			ParametersUtils parameters = new ParametersUtils(bParam);
			parameters.addStringParam("user_id", user_id);
			StringBuilder sb = new StringBuilder();
			for (String s : brand_sn) {
				sb.append(s).append(",");
			}
			// Removes the trailing comma. For {"a","b"} the builder holds "a,b," and becomes
			// "a,b". The earlier empty check guarantees at least one comma, so deleteCharAt never
			// sees an empty builder.
			sb.deleteCharAt(sb.length() - 1);
			parameters.addStringParam("brand_sn", sb.toString());
			parameters.addStringParam("brand_id", brand_id);
			// Fixed values sent with every add-brand request: a source code and the API version.
			parameters.addStringParam("source", "3");
			parameters.addStringParam("api_source", bParam.getApp_name());
			parameters.addStringParam("iapi_ver", "1.1.0");
			parameters.addStringParam("is_dynamic_tips", is_dynamic_tips);
			// The preheat argument goes out under the name is_heat.
			parameters.addStringParam("is_heat", preheat);

			String jsonData = favorAPI.doAPIGet(parameters.getReqURL());
			if (validateMessage(jsonData)) {
				result = (AddFavorBrandResult) JsonUtils.parseJson2Obj(jsonData, AddFavorBrandResult.class);
			}
		} catch (Exception e) {
			// The exception is only printed; the method returns null, the same value a rejected
			// response gives.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * method info: 根据用户ID 取消对品牌的喜爱。
	 * 
	 * @param user_id
	 *            用户ID
	 * @param brand_sn
	 *            品牌sn
	 */
	public DeleteFavorBrandResult deleteFavorBrand(String user_id, String... brand_sn) {
		DeleteFavorBrandResult result = null;
		// With no brand_sn values the method returns null and makes no call.
		if (isEmptyArray(brand_sn)) {
			return result;
		}
		BaseParam bParam = new BaseParam();
		bParam.setService("jalsalia.brand.favourite.delete");
		try {
			ParametersUtils parameters = new ParametersUtils(bParam);
			parameters.addStringParam("user_id", user_id);
			StringBuilder sb = new StringBuilder();
			for (String s : brand_sn) {
				sb.append(s).append(",");
			}
			// Same comma join as in addFavorBrand; at least one element is present, so a trailing
			// comma always exists.
			sb.deleteCharAt(sb.length() - 1);
			parameters.addStringParam("brand_sn", sb.toString());
			parameters.addStringParam("api_source", bParam.getApp_name());
			parameters.addStringParam("iapi_ver", "1.1.0");

			String jsonData = favorAPI.doAPIGet(parameters.getReqURL());
			if (validateMessage(jsonData)) {
				result = (DeleteFavorBrandResult) JsonUtils.parseJson2Obj(jsonData, DeleteFavorBrandResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * method info: 判断用户是否已经对品牌喜爱。
	 * 
	 * @param user_id
	 *            用户ID
	 * @param brand_sn
	 *            品牌sn
	 */
	public CheckFavorBrandResult isBrandFavor(String user_id, String... brand_sn) {
		CheckFavorBrandResult result = null;
		// An empty list short-circuits to null, the same value a failed request returns.
		if (isEmptyArray(brand_sn)) {
			return result;
		}
		BaseParam bParam = new BaseParam();
		bParam.setService("jalsalia.brand.favourite.isfavourite");
		try {

			ParametersUtils parameters = new ParametersUtils(bParam);
			parameters.addStringParam("user_id", user_id);
			StringBuilder sb = new StringBuilder();
			for (String s : brand_sn) {
				sb.append(s).append(",");
			}
			// Builds the comma-joined brand_sn list, so one request checks several brands.
			sb.deleteCharAt(sb.length() - 1);
			parameters.addStringParam("brand_sn", sb.toString());
			parameters.addStringParam("api_source", bParam.getApp_name());
			parameters.addStringParam("iapi_ver", "1.1.0");

			String jsonData = favorAPI.doAPIGet(parameters.getReqURL());
			if (validateMessage(jsonData)) {
				result = (CheckFavorBrandResult) JsonUtils.parseJson2Obj(jsonData, CheckFavorBrandResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * method info: 用户添加の商品收藏
	 * 
	 * @param user_id
	 *            用户ID
	 * @param user_token
	 *            用户token
	 * @param sku
	 *            sku
	 * @param product_id
	 *            商品id
	 * @param brand_id
	 *            品牌id
	 * @param is_heat
	 *            是否预热
	 */
	public FavorProductActionResult addFavorProduct(String user_id, String user_token, String sku, String product_id, String brand_id, String is_heat) {
		FavorProductActionResult result = null;
		BaseParam bParam = new BaseParam();
		// There is no empty-input check here; null or empty arguments are passed on to
		// addStringParam unchanged.
		bParam.setService("jalsalia.goods.favouritenew.add");
		bParam.setUser_token(user_token);

		try {

			ParametersUtils parameters = new ParametersUtils(bParam);
			parameters.addStringParam("user_id", user_id);
			parameters.addStringParam("sku", sku);
			// The product id goes out under the name goods_id.
			parameters.addStringParam("goods_id", product_id);
			parameters.addStringParam("brand_id", brand_id);
			// The channel is fixed for every add-product request.
			parameters.addStringParam("channel", "APP");
			parameters.addStringParam("is_heat", is_heat);

			String jsonData = favorAPI.doAPIGet(parameters.getReqURL());
			if (validateMessage(jsonData)) {
				result = (FavorProductActionResult) JsonUtils.parseJson2Obj(jsonData, FavorProductActionResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * method info: 用户移除の商品收藏
	 * 
	 * @param user_id
	 *            用户ID
	 * @param sku
	 *            sku
	 */
	public FavorProductActionResult removeFavorProduct(String user_id, String sku) {
		FavorProductActionResult result = null;
		BaseParam bParam = new BaseParam();
		// Only user_id and sku are sent; the result type is the same one addFavorBrand's product
		// counterpart uses.
		bParam.setService("jalsalia.goods.favourite.delete");
		try {
			ParametersUtils parameters = new ParametersUtils(bParam);
			parameters.addStringParam("user_id", user_id);
			parameters.addStringParam("sku", sku);

			String jsonData = favorAPI.doAPIGet(parameters.getReqURL());
			if (validateMessage(jsonData)) {
				result = (FavorProductActionResult) JsonUtils.parseJson2Obj(jsonData, FavorProductActionResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * method info: 判断用户是否已经对商品喜爱。
	 * 
	 * @param user_id
	 *            用户ID
	 * @param sku_list
	 *            商品SKU
	 */
	public CheckFavorProductResult isProductFavorMarked(String user_id, String... sku_list) {
		CheckFavorProductResult result = null;
		// An empty sku list returns null without a request.
		if (isEmptyArray(sku_list)) {
			return result;
		}
		BaseParam bParam = new BaseParam();
		bParam.setService("jalsalia.goods.favourite.isfavourite");
		try {

			ParametersUtils parameters = new ParametersUtils(bParam);
			parameters.addStringParam("user_id", user_id);

			StringBuilder sb = new StringBuilder();
			for (String s : sku_list) {
				sb.append(s).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			// The joined SKUs, for example "s1,s2", go out as one sku_list parameter, so several
			// products are checked in one request.
			parameters.addStringParam("sku_list", sb.toString());

			String jsonData = favorAPI.doAPIGet(parameters.getReqURL());
			if (validateMessage(jsonData)) {
				result = (CheckFavorProductResult) JsonUtils.parseJson2Obj(jsonData, CheckFavorProductResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * method info: 获取我收藏的分类Tab；出错时返回异常对象
	 */
	public Object getMyFavorTabs() {
		// Declared with the typed result but returned as Object, so the exception branch can
		// return an Exception.
		MyFavorTabsResult result = null;
		BaseParam bParam = new BaseParam();
		bParam.setService("jalsalia.favourite.tags.get");
		
		try {
			ParametersUtils parameters = new ParametersUtils(bParam);
			// No parameters are added beyond those ParametersUtils takes from bParam.
			String jsonData = favorAPI.doAPIGet(parameters.getReqURL());
			if (validateMessage(jsonData)) {
				result = (MyFavorTabsResult) JsonUtils.parseJson2Obj(jsonData, MyFavorTabsResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returns the exception itself, unlike the typed methods, which swallow it and return
			// null.
			return e;
		}
		return result;
	}
}
