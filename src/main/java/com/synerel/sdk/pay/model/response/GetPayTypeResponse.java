/*
 * Defines the shape of the payment-type response: Result holds an optional payAd and the list of
 * Payment entries that PayManager turns into PayTypeSupportModel flags.
 */
package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

public class GetPayTypeResponse extends BaseResult<GetPayTypeResponse.Result> {
    public static class Payment{
        public String payType;
        public String payName;
        /**微信支付版本号**/
        public String version;
        //"1"表示使用POS机;"0"表示使用现金
        public String isPos;
        //支付id
        public String payId;

        /**
         * Only "1" counts as POS and only "0" counts as cash. Any other value, null included,
         * makes both checks false, so a cash-on-delivery entry can enable cash on delivery with
         * neither sub-flag set.
         */
        public boolean isCODPos(){
            return "1".equals(isPos);
        }
        public boolean isCODCash(){
            return "0".equals(isPos);
        }
    }
    public static class Result{
        public String payAd;
        public ArrayList<Payment> payTypes;// 具体支付方式
    }
}
