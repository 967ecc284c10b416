/*
 * Implements PayInterface by forwarding payment execution and select-screen entry to the
 * PayCreator controller. It builds the payment type list fragment directly. It also rebuilds the
 * last used payment type from preferences into the shared PayTypeSelectCacheBean model. Because
 * that model is shared, calling getLastSelectedPayType overwrites whatever selection the select
 * screen last left there.
 */
package com.synerel.sdk.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.control.SelectPayTypeCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;

/**
 * PayInterface的默认实现，由宿主启动时注册到InternalModuleRegister
 */
public class PayInterfaceImpl implements PayInterface {

    @Override
    public PayTypeListViewHolder generatePayTypeView(FragmentManager fm, int containerId, OrderModelForPay orderModelForPay) {
        // The fragment gets the order under "order_info" and replaces whatever is in the container
        // under tag "paytype"; commitAllowingStateLoss lets the commit run even after the host
        // saved its state, with the risk that this change is missing after a restore.
        FragmentTransaction ft = fm.beginTransaction();
        PayTypeSelectFragment fragment = PayFragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PayTypeSelectFragment);
        Bundle data = new Bundle();
        data.putSerializable("order_info", orderModelForPay);
        fragment.setArguments(data);
        ft.replace(containerId, fragment, "paytype");
        ft.commitAllowingStateLoss();
        // The fragment itself is returned as the PayTypeListViewHolder, so the caller works with
        // the live fragment.
        return fragment;
    }

    @Override
    public void executePay(Context context, ExecutePayModel param, ExecutePayCallback callback) {
        PayCreator.getPayController().executePay(context, param, callback);
    }

    /**
     * 上次保存的支付方式写回共用的选择缓存，执行支付时读的就是它
     */
    @Override
    public SelectedPayTypeInfo getLastSelectedPayType(Context context) {
        PayTypeSelectModel model = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
        model.selectPayType = PreferenceUtils.getValue(context, PayConstants.PAY_SHARE_KEY,
                PayConstants.PAY_TYPE.PAY_TYPE_KEY, PayConstants.PAY_TYPE.PAY_TYPE_NONE);
        PayCreator.getPayController().loadLastBankPayInfo(context, model.bank);
        // Null when the model reports no selection; otherwise the shared cached model itself is
        // returned, so later changes to the cache show through to the caller.
        return model.hasSelectedPayType() ? model : null;
    }

    @Override
    public void enterSelectPayType(Context context, OrderModelForPay orderModelForPay, SelectPayTypeCallback callback) {
        PayCreator.getPayController().enterSelectPayType(context, orderModelForPay, callback);
    }
}
