/*
 * Sets up process-wide services once in onCreate and hands them out through static and instance
 * accessors. These are the screen size, the channel id from manifest meta-data, two Volley request
 * queues (the second feeds a Volley image loader with an LRU memory cache), Universal Image
 * Loader, the saved login entity, session and payment module registration, and the logging
 * pipeline. The static fields hold their real values only after onCreate has run. Login state
 * changes go through setLoginStatus, clearLoginInfo and the two relogin helpers, and all of them
 * mutate the one shared mLoginInfo object.
 */
package com.drarotor.fashion;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.drarotor.fashion.cache.AppCache;
import com.drarotor.fashion.cache.MemoryLruCache;
import com.drarotor.fashion.entity.LoginUserEntity;
import com.drarotor.fashion.manager.VfashionFlow;
import com.drarotor.fashion.manager.VfashionManager;
import com.drarotor.fashion.ui.MainActivity;
import com.jalsalia.sdk.util.Utils;
import com.jalsalia.sdk.viplog.Function;
import com.jalsalia.sdk.viplog.LogConfig;
import com.jalsalia.sdk.viplog.mechanism.DataSender;
import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.mechanism.data.Get_DB_Strategy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.pay.PayInterfaceImpl;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 应用入口：在 onCreate 中准备好网络队列、图片加载器、全局缓存和登录信息，
 * 之后各页面通过静态方法直接取用。
 */
public class VfashionApplication extends BaseApplication {

    /**
     * 登录成功后发出的广播，NetworkReceiver 收到后重新注册推送
     */
    public static final String ACTION_LOGIN_SUCCESS = "LOGIN_SUCCESS";

    /**
     * 渠道号在 manifest meta-data 中的名字
     */
    private static final String META_STANDBY_ID = "STANDBY_ID";

    /**
     * Assigned right after super.onCreate, so get() and getInstance() return this object for the
     * rest of the process; it is null before that.
     */
    private static VfashionApplication instance;

    /**
     * 屏幕宽高（像素），启动时取一次，首页广告位计算时会再次写入
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Created in onCreate; isUserLogined, clearLoginInfo and setLoginStatus dereference it, so
     * calling them before onCreate throws NullPointerException.
     */
    private static LoginUserEntity mLoginInfo;

    /**
     * 试衣详情页加入试衣袋的商品 sku，试衣袋页面据此决定是否刷新
     */
    private static String mCommitProductId = "";

    /**
     * 渠道号，随登录、注册和下单一起上报
     */
    public String STANDBY_ID = "";

    /**
     * Returned by getRequestQueue for non-image requests; image downloads go through the separate
     * mImageRequestQueue that backs mVImageLoader.
     */
    private RequestQueue mRequestQueue;
    private RequestQueue mImageRequestQueue;
    private com.android.volley.toolbox.ImageLoader mVImageLoader;

    /**
     * 当前是否停留在主页的首页标签
     */
    private boolean isInMain = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        STANDBY_ID = readStandbyId();

        mRequestQueue = Volley.newRequestQueue(this);
        mImageRequestQueue = Volley.newRequestQueue(this);
        // 图片内存缓存取可用内存的 1/8
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // Example: a maxMemory of 268435456 bytes gives a cacheSize of 33554432, which is passed
        // to MemoryLruCache.
        mVImageLoader = new com.android.volley.toolbox.ImageLoader(mImageRequestQueue, new MemoryLruCache(cacheSize));

        // Uses the library's default configuration; getImageLoader returns this same singleton, so
        // it only works after this call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // 上次保存的登录信息从 UserInfoKeeper 的存储中读回
        mLoginInfo = new LoginUserEntity();
        // The result of validateUserInfo becomes the starting login status, so isUserLogined
        // reflects the saved data as soon as onCreate finishes.
        mLoginInfo.setLoginStatus(mLoginInfo.validateUserInfo());

        // 各 SDK 模块互相通过 InternalModuleRegister 取得登录、支付的实现
        Session.init();
        InternalModuleRegister.registerPay(new PayInterfaceImpl());

        // 页面和行为日志：带上版本号和本次启动的会话id；CpPage、CpEvent 记下的先存入数据库，
        // 有网络时由 DataSender 逐条发到日志服务
        LogConfig.self().setApp_version(AndroidUtils.getAppVersionName("1.0"));
        LogConfig.self().initSessionId();
        DataStrategy.setStrategy(new Get_DB_Strategy(this));
        // Any network type other than Utils.NETWORK_NONE counts as connected.
        Function.setNetDetector(new Function.IConnector() {
            @Override
            public boolean isConnected() {
                return Utils.getNetWork(VfashionApplication.this) != Utils.NETWORK_NONE;
            }
        });
        // Started only after the storage strategy and the network detector above have been set.
        DataSender.start();
    }

    /**
     * The value is converted with String.valueOf, so a numeric meta-data entry becomes its decimal
     * text. The method returns "" when metaData is null, when the key is absent, or when the
     * package lookup throws.
     */
    private String readStandbyId() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(META_STANDBY_ID) != null) {
                return String.valueOf(meta.get(META_STANDBY_ID));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * get and getInstance return the same object.
     */
    public static VfashionApplication get() {
        return instance;
    }

    public static VfashionApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public RequestQueue getImageRequestQueue() {
        return mImageRequestQueue;
    }

    /**
     * Volley 的图片加载器，走单独的图片请求队列
     */
    public com.android.volley.toolbox.ImageLoader getVImageLoader() {
        return mVImageLoader;
    }

    /**
     * Universal Image Loader 的实例，onCreate 中已初始化
     */
    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static AppCache getAppCache() {
        return AppCache.getInstance();
    }

    /**
     * getLoginInfo and getUserInfo both return the shared entity itself, so changes made through
     * either one are seen by every caller.
     */
    public static LoginUserEntity getLoginInfo() {
        return mLoginInfo;
    }

    public static LoginUserEntity getUserInfo() {
        return mLoginInfo;
    }

    public static boolean isUserLogined() {
        return mLoginInfo.isLogin();
    }

    /**
     * 保存登录状态与登录信息；登录成功时广播 LOGIN_SUCCESS，退出登录时清除Session的用户（isLogin读它）
     */
    public void setLoginStatus(boolean status, LoginUserEntity loginInfo) {
        // 退出登录时传入null，只改登录状态
        mLoginInfo = loginInfo != null ? loginInfo : mLoginInfo;
        // The status is set on whichever entity is now current. For example, setLoginStatus(false,
        // null) keeps the old entity, marks it logged out and then clears the stored session user.
        mLoginInfo.setLoginStatus(status);
        if (status) {
            // setPackage limits the broadcast to receivers inside this app's package.
            sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS).setPackage(getPackageName()));
        } else {
            UserEntityKeeper.clear();
        }
    }

    /**
     * 清除本地保存的用户信息
     */
    public static void clearLoginInfo() {
        // Clears the contents but keeps the same object, so references held elsewhere see the
        // cleared state. Unlike setLoginStatus(false, ...), this does not call
        // UserEntityKeeper.clear().
        mLoginInfo.clear();
        mLoginInfo.setLoginStatus(false);
    }

    /**
     * 登录失效：清除登录信息，回到主页的个人中心标签，由它发起登录
     */
    public void returnMainAndRelogin(Activity activity) {
        clearLoginInfo();
        // The login info is cleared before navigating, so the personal tab opens in the logged-out
        // state; finish then removes the calling activity.
        VfashionFlow.enterMainFragment(activity, MainActivity.INDEX_PERSONAL, null);
        activity.finish();
    }

    /**
     * 登录失效：清除登录信息，在当前页面上直接重新登录
     */
    public void relogin(Activity activity) {
        clearLoginInfo();
        // The callback body is empty, so this method takes no action on the returned UserEntity.
        VfashionManager.login(activity, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
            }
        });
    }

    public void setIsInMain(boolean inMain) {
        isInMain = inMain;
    }

    public boolean isIsInMain() {
        return isInMain;
    }

    /**
     * 设备标识，作为 Mid 头和分享链接里的 mid 参数
     */
    public static String getDeviceId_2() {
        return AndroidUtils.getDeviceId();
    }

    /**
     * Stored as given; the starting value is "", and a null argument is kept and later returned by
     * getCommitProductId.
     */
    public static void setCommitProductId(String productId) {
        mCommitProductId = productId;
    }

    public static String getCommitProductId() {
        return mCommitProductId;
    }
}
