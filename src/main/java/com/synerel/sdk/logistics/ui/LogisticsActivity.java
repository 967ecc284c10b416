/*
 * Shows the tracking details of the order the order controller currently holds. initData takes
 * that order and requests its logistics by order number. On success, setData fills the header
 * text, shows or hides the carrier and delivery-time sections, and binds the timeline list. On
 * failure, the status message is shown as an error. setData writes to the views looked up in
 * initView, so initView must have run before any result arrives. Tapping the carrier phone opens a
 * dialog that dials the number, but only on devices judged able to make calls.
 */
package com.synerel.sdk.logistics.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.LogisticsListAdapater;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

/**
 * 
 * <h2>跟踪目的地</h2>
 * 
 */
public class LogisticsActivity extends BaseActivity implements View.OnClickListener {

    TextView orderSn_TV, orderAddTime_TV, orderDeliveryTime_TV;
    ListView orderLogistics_LV;
    TextView orderLogisticsSn_TV;
    TextView orderLogisticsPhone_TV;
    TextView mTransComName_TV, mTransComPhone_TV;
    View mTransComGroup;
    View mDelieryGruoup;
    /**
     * Both the controller and the order are set in initData; order stays null when there is no
     * current order.
     */
    LogisticsController controller;
    Order order = null;
    /**
     * Created on the first setData call only.
     */
    LogisticsListAdapater adapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_logistics_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderSn_TV = (TextView) findViewById(R.id.order_sn_tv);
        orderAddTime_TV = (TextView) findViewById(R.id.order_add_time_tv);
        orderDeliveryTime_TV = (TextView) findViewById(R.id.order_delivery_time_tv);
        orderLogistics_LV = (ListView) findViewById(R.id.order_logistics_lv);
        orderLogisticsSn_TV = (TextView) findViewById(R.id.order_logistics_sn_tv);
        orderLogisticsPhone_TV = (TextView) findViewById(R.id.order_logistics_phone_tv);
        mTransComGroup = findViewById(R.id.trans_com_group);
        mTransComName_TV = (TextView) findViewById(R.id.trans_com);
        // This looks up the same id as orderLogisticsPhone_TV, so both fields point at one view.
        mTransComPhone_TV = (TextView) findViewById(R.id.order_logistics_phone_tv);
        mDelieryGruoup = findViewById(R.id.time_delivery_table);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected String getStatisticsPageName() {
        return "order_detail_freight";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        controller = LogisticsCreator.getLogisticsController();

        order = OrderCreator.getOrderController().getCurrentOrder();
        // With no current order the method returns before any request, so the screen keeps only
        // the layout's initial content.
        if (order == null) {
            VSLog.warn("order is null");
            return;
        }

        controller.requestLogistics(this, order.orderSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback data is cast to Logistics, so the controller must deliver that type
                // for this request or the cast throws.
                setData(order, (Logistics) data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.showError(LogisticsActivity.this, status.getMessage());
            }
        });
    }

    /**
     * 
     * <p>
     * 设置数据
     * </p>
     * 
     * @param result
     */
    public void setData(Order order, Logistics result) {
        // The carrier name, phone, click listener and waybill number are set only when a waybill
        // number exists; otherwise the carrier group keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(result.trackId)) {
            mTransComGroup.setVisibility(View.VISIBLE);
            mTransComName_TV.setText(result.transport);
            mTransComPhone_TV.setText(result.transportTel);
            mTransComPhone_TV.setOnClickListener(this);
            orderLogisticsSn_TV.setText(result.trackId);
        }
        orderSn_TV.setText(result.orderSn);

        orderAddTime_TV.setText(result.addTime);

        // A null or empty expected date hides the whole delivery-time row instead of showing a
        // blank value.
        if (!TextUtils.isEmpty(result.expectArriveDate)) {
            orderDeliveryTime_TV.setText(result.expectArriveDate);
        } else {
            mDelieryGruoup.setVisibility(View.GONE);
        }

        // The first result builds the list adapter through the adapter creator, keyed by the
        // logistics-list type, and binds the timeline to it; later results reuse that adapter and
        // only ask it to redraw.
        if (adapter == null) {
            // 这里有用户定制管要加
            adapter = (LogisticsListAdapater) CartAdapterCreator.getInstance().createAdapter(
                    this, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_LOGISTICS_LIST);
            adapter.setList(result.timeline);
            orderLogistics_LV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.synerel.sdk.customui.activity.BaseActivity#onLeftClicked()
     */
    @Override
    public void onLeftClicked() {
        // The title bar's left button closes the screen.
        finish();
    }

    /*
     * (non-Javadoc)
     * @see com.synerel.sdk.customui.activity.BaseActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the carrier phone view gets this listener, and only once setData has seen a waybill
        // number.
        if (v == mTransComPhone_TV) {
            // Devices not judged able to make calls get an error message instead of the dial
            // dialog.
            if (AndroidUtils.isCellPhone(this)) {
                // If the phone text is empty, nothing happens.
                if (!TextUtils.isEmpty(mTransComPhone_TV.getText())) {
                    CustomDialogBuilder dialog = new CustomDialogBuilder(this);
                    dialog.text(mTransComPhone_TV.getText())
                            .leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .rightBtn(R.string.sdk_logistics_dial, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The number is read from the text view when the button is
                                    // pressed, so it is whatever setData last wrote there.
                                    AndroidUtils.callPhone(LogisticsActivity.this, mTransComPhone_TV
                                            .getText().toString());
                                }
                            }).build().show();
                }
            } else {
                CartSupport.showError(this, getString(R.string.sdk_logistics_can_not_call));
            }
        }
    }
}
