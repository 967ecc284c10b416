/*
 * Holds app-wide state in a single instance reached through getInstance. This covers cached
 * home-screen lists, start-up flags, order and cart entities passed between screens, the return
 * target after an in-cart online payment, and pending payment and share objects. The instance is
 * created through a nested holder class, which the JVM initialises on the first getInstance call.
 * Fields are plain reads and writes without synchronisation. A stored value stays until it is
 * overwritten, so a reader sees whatever was last set.
 */
package com.drarotor.fashion.cache;

import android.os.Handler;

import com.drarotor.fashion.entity.B2cOrderItemEntity;
import com.drarotor.fashion.entity.BannerEntity;
import com.drarotor.fashion.entity.BrandsEntity;
import com.drarotor.fashion.entity.CategoryEntity;
import com.drarotor.fashion.entity.CouponPointEntity;
import com.drarotor.fashion.entity.MbrandEntity;
import com.drarotor.fashion.entity.MessageEntity;
import com.drarotor.fashion.entity.O2oOrderItemEntity;
import com.drarotor.fashion.entity.OperateEntity;
import com.drarotor.fashion.entity.OverseaBuyEntity;
import com.drarotor.fashion.entity.PermissionEntity;
import com.drarotor.fashion.entity.WxPayEntity;
import com.drarotor.fashion.manager.model.result.BulletinEntity;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists are created empty at construction so readers can iterate without null checks;
 * mOriginals has no initialiser and starts null.
 */
public class AppCache {
    /**
     * 新版本启动指示
     */
    public boolean isFirstStart;
    /**
     * 获取资讯推送时间，若为空则全量获取
     */
    public String last_seen;
    /**
     * 资讯最新更新时间指示
     */

    public String modified ;
    /**
     * 资讯的总数
     */
    public int mResponseInfoCount = 100;
    /**
     * 启动时的公告
     */
    public String bulletinId;
    /**
     * 从完善身份证界面跳转到下一级目录的标志
     */
    private Class<?> nextActClass = null;
    /**
     * 购物车通过在线支付方式支付成功后，返回目标页面的标志
     */
    private Class<?> shoppingBagPayReturnActClass = null;
    /**
     * 购物车通过在线支付方式支付成功后，返回目标页面的所携带的商品id（相关推荐商品）
     */
    private String shoppingBagPayReturnSku = "";
    /**
     * 购物车通过在线支付方式支付成功后，返回目标页面的所携带的品牌id（品牌主页）
     */
    private String shoppingBagPayReturnBrandId = "";
    /**
     * 购物车通过在线支付方式支付成功后，返回目标页面的所携带的品牌title（品牌主页）
     */
    private String shoppingBagPayReturnTitle = "";
    /**
     * 订单详情
     */
    private B2cOrderItemEntity.OrderItemDetailEntity detailEntity;
    /**
     * 购物车商品列表
     */
    private ArrayList<B2cOrderItemEntity.OrderItemDetailEntity> orderItemList;

    /**
     * 购物车商品应付总金额
     */
    private B2cOrderItemEntity orderItemEntity;
    private O2oOrderItemEntity o2oOrderItemEntity;

    /**
     * 优惠券实体
     */
    private CouponPointEntity couponPointEntity;

    /**
     * 启动时设置
     */
    private boolean mIsGpsNotify;
    private CpEvent shareCpEvent;

    /**
     * 购物车中是否有海外购商品
     */
    private boolean hasOverSeaProducts = false;

    private Integer lock = Integer.valueOf(0);

    private Handler homeHandler = null;

    // 资讯公告
    public List<BulletinEntity> mBulletinList = new ArrayList<>();
    // 资讯列表
    public List<MessageEntity> mInfoList = new ArrayList<>();
    //首页Banner
    public List<BannerEntity> mlistBanner = new ArrayList<>();
    //次级广告
    public List<BannerEntity> mlistBanner2 = new ArrayList<>();
    //分类
    public List<CategoryEntity> mCommodityClassifyList = new ArrayList<>();
    //品牌
    public List<BrandsEntity> mBrandsList = new ArrayList<>();
    //min_app_operate  推荐列表
    public List<OperateEntity> mOperateList = new ArrayList<>();

    //品牌
    public List<MbrandEntity> mainBrandList = new ArrayList<>();
    //海外购（原保税仓）
    public List<OverseaBuyEntity> mOverseaBuyList = new ArrayList<>();
    //原始分类 （原保税仓）
    public ArrayList<CategoryEntity> mOriginals;
    /**
     * 当前的权限
     */
    private PermissionEntity mPermission;
    /**
     * 选中的栏目颜色
     */
    private int mMainBgColor;
    private WxPayEntity wxPayEntity;

    /**
     * Private, so the only instance is the one built by the Singleton holder.
     */
    private AppCache() {
    }

    /**
     * Returns the same object on every call; the holder class loads on the first call and builds
     * the instance then.
     */
    public static AppCache getInstance() {
        return Singleton.instance;
    }

    public Class<?> getNextActclass() {
        return this.nextActClass;
    }

    /**
     * Nothing in this class clears the value, so a class stored earlier stays until it is
     * overwritten.
     */
    public void setNextActclass(Class<?> nextActClass) {
        this.nextActClass = nextActClass;
    }

    /**
     * Sets the return class and its three extras in one call so that they describe the same
     * destination; e.g. a brand page needs brandId and brandTitle, while sku is for related
     * products.
     */
    public void setShoppingBagPayReturnActclass(Class<?> returnClass, String sku, String brandId, String brandTitle) {
        this.shoppingBagPayReturnActClass = returnClass;
        this.shoppingBagPayReturnSku = sku;
        this.shoppingBagPayReturnBrandId = brandId;
        this.shoppingBagPayReturnTitle = brandTitle;
    }

    public CouponPointEntity getCouponPointEntity() {
        return this.couponPointEntity;
    }

    public B2cOrderItemEntity getB2cOrderItemEntity() {
        return this.orderItemEntity;
    }

    /**
     * Stores the caller's reference without copying, so later changes to the entity show through
     * to every reader.
     */
    public void setB2cOrderItemEntity(B2cOrderItemEntity entity) {
        this.orderItemEntity = entity;
    }

    public void setO2oOrderItemEntity(O2oOrderItemEntity model) {
        this.o2oOrderItemEntity = model;
    }

    public O2oOrderItemEntity getO2oOrderItemEntity() {
        return o2oOrderItemEntity;
    }

    /**
     * Pairs with setGpsNotify; both use mIsGpsNotify, which is false until set.
     */
    public boolean IsGpsNotify() {
        return mIsGpsNotify;
    }

    public void setGpsNotify(boolean value) {
        this.mIsGpsNotify = value;
    }

    /**
     * Keeps the caller's list object itself, so items added or removed on it after this call
     * change the cached list.
     */
    public void setOrderItemList(ArrayList<B2cOrderItemEntity.OrderItemDetailEntity> entityList) {
        this.orderItemList = entityList;
    }

    public ArrayList<B2cOrderItemEntity.OrderItemDetailEntity> getOrderItemList() {
        return this.orderItemList;
    }

    public void setOrderDetailEntity(B2cOrderItemEntity.OrderItemDetailEntity entity) {
        this.detailEntity = entity;
    }

    public B2cOrderItemEntity.OrderItemDetailEntity getOrderDetailEntity() {
        return this.detailEntity;
    }

    public PermissionEntity getPermission() {
        return this.mPermission;
    }

    public void setPermission(PermissionEntity permission) {
        this.mPermission = permission;
    }

    public int getMainBgColor() {
        return mMainBgColor;
    }

    /**
     * Holds one pending share event; each new call replaces the previous one.
     */
    public void setShareCpEvent(CpEvent cpEvent) {
        shareCpEvent = cpEvent;
    }

    public CpEvent getShareCpEvent() {
        return shareCpEvent;
    }

    /**
     * Holds one payment entity at a time; a later call replaces it.
     */
    public void setWxPayEntity(WxPayEntity entity) {
        this.wxPayEntity = entity;
    }

    public WxPayEntity getWxPayEntity() {
        return wxPayEntity;
    }

    /**
     * Starts false and keeps the last value written until it is set again.
     */
    public void setHasOverSeaProducts(boolean hasOverSeaProducts) {
        this.hasOverSeaProducts = hasOverSeaProducts;
    }

    public boolean getHasOverSeaProducts() {
        return hasOverSeaProducts;
    }

    /**
     * Holder class: its static field is initialised when the class is first used, and getInstance
     * is the only place that uses it.
     */
    private static final class Singleton {
        public static final AppCache instance = new AppCache();
    }
}
