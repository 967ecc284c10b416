/*
 * Sits between callers, the address cache and the address pages. Data requests copy the session's
 * token and secret into a request object and hand it to the AddressManager obtained from
 * AddressCreator. For list-changing calls the callback is wrapped so ADDRESS_LIST_REFRESH is
 * broadcast after success. Page calls store a param and callback pair in fields, start the page
 * through AddressFlow, and wait for the matching dispatch method, which reports the result and
 * clears the pair. Only one pending pair is held per page kind, so a second entry before dispatch
 * replaces the first caller's callback.
 */
package com.synerel.sdk.address.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.request.GetAddressAreaParam;
import com.synerel.sdk.address.model.request.GetAddressListParam;
import com.synerel.sdk.address.model.request.GetIdcardParam;
import com.synerel.sdk.address.model.request.PostAddAddressParam;
import com.synerel.sdk.address.model.request.PostDeleteAddressParam;
import com.synerel.sdk.address.model.request.PostUpdateAddressParam;
import com.synerel.sdk.address.model.request.PostVerifyIdcardParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.util.List;

/**
 * 控制层·地址：地址列表、增删改及地址页面的进入与结果分发
 */
public class AddressController {

    /**
     * Set by addAddress and cleared by dispatchAddressAdded; the param is handed out through
     * getAddAddressParam in between.
     */
    protected AddAddressParam mAddAddressParam;
    protected AddAddressCallback mAddAddressCallback;

    /**
     * Same lifecycle as the add pair, filled by modifyAddress and cleared by
     * dispatchAddressModified.
     */
    protected ModifyAddressParam mModifyAddressParam;
    protected ModifyAddressCallback mModifyAddressCallback;

    /**
     * Filled by selectAddress and cleared by dispatchAddressSelected.
     */
    protected SelectAddressParam mSelectAddressParam;
    protected SelectAddressCallback mSelectAddressCallback;

    /**
     * 登出时清除地址列表
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears before broadcasting so receivers of ADDRESS_LIST_REFRESH that read
            // getAddressList see the empty cache, not the logged-out user's addresses.
            getAddressManager().clearAddress();
            LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
        }
    };

    public AddressController() {
        // Registration happens per instance at construction, so logout clearing is active as soon
        // as the controller exists, whether or not a page is open.
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, SessionActionConstants.SESSION_LOGOUT);
    }

    /**
     * Looked up on every call instead of cached in a field; being protected, both getters can be
     * overridden by a subclass to supply its own manager or flow.
     */
    protected AddressManager getAddressManager() {
        return AddressCreator.getAddressManager();
    }

    protected AddressFlow getAddressFlow() {
        return AddressCreator.getAddressFlow();
    }

    /**
     * 填入当前用户凭证
     */
    protected void fillUser(VipBaseSecretParam param) {
        // Read from the session at the time of each request, so a request built after a re-login
        // carries the new credentials.
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
    }

    // ======================= 地址数据 ===================================//

    /**
     * 本地缓存的地址列表，不会触发网络请求
     */
    public List<AddressInfo> getAddressList() {
        // Returns the manager's own list object, so it reflects later refreshes and any change
        // made to it alters the cache.
        return getAddressManager().getAddressList();
    }

    /**
     * 本地缓存的默认地址，可能为null
     */
    public AddressInfo getDefaultAddress() {
        // Delegates to a scan that returns the first cached entry flagged as default.
        return getAddressManager().getDefaultAddress();
    }

    /**
     * 拉取地址列表，回调之后发送{@link AddressActionConstants#ADDRESS_LIST_REFRESH}
     */
    public void requestAddressList(Context context, final VipAPICallback callback) {
        GetAddressListParam param = new GetAddressListParam();
        fillUser(param);
        // On success the manager has already replaced the cache with the server list before the
        // caller's callback runs and the refresh broadcast goes out.
        getAddressManager().requestAddressList(param, refreshCallback(callback));
    }

    /**
     * 新增地址，成功返回保存后的地址
     */
    public void requestAddAddress(Context context, AddressInfo addressInfo, VipAPICallback callback) {
        // Field values are copied from addressInfo here, so edits to it after this call do not
        // reach the request.
        PostAddAddressParam param = new PostAddAddressParam(addressInfo);
        fillUser(param);
        getAddressManager().requestAddAddress(param, refreshCallback(callback));
    }

    /**
     * 修改地址，成功返回保存后的地址
     */
    public void requestUpdateAddress(Context context, AddressInfo addressInfo, VipAPICallback callback) {
        // Unlike the add request this one also copies addressInfo.addressId, which the manager
        // uses to replace the matching cached entry.
        PostUpdateAddressParam param = new PostUpdateAddressParam(addressInfo);
        fillUser(param);
        getAddressManager().requestUpdateAddress(param, refreshCallback(callback));
    }

    public void requestDeleteAddress(Context context, String addressId, VipAPICallback callback) {
        PostDeleteAddressParam param = new PostDeleteAddressParam();
        fillUser(param);
        // After a successful delete the manager removes every cached entry carrying this same id.
        param.addressId = addressId;
        getAddressManager().requestDeleteAddress(param, refreshCallback(callback));
    }

    /**
     * 成功时先回调，再通知地址列表有变化
     */
    protected VipAPICallback refreshCallback(final VipAPICallback callback) {
        // Wraps every list-changing request; callback must be non-null because both paths call it
        // without a check.
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
                // Failures skip this broadcast, so listeners only reload after a change the server
                // accepted.
                LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        };
    }

    /**
     * 下一级地区列表
     *
     * @param areaId 上一级地区id，为空时返回省份
     */
    public void requestAreaList(Context context, String areaId, VipAPICallback callback) {
        GetAddressAreaParam param = new GetAddressAreaParam();
        fillUser(param);
        param.areaId = areaId;
        // Passed through unwrapped: area lookups do not touch the cache, so no refresh broadcast
        // is needed.
        getAddressManager().requestAreaList(param, callback);
    }

    /**
     * 校验收货人姓名与身份证号是否一致
     */
    public void verifyIdCard(Context context, String consignee, String idcard, VipAPICallback callback) {
        PostVerifyIdcardParam param = new PostVerifyIdcardParam();
        fillUser(param);
        param.consignee = consignee;
        param.idcard = idcard;
        // Success means the server returned code 200; no cache change or broadcast follows.
        getAddressManager().verifyIdCard(param, callback);
    }

    /**
     * 按姓名查询身份证号
     */
    public void getIdCard(GetIdcardParam param, VipAPICallback callback) {
        // Unlike the other requests, fillUser is not applied here, so param must already carry
        // whatever credentials the endpoint needs.
        getAddressManager().getIdCard(param, callback);
    }

    // ======================= 地址页面 ===================================//

    /**
     * 管理地址，未登录时先登录
     */
    public void manageAddress(final Context context) {
        // startNormalLogin is called even when a session exists; the list page opens only if
        // isLogin() is true when its callback runs, so a login that does not complete opens
        // nothing.
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity user) {
                if (InternalModuleRegister.getSession().isLogin()) {
                    getAddressFlow().manageAddress(context);
                }
            }
        });
    }

    public void addAddress(Context context, AddAddressParam param, AddAddressCallback callback) {
        // Stored before the page starts, so the param is available through getAddAddressParam once
        // the page is running.
        mAddAddressParam = param;
        mAddAddressCallback = callback;
        getAddressFlow().addAddress(context);
    }

    public void modifyAddress(Context context, ModifyAddressParam param, ModifyAddressCallback callback) {
        mModifyAddressParam = param;
        mModifyAddressCallback = callback;
        getAddressFlow().modifyAddress(context);
    }

    /**
     * Convenience entry that passes needVerifyIdCard as false.
     */
    public void modifyAddress(Context context, AddressInfo addressInfo, ModifyAddressCallback callback) {
        modifyAddress(context, new ModifyAddressParam(addressInfo, false), callback);
    }

    public void selectAddress(Context context, SelectAddressParam param, SelectAddressCallback callback) {
        mSelectAddressParam = param;
        mSelectAddressCallback = callback;
        getAddressFlow().selectAddress(context);
    }

    /**
     * Holds the value passed to addAddress until dispatchAddressAdded runs, and null afterwards.
     */
    public AddAddressParam getAddAddressParam() {
        return mAddAddressParam;
    }

    public ModifyAddressParam getModifyAddressParam() {
        return mModifyAddressParam;
    }

    /**
     * 分发新增地址结果，null表示用户取消；每次进入只分发一次
     */
    public void dispatchAddressAdded(AddressInfo addressInfo) {
        // A null callback means nothing is reported, yet the pair is still cleared below. Example:
        // dispatchAddressAdded(null) with a registered callback calls onUserCanceled; a second
        // call then finds no callback and does nothing.
        if (mAddAddressCallback != null) {
            if (addressInfo != null) {
                mAddAddressCallback.onAddressAdded(addressInfo);
            } else {
                mAddAddressCallback.onUserCanceled();
            }
        }
        // Dropping both references also releases the caller's callback object once the page has
        // reported.
        mAddAddressParam = null;
        mAddAddressCallback = null;
    }

    /**
     * 分发修改地址结果，null表示用户取消；每次进入只分发一次
     */
    public void dispatchAddressModified(AddressInfo addressInfo) {
        // Same null-means-cancel rule as the add dispatch, applied to the modify callback.
        if (mModifyAddressCallback != null) {
            if (addressInfo != null) {
                mModifyAddressCallback.onAddressModified(addressInfo);
            } else {
                mModifyAddressCallback.onUserCanceled();
            }
        }
        mModifyAddressParam = null;
        mModifyAddressCallback = null;
    }

    /**
     * 分发选择地址结果，null表示用户取消；每次进入只分发一次
     */
    public void dispatchAddressSelected(AddressInfo addressInfo) {
        // Select follows the same pattern; SelectAddressParam has no fields, so only the callback
        // carries meaning here.
        if (mSelectAddressCallback != null) {
            if (addressInfo != null) {
                mSelectAddressCallback.onAddressSelected(addressInfo);
            } else {
                mSelectAddressCallback.onUserCanceled();
            }
        }
        mSelectAddressParam = null;
        mSelectAddressCallback = null;
    }
}
