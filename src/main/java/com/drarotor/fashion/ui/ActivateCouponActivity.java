/*
 * Screen where the user types a coupon code and redeems it. onCreate reads two flags from the
 * launching intent. They pick the analytics page that onStart enters, and both are passed into
 * ActivateCouponRequest. A button click checks the network and a non-empty trimmed code, then
 * activateCoupon shows a cancellable progress dialog and queues a JSON request carrying the user
 * token. On success the returned list is put into the launching intent under ACTIVATED_COUPON_LIST
 * and sent back as RESULT_OK before the screen finishes; otherwise the server's message is
 * toasted.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.ActivateCouponRequest;
import com.drarotor.fashion.business.ActivateCouponResponse;
import com.drarotor.fashion.business.UserCouponsRequest;
import com.drarotor.fashion.business.UserCouponsResponse;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpPage;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateCouponActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue mRequestQueue;
    private HeaderView mHeadView;
    private Button btActivate;
    private EditText etCode;
    /**
     * Built once in onStart and reused on later starts; every CpPage.enter in onStart is paired
     * with CpPage.leave in onStop.
     */
    private CpPage page;//页面
    /**
     * Read from the IS_FROM_PERSONAL_CENTER extra; false selects the cart coupon analytics page.
     */
    private boolean isFromPersonalCenter = false;
    /**
     * The launching intent, reused as the result intent, so the caller gets its own extras back
     * plus ACTIVATED_COUPON_LIST.
     */
    private Intent lastIntent;
    private boolean isFastCart;

    private HeaderView.OnHeaderClickListener mHeadListener = new HeaderView.OnHeaderClickListener() {

        @Override
        public boolean onHeaderClicked(View v) {
            // Each header button must carry an Integer tag; tag 0 is back, which finishes without
            // setResult, so the caller receives the default RESULT_CANCELED.
            int id = (Integer) v.getTag();
            switch (id) {
                case 0:// back
                    finish();
                    break;

                default:
                    break;
            }
            // Returns false for every tag, including back.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_coupon);
        lastIntent = getIntent();
        isFromPersonalCenter = lastIntent.getBooleanExtra("IS_FROM_PERSONAL_CENTER", false);
        isFastCart = lastIntent.getBooleanExtra("isFastCart", false);
        initWidget();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (page == null) {
            if (!isFromPersonalCenter) {
                page = new CpPage(Cp.page.page_lux_cart_coupon_active);
            } else {
                page = new CpPage(Cp.page.page_lux_coupon_active);
            }
        }
        CpPage.enter(page);
    }

    @Override
    public void onStop() {
        super.onStop();
        CpPage.leave(page);
    }

    private void initWidget() {
        // The queue is the application-wide one, shared with other screens.
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        mHeadView = (HeaderView) findViewById(R.id.activate_coupon_head);
        btActivate = (Button) findViewById(R.id.btActivate);
        etCode = (EditText) findViewById(R.id.etCode);
        btActivate.setOnClickListener(this);
        mHeadView.setListener(mHeadListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btActivate:
                // When offline the click ends here; this method shows no message for that case.
                if (!StringUtil.isNetworkAvailable(ActivateCouponActivity.this)) {
                    return;
                }
                // Trimmed first, so input of only spaces counts as empty and gets the prompt toast
                // instead of a request.
                String code = etCode.getText().toString().trim();
                if (!StringUtil.isEmpty(code)) {
                    activateCoupon(code);
                } else {
                    Toast.makeText(ActivateCouponActivity.this, "请输入兑换码", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Runs only for a logged-in user; it shows no progress dialog itself, but both listeners
     * dismiss one. Success here is the integer code 1.
     */
    public void requestCoupons() {
        if (VfashionApplication.isUserLogined()) {

            UserCouponsRequest request = new UserCouponsRequest(new Response.Listener<UserCouponsResponse>() {

                @Override
                public void onResponse(UserCouponsResponse response) {
                    dismissProgressDialog();

                    // A null response has already dismissed the dialog and shows nothing.
                    if (response != null) {
                        if (response.code == 1) {
                            lastIntent.putParcelableArrayListExtra("ACTIVATED_COUPON_LIST", response.getCouponList());
                            Toast.makeText(ActivateCouponActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK, lastIntent);
                            ActivateCouponActivity.this.finish();
                        } else {
                            Toast.makeText(ActivateCouponActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is dismissed only for a non-null error.
                    if (error != null) {
                        dismissProgressDialog();
                        Toast.makeText(ActivateCouponActivity.this,
                                getResources().getString(R.string.falture_info), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
            // The login check above is what lets getLoginInfo() be dereferenced here.
            request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
            mRequestQueue.add(request);
        }
    }

    private void activateCoupon(String code) {
        // Final so the dialog's onClosed callback can cancel this same request.
        final ActivateCouponRequest request = new ActivateCouponRequest(isFromPersonalCenter, isFastCart, new Response.Listener<ActivateCouponResponse>() {

            @Override
            public void onResponse(ActivateCouponResponse response) {

                if (response != null) {
                    // Success is the string code "1"; any other code keeps the screen open and
                    // toasts getErrorMsg().
                    if (response.getCode().equals("1")) {
                        lastIntent.putParcelableArrayListExtra("ACTIVATED_COUPON_LIST", response.getProductEntityList());
                        Toast.makeText(ActivateCouponActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK, lastIntent);
                        ActivateCouponActivity.this.finish();
                    } else {
                        Toast.makeText(ActivateCouponActivity.this, response.getErrorMsg(), Toast.LENGTH_LONG).show();
                    }

                }
                // Dismissal comes after the result is handled, and also runs for a null response.
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    dismissProgressDialog();
                    Toast.makeText(ActivateCouponActivity.this,
                            getResources().getString(R.string.falture_info), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        // Shown before the request is queued; closing it cancels the request through Volley, which
        // then does not deliver its response.
        showProgressDialog(getString(R.string.wait_moment), new AlertDialogFragment.DialogListener() {

            @Override
            public void onClosed() {
                LogUtil.e("cancel", "homefragment cancel");
                request.cancel();

            }

            @Override
            public void confrim() {

            }

            @Override
            public void cancel() {

            }
        });

        // The body is a one-key object {"code": <trimmed code>}; if put fails it is only logged
        // and an empty object is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike requestCoupons this path checks no login state, so getLoginInfo() must be
        // non-null when the button is used.
        request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
        // json is a JSONObject, so the second branch runs and JSONObjectInstrumentation serializes
        // it.
        request.setRequestString(
                !(json instanceof  JSONObject) ?
                        json.toString() :
                        JSONObjectInstrumentation.toString(json));
        mRequestQueue.add(request);
    }

}
