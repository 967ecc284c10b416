/*
 * Loads the user's gift card, shows its balance, locked amount, number and end time, and lets the
 * user tick it for use. initData calls requestGiftCard, which stores the response in
 * mGiftCardInfo. It then lets onGiftCardLoaded fill the card view or onNoGiftCard show the empty
 * view. A failure shows the empty view plus an error message. Tapping the card toggles the used
 * checkbox, and getSelectedGiftCardInfo hands the stored card back only while that box is checked;
 * tapping the empty view reloads.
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
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.model.GiftCardInfo;

public class UsableGiftCardFragment extends BaseFragment {
    /**
     * Last successful response from requestGiftCard, kept even when it is unusable or null;
     * getSelectedGiftCardInfo reads it back.
     */
    protected GiftCardInfo mGiftCardInfo;

    protected View giftCardView;
    protected TextView availableMoney;
    protected View locked;
    protected TextView lockedMoney;
    protected TextView fid;
    protected TextView stopTime;
    protected CheckBox used;
    protected View usable_bg;
    protected View expired;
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


        // Both views stay hidden until the request returns and a handler picks which one to show.
        giftCardView.setVisibility(View.GONE);
        noGiftCardView.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        giftCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGiftCard_VClicked();
            }
        });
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
        requestGiftCard();
    }

    /**
     * 请求获取购物卡
     */
    protected void requestGiftCard() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        GiftCardCreator.getGiftCardController().requestUsableGiftCard(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mGiftCardInfo = (GiftCardInfo) data;
                CartSupport.hideProgress(context);

                // A null response and a card that isGiftCardUsable rejects both lead to the empty
                // view.
                if (mGiftCardInfo != null && mGiftCardInfo.isGiftCardUsable()) {
                    onGiftCardLoaded((GiftCardInfo) data);
                } else {
                    onNoGiftCard();
                }

                // Runs after either branch, so the checkbox reflects the controller's current use
                // state even when only the empty view is visible.
                used.setChecked(VipPMSCreator.getVipPMSController().isCurrentUsed(mGiftCardInfo));
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                CartSupport.hideProgress(context);
                onGiftCardLoadedFailed(context, error);
            }
        });
    }

    protected void onGiftCardLoaded(GiftCardInfo data) {
        giftCardView.setVisibility(View.VISIBLE);
        noGiftCardView.setVisibility(View.GONE);

        availableMoney.setText("" + data.availableMoney);

        // lockedMoney is parsed to a number with 0.0 as the fallback, so the locked row shows only
        // for an amount above zero. For example, a value of 0 hides the row, while 12.5 shows it
        // with the original text.
        double lockedmoney = NumberUtils.getDouble(data.lockedMoney, 0.0);

        if (lockedmoney > 0) {
            locked.setVisibility(View.VISIBLE);
            lockedMoney.setText("" + data.lockedMoney);
        } else {
            locked.setVisibility(View.GONE);
        }
        fid.setText("" + data.fid);
        stopTime.setText("" + data.stopTime);


        // Three checks decide the usable_bg overlay, and the later two can only turn it on. It
        // shows when there is no available money, when the card is expired (which also shows the
        // expired mark), or when usableForCart is false. Only a card with money, not expired and
        // usable for the cart leaves it hidden.
        if (data.hasAvailableMoney()) {
            usable_bg.setVisibility(View.GONE);
        } else {
            usable_bg.setVisibility(View.VISIBLE);
        }

        if (data.isExpired()) {
            usable_bg.setVisibility(View.VISIBLE);
            expired.setVisibility(View.VISIBLE);
        } else {
            expired.setVisibility(View.GONE);

        }

        if (!data.usableForCart) {
            usable_bg.setVisibility(View.VISIBLE);
        }
    }

    protected void onNoGiftCard() {
        giftCardView.setVisibility(View.GONE);
        noGiftCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the same views visible as onNoGiftCard, so the empty view also serves as a retry
     * button, and adds an error message.
     */
    protected void onGiftCardLoadedFailed(Context context, VipAPIStatus error) {
        giftCardView.setVisibility(View.GONE);
        noGiftCardView.setVisibility(View.VISIBLE);

        CartSupport.showError(context, context.getString(R.string.sdk_cart_giftcard_getgiftcard_fail));
    }

    protected void onGiftCard_VClicked() {
        if (used.isChecked()) {
            used.setChecked(false);
        } else {
            used.setChecked(true);
        }
    }

    protected void onNoGiftCard_VClicked() {
        requestGiftCard();
    }

    /**
     * Returns null while the box is unchecked, so callers read null as no gift card chosen.
     */
    public GiftCardInfo getSelectedGiftCardInfo() {
        if (used.isChecked()) {
            return mGiftCardInfo;
        } else {
            return null;
        }
    }
}
