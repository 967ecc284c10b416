/*
 * Wraps the gift-card manager from GiftCardCreator and adds local broadcasts around changes to its
 * state. Use and cancel send GIFTCARD_STATE_CHANGED only when the manager reports a change, while
 * a successful fetch or a reset sends GIFTCARD_REFRESH. A fetch builds its request from the
 * current session user's token and secret. The usable-card variant then checks the fetched card
 * against the goods total of the selected PMS parameters. Each instance listens for order creation
 * and session logout and resets the card on either.
 */
package com.synerel.sdk.vippms.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.vippms.GiftCardActionConstants;
import com.synerel.sdk.vippms.GiftCardCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.GiftCardInfo;
import com.synerel.sdk.vippms.model.request.GetGiftCardParam;

public class GiftCardController {

    /**
     * Looked up on every call rather than held in a field, so each method works with whatever
     * manager the creator returns at that moment.
     */
    protected final GiftCardManager getGiftCardManager() {
        return GiftCardCreator.getGiftCardManager();
    }

    /**
     * Handles both actions registered in the constructor the same way, resetting without checking
     * which action arrived.
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            resetGiftCard();
        }
    };

    /**
     * Each new instance registers its own receiver, so two live controllers would both reset and
     * both broadcast GIFTCARD_REFRESH on a single logout.
     */
    public GiftCardController() {

        // 注册监听
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver,
                OrderActionConstants.ORDER_CREATE_ACTION, SessionActionConstants.SESSION_LOGOUT);
    }

    /*-------------------------------------------------
                            API接口定义
    -------------------------------------------------*/

    public GiftCardInfo getGiftCardInfo() {
        return getGiftCardManager().getGiftCardInfo();
    }


    public boolean isGiftCardUsable() {
        return getGiftCardManager().isGiftCardUsable();
    }


    public boolean canUse(double consumeMoney) {
        return getGiftCardManager().canUse(consumeMoney);
    }

    public void useGiftCard(Context context) {
        // The manager returns whether anything changed, so listeners are not told to redraw when
        // the call has no effect.
        if (getGiftCardManager().useGiftCard()) {
            LocalBroadcasts.sendLocalBroadcast(GiftCardActionConstants.GIFTCARD_STATE_CHANGED);
        }
    }

    public GiftCardInfo getCurrentUsedGiftCard() {
        return getGiftCardManager().getCurrentUsedGiftCard();
    }

    public void cancelUse(Context context) {
        if (getGiftCardManager().cancelUse()) {
            LocalBroadcasts.sendLocalBroadcast(GiftCardActionConstants.GIFTCARD_STATE_CHANGED);
        }
    }

    public boolean isUsed() {
        return getGiftCardManager().isUsed();
    }

    /**
     * If the manager already holds card info, the callback runs synchronously with it and no
     * request or GIFTCARD_REFRESH broadcast happens.
     */
    public void getGiftCard(Context context, VipAPICallback useCallback) {
        if (getGiftCardInfo() != null) {
            useCallback.onSuccess(getGiftCardInfo());
        } else {
            requestGiftCard(context, useCallback);
        }
    }

    /**
     * The token and secret are read when the call is made. The final param object is the same one
     * passed to whichever result hook runs.
     */
    public void requestGiftCard(final Context context, final VipAPICallback callback) {
        final GetGiftCardParam param = new GetGiftCardParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        getGiftCardManager().requestGiftCard(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                onRequestGiftCardSuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onRequestGiftCardFailed(context, param, callback, apiStatus);
            }
        });
    }

    protected void onRequestGiftCardFailed(Context context, GetGiftCardParam param, VipAPICallback callback,
            VipAPIStatus apiStatus) {
        callback.onFailed(apiStatus);
    }

    /**
     * This is a protected hook. The caller's callback runs before the refresh broadcast, so
     * listeners react only after the caller has handled the result.
     */
    protected void onRequestGiftCardSuccess(Context context, GetGiftCardParam param, VipAPICallback callback,
            Object result) {
        callback.onSuccess(result);
        LocalBroadcasts.sendLocalBroadcast(GiftCardActionConstants.GIFTCARD_REFRESH);
    }

    public void requestUsableGiftCard(final Context context, final VipAPICallback callback) {
        requestGiftCard(context, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                // Assumes the manager's success result is a GiftCardInfo; any other type throws
                // ClassCastException here.
                final GiftCardInfo giftCardData = (GiftCardInfo) result;
                checkUsableForCart(context, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object result) {
                        giftCardData.usableForCart = true;
                        callback.onSuccess(giftCardData);
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        // A failed usability check is still reported as success with the flag set
                        // to false, so only a failed fetch reaches the caller's onFailed.
                        giftCardData.usableForCart = false;
                        callback.onSuccess(giftCardData);
                    }
                });
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                callback.onFailed(apiStatus);
            }
        });
    }

    public void checkUsableForCart(Context context, VipAPICallback callback) {
        UsablePMSParam pmsParam = VipPMSCreator.getVipPMSController().getSelectPMSParam();
        // With no selected PMS parameters the card counts as usable. For example, a goodsTotal of
        // "100" is parsed to 100.0 and passed to canUse, and a false result leads to
        // onFailed(null).
        if (pmsParam == null) {
            callback.onSuccess(null);
        } else if (canUse(NumberUtils.getDouble(pmsParam.goodsTotal))) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(null);
        }
    }

    /**
     * 重置礼品卡并通知刷新
     */
    public void resetGiftCard() {
        // The reset is followed by a refresh broadcast so that listeners redraw from the cleared
        // state.
        getGiftCardManager().resetGiftCard();
        LocalBroadcasts.sendLocalBroadcast(GiftCardActionConstants.GIFTCARD_REFRESH);
    }
}
