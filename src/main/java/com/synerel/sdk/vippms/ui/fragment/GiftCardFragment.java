/*
 * Fetches the user's gift card and shows either its details or a no-card view. requestGiftCard
 * shows progress and hides it in both callbacks. A null result means there is no card; a non-null
 * one is cast to GiftCardInfo and rendered; a failure shows the no-card view plus an error. The
 * no-card view also serves as a retry by calling requestGiftCard again, and both views start
 * hidden until a result picks one.
 */
package com.synerel.sdk.vippms.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.vippms.GiftCardCreator;
import com.synerel.sdk.vippms.model.GiftCardInfo;

/**
 * 礼品卡界面
 * 
 */
public class GiftCardFragment extends BaseFragment {

    protected TextView availableMoney;// 可用余额
    protected View locked;
    protected TextView lockedMoney;// 处理中金额
    protected TextView fid;// id
    protected TextView stopTime;// 失效时间
    protected CheckBox used;// 是否使用
    protected View usable_bg;
    protected View expired;// 已过期
    protected View giftCardView;
    protected View noGiftCardView;

    @Override
    protected String getStatisticsPageName() {
        return "gift_card_use";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.giftcard_activity;
    }

    @Override
    protected void initView(View rootView) {

        giftCardView = rootView.findViewById(R.id.giftCardView);
        availableMoney = (TextView) rootView.findViewById(R.id.availableMoney);
        locked = rootView.findViewById(R.id.locked);
        lockedMoney = (TextView) rootView.findViewById(R.id.lockedMoney);
        fid = (TextView) rootView.findViewById(R.id.fid);
        stopTime = (TextView) rootView.findViewById(R.id.stopTime);
        used = (CheckBox) rootView.findViewById(R.id.used);
        usable_bg = rootView.findViewById(R.id.usable_bg);
        expired = rootView.findViewById(R.id.expired);
        noGiftCardView = rootView.findViewById(R.id.noGiftCardView);

        // Neither view shows until the request decides which one is needed.
        giftCardView.setVisibility(View.GONE);
        noGiftCardView.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        noGiftCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onNoGiftCard_VClicked();
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Loads as soon as the view exists; only this call and the no-card tap start a request.
        requestGiftCard();
    }

    protected void requestGiftCard() {

        final Context context = getActivity();
        CartSupport.showProgress(context);

        GiftCardCreator.getGiftCardController().requestGiftCard(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // A successful call with no data is the no-card case, not an error.
                if (data == null) {
                    onNoGiftCard();
                } else {
                    onGiftCardLoaded((GiftCardInfo) data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                CartSupport.hideProgress(context);
                onGiftCardLoadedFailed(context, apiStatus);
            }
        });

    }

    protected void onGiftCardLoaded(GiftCardInfo data) {

        giftCardView.setVisibility(View.VISIBLE);
        noGiftCardView.setVisibility(View.GONE);
        // Concatenating with an empty string turns each field into text whatever its declared
        // type.
        availableMoney.setText("" + data.availableMoney);
        // lockedMoney is read as a double with 0.0 passed as the default. The processing-amount
        // row appears only when that value is above zero: 12.5 shows it, 0 hides it.
        double lockedmoney = NumberUtils.getDouble(data.lockedMoney, 0.0);
        if (lockedmoney > 0.0) {
            locked.setVisibility(View.VISIBLE);
            lockedMoney.setText("" + data.lockedMoney);
        } else {
            locked.setVisibility(View.GONE);
        }

        fid.setText("" + data.fid);
        stopTime.setText("" + data.stopTime);
        // The overlay first follows the balance: hidden when money is available, shown otherwise.
        if (data.hasAvailableMoney()) {// 是否可用
            usable_bg.setVisibility(View.GONE);
        } else {
            usable_bg.setVisibility(View.VISIBLE);
        }
        // This check runs after the balance check, so an expired card always ends with the overlay
        // shown. For example, an expired card with money left shows both the overlay and the
        // expired label.
        if (data.isExpired()) {// 是否过期
            usable_bg.setVisibility(View.VISIBLE);
            expired.setVisibility(View.VISIBLE);
        } else {
            expired.setVisibility(View.GONE);
        }
    }

    protected void onNoGiftCard() {

        giftCardView.setVisibility(View.GONE);
        noGiftCardView.setVisibility(View.VISIBLE);
    }

    protected void onGiftCardLoadedFailed(Context context, VipAPIStatus apiStatus) {

        // Failure falls back to the no-card view, so the user has something to tap to retry, and
        // an error message is shown as well.
        giftCardView.setVisibility(View.GONE);
        noGiftCardView.setVisibility(View.VISIBLE);

        CartSupport.showError(context, context.getString(R.string.sdk_cart_giftcard_getgiftcard_fail));
    }

    protected void onNoGiftCard_VClicked() {
        requestGiftCard();
    }
}
