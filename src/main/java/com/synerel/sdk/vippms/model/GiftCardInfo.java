/*
 * Gift card record from the API, with amounts and dates held as strings. isGiftCardUsable requires
 * a positive fid, a positive available amount and a stop date not yet passed. canUse adds the
 * minimum-spend check on top. equals compares type, fid and smallMoney.
 */
package com.synerel.sdk.vippms.model;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GiftCardInfo {
    /**
     * 礼品卡类型
     */
    public String type;
    /**
     * 礼品卡id
     */
    public String id;
    /**
     * 礼品卡标识
     */
    public String fid;
    /**
     * 礼品卡金额
     */
    public String money;
    /**
     * 可用金额
     */
    public String availableMoney;
    /**
     * 冻结金额
     */
    public String lockedMoney;
    /**
     * 最小金额
     */
    public String smallMoney;
    /**
     * 开始时间
     */
    public String startTime;
    /**
     * 结束时间
     */
    public String stopTime;
    /**
     * 分类
     */
    public String lists;
    /**
     * 签名
     */
    public String sign;

    /**
     * 是否可用于购物车
     */
    public boolean usableForCart;

    /**
     * Parses stopTime as a plain day, using the device's default time zone.
     */
    protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 礼品卡fid不大于0为无效的礼品卡
     * 
     * @return
     */
    public boolean isValidGiftCardFid() {
        return NumberUtils.getLong(fid) > 0;
    }

    /**
     * 是否有可用金额
     */
    public boolean hasAvailableMoney() {
        double moneyD = NumberUtils.getDouble(availableMoney);
        return moneyD > 0;
    }

    /**
     * 是否过期, 日期格式不对时视为过期
     * @return
     */
    public boolean isExpired() {
        // Starts as true, so a stopTime that cannot be parsed counts as expired.
        boolean result = true;
        try {
            Date endDate = sdf.parse(stopTime);
            // 结束日期小于当前日期, 过期
            result = endDate.getTime() < System.currentTimeMillis();
        } catch (ParseException e) {}
        return result;
    }

    /**
     * 礼品卡是否可用
     * @return
     */
    public boolean isGiftCardUsable() {
        // Each check parses its string again on every call; nothing is cached.
        return isValidGiftCardFid() && hasAvailableMoney() && !isExpired();
    }

    /**
     * 是否达到礼品卡的最小金额
     * @return
     */
    public boolean reachMinMoney(double consumeMoney) {
        double minMoney = NumberUtils.getDouble(smallMoney);
        // Strict check: spending 50 with smallMoney "50" fails, while spending 50.01 passes.
        return consumeMoney > minMoney;
    }

    /**
     * 礼品卡是否可用
     * @param consumeMoney 消费金额
     * @return
     */
    public boolean canUse(double consumeMoney) {
        return isGiftCardUsable() && reachMinMoney(consumeMoney);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof GiftCardInfo) {
            GiftCardInfo other = (GiftCardInfo) o;
            // Only type, fid and smallMoney decide equality; the amounts held and the dates are
            // ignored.
            result = ObjectUtils.equals(type, other.type) && ObjectUtils.equals(fid, other.fid)
                    && ObjectUtils.equals(smallMoney, other.smallMoney);
        }
        return result;
    }

}
