/*
 * Parses the coupon activation reply. It reads the top-level code; when that is "1", it turns each
 * element of data.coupons into a CouponEntity and appends it to the list, and otherwise it keeps
 * the server's msg. getErrorMsg maps the code to a user message for the caller to show.
 */
package com.drarotor.fashion.business;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.drarotor.fashion.entity.CouponEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateCouponResponse extends BusinessResponseBean {

    private String code = "";
    private String msg = "";

    private ArrayList<CouponEntity> productEntityList = new ArrayList<CouponEntity>();

    @Override
    public void clearData() {
    }

    @Override
    public void handlerResponse(String jsonString) throws JSONException {

        // A null body leaves code, msg and the list exactly as they were.
        if (jsonString != null) {
            JSONObject rootObj = JSONObjectInstrumentation.init(jsonString.toString());
            code = rootObj.optString("code");
            // optString returns "" rather than null when code is missing, so equals runs on a
            // non-null value and a missing code takes the failure branch.
            if (code.equals("1")) {
                JSONObject dataJSONObject = rootObj.optJSONObject("data");
                if (dataJSONObject != null) {
                    // getJSONArray throws JSONException if data has no coupons array, and the
                    // exception leaves handlerResponse. The opt calls used elsewhere fall back to
                    // defaults instead.
                    JSONArray productsArray = dataJSONObject.getJSONArray("coupons");
                    if (productsArray != null) {
                        int dataLength = productsArray.length();
                        for (int i = 0; i < dataLength; i++) {
                            JSONObject dataJsonObj = productsArray.getJSONObject(i);
                            CouponEntity entity = new CouponEntity();
                            // optString and optInt yield "" and 0 for absent keys, so a coupon
                            // with missing fields still produces an entity.
                            entity.setCode(dataJsonObj.optString("code"));
                            entity.setScope_label(dataJsonObj.optString("scope_label"));
                            entity.setDescription(dataJsonObj.optString("description"));
                            entity.setStart_time(dataJsonObj.optString("start_time"));
                            entity.setEnd_time(dataJsonObj.optString("end_time"));
                            entity.setCan_apply_to_cart(dataJsonObj.optInt("can_apply_to_cart"));
                            // Entities are appended to the existing list, so a second parse on the
                            // same object adds to the earlier results.
                            productEntityList.add(entity);
                        }
                    }
                }
            } else {
                // msg is set only on failure; after a successful parse it keeps its previous
                // value.
                msg = rootObj.optString("msg");
            }
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<CouponEntity> getProductEntityList() {
        return productEntityList;
    }

    /**
     * Reads only code: "14201" gives the invalid redemption code text and "14202" the already used
     * text. Any other value, "1" included, gives the generic failure text.
     */
    public String getErrorMsg() {
        if (code.equals("14201")) {
            return "兑换码无效";
        } else if (code.equals("14202")) {
            return "兑换码已使用";
        } else {
            return "兑换失败";
        }
    }
}
