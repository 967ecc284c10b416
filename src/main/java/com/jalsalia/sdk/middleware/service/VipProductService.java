/*
 * Fetches product data for a brand through ProductsAPI and turns the JSON replies into model
 * objects. Each public method builds a new parameter object with a fixed service name, sends it,
 * stores the reply in the inherited jsonData field, and parses it only when validateMessage
 * accepts it, otherwise returning null. Both product-list methods then rewrite every item's agio
 * text the same way. jsonData is instance state that every call overwrites, so a stored reply is
 * only meaningful until the next request on the same instance.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.ProductsAPI;
import com.jalsalia.sdk.middleware.model.BrandCatResult;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.jalsalia.sdk.middleware.param.BrandParam;
import com.jalsalia.sdk.middleware.param.NewVipProductParam;
import com.jalsalia.sdk.middleware.param.VipProductParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.StringHelper;

import java.util.ArrayList;

public class VipProductService extends BaseService
{

    /**
     * Passed to each ProductsAPI created here; a new API object is made on every call rather than
     * kept.
     */
    private Context context;

    public VipProductService(Context context)
    {
        this.context = context;
    }

    /**
     * get all products
     * 
     * @param brand_id
     * @return
     */
    public ArrayList<VipProductResult> getProducts(int brand_id) throws Exception
    {
        // Stays null when the reply fails validation, so callers must handle null as well as a
        // parsed list.
        ArrayList<VipProductResult> products = null;
        ProductsAPI api = new ProductsAPI(context);
        VipProductParam param = new VipProductParam();
        param.setService("platform_product_exclusive_get");
        // Comma-separated list of the fields requested for each product; agio is among them and is
        // cleaned after parsing.
        param.setFields("product_id,market_price,jalsalia_price,small_image,agio,product_name,sale_out,cat_id");
        param.setBrand_id(brand_id);
        // Any exception from the request propagates to the caller, unlike getJalsaliaBrandCat,
        // which catches it.
        jsonData = api.getSpecailProducts(param);
        if (validateMessage(jsonData))
        {
            products = JsonUtils.parseJson2List(jsonData, VipProductResult.class);
        }
        if (products != null)
        {
            for (VipProductResult b : products)
            {
                // Strips markup from the discount text and then deletes every 折 character, so a
                // cleaned value of 8.5折 becomes 8.5; the list items are changed in place.
                b.setAgio(StringHelper.removeHtmlTag(b.getAgio()).replaceAll("折", ""));
            }
        }
        return products;
    }

    /**
     * 返回类目信息
     * 
     * @param brand_id
     * @return
     */
    public BrandCatResult getJalsaliaBrandCat(int brand_id)
    {
        // Returned as null both when validation fails and when the request or parsing throws,
        // since the exception is only printed.
        BrandCatResult result = null;
        ProductsAPI api = new ProductsAPI(context);

        BrandParam param = new BrandParam();
        param.setService("jalsalia.brand.cat.get");
        param.setBrand_id(brand_id);
        try
        {
            jsonData = api.getBrandCat(param);
            if (validateMessage(jsonData))
            {
                result = JsonUtils.parseJson2Obj(jsonData, BrandCatResult.class);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * jalsalia.brand.productsnew.get，唯品会新品尝鲜服务
     * 
     * @param brand_id 品牌
     * @param page 页码
     * @param page_size 每页条数
     * @param cat_id 商品类别
     * @param filter_stock 过滤条件
     * @param sort 排序方式
     * @param size_name 规格名字
     * @param brand_sn 品牌站sn
     * @param user_id
     * @param ip
     * @param accessType
     * @return NewVipProductResult
     * @throws Exception
     */
    public NewVipProductResult getNewProducts(int brand_id, int page, int page_size, String cat_id, int filter_stock,
            int sort, String size_name, String brand_sn, String user_id, String ip, String accessType)
            throws Exception
    {
        NewVipProductResult newVipProductResult = null;
        ProductsAPI api = new ProductsAPI(context);

        NewVipProductParam param = new NewVipProductParam();
        param.setService("jalsalia.brand.productsnew.get");

        param.setBrand_id(brand_id);
        param.setCat_id(cat_id);
        param.setPage(page);
        param.setPage_size(page_size);
        param.setFilter_stock(filter_stock);
        param.setSort(sort);
        param.setSize_name(size_name);
        // The caller's brand_sn is sent under the brand_store_sn name.
        param.setBrand_store_sn(brand_sn);
        param.setUser_id(user_id);
        param.setAccess_type(accessType);
        param.setIp(ip);
        jsonData = api.getProducts(param);
        if (validateMessage(jsonData))
        {
            // The reply is checked twice: first the whole envelope, then the string under its data
            // key, and only that inner JSON is parsed; failing either check leaves the result
            // null.
            jsonData = JsonUtils.getJson2String(jsonData, "data");
            if (validateMessage(jsonData))
                newVipProductResult = JsonUtils.parseJson2Obj(jsonData, NewVipProductResult.class);
        }
        // The products list can be absent even when parsing succeeds, hence the second null check
        // before cleaning agio as getProducts does.
        if (newVipProductResult != null && newVipProductResult.getProducts() != null)
        {
            for (VipProductResult b : newVipProductResult.getProducts())
            {
                b.setAgio(StringHelper.removeHtmlTag(b.getAgio()).replaceAll("折", ""));
            }
        }
        return newVipProductResult;
    }
}
