/*
 * Caches the user's gift card from the last successful fetch, plus a used flag, and answers
 * usability questions from that cache. requestGiftCard stores the card before forwarding it, so
 * the getters already reflect it when the caller's callback runs. Failures leave the cache
 * unchanged. useGiftCard and cancelUse only flip the flag and report whether it changed;
 * resetGiftCard clears both the card and the flag.
 */
package com.synerel.sdk.vippms.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.vippms.model.GiftCardInfo;
import com.synerel.sdk.vippms.model.request.GetGiftCardParam;
import com.synerel.sdk.vippms.model.result.GetGiftCardResult;

/**
 * 礼品卡管理者：缓存用户的礼品卡及其使用状态
 */
public class GiftCardManager {

    /**
     * 最近一次拉取的礼品卡，没有礼品卡时为null
     */
    protected GiftCardInfo mGiftCardInfo;

    /**
     * 礼品卡是否正被使用
     */
    protected boolean mUsed;

    public GiftCardInfo getGiftCardInfo() {
        return mGiftCardInfo;
    }

    public boolean isGiftCardUsable() {
        // False before any fetch, and when the last fetch returned no card.
        return mGiftCardInfo != null && mGiftCardInfo.isGiftCardUsable();
    }

    /**
     * @param consumeMoney 消费金额
     */
    public boolean canUse(double consumeMoney) {
        return mGiftCardInfo != null && mGiftCardInfo.canUse(consumeMoney);
    }

    /**
     * 使用礼品卡
     *
     * @return true 使用状态有变化
     */
    public boolean useGiftCard() {
        // Needs a cached card, and a second call while already used returns false, e.g.
        // useGiftCard() twice gives true, then false.
        if (mGiftCardInfo == null || mUsed) {
            return false;
        }
        mUsed = true;
        return true;
    }

    public GiftCardInfo getCurrentUsedGiftCard() {
        // Null whenever the flag is off, even if a card is cached.
        return mUsed ? mGiftCardInfo : null;
    }

    /**
     * 取消使用礼品卡
     *
     * @return true 使用状态有变化
     */
    public boolean cancelUse() {
        if (!mUsed) {
            return false;
        }
        mUsed = false;
        return true;
    }

    public boolean isUsed() {
        return mUsed;
    }

    /**
     * 拉取用户的礼品卡，成功返回{@link GiftCardInfo}，没有礼品卡时为null
     */
    public void requestGiftCard(GetGiftCardParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_GIFT_CARD, param, GetGiftCardResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mGiftCardInfo = (GiftCardInfo) data;
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * 清除缓存的礼品卡及使用状态
     */
    public void resetGiftCard() {
        mGiftCardInfo = null;
        mUsed = false;
    }
}
