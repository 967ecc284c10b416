/*
 * Adds a return-goods button, a logistics button and a rebuy panel to the base order detail
 * screen. Each base setData is followed by three updates that switch these views from the same
 * current order. The logistics button opens the logistics screen, and the return button opens
 * either the apply flow or the info flow. The fragment subscribes to the return-commit broadcast
 * and closes its activity when that broadcast arrives.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.ui.view.OrderRebuyView;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;

public class OrderDetailFragment extends OrderDetailBaseFragment {

    protected TextView order_return_status_BTN;
    protected View order_logistics_BTN;

    protected OrderRebuyView rebuy_view;
    protected View rebuy_panel;

    @Override
    protected int provideLayoutResId() {
        // Besides its own ids, this layout must contain every id the base initView reads.
        return R.layout.order_detail;
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Subscribes to return commits, which onReceiveBroadcast handles.
        return new String[]{ReturnActionConstants.RETURN_COMMIT};
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        order_logistics_BTN = rootView.findViewById(R.id.order_logistics_btn);
        order_return_status_BTN = (TextView) rootView.findViewById(R.id.order_return_status_btn);
        //init rebuy
        rebuy_panel = rootView.findViewById(R.id.rebuy_panel);
        rebuy_view = (OrderRebuyView) rootView.findViewById(R.id.rebuy_view);

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_detail";
    }

    @Override
    protected void setData() {
        super.setData();
        // Runs even when mOrder is null, because the base returns early only from its own method.
        // With a null order the return button turns INVISIBLE, and the logistics button and rebuy
        // panel turn GONE.
        updateUIByReturnStatus(mOrder);
        updateUIByLogisticsState(mOrder);
        updateUIOrderRebuy(mOrder);
    }

    @Override
    protected void initListener() {
        order_logistics_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No order is passed; the logistics controller is given only the activity.
                LogisticsCreator.getLogisticsController().showLogistics(getActivity());

            }
        });
    }

    // ______________________________________________logistics_______________________________________________

    protected void updateUIByLogisticsState(Order order) {
        if (isLogisticsOnTheWay(order)) {
            order_logistics_BTN.setVisibility(View.VISIBLE);
        } else {
            order_logistics_BTN.setVisibility(View.GONE);
        }
    }

    protected boolean isLogisticsOnTheWay(Order order) {
        // The status string is read as a number and counts as on the way only strictly between 10
        // and 97; for example "20" shows the button, while "10" or "97" hides it.
        return order != null && NumberUtils.getDouble(order.status) > 10 && NumberUtils.getDouble(order.status) < 97;
    }

    // ______________________________________________return_______________________________________________

    protected void updateUIByReturnStatus(Order order) {
        // Returnable is tested first, so an order that also has an applied return shows the apply
        // button.
        if (isOrderReturnable(order)) {
            showOrderApplyReturnState();
        } else if (hasOrderApplyedReturn(order)) {
            showOrderReturnInfoState();
        } else {
            hideOrderReturnUI();
        }
    }

    protected void showOrderApplyReturnState() {
        order_return_status_BTN.setVisibility(View.VISIBLE);
        order_return_status_BTN.setText(R.string.return_status_canback);
        // The listener is replaced on each setData, so only the latest state's action runs.
        order_return_status_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //go to return flow
                ReturnCreator.getReturnFlow().showReturnApply(getActivity());
            }
        });
    }

    protected void showOrderReturnInfoState() {
        order_return_status_BTN.setVisibility(View.VISIBLE);
        order_return_status_BTN.setText(R.string.return_status_hasback);
        order_return_status_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //go to return flow
                ReturnCreator.getReturnFlow().showReturnInfo(getActivity());
            }
        });
    }

    protected void hideOrderReturnUI() {
        //invisible keeps the button's space in the layout
        order_return_status_BTN.setVisibility(View.INVISIBLE);
    }

    protected void updateUIOrderRebuy(Order order) {

        // The view gets the order and its click listener even when the order is null or rebuy is
        // off; only the panel visibility depends on rebuySwitch.
        rebuy_view.setOrder(order);
        rebuy_view.registerClickListener();
        if (order != null && order.rebuySwitch) {
            rebuy_panel.setVisibility(View.VISIBLE);
        } else {
            rebuy_panel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Other actions are ignored; a committed return closes the activity.
        if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
            //close
            finish();
        }
    }

}
