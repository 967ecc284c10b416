/*
 * Sends the two return-goods requests. The user token and secret come from the current session
 * each time. applyReturn posts through AQueryCallbackUtil with a wrapping callback that also
 * updates the order locally and broadcasts RETURN_COMMIT on success. requestReturnDetail passes
 * the caller's callback straight to a GET, so the caller gets the parsed ReturnDetailResult data.
 */
package com.synerel.sdk.returngoods.control;

import android.content.Context;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsItem;
import com.synerel.sdk.returngoods.model.request.ApplyReturnParam;
import com.synerel.sdk.returngoods.model.request.ReturnDetailParam;
import com.synerel.sdk.returngoods.model.result.ApplyReturnResult;
import com.synerel.sdk.returngoods.model.result.ReturnDetailResult;

import java.util.List;

/**
 * 退货申请与退货详情
 */
public class ReturnController {

    /**
     * 提交退货申请。成功后本地标记订单已申请退货，并发出RETURN_COMMIT广播（订单列表随之刷新）
     */
    public void applyReturn(Context context, final Order order, List<ReturnGoodsItem> goods, final VipAPICallback callback) {
        ApplyReturnParam param = new ApplyReturnParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.ordersn = order.orderSn;
        // The three strings are built from the same goods list in the same order, so the n-th size
        // id, count and reason id all describe the same item. Each item needs sizeInfo and its
        // productInfo set.
        param.sizeIds = Utils.appendExtraCommaInListItem(goods, new Utils.IListItemPropertyGetter<ReturnGoodsItem>() {
            @Override
            public String getInterestProperty(ReturnGoodsItem item) {
                return item.sizeInfo.productInfo.sizeId;
            }
        });
        param.nums = Utils.appendExtraCommaInListItem(goods, new Utils.IListItemPropertyGetter<ReturnGoodsItem>() {
            @Override
            public String getInterestProperty(ReturnGoodsItem item) {
                return item.sizeInfo.num;
            }
        });
        param.reasonIds = Utils.appendExtraCommaInListItem(goods, new Utils.IListItemPropertyGetter<ReturnGoodsItem>() {
            @Override
            public String getInterestProperty(ReturnGoodsItem item) {
                // An int, so an item with no chosen reason adds "0" to the list.
                return String.valueOf(item.reasonId);
            }
        });

        AQueryCallbackUtil.post(APIConfig.POST_APPLY_RETURN, param, ApplyReturnResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The order is marked locally before the caller's success runs and before the
                // broadcast, so anything refreshing on RETURN_COMMIT sees the new status.
                OrderStatus.setReturnSuccessStatusLocal(order);
                callback.onSuccess(data);
                LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_COMMIT);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // On failure the status is passed on unchanged; the order is not touched and
                // nothing is broadcast.
                callback.onFailed(status);
            }
        });
    }

    /**
     * 获取订单的退货详情，成功时回调ReturnDetail
     */
    public void requestReturnDetail(Context context, String orderSn, VipAPICallback callback) {
        ReturnDetailParam param = new ReturnDetailParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.ordersn = orderSn;
        // The response is parsed as ReturnDetailResult, and the callback's data is what
        // ReturnDetailFragment casts to ReturnDetail.
        AQueryCallbackUtil.get(APIConfig.GET_RETURN_DETAIL, param, ReturnDetailResult.class, callback);
    }
}
