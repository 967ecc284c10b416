/*
 * Shows the screen that follows a successful payment. The static enter method starts it with an
 * order id, which onCreate reads back together with the cached overseas flag to pick the button
 * label and alert text. onCreate also sizes the bottom banner and sends one banner request, whose
 * reply fills the banner image and is kept for clicks. The back key is swallowed, so the user
 * leaves through the home, order or points buttons, each of which logs an event first. Page-view
 * logging is paired in onStart and onStop, and onStop also cancels the pending banner request.
 */
package com.drarotor.fashion.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.PaySuccessBannerRequest;
import com.drarotor.fashion.business.PaySuccessBannerResponse;
import com.drarotor.fashion.entity.MessageEntity;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.log.Cp;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;
import com.synerel.sdk.base.utils.BaseConfig;

public class PaySuccessActivity extends BaseActivity {

    public static final String ORDER_ID = "ORDER_ID";

    public static final String POINTS_BALANCE = "POINTS_BALANCE";

    public static final String PAY_TYPE = "PAY_TYPE";

    public static final String IS_OVERSEA = "IS_OVERSEA";
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.pay_success_alert_tv)
    TextView paySuccessAlertTv;
    @InjectView(R.id.get_integral_text)
    TextView getIntegralText;
    @InjectView(R.id.return_home_btn)
    TextView returnHomeBtn;
    @InjectView(R.id.order_detail_btn)
    TextView orderDetailBtn;
    @InjectView(R.id.bannerIv)
    SimpleDraweeView bannerIv;

    @InjectView(R.id.lineview_integral)
    View lineview;

    private boolean isOverSea = false;
    private String orderId;
    private PaySuccessBannerRequest mRequest;
    private MessageEntity mEntity;
    private RequestQueue mRequestQueue;

    /**
     * Puts the order id and points balance under the class's key constants; the caller's context
     * starts the activity, so a non-activity context needs its own task flag.
     */
    public static void enter(Context context, String orderId, String pointsBalance) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(POINTS_BALANCE, pointsBalance);
        context.startActivity(intent);
    }

    @OnClick({R.id.get_integral_text, R.id.return_home_btn, R.id.order_detail_btn, R.id.bannerIv})
    public void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.get_integral_text:
                WebActivity.enterByUrl(this, "", BaseConfig.backend("http://m.store.example/user/jf?app=1"),true);
                CpEvent.trig(Cp.event.active_lux_paysucss_points, null);
                break;
            case R.id.return_home_btn:
                CpEvent.trig(Cp.event.active_lux_paysucs_backhome_click,null);
                // 返回首页
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("HOME_INDEX", 0);
                startActivity(intent);
                break;
            case R.id.order_detail_btn:
                CpEvent.trig(Cp.event.active_lux_paysucs_backpaylist_click,null);
                // Overseas purchases go to the general order list, while other orders open the
                // detail page for this order id, passed under the same ORDER_ID key.
                if (isOverSea) {
                    // 跳转到代购订单列表页
                    Intent i = new Intent(this, PersonalOrderListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    Intent intent1 = new Intent(this, OrderDetailActivity.class);
                    intent1.putExtra(ORDER_ID, orderId);
                    startActivity(intent1);
                }

                break;

            case R.id.bannerIv:
                CpEvent.trig(Cp.event.active_lux_paysucs_banner_click,null);

                if (mEntity != null) {
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_layout);
        orderId = getIntent().getStringExtra(ORDER_ID);
        // The overseas flag comes from the shared app cache rather than from the intent, so it
        // reflects whatever that cache last recorded.
        isOverSea = mAppCache.getHasOverSeaProducts();
        ButterKnife.inject(this);

        // The banner spans the full width at a 3.2 to 1 ratio: a 1080 pixel wide screen gives 1080
        // / 3.2 = 337.5, cast down to 337 pixels, pinned to the bottom of the parent.
        int height = (int) (VfashionApplication.screenWidth / 3.2f);
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        bannerIv.setLayoutParams(lparam);
        bannerIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mRequestQueue = VfashionApplication.get().getRequestQueue();

        if (isOverSea) {
            orderDetailBtn.setText(getString(R.string.new_personal_order_list));
            paySuccessAlertTv.setText(getString(R.string.pay_success_oversea_alert_txt));
        } else {
            orderDetailBtn.setText(getString(R.string.order_detail_txt));
            String email = getString(R.string.product_loading_txt);
            paySuccessAlertTv.setText(email);
        }
        // The points link is shown only when the points permission is on and the order points
        // string is not exactly "0"; otherwise the views keep the visibility the layout gives
        // them.
        if (VfashionApplication.getAppCache().getPermission().points_balance && !VfashionApplication.getLoginInfo().getOrderPoints().equals("0")) {
            getIntegralText.setClickable(true);
            getIntegralText.setVisibility(View.VISIBLE);
            lineview.setVisibility(View.VISIBLE);
            String s = getString(R.string.get_bag, VfashionApplication.getLoginInfo().getOrderPoints());
            getIntegralText.setText(s);
        }

        getBannerInfo();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page object is created once and reused on later starts, so each enter here is
        // matched by a leave on the same object in onStop.
        if (lp_account == null) {
            lp_account = new CpPage(Cp.page.page_lux_paysuccess);
        }
        CpPage.enter(lp_account);

    }

    @Override
    protected void onStop() {
        // Cancelling stops Volley from delivering a late banner reply to this screen after it is
        // no longer visible.
        if (mRequest != null)
            mRequest.cancel();
        CpPage.leave(lp_account);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the user cannot leave this screen with the
        // back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the banner request, keeps it in mRequest so onStop can cancel it, and queues it on
     * the application's shared queue.
     */
    private void getBannerInfo() {
        mRequest = new PaySuccessBannerRequest(new Response.Listener<PaySuccessBannerResponse>() {
            @Override
            public void onResponse(PaySuccessBannerResponse resp) {
                // Only a reply with code 1 and a non-empty list is used, and just its first entry
                // is stored and shown; any other reply, or an error, leaves the banner unchanged.
                if (resp.code == 1) {
                    if (!ListUtils.isEmpty(resp.data.list)) {
                        mEntity = resp.data.list.get(0);

                        Uri uri = Uri.parse(mEntity.getImage_url());
                        bannerIv.setImageURI(uri);

                        bannerIv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        mRequestQueue.add(mRequest);
    }
}
