/*
 * Turns checkout actions into calls on other modules. Entering checkout first goes through the
 * session module's login and then the CheckoutFlow. Fetching checkout amounts builds a request
 * from session, cart and promotion state and passes it to the CheckoutManager. Paying unpacks the
 * chosen pay type into OrderController's order calls. The Flow, Manager and OrderController are
 * looked up from their creators on each call rather than stored, and all results reach the caller
 * through the VipAPICallback passed in.
 */
package com.synerel.sdk.checkout.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.checkout.model.request.CheckoutHaitaoInfoParam;
import com.synerel.sdk.checkout.model.request.CheckoutInfoParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;

/**
 * <p>结算Controller</p>
 */
public class CheckoutController {
    
    /**
     * 从购物车进入结算
     * @param context
     */
    public void gotoCheckout(final Context context) {
        // Login comes first; the callback re-checks isLogin rather than relying on the UserEntity
        // it receives, so the checkout screen opens only when the session is logged in.
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (InternalModuleRegister.getSession().isLogin()) {
                    CheckoutCreator.getCheckoutFlow().enterCheckout(context);
                }
            }
        });
    }
    
    /**
     * 进入海淘结算
     * @param context
     * @param info
     */
    public void gotoCheckout(final Context context, final HaitaoGoodsInfo info) {
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (InternalModuleRegister.getSession().isLogin()) {
                    // Same login gate as above, with the overseas goods passed on to the flow.
                    CheckoutCreator.getCheckoutFlow().enterCheckout(context,info);
                }
            }
        });
    }    
    
    /**
     * 获取结算信息
     * @param context
     * @param addressId
     * @param callback
     */
    public void requestCheckoutInfo(Context context, String addressId, VipAPICallback callback) {
        CheckoutInfoParam infoParam = new CheckoutInfoParam();
        // The token and secret are read from the current session's UserEntity, so this expects a
        // logged-in user; the address id is sent as the request's areaId.
        infoParam.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        infoParam.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        infoParam.warehouse = CartSupport.getWarehouse(context);
        infoParam.source = CartSupport.getSource();
        infoParam.areaId = addressId;
        // When there is no promotion selection, couponType, favourableId and brandCoupon are all
        // sent as null; otherwise each is copied from the same selection.
        SelectPMSInfo pmsInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        infoParam.couponType = pmsInfo != null ? pmsInfo.couponType : null;
        infoParam.favourableId = pmsInfo != null ? pmsInfo.favourableId : null;
        infoParam.brandCoupon = pmsInfo != null ? pmsInfo.brandCoupon : null;

        // The request goes through the Manager, so CheckoutManager.DEBUG can turn it into a local
        // canned reply instead of a network post.
        CheckoutCreator.getCheckoutManager().requestCheckoutInfo(infoParam, callback);
    }
    /**
     * 获取海淘结算信息
     * @param param
     * @param callback
     */
    public void requestCheckoutInfo(CheckoutHaitaoInfoParam param, VipAPICallback callback) {
        CheckoutCreator.getCheckoutManager().requestCheckoutInfo(param, callback);
    }
    
    /**
     * 去支付
     * @param context
     * @param addressId
     * @param payTypeSelectModel
     * @param invoiceType
     * @param invoice
     * @param callback
     */
    public void gotoPay(Context context, String addressId, SelectedPayTypeInfo payTypeSelectModel, String invoiceType, String invoice, 
                        VipAPICallback callback) {
        OrderController orderController = OrderCreator.getOrderController();
        // Each network field is read from the selected pay type, so payTypeSelectModel must not be
        // null; the invoice values and address id pass through unchanged.
        orderController.createOrder(context, payTypeSelectModel.getPaymentWayForNetwork(), 
                payTypeSelectModel.getPayTypeForNetwork(), payTypeSelectModel.getPayIdForNetwork(), invoiceType, invoice, addressId, payTypeSelectModel.isCod(), callback);
    }

    /**
     * 去支付
     * @param context
     * @param addressId
     * @param payTypeSelectModel
     * @param invoiceType
     * @param invoice
     * @param usePurse 是否用钱包
     * @param purseSecret 钱包验证码
     * @param callback
     */
    public void gotoPay(Context context, String addressId, SelectedPayTypeInfo payTypeSelectModel, String invoiceType, String invoice,
    		boolean usePurse, String purseSecret, VipAPICallback callback) {
    	OrderController orderController = OrderCreator.getOrderController();
    	// Same order call as above plus the wallet flag and its verification code, routed to the
    	// createOrder overload that takes them.
    	orderController.createOrder(context, payTypeSelectModel.getPaymentWayForNetwork(), payTypeSelectModel.getPayTypeForNetwork(), payTypeSelectModel
				.getPayIdForNetwork(), invoiceType, invoice, addressId, payTypeSelectModel.isCod(), usePurse, purseSecret, callback);
    }


    /**
     *  海淘去支付
     * @param context
     * @param addressId
     * @param goods
     * @param goodsNum
     * @param payTypeSelectModel
     * @param callback
     */
    public void gotoPay(Context context,String addressId,String goods, int goodsNum, SelectedPayTypeInfo payTypeSelectModel, VipAPICallback callback) {
        OrderController orderController = OrderCreator.getOrderController();
        // The overseas order takes the goods string and count directly and leaves out the payment
        // way and invoice fields used by the other two gotoPay methods.
        orderController.createHaitaoOrder(context,goods,goodsNum, payTypeSelectModel.getPayTypeForNetwork(), payTypeSelectModel.getPayIdForNetwork(),
                addressId,payTypeSelectModel.isCod(), callback);
    }


}
