/*
 * Builds the personal-center tab of MainActivity: the account name, shortcuts to orders,
 * favourites, coupons and addresses, the service phone, cache clearing, sharing, the version
 * check, logout and two preference switches. onCreate caches the host MainActivity. initView finds
 * the views and restores the switches from PreferencesKeeper, initListener sends most rows to the
 * single onClick switch, and initData loads the user config that the phone, about and help actions
 * read. onResume shows the cached user name or, when no valid one exists, runs a login and then a
 * user-info request before filling it in. The two switches store "1" or "0" under "video_3g" and
 * "push_switch", and turning push off needs a confirmation.
 */
package com.drarotor.fashion.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.synerel.sdk.address.Address;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.VipPMS;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.manager.VfashionActionConstants;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.manager.model.result.CheckVersionResult;
import com.drarotor.fashion.manager.model.result.UserConfigEntity;
import com.drarotor.fashion.push.PushService;
import com.drarotor.fashion.sdk.PersonalHelper;
import com.drarotor.fashion.ui.fragment.BaseFragment;
import com.drarotor.fashion.utils.AppUpdate;
import com.drarotor.fashion.utils.FileUtil;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.SwitchButton;
import com.jalsalia.sdk.viplog.CpEvent;

import java.io.File;
import java.math.BigDecimal;

/**
 * Implements View.OnClickListener so that one onClick serves both the layout rows and the buttons
 * of the clear-cache popup.
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Bound through PersonalCenterFragment$$ViewInjector; protected rather than private because
     * that class assigns them directly.
     */
    @InjectView(R.id.aboutUsLl)
    protected TextView aboutUsLl;

    @InjectView(R.id.commodity_buy_help)
    protected TextView buyHelp;

    @InjectView(R.id.tv_telephone)
    protected TextView mTelephoneTextView;

    @InjectView(R.id.tv_telephone_desc)
    protected TextView mTelephoneDescTextView;

    /**
     * Result of PersonalHelper.getUserConfig in initData; it is null before that, and each reader
     * checks it for null and for an empty value first.
     */
    private UserConfigEntity mUserConfig;

    /**
     * Switch for the 3G video setting stored under "video_3g".
     */
    private SwitchButton mSwitchBtn;

    /**
     * Switch for push notifications stored under "push_switch".
     */
    private SwitchButton mPushSwitch;

    /**
     * 分享视图---popwindow
     */
    private SharePopWindow mSharePop;

    /**
     * Mirrors the video switch and is rewritten on every toggle.
     */
    private boolean mVideoState = false;

    /**
     * Mirrors the push switch; in the off direction it changes only after the user confirms the
     * dialog.
     */
    private boolean mPushState = false;

    private String mCompanyId = "";

    /**
     * Rows of the "more" section: version check, cache clearing, feedback and share.
     */
    private View mCheckCont, mClearCont, mFeekBackCont, mShareCont;

    /**
     * Clear-cache popup; created on first use in popClearWindow and reused afterwards.
     */
    private PopupWindow mClearWindow;

    /**
     * Views inside the clear-cache popup, found when it is first inflated.
     */
    private TextView mClearNotifyView, mClearOkView, mClearCancelView;

    private TextView mVersionTv;

    private ScrollView mScrollView;

    private View mExitView;

    /**
     * Host activity, cast in onCreate; the cast throws if the fragment is attached to any other
     * activity type.
     */
    private MainActivity mBaseActivity;

    private TextView userAccountTv;

    private LinearLayout mContainer;

    private View userInfoLayout;

    private View orderListLayout;

    private View collectLayout;

    private View userCouponLayout;

    private TextView userCouponTextView;

    private View userIntegralLayout;

    private View userIntegralLine;

    private View addressLayout;

    private View servicePhoneLayout;

    private View userPaymentLayout;

    private CpEvent shareCpEvent;


    @Override
    protected int provideLayoutResId()
    {
        return R.layout.personal_center_layout;
    }

    @Override
    protected void initView(View rootView)
    {
        // Binds the four @InjectView fields and their @OnClick methods before the manual lookups
        // below.
        ButterKnife.inject(this, rootView);
        userInfoLayout = rootView.findViewById(R.id.user_account_name_layout);
        userPaymentLayout = rootView.findViewById(R.id.user_special_rights_layout);
        orderListLayout = rootView.findViewById(R.id.user_order_list_layout);
        collectLayout = rootView.findViewById(R.id.user_favourite_layout);
        userAccountTv = (TextView) rootView.findViewById(R.id.user_account_tv);
        userCouponLayout = rootView.findViewById(R.id.user_coupon_layout);
        userCouponTextView = (TextView) rootView.findViewById(R.id.uer_coupon_textview);
        userIntegralLayout = rootView.findViewById(R.id.user_integral_layout);
        userIntegralLine = rootView.findViewById(R.id.user_integral_line);
        addressLayout = rootView.findViewById(R.id.user_address_layout);
        servicePhoneLayout = rootView.findViewById(R.id.service_phone_layout);

        mExitView = rootView.findViewById(R.id.more_exit_login);
        mContainer = (LinearLayout) rootView.findViewById(R.id.morecont);

        mFeekBackCont = rootView.findViewById(R.id.more_feekback);
        mShareCont = rootView.findViewById(R.id.more_share);
        mClearCont = rootView.findViewById(R.id.more_clear_cache);
        mCheckCont = rootView.findViewById(R.id.more_check_version);


        mSwitchBtn = (SwitchButton) rootView.findViewById(R.id.switchbtn);

        mPushSwitch = (SwitchButton) rootView.findViewById(R.id.pushswitchbtn);
        mScrollView = (ScrollView) rootView.findViewById(R.id.main_scroll_view);

        mVersionTv = (TextView) rootView.findViewById(R.id.tv_app_version);
        // Text is the app name, then " v", then the version name returned by AndroidUtils.
        mVersionTv.setText(getString(R.string.app_name) + " v" + AndroidUtils.getAppVersionName("1.0"));

        // Only "1" turns the video switch on; any other stored value, including an empty one,
        // leaves it off.
        mVideoState = PreferencesKeeper.getData(mBaseActivity, "video_3g").equals("1");
        if (mVideoState)
        {
            mSwitchBtn.setChecked(true);
        }
        else
        {
            mSwitchBtn.setChecked(false);
        }

        // 进入个人中心时获取push开关的状态。
        String status = PreferencesKeeper.getData(mBaseActivity, "push_switch");
        // Unlike the video switch, an empty stored value also counts as on.
        mPushState = (status.equals("1") || status.equals("")) ? true : false;
        if (mPushState)
        {
            mPushSwitch.setChecked(true);
        }
        else
        {
            mPushSwitch.setChecked(false);
        }

        // Fills the phone row only if mUserConfig is already loaded; otherwise the layout's own
        // text stays.
        updateTelephoneUI();
    }

    @Override
    protected void initListener()
    {
        userInfoLayout.setOnClickListener(this);
        orderListLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        userPaymentLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        servicePhoneLayout.setOnClickListener(this);
        userCouponLayout.setOnClickListener(this);

        mExitView.setOnClickListener(this);

        userIntegralLayout.setOnClickListener(this);
        mFeekBackCont.setOnClickListener(this);
        mShareCont.setOnClickListener(this);
        mClearCont.setOnClickListener(this);
        mCheckCont.setOnClickListener(this);
        mSwitchBtn.setOnCheckedChangeListener(mCheckListener);

        mPushSwitch.setOnCheckedChangeListener(mCheckListener2);
    }

    /**
     * Stores the 3G video choice as "1" or "0" on every toggle, with no confirmation.
     */
    private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            mVideoState = isChecked;
            if (isChecked)
            {
                PreferencesKeeper.saveData(mBaseActivity, "video_3g", "1");
            }
            else
            {
                PreferencesKeeper.saveData(mBaseActivity, "video_3g", "0");
            }
        }
    };

    // push开关。
    private CompoundButton.OnCheckedChangeListener mCheckListener2 = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
        {
            // Turning push on takes effect at once: it saves "1" and starts PushService.
            if (isChecked)
            {
                mPushState = isChecked;
                PreferencesKeeper.saveData(mBaseActivity, "push_switch", "1");
                PushService.startPushService(mBaseActivity);
            }
            else
            {
                // Turning push off only asks first; the switch already shows off, but the
                // preference and mPushState keep their old values until confirm runs.
                mBaseActivity.showConfirmDialog("\u5173\u95ed\u63d0\u9192\u5c06\u65e0\u6cd5\u6536\u5230\u5173\u6ce8\u54c1\u724c\u7684\u6d88\u606f\u901a\u77e5\uff0c\u786e\u8ba4\u5173\u95ed\u5417\uff1f",
                        true, new BaseActivity.AlertDialogFragment.DialogListener()
                {
                    @Override
                    public void confrim()
                    {
                        // This is the only path that stores "0" and sends the shutdown broadcast.
                        mPushState = isChecked;
                        PreferencesKeeper.saveData(mBaseActivity, "push_switch", "0");

                        Intent mIntent = new Intent("com.drarotor.fashion.push.shutdown");
                        getActivity().sendBroadcast(mIntent);
                    }

                    // Does nothing, so a dialog closed without confirm or cancel leaves the switch
                    // off while "push_switch" keeps its old value.
                    @Override
                    public void onClosed()
                    {

                    }

                    /**
                     * 取消关闭，开关保持原先的状态。
                     */
                    @Override
                    public void cancel()
                    {
                        // Puts the switch back on, since nothing was saved for the off position.
                        mPushSwitch.setChecked(true);

                    }
                });
            }

        }
    };

    @Override
    protected void initData(View rootView, Bundle savedInstanceState)
    {
        // Read later by updateTelephoneUI, enterAboutUs, enterPurchHelp and onTelephoneClick.
        mUserConfig = PersonalHelper.getUserConfig();
    }

    // --方法
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Cached here because initView and the listeners use mBaseActivity for preferences,
        // dialogs and window dimming.
        mBaseActivity = (MainActivity) getActivity();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Scrolls back to the top each time the fragment resumes.
        mScrollView.fullScroll(ScrollView.FOCUS_UP);
        // Both checks must pass to reuse the cached session user; otherwise a login plus user-info
        // round trip runs and fills in the name when it succeeds.
        if (Session.isLogin() && VfashionApplication.getLoginInfo().validateUserInfo())
        {
            // 从缓存获取
            updateUserView();
        }
        else
        {
            // 如果缓存中没有，在打开发送请求
            requestUserInfo();
        }
    }

    @Override
    protected String[] provideBroadcastActions()
    {

        // Actions the fragment registers for; only SESSION_LOGIN_SUCCESS has an effect, refreshing
        // the account name, while the two user-info branches are empty.
        return new String[]
        { VfashionActionConstants.GET_USER_INFO_SUCCESS, VfashionActionConstants.GET_USER_INFO_FAILED, SessionActionConstants.SESSION_LOGIN_SUCCESS };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent)
    {

        if (VfashionActionConstants.GET_USER_INFO_SUCCESS.equals(action))
        {

        }
        else if (VfashionActionConstants.GET_USER_INFO_FAILED.equals(action))
        {

        }
        else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action))
        {
            updateUserView();
        }
    }

    // --获取数据
    // ---------------------------------------------------------------------------------------------------------------

    /**
     * 请求用户信息
     */
    protected void requestUserInfo()
    {
        // The progress stays up across both requests and is hidden on every callback path: not
        // logged in, user info loaded, or user info failed.
        SessionSupport.showProgress(getActivity());
        // 需要调用登录接口
        VfashionManager.login(getActivity(), new SessionCallback()
        {

            @Override
            public void callback(UserEntity userEntity)
            {
                // The session is checked again because this callback may arrive without a
                // logged-in session.
                if (Session.isLogin())
                {
                    VfashionManager.getUserInfo(getActivity(), new VipAPICallback()
                    {

                        @Override
                        public void onSuccess(Object data)
                        {

                            // updateUserView reads Session.getUserEntity, not the data argument;
                            // the name is set before the progress is hidden.
                            updateUserView();
                            SessionSupport.hideProgress(getActivity());
                        }

                        @Override
                        public void onFailed(VipAPIStatus status)
                        {

                            SessionSupport.hideProgress(getActivity());
                        }
                    });
                }
                else
                {
                    SessionSupport.hideProgress(getActivity());
                }
            }
        });
    }

    // --视图
    // -----------------------------------------------------------------------------------------------------------------

    /**
     * 充满用户数据来源
     */
    private void updateUserView()
    {
        // Reads the name from Session, so it is only reached after a login check or a
        // login-success broadcast.
        userAccountTv.setText(Session.getUserEntity().getUserName());
    }

    protected void updateTelephoneUI()
    {

        // With a null config or an empty telephone, both views keep their layout text and
        // tel_desc_for_uc is not read.
        if (mUserConfig != null && !TextUtils.isEmpty(mUserConfig.telephone))
        {
            mTelephoneTextView.setText(mUserConfig.telephone);

            mTelephoneDescTextView.setText(mUserConfig.tel_desc_for_uc);
        }
    }

    // --事件监听
    // ------------------------------------------------------------------------------------------------------------

    private void popClearWindow()
    {
        // The first call inflates clear_pop, wires its two buttons to this fragment's onClick and
        // installs the dismiss listener; later calls reuse the window and only recompute the size.
        if (mClearWindow == null)
        {
            View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.clear_pop, null);
            mClearNotifyView = (TextView) view.findViewById(R.id.clear_notify);
            mClearOkView = (TextView) view.findViewById(R.id.clear_confirm);
            mClearCancelView = (TextView) view.findViewById(R.id.clear_cancel);

            mClearWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable cd = new ColorDrawable(0x00000000);
            mClearWindow.setBackgroundDrawable(cd);
            mClearOkView.setOnClickListener(this);
            mClearCancelView.setOnClickListener(this);

            // Every way of closing the popup, including the confirm and cancel buttons, restores
            // full window opacity here.
            mClearWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    WindowManager.LayoutParams lp = mBaseActivity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    mBaseActivity.getWindow().setAttributes(lp);

                }
            });
        }
        // The size starts at 0, so a missing image-loader cache directory shows as "0.0".
        long cacheFileSize = 0;
        File cacheFileDir = StorageUtils.getCacheDirectory(mBaseActivity);
        if (cacheFileDir != null)
        {
            cacheFileSize = FileUtil.getFileSize(cacheFileDir);
        }
        // --换算
        double cacheShowSize = cacheFileSize * 1.0;
        // Converts bytes to megabytes; for example, 1,572,864 bytes gives 1.5. Only the
        // image-loader cache is measured here, although confirm also deletes getCacheDir().
        BigDecimal b = new BigDecimal(cacheShowSize / (1024 * 1024));

        // ROUND_CEILING rounds up to two decimals, so 1,048,577 bytes (1.00000095) shows as 1.01;
        // doubleValue then drops trailing zeros, so 1.50 becomes "1.5".
        String showText = b.setScale(2, BigDecimal.ROUND_CEILING).doubleValue() + "";
        mClearNotifyView.setText(getString(R.string.new_clear_cache_notify, showText));

        mClearWindow.setAnimationStyle(R.style.AnimBottom);
        // Shows the popup at the bottom of mContainer, then dims the activity window to half
        // opacity until the dismiss listener restores it.
        mClearWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = mBaseActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mBaseActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v)
    {
        // Covers the rows registered in initListener and the two popup buttons wired in
        // popClearWindow; any other id falls through to default.
        switch (v.getId())
        {
        case R.id.clear_confirm:
            // Deletes the image-loader cache and the app's internal cache directory, then closes
            // the popup and shows a toast; the popup object is kept for reuse.
            File f = StorageUtils.getCacheDirectory(mBaseActivity);
            if (f != null)
            {
                FileUtil.RecursionDeleteFile(f);
            }

            // 获取/data/data/cacheDir
            FileUtil.RecursionDeleteFile(mBaseActivity.getCacheDir());

            if (mClearWindow != null)
            {
                mClearWindow.dismiss();
            }

            Toast.makeText(mBaseActivity, getString(R.string.clear_cache_success), Toast.LENGTH_SHORT).show();
            break;
        case R.id.clear_cancel:
            if (mClearWindow != null)
            {
                mClearWindow.dismiss();
            }
            break;
        case R.id.more_share:
            // The share popup is created once and reused on later taps.
            if (mSharePop == null)
            {
                mSharePop = new SharePopWindow(mBaseActivity);
            }
            mSharePop.show(mContainer);

            break;
        case R.id.more_clear_cache:
            popClearWindow();
            break;
        case R.id.more_check_version:
            checkVersion();
            break;
        case R.id.more_exit_login:
            logout();
            break;
        case R.id.user_account_name_layout:
            // 我的账户信息
            Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
            startActivity(intent);

            // Only the account, order-list and address rows fire an analytics event in this
            // switch, each after its screen is started.
            CpEvent.trig("active_lux_usercenter_account", null);

            break;

        case R.id.user_order_list_layout:
            // 我的订单信息
            VfashionOrderActivity.startMe(getActivity());

            CpEvent.trig("active_lux_usercenter_orderlist", null);

            break;

        case R.id.user_coupon_layout:
            // 进入优惠卷活动
            VipPMS.enterPMS(getActivity());
            // Clears all four compound drawables on the coupon label once the user has opened the
            // coupon screen.
            userCouponTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            break;

        case R.id.user_address_layout:
            // 地址管理页面
            Address.manageAddress(getActivity());

            CpEvent.trig(Cp.event.active_lux_usercenter_address, null);

            break;

        case R.id.user_special_rights_layout:
            PersonalSpecialRightsActivity.enter(getActivity(), 0);
            break;

        case R.id.user_favourite_layout:
            startActivity(new Intent(getActivity(), CollectionActivity.class));
            break;

        case R.id.more_feekback:
            startActivity(new Intent(getActivity(), FeedBackActivity.class));
            break;

        case R.id.service_phone_layout:
            // 点击电话号码图标触发事件
            onTelephoneClick();
            break;

        default:
            break;
        }

    }

    @OnClick(R.id.aboutUsLl)
    public void enterAboutUs(View v)
    {
        // Does nothing when promise_info is missing; otherwise it opens that URL in WebActivity
        // with SHOULD_GO_BACK set, an extra that enterPurchHelp leaves out.
        if (mUserConfig != null && !TextUtils.isEmpty(mUserConfig.promise_info))
        {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("HEAD_TEXT", getString(R.string.about_us));
            intent.putExtra("WEB_URL", mUserConfig.promise_info);
            intent.putExtra("SHOULD_GO_BACK", true);
            intent.putExtra("HEADER_SHOULD_HIDE_BAG", true);
            startActivity(intent);

            CpEvent.trig(Cp.event.active_lux_usercenter_about, null);
        }
    }

    @OnClick(R.id.commodity_buy_help)
    protected void enterPurchHelp()
    {
        // Same pattern as enterAboutUs but with purch_help_url and no SHOULD_GO_BACK extra; the
        // event fires only when the page opens.
        if (mUserConfig != null && !TextUtils.isEmpty(mUserConfig.purch_help_url))
        {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("HEAD_TEXT", getString(R.string.buy_help));
            intent.putExtra("WEB_URL", mUserConfig.purch_help_url);
            intent.putExtra("HEADER_SHOULD_HIDE_BAG", true);
            startActivity(intent);

            CpEvent.trig(Cp.event.active_lux_usercenter_help, null);
        }
    }

    protected void logout()
    {
        // The cancel button has no listener; only the right button starts the logout request.
        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
        builder.text(getActivity().getString(R.string.login_out_confirm)).leftBtn(getActivity().getString(R.string.cancel), null).rightBtn(getActivity().getString(R.string.ok_txt), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                startLogoutRequest();
            }
        }).build().show();
        // The logout event is recorded when the dialog is shown, before the user confirms or
        // cancels.
        CpEvent.trig(Cp.event.active_lux_usercenter_logout, null);
    }

    public void onTelephoneClick()
    {
        // Nothing happens without a configured number.
        if (mUserConfig != null && !TextUtils.isEmpty(mUserConfig.telephone))
        {
            String servicePhoneAlert = getString(R.string.call_service_phone_alert, mUserConfig.telephone);
            CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
            builder.text(servicePhoneAlert).leftBtn(getActivity().getString(R.string.cancel), null).rightBtn(getActivity().getString(R.string.ok_txt), new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {

                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mUserConfig.telephone));
                    startActivity(intent);
                }
            }).build().show();
        }
    }

    private void startLogoutRequest()
    {
        // On success the host switches to tab 0 in both its content and its bottom bar; on failure
        // only a toast appears and the tab stays.
        VfashionManager.logout(getActivity(), new VipAPICallback()
        {
            @Override
            public void onSuccess(Object data)
            {

                mBaseActivity.onSelect(0);
                mBaseActivity.mBottom.selectedIndex(0);

            }

            @Override
            public void onFailed(VipAPIStatus status)
            {
                ToastUtils.showToast("登出失败");
            }
        });
    }

    protected void checkVersion()
    {
        SessionSupport.showProgress(getActivity());
        // Both callbacks hide the progress before doing anything else.
        AppUpdate.checkVersion(getActivity(), new VipAPICallback()
        {

            @Override
            public void onSuccess(Object data)
            {
                SessionSupport.hideProgress(getActivity());
                CheckVersionResult result = (CheckVersionResult) data;
                // A null result hides the progress and shows nothing else.
                if (result != null)
                {
                    // Any code other than 200 counts as no new version; 200 with null data means
                    // the app is already up to date; 200 with data opens the update dialog with
                    // that data.
                    if (result.code != 200)
                    {
                        ToastUtils.showToast(getResources().getString(R.string.not_detected_new_version));
                    }
                    else
                    {
                        if (result.code == 200 && result.data == null)
                        {
                            ToastUtils.showToast(getResources().getString(R.string.already_latest_version));
                        }
                        else
                        {
                            AppUpdate.popUpdateDialog(getActivity(), result.data);
                        }
                    }
                }

            }

            @Override
            public void onFailed(VipAPIStatus status)
            {

                SessionSupport.hideProgress(getActivity());

                // A failed request shows the same message as a non-200 code.
                ToastUtils.showToast(getResources().getString(R.string.not_detected_new_version));
            }
        });
    }
}
