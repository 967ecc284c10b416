/*
 * Opens the return-goods screens. Each method starts ReturnActivity with a fragment type, and the
 * activity builds the matching fragment, which works on the order controller's current order.
 */
package com.synerel.sdk.returngoods.control;

import android.content.Context;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.returngoods.ui.activity.ReturnActivity;

/**
 * 退货页面跳转，均针对OrderController的当前订单
 */
public class ReturnFlow {

    /**
     * 申请退货：选择退货商品
     */
    public void showReturnApply(Context context) {
        // ReturnActivity adds FLAG_ACTIVITY_NEW_TASK itself when the context is not an Activity.
        ReturnActivity.startMe(context, ISDKFragmentCreator.SDKFragmentType.SDK_ReturnGoodsListFragment);
    }

    /**
     * 退货详情（进度、退款金额、寄回地址）
     */
    public void showReturnInfo(Context context) {
        ReturnActivity.startMe(context, ISDKFragmentCreator.SDKFragmentType.SDK_ReturnDetailFragment);
    }

    /**
     * 退货说明
     */
    public void showReturnExplain(Context context) {
        ReturnActivity.startMe(context, ISDKFragmentCreator.SDKFragmentType.SDK_ReturnExplainFragment);
    }

    /**
     * 退货申请成功
     */
    public void showReturnSuccess(Context context) {
        ReturnActivity.startMe(context, ISDKFragmentCreator.SDKFragmentType.SDK_ReturnSuccessFragment);
    }
}
