/*
 * Holds one order as returned by the order API, mostly as public strings copied from the server,
 * plus a private countdown string and a Timer that reads it. updateOrder copies another Order's
 * fields into this one, so a cached instance can be refreshed while other holders keep the same
 * reference. reset uses it with the blank EMPTY instance to null the strings and clear the flags.
 * The remaining methods derive the countdown, wallet use and a comma-joined product id list from
 * the fields.
 */
package com.synerel.sdk.order.model.entity;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.common.Timer;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.checkout.model.CheckoutInfo;

import java.util.List;

public class Order {

    /**
     * A plain new Order with null references and false flags. reset copies from it and this class
     * never writes to it.
     */
    private static final Order EMPTY = new Order();

    public String orderId;
    public String orderSn;
    public String userId;
    public String userName;
    public String warehouse;
    public String addType;
    public String addTime;
    public String expireTime;
    /**
     * 倒计时
     */
    private String hourglass;
    /**
     * Each Order owns its Timer. updateOrder copies hourglass but not timer, so a refreshed order
     * keeps its instance and passes it the new countdown on the next getHourglass call.
     */
    private Timer timer = new Timer();
    public String payTypeId;
    public String payId;
    public String payType;
    public String payTypeName;
    public String bankId;
    public String usePurse;
    public String payStatus;
    public String payStatusName;
    public String isVipOrder;
    /**
     * "是否是海淘订单"
     */
    public String isHaitaoOrder;
    /**
     * 第三方订单号
     */
    public String vipAwh;
    /**
     * 根据这个字段决定是否支持修改收货地址
     */
    public String jitType;
    /**
     * 是否支持修改收货地址
     */
    public String standBy;
    public String orderType;
    /**
     * 订单类型详情
     */
    public String typeName;
    /**
     * 下单来源
     */
    public String source;
    /**
     * 优惠券类型
     */
    public String couponType;
    public String favourabledId;
    /**
     * 订单是否还有剩余商品
     */
    public String hasGoodsLeft;
    /**
     * 开发票抬头
     */
    public String invoiceTitle;
    public String invoiceType;
    public String status;
    public String statusName;
    public boolean canBackOrder; //能否退货退款
    public boolean hasBackOrder; //是否申请过退货退款
    public boolean rebuySwitch; //是否一键购买再来一单的开关
    public boolean eligibleToCancelFlag; //是否满足取消条件
    public boolean canceledOrderFlag; //是否已被取消

    public List<SizeInfo> productList;
    public CheckoutInfo.AmountTotalInfo amounts;
    public AddressInfo userAddress;
    
    public String supplierId;

    /**
     * The copy is shallow: productList, amounts and userAddress end up shared with the source
     * order. The timer is not copied.
     */
    public void updateOrder(Order order) {
        orderId = order.orderId;
        orderSn = order.orderSn;
        userId = order.userId;
        userName = order.userName;
        warehouse = order.warehouse;
        addType = order.addType;
        addTime = order.addTime;
        expireTime = order.expireTime;
        hourglass = order.hourglass;
        payTypeId = order.payTypeId;
        payId = order.payId;
        payType = order.payType;
        payTypeName = order.payTypeName;
        bankId = order.bankId;
        usePurse = order.usePurse;
        payStatus = order.payStatus;
        payStatusName = order.payStatusName;
        isVipOrder = order.isVipOrder;
        isHaitaoOrder = order.isHaitaoOrder;
        vipAwh = order.vipAwh;
        jitType = order.jitType;
        standBy = order.standBy;
        orderType = order.orderType;
        typeName = order.typeName;
        source = order.source;
        couponType = order.couponType;
        favourabledId = order.favourabledId;
        hasGoodsLeft = order.hasGoodsLeft;
        invoiceTitle = order.invoiceTitle;
        invoiceType = order.invoiceType;
        status = order.status;
        statusName = order.statusName;
        productList = order.productList;
        userAddress = order.userAddress;
        amounts = order.amounts;
        canBackOrder = order.canBackOrder;
        hasBackOrder = order.hasBackOrder;
        eligibleToCancelFlag = order.eligibleToCancelFlag;
        canceledOrderFlag = order.canceledOrderFlag;
        rebuySwitch = order.rebuySwitch;
        supplierId=order.supplierId;
    }

    public void reset() {
        updateOrder(EMPTY);
    }

    /**
     * Parses the stored countdown as a decimal long, sets it on the timer, and returns the timer's
     * value as a string. A null or non-numeric hourglass makes Long.parseLong throw
     * NumberFormatException. isHourglassEnd and OrderStatus.isUnPaid parse this result again.
     */
    public String getHourglass() {
        timer.setHourglass(Long.parseLong(hourglass));
        return timer.getHourglass() + "";
    }

    public void setHourglass(String hourglass) {
        this.hourglass = hourglass;
    }

    /**
     * 是否倒计时结束了
     *
     * @return
     */
    public boolean isHourglassEnd() {
        // A timer value of "0" or "-5" counts as ended, and "1" does not.
        return Long.parseLong(getHourglass()) <= 0;
    }

    /**
     * 是否使用了钱包
     *
     * @return
     */
    public boolean isUsePurse() {
        // Wallet use is read from amounts.surplus being above zero after NumberUtils.getDouble,
        // not from the usePurse string. A null amounts means no wallet use.
        return amounts != null && NumberUtils.getDouble(amounts.surplus) > 0;
    }

    @Override
    public String toString() {
        // The boolean flags and supplierId are left out, so two orders that differ only there
        // print the same.
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", warehouse='" + warehouse + '\'' +
                ", addType='" + addType + '\'' +
                ", addTime='" + addTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", hourglass='" + hourglass + '\'' +
                ", payTypeId='" + payTypeId + '\'' +
                ", payId='" + payId + '\'' +
                ", payType='" + payType + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", bankId='" + bankId + '\'' +
                ", usePurse='" + usePurse + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payStatusName='" + payStatusName + '\'' +
                ", isVipOrder='" + isVipOrder + '\'' +
                ", isHaitaoOrder='" + isHaitaoOrder + '\'' +
                ", vipAwh='" + vipAwh + '\'' +
                ", jitType='" + jitType + '\'' +
                ", standBy='" + standBy + '\'' +
                ", orderType='" + orderType + '\'' +
                ", typeName='" + typeName + '\'' +
                ", source='" + source + '\'' +
                ", couponType='" + couponType + '\'' +
                ", favourabledId='" + favourabledId + '\'' +
                ", hasGoodsLeft='" + hasGoodsLeft + '\'' +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", invoiceType='" + invoiceType + '\'' +
                ", status='" + status + '\'' +
                ", statusName='" + statusName + '\'' +
                ", productList=" + productList +
                ", userAddress=" + userAddress +
                ", amounts=" + amounts +
                '}';
    }

    /**
     * Joins each SizeInfo's productInfo.id through Utils.appendExtraCommaInListItem. Every item
     * needs a non-null productInfo.
     */
    public String getGoodsIdListFromOrder() {
        return Utils.appendExtraCommaInListItem(productList, new Utils.IListItemPropertyGetter<SizeInfo>() {
            @Override
            public String getInterestProperty(SizeInfo sizeInfo) {
                return sizeInfo.productInfo.id;
            }
        });
    }

}
