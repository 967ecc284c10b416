/*
 * Fetches product details from the remote API. Each method builds a ProductParam with a service
 * name, a field list and the product id, and sends it through a new ProductAPI bound to the stored
 * Context. The JSON reply is parsed into a result model only when the inherited validateMessage
 * accepts it; otherwise the method returns null. Exceptions from the API call or from parsing
 * reach the caller.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.ProductAPI;
import com.jalsalia.sdk.middleware.model.MeiZhuangDetailResult;
import com.jalsalia.sdk.middleware.model.club.NewProductDetailResult;
import com.jalsalia.sdk.middleware.param.ProductParam;
import com.jalsalia.sdk.util.JsonUtils;

public class ProductService extends BaseService {

	private Context context;

	public ProductService(Context context) {
		this.context = context;
	}

	public NewProductDetailResult getProductNew(int product_id) throws Exception {
		NewProductDetailResult result = null;
		ProductAPI api = new ProductAPI(context);
		ProductParam param = new ProductParam();
		param.setService("jalsalia.brand.productnew.get");
		param.setClient_type("android");
		// Only the attributes named in this comma-separated list are requested for
		// NewProductDetailResult.
		param.setFields("is_supplier,product_id,brand_id,brand_name,product_name,jalsalia_price,market_price,agio,small_image,sale_out,standard,"
				+ "wash,color,material,merchandise_sn,size_table_html_url,img_pre,size_table_html,descript,special_price,fav_price,sell_time_to,sell_time_from");
		param.setProduct_id(product_id);
		String jsonData = api.getProductNew(param);
		if(validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, NewProductDetailResult.class);
        }
		return result;
	}

	public MeiZhuangDetailResult getMeiZhuangDetail(int product_id) throws Exception {
		MeiZhuangDetailResult result = null;
		ProductAPI api = new ProductAPI(context);
		ProductParam param = new ProductParam();
		param.setService("jalsalia.brand.beauty.detail");
		// Here the field list is given as the MeiZhuangDetailResult class instead of a spelled-out
		// string.
		param.setFields(MeiZhuangDetailResult.class);
		param.setProduct_id(product_id);
		// The reply goes into the jsonData field inherited from BaseService, while getProductNew
		// keeps it in a local variable.
		jsonData = api.getProduct(param);
		if(validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, MeiZhuangDetailResult.class);
        }
		return result;
	}

}
