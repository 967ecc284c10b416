/*
 * Displays the cart. The adapter draws the goods and the purchase history, and a summary bar shows
 * the pay total, the savings and a countdown fed by the controller's remaining time. initData
 * draws whatever the controller already holds, then requests products and history. Those callbacks
 * only manage the progress dialog and errors, so the views change through the four cart broadcasts
 * handled in onReceiveBroadcast. The title bar is used only when the fragment came from
 * newInstanceForSingleActivity. The countdown stops when the cart is empty, when it expires and
 * when the view is destroyed.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter;
import com.synerel.sdk.checkout.Checkout;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 购物车：按供应商分组的商品、最近购物历史、剩余时间倒计时及去结算。
 */
public class CartFragment extends BaseFragment {

    /**
     * 是否独占一个界面(CartMainActivity)，此时控制标题栏，返回键关闭界面
     */
    protected static final String ARG_SINGLE_ACTIVITY = "singleActivity";

    protected ListView mGoods_LV;
    protected View mEmpty_V;
    protected View mGoHome_V;
    protected View mSum_Layout;
    protected TextView mPriceTotal_TV;
    protected TextView mPriceSave_TV;
    protected View mCheckout_Layout;
    protected TimeTickerView mCountDown_TTV;

    protected CartGoodsListAdapter mAdapter;

    protected String mMoneyFormat;

    /**
     * 作为CartMainActivity的唯一内容
     */
    public static Fragment newInstanceForSingleActivity() {
        // Obtained through FragmentCreator rather than new, so the instance is whatever the
        // creator returns for SDK_CartFragment; setArguments then gives it arguments holding just
        // the flag.
        Fragment fragment = FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment);
        Bundle args = new Bundle();
        args.putBoolean(ARG_SINGLE_ACTIVITY, true);
        fragment.setArguments(args);
        return fragment;
    }

    protected boolean isSingleActivity() {
        // A fragment created without arguments counts as embedded, so this returns false and
        // hasSDKTitleBar is false as well.
        return getArguments() != null && getArguments().getBoolean(ARG_SINGLE_ACTIVITY);
    }

    protected CartController getCartController() {
        return CartCreator.getCartController();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_cart_main;
    }

    @Override
    protected String getStatisticsPageName() {
        return "cart";
    }

    @Override
    protected boolean hasSDKTitleBar() {
        return isSingleActivity() && super.hasSDKTitleBar();
    }

    @Override
    protected void initView(View rootView) {
        mGoods_LV = (ListView) rootView.findViewById(R.id.cart_main_lv);
        mEmpty_V = rootView.findViewById(R.id.cart_main_empty_rl);
        // Looked up inside the empty view rather than the root, so this button belongs to the
        // empty state.
        mGoHome_V = mEmpty_V.findViewById(R.id.tv_cart_main_empty_gohome);
        mSum_Layout = rootView.findViewById(R.id.cart_main_info_rl);
        mPriceTotal_TV = (TextView) rootView.findViewById(R.id.cart_main_info_price_total_tv);
        mPriceSave_TV = (TextView) rootView.findViewById(R.id.cart_main_info_price_save_tv);
        mCheckout_Layout = rootView.findViewById(R.id.cart_main_account_layout);
        mCountDown_TTV = (TimeTickerView) rootView.findViewById(R.id.cart_main_info_account_ttv);

        // 购物车和历史都为空时显示空购物车
        mGoods_LV.setEmptyView(mEmpty_V);
        // Hidden until updateDataToUI finds a non-empty cart that has a CartInfo.
        mSum_Layout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mCheckout_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckoutClicked();
            }
        });
        mGoHome_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartSupport.goHome(v.getContext());
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(R.string.sdk_cart_title));
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Read before updateDataToUI below, which formats both amounts with it.
        mMoneyFormat = getString(R.string.cart_money);
        mAdapter = CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_CART_GOODS_LIST);
        mGoods_LV.setAdapter(mAdapter);

        // Draws what the controller already holds before either request returns.
        updateDataToUI();
        // Only the product request shows a progress dialog; the history loads silently.
        requestCartProducts();
        requestCartHistory();
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{CartActionConstants.CART_REFRESH,
                CartActionConstants.HISTORY_REFRESH,
                CartActionConstants.CART_TIMER_REFRESH,
                CartActionConstants.CART_TIMER_FINISH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (CartActionConstants.CART_REFRESH.equals(action)) {
            updateDataToUI();
            // 删除或过期的商品进入最近购物历史，加回购物车的离开历史
            requestCartHistory();
        } else if (CartActionConstants.HISTORY_REFRESH.equals(action)) {
            // Only the history changed, so just the rows are redrawn and the totals and countdown
            // stay as they are.
            mAdapter.notifyDataSetChanged();
        } else if (CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            // Hands the ticker the controller's current remaining time.
            updateCountDown();
        } else if (CartActionConstants.CART_TIMER_FINISH.equals(action)) {
            // 购物车过期，控制器会清空并重新获取购物车
            mCountDown_TTV.stop();
        }
    }

    protected void requestCartProducts() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        getCartController().requestCartProducts(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Success does not touch the views; they are redrawn only when a CART_REFRESH
                // broadcast arrives.
                CartSupport.hideProgress(context);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    protected void requestCartHistory() {
        // Both outcomes are ignored here, with no progress dialog and no error message; new
        // history reaches the list only through the HISTORY_REFRESH broadcast.
        getCartController().getCartHistory(getActivity(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailed(VipAPIStatus status) {
            }
        });
    }

    /**
     * 按控制器中的购物车刷新列表、合计及倒计时
     */
    protected void updateDataToUI() {
        mAdapter.notifyDataSetChanged();

        CartInfo cartInfo = getCartController().getCartInfo();
        // An empty cart and a missing CartInfo take the same branch: the summary is hidden and the
        // ticker stopped, so no stale countdown keeps running.
        if (getCartController().isCartEmpty() || cartInfo == null) {
            mSum_Layout.setVisibility(View.GONE);
            mCountDown_TTV.stop();
        } else {
            mSum_Layout.setVisibility(View.VISIBLE);
            mPriceTotal_TV.setText(String.format(mMoneyFormat, cartInfo.getPayTotal()));
            // The pay total comes from CartInfo's getPayTotal, while the saving is read from the
            // nested cartInfo field; both go through the same cart_money format.
            mPriceSave_TV.setText(String.format(mMoneyFormat, cartInfo.cartInfo.savingGoodsTotal));
            updateCountDown();
        }
    }

    protected void updateCountDown() {
        // Called on every non-empty cart redraw and on every timer broadcast, each time with a
        // fresh value from the controller.
        mCountDown_TTV.startInTimeMillis(getCartController().getRemainingTime());
    }

    protected void onCheckoutClicked() {
        Checkout.gotoCheckout(getActivity());
    }

    @Override
    public void onLeftClicked() {
        // Left title-bar button; it closes the whole host activity.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticker together with the view, so it does not keep counting on a view that is
        // gone.
        mCountDown_TTV.stop();
    }
}
