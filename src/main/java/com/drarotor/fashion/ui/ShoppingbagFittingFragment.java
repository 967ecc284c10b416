/*
 * Shows a try-on cart as two expandable lists, valid and invalid groups, loaded from the server
 * with Volley. A load runs the first time the fragment becomes visible, on refreshData, and on
 * resume when the stored commit product id matches a listed SKU. Responses clear and refill the
 * same two list objects the adapters hold, then reSetView switches the empty view, lists and
 * commit bar and notifies both adapters. Committing joins the valid cart ids, fetches the profile
 * first when the last name is missing, then posts a reservation; the clear button deletes every
 * invalid item. The host must extend BaseActivity and be a ShoppingbagActivity, whose handler
 * receives message codes after loads and deletions.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.adapter.ShoppingbagFittingAdapter;
import com.drarotor.fashion.business.ReservationListRequest;
import com.drarotor.fashion.business.ReservationListResponse;
import com.drarotor.fashion.business.ShoppingCartDelRequest;
import com.drarotor.fashion.business.ShoppingCartDelResponse;
import com.drarotor.fashion.business.ShoppingCartInfoRequest;
import com.drarotor.fashion.business.ShoppingCartInfoResponse;
import com.drarotor.fashion.business.UserInfoRequest;
import com.drarotor.fashion.business.UserInfoResponse;
import com.drarotor.fashion.entity.LoginUserEntity;
import com.drarotor.fashion.entity.ShoppingCartInfoEntity;
import com.drarotor.fashion.entity.UserInfoEntity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.MyExpandableListView;
import com.jalsalia.sdk.viplog.CpEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the commit, recommend and clear buttons, which are routed by
 * view id in onClick.
 */
public class ShoppingbagFittingFragment extends Fragment implements
        View.OnClickListener {

    // 有效 ExpandableListView List
    private List<ShoppingCartInfoEntity> mCategoriesValid;

    // 无效 ExpandableListView List
    private  List<ShoppingCartInfoEntity> mCategoriesInvalid;
    /**
     * Both list widgets are bound in onCreateView; calls that touch them before the view exists
     * would fail on null.
     */
    private MyExpandableListView mExpandListValid;
    private MyExpandableListView mExpandListInvalid;

    // 有效商品适配器
    private ShoppingbagFittingAdapter mAdapterValid;

    // 无效商品适配器
    private ShoppingbagFittingAdapter mAdapterInvalid;
    private RequestQueue mRequestQueue;
    /**
     * Holds the most recent cart-info request; each getProducts call replaces it.
     */
    private ShoppingCartInfoRequest mRequest;
    private BaseActivity mBaseActivity;
    /**
     * Built once in onCreate and shared by both adapters, so valid and invalid rows load images
     * the same way.
     */
    private DisplayImageOptions options = null;
    private com.nostra13.universalimageloader.core.ImageLoader mImageLoader;

    private RelativeLayout relativeTitle;
    private TextView btClear;
    private Button btShoppCommit;
    private LinearLayout linear_empty;
    private Button tvRecommend;
    /**
     * Public so the host can read or reset it; it is set to false after the first visible load,
     * which keeps later visibility changes from reloading.
     */
    public boolean isFirstEnter = true;

    /**
     * The host activity's handler, taken in onCreateView; getProducts and clearInvalid send it
     * message codes after a server reply.
     */
    private Handler myHandler;
    /**
     * 有效商品的点击事件监听器
     */
    private ExpandableListView.OnChildClickListener mClickListenerValid = new ExpandableListView.OnChildClickListener() {

        // Positions index mCategoriesValid directly, which is also the adapter's list, so the row
        // shown and the entity read stay in step.
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {


            ShoppingCartInfoEntity.ShoppingCartInfoChildEntity childList = mCategoriesValid
                    .get(groupPosition).getChildList().get(childPosition);

            Intent intent = new Intent(getActivity(),
                    CommodityDetailActivity.class);

            intent.putExtra("PARENT_PAGE", "2");
            intent.putExtra("COMMODITY_ID", childList.getSku());
            ShoppingbagFittingFragment.this.startActivity(intent);
            // Returns false, reporting the click as not consumed after the detail screen has been
            // started.
            return false;
        }

    };

    /**
     * 无效商品的点击事件监听器
     */
    private ExpandableListView.OnChildClickListener mClickListenerInvalid = new ExpandableListView.OnChildClickListener() {

        // Same as the valid-list handler but indexes mCategoriesInvalid, so invalid items still
        // open their detail page by SKU.
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            ShoppingCartInfoEntity.ShoppingCartInfoChildEntity childList = mCategoriesInvalid
                    .get(groupPosition).getChildList().get(childPosition);

            Intent intent = new Intent(getActivity(),
                    CommodityDetailActivity.class);

            intent.putExtra("PARENT_PAGE", "2");
            intent.putExtra("COMMODITY_ID", childList.getSku());
            ShoppingbagFittingFragment.this.startActivity(intent);
            return false;
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue and image loader are application-wide; the fragment only adds requests and
        // never owns their lifecycle.
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        mImageLoader = VfashionApplication.getImageLoader();
        // Loading, empty-URI and failed images all fall back to default_img; RGB_565 stores two
        // bytes per pixel instead of four, with no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    /**
     * @param isVisibleToUser 首次可见时加载列表数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible event triggers a load; refreshData is the path for any later
        // reload.
        if (isVisibleToUser && isFirstEnter) {
            getProducts();
            isFirstEnter = false;
        }
    }

    public void refreshData() {
        // Reset to 0 first, so getSizeChild reports 0 until the new response arrives.
        sizeChild = 0;
        getProducts();
    }


    /**
     * 记录有效与无效分组总数
     */
    private int sizeChild;
    private ScrollView scrollView1;
    private RelativeLayout relativeShopCommit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root is not attached here; the fragment
        // framework adds the returned view.
        View rootView = inflater.inflate(R.layout.shoppingbag_fitting, null);
        mExpandListValid = (MyExpandableListView) rootView
                .findViewById(R.id.mExpandListValid);
        tvRecommend = (Button) rootView.findViewById(R.id.tvRecommend);
        mExpandListInvalid = (MyExpandableListView) rootView
                .findViewById(R.id.mExpandListInvalid);
        relativeShopCommit = (RelativeLayout) rootView.findViewById(R.id.relativeShopCommit);
        relativeTitle = (RelativeLayout) rootView.findViewById(R.id.relativeTitle);
        btClear = (TextView) rootView.findViewById(R.id.btClear);
        linear_empty = (LinearLayout) rootView.findViewById(R.id.linear_empty);
        // Hidden until a response or reSetView decides the cart is empty.
        linear_empty.setVisibility(View.GONE);
        scrollView1 = (ScrollView) rootView.findViewById(R.id.scrollView1);
        btClear.setOnClickListener(this);

        // These list instances are handed to the adapters below and are only ever cleared and
        // refilled, never replaced, so notifyDataSetChanged is enough to refresh the rows.
        mCategoriesValid = new ArrayList<ShoppingCartInfoEntity>();
        mCategoriesInvalid = new ArrayList<ShoppingCartInfoEntity>();
        // Casting requires the host to be a ShoppingbagActivity; any other host throws
        // ClassCastException here.
        myHandler = ((ShoppingbagActivity) getActivity()).getMyHandler();

        // Each adapter receives both the activity handler and this fragment's mHandler, whose
        // message 0 makes the fragment rerun reSetView.
        mAdapterValid = new ShoppingbagFittingAdapter(getActivity(),
                getActivity(), mCategoriesValid, mImageLoader, options, myHandler, mHandler);

        mAdapterInvalid = new ShoppingbagFittingAdapter(getActivity(),
                getActivity(), mCategoriesInvalid, mImageLoader, options, myHandler, mHandler);

        mExpandListValid.setAdapter(mAdapterValid);
        mExpandListInvalid.setAdapter(mAdapterInvalid);

        mExpandListValid.setOnChildClickListener(mClickListenerValid);
        mExpandListInvalid.setOnChildClickListener(mClickListenerInvalid);
        tvRecommend.setOnClickListener(this);
		/*
		 * 设置其父节点不可点击状态
		 */
        mExpandListValid.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Returning true consumes group clicks, so groups cannot be collapsed and stay
            // expanded as getProducts leaves them.
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        // Same as the valid list: invalid groups cannot be collapsed by tapping their header.
        mExpandListInvalid.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        btShoppCommit = (Button) rootView.findViewById(R.id.btShoppCommit);
        btShoppCommit.setOnClickListener(this);
        return rootView;
    }

    /**
     * 获取试身界面列表数据
     */
    private void getProducts() {
        // When no user is logged in nothing happens: no request, no progress dialog, and the lists
        // keep their contents.
        if (VfashionApplication.isUserLogined()) {

            mRequest = new ShoppingCartInfoRequest(VfashionApplication
                    .getUserInfo().getUserId(),
                    new Response.Listener<ShoppingCartInfoResponse>() {
                        public void onResponse(ShoppingCartInfoResponse response) {

                            // Success is signalled only by the string code "1".
                            if (response != null && response.getCode().equals("1")) {

                                // Both lists are emptied before the refill, so a response without
                                // one of the lists leaves that list empty rather than stale.
                                mCategoriesValid.clear();
                                mCategoriesInvalid.clear();
                                // Clearing the commit product id stops isCommitProductId from
                                // triggering another load on the next resume.
                                VfashionApplication.setCommitProductId("");

                                if (response.getValidList() != null) {
                                    mCategoriesValid.addAll(response.getValidList());
                                }
                                if (response.getInvalidList() != null) {
                                    mCategoriesInvalid.addAll(response
                                            .getInvalidList());
                                }
                                // Visibility is updated and the adapters notified before groups
                                // are expanded, so expandGroup sees the new group counts.
                                reSetView();
                                // Counts groups, not items: two valid groups and one invalid group
                                // give 3.
                                sizeChild = mCategoriesInvalid.size()
                                + mCategoriesValid.size();
                                // 前端在接收response后默认child级别数据为展开状态
                                for (int i = 0; i < mCategoriesValid.size(); i++) {
                                    // Every group is expanded, since group clicks are blocked and
                                    // users could not open them otherwise.
                                    mExpandListValid.expandGroup(i);
                                }
                                for (int i = 0; i < mCategoriesInvalid.size(); i++) {
                                    mExpandListInvalid.expandGroup(i);
                                }

                                myHandler.sendEmptyMessage(8);

                            } else {
                                // On a non-success code the lists are left as they were, so the
                                // empty view follows whatever the previous load showed.
                                Toast.makeText(getActivity(),
                                        response.getMsg(), Toast.LENGTH_LONG)
                                        .show();

                                if (mCategoriesValid.size() == 0
                                        && mCategoriesInvalid.size() == 0) {

                                    linear_empty
                                            .setVisibility(View.VISIBLE);
                                    scrollView1
                                            .setVisibility(View.GONE);
                                } else {
                                    linear_empty
                                            .setVisibility(View.GONE);
                                    scrollView1
                                            .setVisibility(View.VISIBLE);
                                }

                            }
                            // Dismissed on both branches so the dialog from showProgress always
                            // closes after a reply.
                            mBaseActivity.dismissProgressDialog();
                        }
                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {

                    // On a network error only the dialog is closed; the lists and views keep their
                    // previous state.
                    if (error != null) {
                        mBaseActivity.dismissProgressDialog();
                    }
                }
            });
            mRequest.setAccessToken(VfashionApplication.getUserInfo()
                    .getAccessToken());
            // The dialog is shown before enqueueing; the response and error listeners close it.
            showProgress();
            mRequestQueue.add(mRequest);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btShoppCommit:

                // Accumulators filled from the valid groups only; invalid items are never
                // committed.
                String cart_ids = "";
                String subscribe_time = "";
                for (int i = 0; i < mCategoriesValid.size(); i++) {
                    ShoppingCartInfoEntity entity = mCategoriesValid
                            .get(i);

                    List<ShoppingCartInfoEntity.ShoppingCartInfoChildEntity> entityChildList = entity
                            .getChildList();

                    for (int j = 0; j < entityChildList.size(); j++) {
                        ShoppingCartInfoEntity.ShoppingCartInfoChildEntity entityChild = entityChildList
                                .get(j);
                        // Every child id gets a trailing comma, e.g. ids 11 and 12 give "11,12,"
                        // before trimming.
                        cart_ids = cart_ids + entityChild.getCart_id() + ",";

                    }

                    // Overwritten on each group, so the last valid group's subscribe time is the
                    // one used.
                    subscribe_time = entity.getSubscribe_time();

                }
                // Empty only when no valid group has children, which leads to the expired-order
                // toast.
                if (!StringUtil.isEmpty(cart_ids)) {

                    // Drops the final comma: "11,12," becomes "11,12".
                    cart_ids = cart_ids.substring(0, cart_ids.length() - 1);

                    // The time must contain at least one space; its first two space-separated
                    // parts are rejoined with a comma, e.g. "a b" becomes "a,b".
                    String[] subscribe_times = subscribe_time.split(" ");

                    String time1 = subscribe_times[0];
                    String time2 = subscribe_times[1];

                    subscribe_time = time1
                            + ","
                            + time2;
                    // The progress dialog is shown here and closed by whichever request path
                    // follows.
                    showProgress();


					// A missing last name means the profile is fetched first; getUserInfo stores
					// it and then calls reservationCommit itself.
					if (StringUtil.isEmpty(VfashionApplication.getUserInfo().getLastName())) {
						getUserInfo(cart_ids, subscribe_time);
					} else {
						reservationCommit(cart_ids, subscribe_time);
					}
				

                } else {

                    Toast.makeText(getActivity(), "订单已过期", Toast.LENGTH_LONG).show();

                }

                // 代码埋点
                CpEvent.trig(Cp.event.active_lux_cart_tryweartab_commit, null);
                break;
            // The empty-cart recommend button opens MainActivity without finishing this screen.
            case R.id.tvRecommend:
                // 跳转到首页
                Intent intentRecomment = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intentRecomment);
                break;
            // Deletes every invalid item at once; there is no per-item selection here.
            case R.id.btClear:
                clearInvalid(mCategoriesInvalid);
                break;
            default:
                break;
        }
    }

    /**
     * Uses mBaseActivity from onAttach; closing the dialog only logs, and the pending request
     * keeps running.
     */
    private void showProgress() {
        mBaseActivity.showProgressDialog(getString(R.string.wait_moment),
                new BaseActivity.AlertDialogFragment.DialogListener() {
                    public void onClosed() {
                        LogUtil.e("cancel", "homefragment cancel");
                    }

                    public void confrim() {
                    }

                    public void cancel() {
                    }
                });
    }

    /**
     * 购物车界面点击编辑时的操作
     */
    public void modityFittingItem() {

        // The valid adapter's flag acts as the edit-mode switch: leaving edit mode re-enables
        // commit, entering it disables commit with the greyed background.
        if (mAdapterValid.ismFlag()) {
            mAdapterValid.setmFlag(false);
            btShoppCommit.setEnabled(true);
            btShoppCommit.setBackgroundResource(R.drawable.login_button_bg_state);

        } else {
            btShoppCommit.setEnabled(false);
            btShoppCommit.setBackgroundResource(R.drawable.tab_bar_btn_black_disabled);
            mAdapterValid.setmFlag(true);
        }
        mAdapterValid.notifyDataSetChanged();

        // The invalid adapter is toggled only when it has items, and the clear button is visible
        // only while that adapter is in edit mode.
        if (mCategoriesInvalid.size() > 0) {
            if (mAdapterInvalid.ismFlag()) {
                mAdapterInvalid.setmFlag(false);
                btClear.setVisibility(View.GONE);
            } else {

                mAdapterInvalid.setmFlag(true);
                btClear.setVisibility(View.VISIBLE);
            }
            mAdapterInvalid.notifyDataSetChanged();
        }

    }

    /**
     * Reports the valid adapter's edit flag; false before onCreateView has created the adapter.
     */
    public boolean modigyState() {
        if (mAdapterValid != null) {
            return mAdapterValid.ismFlag();
        } else {
            return false;
        }

    }

    private void reservationCommit(String cart_ids, String subscribe_time) {
        // A logged-out user is sent to registration and no reservation is attempted.
        if (!VfashionApplication.isUserLogined()) {
            mBaseActivity.dismissProgressDialog();
            Intent intent = new Intent(getActivity(), RegisterActivity.class);
            startActivity(intent);
        } else {
            LoginUserEntity user = VfashionApplication.getUserInfo();

            String username = user.getLastName();
            String uid = user.getUserId();
            String phone = user.getPhone();
            // Gender is sent as "2" only when it equals LoginUserEntity.FEMALE; any other value,
            // including null, gives "1".
            String gender = LoginUserEntity.FEMALE.equals(user.getGender()) ? "2" : "1";
            // Both name and phone must be present to reserve directly; otherwise the user is sent
            // to fill in identity details with the valid list attached.
            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(phone)) {
                ReservationListRequest reservationListRequest = new ReservationListRequest(
                        cart_ids, uid,
                        new Response.Listener<ReservationListResponse>() {
                            public void onResponse(ReservationListResponse response) {

                                // On success the valid list goes to the show activity as a
                                // Serializable extra, the list is then emptied and the host
                                // activity finished.
                                if (response != null && response.getCode().equals("1")) {
                                    // 当用户填写过姓名+电话号码，直接跳转预约页面
                                    Intent intent = new Intent(
                                            getActivity(),
                                            ShoppingOnlineShowActivity.class);
                                    intent.putExtra("mCategories", (Serializable) mCategoriesValid);
                                    startActivity(intent);
                                    mCategoriesValid.clear();

                                    mAdapterValid.notifyDataSetChanged();

                                    getActivity().finish();

                                } else {
                                    // Falls back to the falture_info string when there is no
                                    // response object to take a message from.
                                    Toast.makeText(getActivity(),
                                            response != null ? response.getMsg() : getString(R.string.falture_info), Toast.LENGTH_LONG)
                                            .show();

                                }
                                mBaseActivity.dismissProgressDialog();
                            }
                        }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        // Network errors only close the dialog; the lists are left unchanged.
                        if (error != null) {
                            mBaseActivity.dismissProgressDialog();
                        }
                    }
                });
                reservationListRequest.setAccessToken(user.getAccessToken());

                // The request body carries the user's name, phone and gender ("1" male, "2" female).
                JSONObject rootJson = new JSONObject();
                try {
                    rootJson.put("username", username);
                    rootJson.put("phone", phone);
                    rootJson.put("gender", gender);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                reservationListRequest.setAccessToken(user.getAccessToken());

                // The JSON body with username, phone and gender is sent as the request string.
                reservationListRequest.setRequestString(rootJson.toString());
                mRequestQueue.add(reservationListRequest);
            } else {
                // 跳转到填写个人信息界面

                Intent intent = new Intent(getActivity(),
                        ShoppingbagCommitIdentifitionActivity.class);
                intent.putExtra("flagIdentifition", "flagIdentifition");
                intent.putExtra("mCategories",(Serializable) mCategoriesValid);
                startActivity(intent);
                // The dialog shown by onClick is closed here because no request is made on this
                // path.
                mBaseActivity.dismissProgressDialog();
            }
        }

    }

    /**
     * Builds one comma-joined id string from every child in the given list and deletes them in a
     * single request.
     */
    private void clearInvalid(final List<ShoppingCartInfoEntity> list) {
        if (list != null) {

            // 清除无效商品时的代码埋点
            CpEvent.trig(Cp.event.active_lux_cart_tryweartab_cleargoods, "");
            LoginUserEntity user = VfashionApplication.getUserInfo();
            // Stays empty when no user is stored; the request is still sent, without an access
            // token.
            String uid = "";
            if (user != null) {
                uid = user.getUserId();
            }
            String cartIds = "";
            // Reset before counting: groups with 2 and 1 children give numClear 3 and ids "a,b,c".
            numClear = 0;
            for (int i = 0; i < list.size(); i++) {
                ShoppingCartInfoEntity entity = list.get(i);
                List<ShoppingCartInfoEntity.ShoppingCartInfoChildEntity> childEntityList = entity.getChildList();
                for (int j = 0; j < childEntityList.size(); j++) {
                    ShoppingCartInfoEntity.ShoppingCartInfoChildEntity childEntity = childEntityList.get(j);
                    cartIds = (cartIds + childEntity.getCart_id()) + ",";
                    numClear++;
                }
            }
            // Trims the trailing comma; with no children the empty id string is sent as is.
            if (!StringUtil.isEmpty(cartIds)) {
                cartIds = cartIds
                        .substring(0, cartIds.length() - 1);
            }

            final ShoppingCartDelRequest shoppingCartDelRequest = new ShoppingCartDelRequest(
                    uid, cartIds,
                    new Response.Listener<ShoppingCartDelResponse>() {
                        public void onResponse(
                                ShoppingCartDelResponse response) {
                            if (response != null
                                    && response.getCode().equals("1")) {
                                Toast.makeText(
                                        getActivity(),
                                        getActivity().getResources().getString(R.string.del_sucess),
                                        Toast.LENGTH_LONG).show();
                                // 删除无效列表中的数据
                                mCategoriesInvalid.clear();

                                reSetView();

                                setNumClear(numClear);

                                // The activity handler receives code 6 and then code 2, in that
                                // order.
                                myHandler.sendEmptyMessage(6);
                                myHandler.sendEmptyMessage(2);
                            } else {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.del_falture),
                                        Toast.LENGTH_LONG).show();
                            }
                            ((BaseActivity) getActivity()).dismissCancelableProgressDialog();
                        }
                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {

                    if (error != null) {
                        ((BaseActivity) getActivity()).dismissCancelableProgressDialog();
                    }
                }
            });
            // The token is attached only when a user exists.
            if (user != null) {
                shoppingCartDelRequest.setAccessToken(user.getAccessToken());
            }
            // Enqueued before the cancelable dialog appears; closing that dialog cancels the
            // request, and Volley then delivers none of its callbacks.
            mRequestQueue.add(shoppingCartDelRequest);
            ((BaseActivity) getActivity()).showCancelableProgressDialog(R.string.brands_alert_txt,
                    new BaseActivity.AlertDialogFragment.DialogListener() {
                        public void onClosed() {
                            shoppingCartDelRequest.cancel();
                        }

                        public void confrim() {
                        }

                        public void cancel() {
                        }
                    });
        }

    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        // The host must extend BaseActivity; every progress dialog call goes through this
        // reference.
        mBaseActivity = (BaseActivity) activity;

    }


    /**
     * Number of valid plus invalid groups from the last successful load, or 0 right after
     * refreshData.
     */
    public int getSizeChild() {

        return sizeChild;
    }

    @Override
    public void onStart() {
        // Adds nothing to the base lifecycle; loading is driven by visibility and onResume.
        super.onStart();

    }

    /**
     * Gives the host the invalid-items adapter, e.g. to read its edit flag.
     */
    public ShoppingbagFittingAdapter getmAdapterInvalid() {
        return mAdapterInvalid;
    }

    /**
     * Gives the host the valid-items adapter.
     */
    public ShoppingbagFittingAdapter getmAdapter() {
        return mAdapterValid;
    }


    // 优化数组为空，显示方法
    private void reSetView() {


        // The invalid title and list are shown only when there is at least one invalid group.
        if (mCategoriesInvalid != null && mCategoriesInvalid.size() > 0) {

            relativeTitle.setVisibility(View.VISIBLE);
            mExpandListInvalid.setVisibility(View.VISIBLE);

        } else {
            relativeTitle.setVisibility(View.GONE);
            mExpandListInvalid.setVisibility(View.GONE);
        }

        if (mCategoriesValid != null && mCategoriesValid.size() > 0) {
            mExpandListValid.setVisibility(View.VISIBLE);
        } else {
            mExpandListValid.setVisibility(View.GONE);
        }
        // 如果两个列表均为空，则不显示提交按钮
        if (mCategoriesInvalid.size() == 0 && mCategoriesValid.size() == 0) {
            linear_empty.setVisibility(View.VISIBLE);
            scrollView1.setVisibility(View.GONE);
            relativeShopCommit.setVisibility(View.GONE);

        } else {
            linear_empty.setVisibility(View.GONE);
            scrollView1.setVisibility(View.VISIBLE);
            relativeShopCommit.setVisibility(View.VISIBLE);
        }
        // Both adapters are notified last, so rows match the lists that the visibility checks just
        // used.
        mAdapterValid.notifyDataSetChanged();
        mAdapterInvalid.notifyDataSetChanged();
    }

    /**
     * Profile from the most recent successful user-info reply.
     */
    private UserInfoEntity mUserInfo;

    // 当用户登录后没有注册身份信息，先页面出跳获取用户信息
    private void getUserInfo(final String cartIds, final String timeCommit) {
        // Unlike the cart calls, this reply's code is compared as the integer 1.
        UserInfoRequest request = new UserInfoRequest(
                new Response.Listener<UserInfoResponse>() {
                    public void onResponse(UserInfoResponse response) {

                        if (response != null) {
                            if (response.getCode() == 1) {
                                mUserInfo = response.getUserInfo();
                                VfashionApplication.getUserInfo().setPhone(
                                        mUserInfo.getMobile());
                                VfashionApplication.getUserInfo().setLastName(
                                        mUserInfo.getLastname());
                                // A gender of -1 leaves the stored gender unchanged.
                                if (mUserInfo.getGender() != -1) {
                                    VfashionApplication.getUserInfo()
                                            .setGender(mUserInfo.getGender());
                                }

                                VfashionApplication.getUserInfo()
                                        .setOrderPoints(
                                                response.getUserInfo()
                                                        .getPoints_balance());
                                // The updated user is passed back through setLoginStatus so the
                                // rest of the app sees the new name and phone.
                                VfashionApplication.getInstance()
                                        .setLoginStatus(
                                                true,
                                                VfashionApplication
                                                        .getUserInfo());

                                // Returns right after handing off, because reservationCommit
                                // closes the dialog on each of its paths.
                                reservationCommit(cartIds, timeCommit);
                                return;
                            }
                        }
                        // Any other outcome, including a null reply or a non-1 code, only closes
                        // the dialog.
                        mBaseActivity.dismissProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mBaseActivity.dismissProgressDialog();
            }
        });

        request.setUserId(VfashionApplication.getUserInfo().getUserId());
        request.setAccessToken(VfashionApplication.getUserInfo()
                .getAccessToken());
        mRequestQueue.add(request);
    }

    /**
     * Number of invalid items in the last delete request; read by the host through getNumClear.
     */
    private int numClear;

    public int getNumClear() {
        return numClear;
    }

    public void setNumClear(int numClear) {
        this.numClear = numClear;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks whether a product committed elsewhere is in this cart and reloads if
        // so.
        isCommitProductId();
    }

    /**
     * 商品详情到此处的刷新时机
     */
    private void isCommitProductId() {

        // Set outside this fragment and cleared to "" by each successful load, so one commit
        // triggers at most one reload.
        String sku = VfashionApplication.getCommitProductId();

        if (!StringUtil.isEmpty(sku)) {

            List<String> skuList = new ArrayList<String>();

            // Collects the SKU of every valid child; invalid items are not checked.
            for (int i = 0; i < mCategoriesValid.size(); i++) {
                ShoppingCartInfoEntity entity = mCategoriesValid
                        .get(i);

                List<ShoppingCartInfoEntity.ShoppingCartInfoChildEntity> childEntityList = entity
                        .getChildList();

                for (int j = 0; j < childEntityList.size(); j++) {
                    ShoppingCartInfoEntity.ShoppingCartInfoChildEntity childEntity = childEntityList
                            .get(j);
                    String skuChild = childEntity.getSku();
                    skuList.add(skuChild);
                }
            }
            // Reloads only on a match, e.g. a stored id "S1" with S1 among the valid children.
            if (skuList.contains(sku)) {
                getProducts();
            }
        }

    }

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the fragment;
     * only message 0 is handled, and it calls reSetView.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                reSetView();
            }

        }
    };
}
