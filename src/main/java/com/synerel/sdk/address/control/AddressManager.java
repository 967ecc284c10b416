/*
 * Keeps the user's addresses in an in-memory list and issues the address endpoint requests through
 * AQueryCallbackUtil, naming an APIConfig URL and the result class Gson should parse. Success
 * callbacks for list, add, update and delete adjust the cached list before forwarding to the
 * caller. Area and id card lookups pass the caller's callback straight through. A list fetch
 * replaces the cache wholesale, add and update upsert one entry by addressId, and delete removes
 * entries by id.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.request.GetAddressAreaParam;
import com.synerel.sdk.address.model.request.GetAddressListParam;
import com.synerel.sdk.address.model.request.GetIdcardParam;
import com.synerel.sdk.address.model.request.PostAddAddressParam;
import com.synerel.sdk.address.model.request.PostDeleteAddressParam;
import com.synerel.sdk.address.model.request.PostUpdateAddressParam;
import com.synerel.sdk.address.model.request.PostVerifyIdcardParam;
import com.synerel.sdk.address.model.result.GetAddressAreaResult;
import com.synerel.sdk.address.model.result.GetAddressListResult;
import com.synerel.sdk.address.model.result.GetIdCardResult;
import com.synerel.sdk.address.model.result.PostAddressOperateResult;
import com.synerel.sdk.address.model.result.PostAddressResult;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>管理地址协议及本地缓存的地址列表</p>
 */
public class AddressManager {

    /**
     * The same instance for the manager's lifetime; it is cleared and refilled in place, so a
     * reference returned from getAddressList stays current.
     */
    protected final List<AddressInfo> mAddressList = new ArrayList<AddressInfo>();

    public List<AddressInfo> getAddressList() {
        return mAddressList;
    }

    /**
     * 默认地址，没有时为null
     */
    public AddressInfo getDefaultAddress() {
        // If several entries are flagged, the earliest in list order wins; an empty list gives
        // null.
        for (AddressInfo info : mAddressList) {
            if (info.isDefault) {
                return info;
            }
        }
        return null;
    }

    /**
     * 清除本地地址列表
     */
    public void clearAddress() {
        mAddressList.clear();
    }

    /**
     * 新保存的地址为默认地址时，其余地址不再是默认地址
     */
    protected void putAddress(AddressInfo saved) {
        // Example: cache [A default, B], saved B with isDefault true: A is unflagged, index
        // becomes 1 and B is replaced in place. A saved entry with an id not in the cache is
        // appended at the end instead. When saved is not default, no other entry's flag changes.
        int index = -1;
        for (int i = 0; i < mAddressList.size(); i++) {
            AddressInfo info = mAddressList.get(i);
            if (ObjectUtils.equals(info.addressId, saved.addressId)) {
                index = i;
            } else if (saved.isDefault) {
                // The flag is cleared on the cached objects themselves, so anyone holding them
                // sees the change.
                info.isDefault = false;
            }
        }
        if (index < 0) {
            mAddressList.add(saved);
        } else {
            mAddressList.set(index, saved);
        }
    }

    /**
     * 拉取地址列表，成功返回本地缓存的列表
     */
    public void requestAddressList(GetAddressListParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_ADDRESS_LIST, param, GetAddressListResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Cleared first so a null data payload still leaves an empty cache rather than
                // stale addresses.
                mAddressList.clear();
                if (data != null) {
                    // The cast holds because GetAddressListResult's data is a List<AddressInfo>.
                    mAddressList.addAll((List<AddressInfo>) data);
                }
                // The caller receives the cache list itself, not the parsed list.
                callback.onSuccess(mAddressList);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * 新增地址，成功返回保存后的{@link AddressInfo}
     */
    public void requestAddAddress(PostAddAddressParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_ADD_ADDRESS, param, PostAddressResult.class, saveCallback(callback));
    }

    /**
     * 修改地址，成功返回保存后的{@link AddressInfo}
     */
    public void requestUpdateAddress(PostUpdateAddressParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_UPDATE_ADDRESS, param, PostAddressResult.class, saveCallback(callback));
    }

    protected VipAPICallback saveCallback(final VipAPICallback callback) {
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // data is the AddressInfo from PostAddressResult; the cache is updated before the
                // caller's callback, so the callback already sees the saved entry.
                putAddress((AddressInfo) data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        };
    }

    /**
     * param is captured because the id to remove comes from the request, not from the delete
     * response.
     */
    public void requestDeleteAddress(final PostDeleteAddressParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_DELETE_ADDRESS, param, PostAddressOperateResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Iterating from the end keeps the indices of unvisited entries valid after
                // remove(i), so consecutive duplicates of the id are all removed.
                for (int i = mAddressList.size() - 1; i >= 0; i--) {
                    if (ObjectUtils.equals(param.addressId, mAddressList.get(i).addressId)) {
                        mAddressList.remove(i);
                    }
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * 下一级地区列表，成功返回List&lt;AreaInfo&gt;
     */
    public void requestAreaList(GetAddressAreaParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_ADDRESS_AREA_LIST, param, GetAddressAreaResult.class, callback);
    }

    public void verifyIdCard(PostVerifyIdcardParam param, VipAPICallback callback) {
        // Only the result code matters here: code 200 calls onSuccess, anything else onFailed with
        // the server's code and message.
        AQueryCallbackUtil.post(APIConfig.POST_VERIFY_IDCARD, param, PostAddressOperateResult.class, callback);
    }

    /**
     * 按姓名查询曾用过的身份证号，成功返回String，没有时为null
     */
    public void getIdCard(GetIdcardParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_IDCARD, param, GetIdCardResult.class, callback);
    }
}
