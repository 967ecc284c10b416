/*
 * Shows one reservation order and can cancel it. onCreate takes the order entity from mAppCache
 * and picks one of two header setups depending on the SHOW_CANCEL_BTN extra. initData then fills
 * the summary text and inflates one row per ordered item. Confirming cancellation runs
 * startCancelOrder, which joins the item ids, shows a cancelable progress dialog and queues a
 * Volley request. The request's callbacks close the dialog, record an analytics event and, on
 * success, finish with RESULT_OK. Page tracking starts in onStart.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.ReservationListCancelRequest;
import com.drarotor.fashion.business.ReservationListCancelResponse;
import com.drarotor.fashion.entity.O2oOrderItemEntity;
import com.drarotor.fashion.utils.DateUtil;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

public class O2oOrderDetailActivity extends BaseActivity {
    private TextView brandNameTv;
    private TextView shopNameTv;
    private TextView subscribeTimeTitleTv;
    private TextView orderStatusTv;
    private HeaderView headerView;
    private LinearLayout productLinearLayout;
    /**
     * Used only to delay closing the progress dialog after a request error.
     */
    private Handler mHandler;
    private LayoutInflater mLayoutInflater;
    private O2oOrderItemEntity orderEntity;
    private Intent lastIntent;
    private CpEvent cancelCpEvent;
    private CpPage page_2;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.o2o_order_detail_layout);

        mLayoutInflater = LayoutInflater.from(this);

        brandNameTv = (TextView) findViewById(R.id.brand_name_tv);
        shopNameTv = (TextView) findViewById(R.id.shop_name_tv);
        subscribeTimeTitleTv = (TextView) findViewById(R.id.subscribe_time_title_tv);
        orderStatusTv = (TextView) findViewById(R.id.order_status_tv);

        productLinearLayout = (LinearLayout) findViewById(R.id.product_items_linear);

        // initData dereferences this entity without a null check, so an entity must already be in
        // the cache when this activity starts.
        orderEntity = mAppCache.getO2oOrderItemEntity();

        headerView = (HeaderView) findViewById(R.id.order_detail_head_view);
        mHandler = new Handler();

        lastIntent = getIntent();
        // With the extra set, tag 3 asks for confirmation before cancelling. Without the extra,
        // only tag 0 is handled, and it closes the screen.
        if (lastIntent.getBooleanExtra("SHOW_CANCEL_BTN", false)) {


            headerView.initType(4);
            headerView.setHeader(0, "预约详情", 0, "取消订单");
            headerView.setListener(new HeaderView.OnChildClickedListener() {
                @Override
                public boolean OnChildClick(View v) {
                    int tag = (Integer) v.getTag();
                    switch (tag) {
                        case 0:
                            finish();
                            break;
                        case 3:
                            showConfirmDialog("是否要取消预约？", new BaseActivity.AlertDialogFragment.DialogListener() {
                                @Override
                                public void onClosed() {
                                }

                                @Override
                                public void confrim() {
                                    startCancelOrder();
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                            break;
                    }
                    return false;
                }
            });

        } else {
            headerView.initType(3);
            headerView.setHeader(0, "预约详情", 0, null);
            headerView.setListener(new HeaderView.OnChildClickedListener() {
                @Override
                public boolean OnChildClick(View v) {
                    int tag = (Integer) v.getTag();
                    switch (tag) {
                        case 0:
                            finish();
                            break;
                    }
                    return false;
                }
            });
        }

        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page object is created once per activity instance and entered again on every start.
        if (null == page_2) {
            page_2 = new CpPage(Cp.page.page_lux_tryorder_detail);
        }
        CpPage.enter(page_2);
    }

    private void initData() {
        brandNameTv.setText(orderEntity.getName());
        shopNameTv.setText(orderEntity.getShopName());
        subscribeTimeTitleTv.setText(orderEntity.getDisplayTime());
        orderStatusTv.setText("订单状态: " + orderEntity.getStatusLabel());

        // Each detail entry becomes its own inflated row appended to productLinearLayout, so an
        // empty list leaves the container empty. The count is blanked, the price is hidden, and
        // every row shows the order's name rather than a per-item brand.
        for (O2oOrderItemEntity.O2oOrderItemDetailEntity model : orderEntity.getOrderDetailList()) {

            View childView = mLayoutInflater.inflate(R.layout.order_detail_item_layout, null);

            ImageView imgView = (ImageView) childView.findViewById(R.id.thumbnail_imgview);

            TextView brandName = (TextView) childView.findViewById(R.id.product_brand_name_tv);

            TextView countTv = (TextView) childView.findViewById(R.id.product_order_count_tv);

            TextView productName = (TextView) childView.findViewById(R.id.product_name_tv);

            TextView priceTv = (TextView) childView.findViewById(R.id.product_price_tv);

            TextView sizeColorTv = (TextView) childView.findViewById(R.id.product_size_color_tv);

            View clickableLinear = childView.findViewById(R.id.clickable_linear);

            // Images load through the inherited mImageLoader with the inherited display options.
            mImageLoader.displayImage(model.getImage(), imgView, options);

            brandName.setText(orderEntity.getName());
            countTv.setText("");
            productName.setText(model.getTitle());
            priceTv.setVisibility(View.GONE);
            sizeColorTv.setText("颜色：  " + model.getColor() + "      尺码：  " + model.getSize());

            // The SKU id stored as the tag is the only thing productDetailListener uses to
            // identify the product.
            clickableLinear.setTag(model.getSkuId());
            clickableLinear.setOnClickListener(productDetailListener);

            productLinearLayout.addView(childView);
        }
    }

    private View.OnClickListener productDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener is shared by every row, and it tells rows apart only by the tag set in
            // initData, converted to a string.
            Intent intent = new Intent(O2oOrderDetailActivity.this, CommodityDetailActivity.class);
            intent.putExtra("PARENT_PAGE", "2");
            intent.putExtra("COMMODITY_ID", v.getTag().toString());

            LogUtil.e("TEST", "P ID--->" + v.getTag().toString());

            startActivity(intent);
        }
    };

    public void startCancelOrder() {
        // One event object is kept and reused across cancel attempts; each response sets its
        // status before starting it.
        if (null == cancelCpEvent) {
            cancelCpEvent = new CpEvent(Cp.event.active_lux_usercenter_tryweartab_reservecancel);
        }

        mRequestQueue = VfashionApplication.get().getRequestQueue();

        final ReservationListCancelRequest request = new ReservationListCancelRequest(new Response.Listener<ReservationListCancelResponse>() {

            @Override
            public void onResponse(ReservationListCancelResponse response) {
                // A code of "1" counts as success: the caller gets RESULT_OK with the launching
                // intent and the screen finishes. Any other code marks the event failed with the
                // server's error message. Either way, the progress dialog is dismissed and the
                // event ended.
                if (response.getCode().equals("1")) {
                    setResult(RESULT_OK, lastIntent);
                    Toast.makeText(O2oOrderDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    CpEvent.status(cancelCpEvent, true);
                    CpEvent.start(cancelCpEvent);
                    finish();
                    LogUtil.e("TEST", "cancel o2o order SUCCESS");
                } else {
                    Toast.makeText(O2oOrderDetailActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                    CpEvent.status(cancelCpEvent, false);
                    CpEvent.describe(cancelCpEvent, response.getErrorMsg());
                    CpEvent.start(cancelCpEvent);
                }
                dismissCancelableProgressDialog();

                CpEvent.end(cancelCpEvent);


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    // After an error the dialog closes 500 ms later through mHandler, while the
                    // error text is shown at once; this path leaves the analytics event alone.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissCancelableProgressDialog();
                        }
                    }, 500);

                    Toast.makeText(O2oOrderDetailActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // comma-separated ids of all reserved items
        String ids = "";

        // Joins the item ids with commas. For example, ids "a", "b" and "c" give "a,b,c", a single
        // item gives its id alone, and an empty list sends an empty string.
        if (orderEntity.getOrderDetailList().size() == 1) {
            ids = orderEntity.getOrderDetailList().get(0).getId();
        } else if (orderEntity.getOrderDetailList().size() > 1) {
            for (int i = 0; i < orderEntity.getOrderDetailList().size(); ++i) {
                if (i == 0) {
                    ids += orderEntity.getOrderDetailList().get(i).getId();
                } else {
                    ids += ("," + orderEntity.getOrderDetailList().get(i).getId());
                }
            }
        }

        // The subscribe time is parsed to seconds and formatted again through DateUtil, then sent
        // with the shop id, user id and joined ids.
        request.setRequestParams(DateUtil.formatDate(DateUtil.getDateSecsFromString2(orderEntity.getSubscribeTime())),
                orderEntity.getShopId(), VfashionApplication.getUserInfo().getUserId(), ids);
        request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
        // Closing the progress dialog cancels the request, which is why request is final, so the
        // anonymous listener can capture it. A cancelled Volley request delivers to neither
        // listener.
        showCancelableProgressDialog(R.string.cancel_alert_txt, new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void onClosed() {
                request.cancel();
            }

            @Override
            public void confrim() {
            }

            @Override
            public void cancel() {
            }
        });
        mRequestQueue.add(request);
    }
}
