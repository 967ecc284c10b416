/*
 * Loads the SKU list of a product. Both methods fill a ProductSkuParam with a service name, a
 * fixed field list and the product id, and send it with ProductSkuAPI.getSku. The reply is parsed
 * into a list of ProductSkuResult when validateMessage accepts it; otherwise the method returns
 * null. Every call replaces the api and param fields, so they hold only the objects of the latest
 * request.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.ProductSkuAPI;
import com.jalsalia.sdk.middleware.model.purchase.ProductSkuResult;
import com.jalsalia.sdk.middleware.param.ProductSkuParam;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.ArrayList;

public class ProductSkuService extends BaseService {

	private Context context;
    private ProductSkuParam param;
	private ProductSkuAPI api;

	public ProductSkuService(Context context) {
		this.context = context;
	}

	public ArrayList<ProductSkuResult> getSku(int product_id) throws Exception {
		ArrayList<ProductSkuResult> result = null;
		api = new ProductSkuAPI(context);
		param = new ProductSkuParam();
		param.setService("jalsalia.product.sku.get");
		param.setFields("sku_id,sku_name,leavings,brand_id,sku_scope_num_min,sku_scope_num_max");
		param.setProduct_id(product_id);
		jsonData = api.getSku(param);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2List(jsonData, ProductSkuResult.class);
		} 
		return result;
	}

    public ArrayList<ProductSkuResult> getSkuStock(int product_id) throws Exception {
        ArrayList<ProductSkuResult> result = null;
        api = new ProductSkuAPI(context);
        param = new ProductSkuParam();
        // This method differs from getSku only in the service name; the field list and the API
        // call are the same.
        param.setService("jalsalia.product.skuStock.get");
        param.setFields("sku_id,sku_name,leavings,brand_id,sku_scope_num_min,sku_scope_num_max");
        param.setProduct_id(product_id);
        jsonData = api.getSku(param);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2List(jsonData, ProductSkuResult.class);
        }
        return result;
    }
}
