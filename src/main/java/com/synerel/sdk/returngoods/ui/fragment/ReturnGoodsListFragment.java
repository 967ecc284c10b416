/*
 * Lets the user pick goods from the current order and submit a return request. initData reads the
 * current order from the order controller and gives its productList to a return-goods adapter from
 * CartAdapterCreator. It then shows the list or the empty layout and enables or disables submit.
 * initListener wires submit to onSubmitClicked and the explain button to the return flow.
 * onSubmitClicked checks the adapter's selection and calls the return controller with mOrder and
 * the selected items; on success it opens the success screen and closes the activity. initListener
 * and initData use the views found in initView, so they rely on it running first.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsItem;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListAdapter;

import java.util.List;

/**
 * 申请退货：列出当前订单的商品，勾选并选择原因后提交
 */
public class ReturnGoodsListFragment extends BaseFragment {

    protected ListView mGoodsList_LV;
    protected View mEmpty_V;
    protected View mSubmit_V;
    protected View mExplain_V;
    protected ReturnGoodsListAdapter mAdapter;
    /**
     * Read once in initData and may be null when there is no current order; the adapter then
     * receives null instead of a product list.
     */
    protected Order mOrder;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_return_goodslist;
    }

    @Override
    protected String getStatisticsPageName() {
        return "return_goods_list";
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(getString(R.string.return_goodslist_title));
        }
    }

    @Override
    protected void initView(View rootView) {
        mGoodsList_LV = (ListView) rootView.findViewById(R.id.return_goodslist__sdk_lv);
        mEmpty_V = rootView.findViewById(R.id.return_goodslist__sdk_empty_layout);
        mSubmit_V = rootView.findViewById(R.id.return_goodslist_submit_v);
        mExplain_V = rootView.findViewById(R.id.return_goodslist_explain_v);
    }

    @Override
    protected void initListener() {
        mSubmit_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });
        mExplain_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnCreator.getReturnFlow().showReturnExplain(getActivity());
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mOrder = OrderCreator.getOrderController().getCurrentOrder();
        mAdapter = CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_RETURN_GOODS_LIST);
        mGoodsList_LV.setAdapter(mAdapter);
        // Even a null order still reaches setData, so the adapter is set up before isEmpty is
        // asked.
        mAdapter.setData(mOrder == null ? null : mOrder.productList);

        // With no goods the list is hidden, the empty layout is shown and submit is disabled, so
        // the submit button cannot trigger onSubmitClicked for an empty order.
        boolean empty = mAdapter.isEmpty();
        mGoodsList_LV.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEmpty_V.setVisibility(empty ? View.VISIBLE : View.GONE);
        mSubmit_V.setEnabled(!empty);
    }

    /**
     * Validates in two stages before any network call. An empty selection shows the no-selection
     * tip, and a selected item without a reason shows the choose-reason tip. Both return before
     * any progress is shown, and applyReturn is sent only when every selected item has a reason.
     */
    protected void onSubmitClicked() {
        final Context context = getActivity();
        List<ReturnGoodsItem> selected = mAdapter.getSelectedItems();
        if (selected.isEmpty()) {
            CartSupport.showTip(context, getString(R.string.return_goodslist_tip_no_sel_goods));
            return;
        }
        // Stops at the first item lacking a reason. For example, if three items are selected and
        // the second has no reason, one tip is shown and nothing is sent.
        for (ReturnGoodsItem item : selected) {
            if (!item.hasReason()) {
                CartSupport.showTip(context, getString(R.string.return_goodslist_sel_reason_title));
                return;
            }
        }

        // Both callback branches hide this progress indicator, so each request ends with it
        // dismissed.
        CartSupport.showProgress(context);
        // context is captured before the request, so the callbacks use the same activity
        // reference. finish() in onSuccess still checks getActivity() for null.
        ReturnCreator.getReturnController().applyReturn(context, mOrder, selected, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                ReturnCreator.getReturnFlow().showReturnSuccess(context);
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // On failure the error message is shown and this screen stays open, so the user
                // can submit again.
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    /**
     * Closes the hosting activity, not just this fragment. It is used by the back button and after
     * a successful submit.
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
