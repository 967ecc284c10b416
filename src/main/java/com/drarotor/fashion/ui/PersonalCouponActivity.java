/*
 * Shows the signed-in user's coupons in a pull-to-refresh list and, when opened through enter(),
 * lets the user pick one to apply to the shopping cart. onCreate reads the launch extras and
 * starts startGetCouponList, whose response fills mCouponList, the list CouponListAdapter renders.
 * Picking a row sends NewApplyCouponRequest through applyCoupon; if the server confirms the same
 * code, the code and its description go back to the caller as the result. Coupons activated in
 * ActivateCouponActivity come back through onActivityResult and are put at the top of the same
 * list.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.NewApplyCouponRequest;
import com.drarotor.fashion.business.ShoppingCartsResponse;
import com.drarotor.fashion.business.UserCouponsRequest;
import com.drarotor.fashion.business.UserCouponsResponse;
import com.drarotor.fashion.entity.CouponEntity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.drarotor.fashion.utils.ToastUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.CouponPopView;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.List;

/**
 * isFromPersonalCenter splits two modes: when true the list is read-only, and when false each row
 * shows a checkbox and a tap applies that coupon.
 */
public class PersonalCouponActivity extends BaseActivity {

    public static final String ACTIVATED_COUPON_LIST = "ACTIVATED_COUPON_LIST";
    public static final int TO_ACTIVATE_COUPON = 0x24;

    protected PullToRefreshListView mPtrListView;
    protected HeaderView mHeaderView;
    protected CouponListAdapter mAdapter;
    protected RequestQueue mRequestQueue;
    protected ArrayList<CouponEntity> mCouponList;
    protected Handler mHandler;
    protected View mContainer;
    protected View emptyImageView;
    protected View emptyCouponTv;
    protected View getCouponTv;
    protected int txtColorExpired;
    protected int txtColorValid;
    protected boolean isFromPersonalCenter;
    protected String curCouponCode;
    protected boolean isFastCart;

    /**
     * Opens the screen in selection mode with couponCode marked as current; the caller gets the
     * result under request code 10000 with the extras CUR_COUPON_CODE and CUR_COUPON_NAME.
     */
    public static void enter(Activity context, boolean isFastCart, String couponCode) {
        Intent intent = new Intent(context, PersonalCouponActivity.class);
        intent.putExtra("IS_FROM_PERSONAL_CENTER", false);
        intent.putExtra("isFastCart", isFastCart);
        intent.putExtra("CUR_COUPON_CODE", couponCode);
        context.startActivityForResult(intent, 10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_layout);
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        txtColorExpired = getResources().getColor(R.color.text_color2);
        txtColorValid = getResources().getColor(R.color.gold_txt_color);
        mHandler = new Handler();
        mPtrListView = (PullToRefreshListView) findViewById(R.id.coupon_refresh_list);
        mContainer = findViewById(R.id.main_container);
        emptyImageView = findViewById(R.id.empty_imageview);
        emptyCouponTv = findViewById(R.id.empty_coupon_tv);
        getCouponTv = findViewById(R.id.get_coupon_tip_tv);
        mHeaderView = (HeaderView) findViewById(R.id.coupon_head);
        mCouponList = new ArrayList<CouponEntity>();
        mAdapter = new CouponListAdapter(this, 0, mCouponList);
        mPtrListView.setAdapter(mAdapter);
        Intent intent = getIntent();
        // A launch without this extra defaults to true, so only enter(), which puts false, turns
        // on selection mode.
        isFromPersonalCenter = intent.getBooleanExtra("IS_FROM_PERSONAL_CENTER", true);
        curCouponCode = intent.getStringExtra("CUR_COUPON_CODE");
        isFastCart = getIntent().getBooleanExtra("isFastCart", false);

        if (!isFromPersonalCenter) {
            mPtrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ArrayAdapter reports an item's id as its index in the backing list, so id
                    // indexes mCouponList directly. Tapping the coupon that is already current
                    // does nothing.
                    CouponEntity curEntity = mCouponList.get((int) id);
                    if (!curEntity.getCode().equals(curCouponCode)) {
                        // selectedCouponEntity must be set before applyCoupon runs, because its
                        // success listener compares the server's code against it.
                        selectedCouponEntity = curEntity;
                        applyCoupon(curEntity.getCode());
                    }
                }
            });
        }

        mHeaderView.setListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public boolean onHeaderClicked(View v) {
                // The header passes which button was pressed as an Integer view tag: 0 closes the
                // screen, and 3 opens coupon activation with this screen's mode flags so it can
                // check the new coupons the same way.
                final int tag = (Integer) v.getTag();
                switch (tag) {
                    case 0:
                        finish();
                        break;
                    case 3:
                        Intent intent = new Intent(PersonalCouponActivity.this,
                                ActivateCouponActivity.class);
                        intent.putExtra("isFastCart", isFastCart);
                        intent.putExtra("IS_FROM_PERSONAL_CENTER", isFromPersonalCenter);
                        startActivityForResult(intent, TO_ACTIVATE_COUPON);
                    default:
                        break;
                }
                return false;
            }
        });
        // The stored value is the cached coupon point entity's binding_date, or an empty string
        // when no such entity is cached.
        String cou = "";
        if (VfashionApplication.getAppCache().getCouponPointEntity() != null) {
            cou = VfashionApplication.getAppCache().getCouponPointEntity().binding_date;
        }
        PreferencesKeeper.saveData(this, "PERSONAL_COUPON_POINT_UPDATE", cou);

        // The empty-state views stay hidden until a successful load returns zero coupons.
        hideEmptyView();
        startGetCouponList();
    }

    protected void showEmptyView() {
        emptyImageView.setVisibility(View.VISIBLE);
        emptyCouponTv.setVisibility(View.VISIBLE);
        getCouponTv.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyView() {
        emptyImageView.setVisibility(View.GONE);
        emptyCouponTv.setVisibility(View.GONE);
        getCouponTv.setVisibility(View.GONE);
    }

    /**
     * Rows are built from the activity's mCouponList, so notifyDataSetChanged after changing that
     * list, or after changing curCouponCode, redraws them.
     */
    protected class CouponListAdapter extends ArrayAdapter<CouponEntity> {
        protected LayoutInflater mLayoutInflater;

        public CouponListAdapter(Context context, int resource,
                                 List<CouponEntity> coupons) {
            super(context, resource, coupons);
            mLayoutInflater = LayoutInflater.from(context);
        }

        public CouponListAdapter(Context context, int resource) {
            super(context, resource);
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder = null;
            // A new row is inflated and its child views are cached in an ItemViewHolder kept as
            // the view tag. Recycled rows reuse that holder and skip the findViewById calls.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.personal_coupon_list_item_layout, null);
                viewHolder = new ItemViewHolder();
                viewHolder.couponExpiredTv = (TextView) convertView
                        .findViewById(R.id.coupon_expired_tv);
                viewHolder.scopeLabelTv = (TextView) convertView.findViewById(R.id.scope_label_tv);
                viewHolder.descriptionTv = (TextView) convertView.findViewById(R.id.description_tv);
                viewHolder.timeLimitTv = (TextView) convertView.findViewById(R.id.time_limit_tv);
                viewHolder.selectedCb = (CheckBox) convertView.findViewById(R.id.selectedCb);
                // The checkbox is made visible only when the row is created. That is enough
                // because the mode is fixed for the life of the activity.
                if (!isFromPersonalCenter) {
                    viewHolder.selectedCb.setVisibility(View.VISIBLE);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            if (getCount() > 0) {
                CouponEntity model = getItem(position);
                // Only the coupon flagged as the first expired one shows the expired label, so the
                // label appears once, above the expired part of the list.
                if (model.getIsFirstExpiredCoupon()) {
                    viewHolder.couponExpiredTv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.couponExpiredTv.setVisibility(View.GONE);
                }
                if (model.getIsExpired()) {// 过期
                    viewHolder.scopeLabelTv.setTextColor(txtColorExpired);
                    viewHolder.descriptionTv.setTextColor(txtColorExpired);
                } else {
                    viewHolder.scopeLabelTv.setTextColor(txtColorValid);
                    viewHolder.descriptionTv.setTextColor(txtColorValid);
                }
                viewHolder.scopeLabelTv.setText(model.getScope_label());
                viewHolder.descriptionTv.setText(model.getDescription());
                viewHolder.timeLimitTv.setText("使用期限 " + model.getStart_time() + "-"
                        + model.getEnd_time());
                // The checkbox is set on every bind, because a recycled row may still be checked
                // from the coupon it showed before.
                if (!isFromPersonalCenter) {
                    if (model.getCode().equals(PersonalCouponActivity.this.curCouponCode)) {
                        viewHolder.selectedCb.setChecked(true);
                    } else {
                        viewHolder.selectedCb.setChecked(false);
                    }
                }
            }
            return convertView;
        }
    }

    protected static class ItemViewHolder {
        public TextView couponExpiredTv;
        public TextView scopeLabelTv;
        public TextView descriptionTv;
        public TextView timeLimitTv;
        public CheckBox selectedCb;
    }

    private CouponEntity selectedCouponEntity;

    /**
     * Sends coupon_code to the cart through NewApplyCouponRequest and shows a progress dialog
     * until a response or an error dismisses it. A code 1 response closes the screen either way,
     * but it returns RESULT_OK only if the returned coupon_code matches selectedCouponEntity. Any
     * other code shows the server message and leaves the screen open.
     */
    public void applyCoupon(String coupon_code) {

        NewApplyCouponRequest request = new NewApplyCouponRequest(isFastCart, new Response.Listener<ShoppingCartsResponse>() {

            @Override
            public void onResponse(ShoppingCartsResponse couponResponse) {
                dismissProgressDialog();
                if (couponResponse.code == 1) {
                    String applyCouponCode = couponResponse.data.coupon_code;
                    if (!TextUtils.isEmpty(applyCouponCode) && applyCouponCode.equals(selectedCouponEntity.getCode())) {
                        curCouponCode = selectedCouponEntity.getCode();
                        mAdapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.putExtra("CUR_COUPON_CODE", curCouponCode);
                        intent.putExtra("CUR_COUPON_NAME", couponResponse.getCoupon_description());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    ToastUtil.show(PersonalCouponActivity.this, couponResponse.msg);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                if (error != null) {
                    ToastUtil.show(PersonalCouponActivity.this, error.getMessage());
                }
            }
        });
        // The request carries the login token, so a user must be logged in.
        request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
        request.setReqInfo(0, coupon_code);
        mRequestQueue.add(request);
        showProgressDialog(getString(R.string.wait_moment));
    }

    protected CpPage page_2;

    @Override
    public void onStart() {
        super.onStart();
        // The page object is created once and reused, so every onStart/onStop pair enters and
        // leaves the same tracked page.
        if (page_2 == null) {
            page_2 = new CpPage(Cp.page.page_lux_user_coupon);
        }
        CpPage.enter(page_2);
    }

    @Override
    public void onStop() {
        super.onStop();
        CpPage.leave(page_2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return from another screen, so checkboxes follow the current
        // curCouponCode.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        LogUtil.e("result", "" + resultCode);

        // Only a RESULT_OK reply to the activation request is handled. The reply is a list of the
        // newly activated coupons, which is also shown in a CouponPopView.
        if (resultCode == RESULT_OK && requestCode == TO_ACTIVATE_COUPON) {
            ArrayList<CouponEntity> list = data.getParcelableArrayListExtra(ACTIVATED_COUPON_LIST);
            if (list != null) {
                new CouponPopView(this, mContainer, list, false);
                boolean hasCannotUseCoupon = false;
                // Each coupon is put at index 0, which reverses the returned order: activating [A,
                // B] gives a list that starts B, A. In selection mode, coupons whose
                // can_apply_to_cart is 0 are left out and a single toast reports them.
                for (CouponEntity couponEntity : list) {
                    if (isFromPersonalCenter) {
                        mCouponList.add(0, couponEntity);
                        continue;
                    }
                    if (couponEntity.getCan_apply_to_cart() != 0) {
                        mCouponList.add(0, couponEntity);
                    } else {
                        hasCannotUseCoupon = true;
                    }
                }
                if (!isFromPersonalCenter && hasCannotUseCoupon) {
                    ToastUtil.show(this, getString(R.string.cant_user_coupon));
                }
                mAdapter.notifyDataSetChanged();

                // The empty state is hidden once the list holds at least one coupon.
                if (mCouponList.size() > 0) {
                    hideEmptyView();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the user's coupons for the current mode and cart type. A code 1 response replaces
     * mCouponList, and if the list is empty it shows the empty state instead. A 403 sends the user
     * back to the main screen to log in again, and any other code shows a load-failure toast.
     */
    public void startGetCouponList() {
        Response.Listener<UserCouponsResponse> listener = new Response.Listener<UserCouponsResponse>() {
            @Override
            public void onResponse(UserCouponsResponse response) {
                if (response.code == 1) {
                    if (response.getCouponList().size() == 0) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                        mCouponList.clear();
                        mCouponList.addAll(response.getCouponList());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (response != null && response.code == 403) {
                        VfashionApplication.getInstance().returnMainAndRelogin(
                                PersonalCouponActivity.this);
                    } else {
                        Toast.makeText(PersonalCouponActivity.this, "加载失败",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                dismissCancelableProgressDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path waits 500 ms before it dismisses the dialog and shows the toast.
                if (error != null)
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissCancelableProgressDialog();
                            Toast.makeText(PersonalCouponActivity.this, "加载失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, 500);
            }
        };

        final UserCouponsRequest request = new UserCouponsRequest(isFromPersonalCenter, isFastCart, listener,
                errorListener);
        request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
        // The dialog is shown before the request is queued. Closing it cancels the request, so a
        // closed screen is not updated after the user gives up on the load.
        showCancelableProgressDialog(R.string.loading_text, new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void confrim() {
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onClosed() {
                request.cancel();
            }
        });
        mRequestQueue.add(request);
    }
}
