/*
 * Hosts a WebFragment under a HeaderView and loads either the URL passed in the launching Intent
 * or, when only an entity id is given, a URL fetched with a PushInfoRequest on the application's
 * Volley queue. Header clicks are coded by view tag and lead to back navigation, the cart, or a
 * share popup. That popup builds its content from the MessageEntity, and any share content the
 * fragment exposes overrides it. Share clicks are recorded as CpEvent entries, and page
 * enter/leave tracking runs in onStart/onStop only when a parent page name was supplied.
 */
package com.drarotor.fashion.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.synerel.sdk.cart.Cart;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.PushInfoRequest;
import com.drarotor.fashion.business.PushInfoResponse;
import com.drarotor.fashion.entity.MessageEntity;
import com.drarotor.fashion.entity.ShareEntity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.ShareUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.HeaderView;
import com.drarotor.fashion.wxapi.WbShareHandler;
import com.drarotor.fashion.wxapi.WxShareHandler;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

public class WebActivity extends BaseActivity {
    /**
     * Holds the label of the share channel last chosen in shareCpEvent.
     */
    String c = "";
    protected WebFragment mWebFragment;
    String title;
    /**
     * Read from the SHOULD_GO_BACK extra and passed to the fragment on every back press, together
     * with isHomeBack.
     */
    protected boolean shouldGoBack = false;
    public static final String QRCODE = "qrcode";
    public static final String SHOULD_GO_BACK = "SHOULD_GO_BACK";

    private LinearLayout mContainer;
    private SharePopWindow mSharePop;
    private String mBrandId;
    private String mParentPage;
    private CpPage page;
    private WxShareHandler wxShareHandler = null;
    private WbShareHandler wbShareHandler = null;
    private Handler mHandler;
    private int count;
    private boolean canClick = true;
    protected boolean isHomeBack = false;
    private RequestQueue mRequestQueue;
    /**
     * Source of share content: the serializable "entity" extra at first, then replaced by the
     * PushInfoResponse, and set to null on a request error.
     */
    private MessageEntity msgShareEntity;
    private String mEntityId;
    private HeaderView mHeadView;
    /**
     * When true the header uses type 3 instead of the share-capable type 9.
     */
    private boolean headerShouldHideBag = false;
    public static final String HEADER_SHOULD_HIDE_BAG = "HEADER_SHOULD_HIDE_BAG";

    /**
     * Sets canClick back to true when run.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            canClick = true;
        }
    };

    /**
     * Same as the five-argument form with shouldHomeBack false.
     */
    public static void enterByUrl(Context context, String title,
                                  String url, boolean shouldGoBack) {
        enterByUrl(context, title, url, shouldGoBack, false);
    }

    /**
     * Starts nothing when url is null or empty. The extra keys written here must match the keys
     * onCreate reads.
     */
    public static void enterByUrl(Context context, String title,
                                  String url, boolean shouldGoBack, boolean shouldHomeBack) {
        if (!StringUtil.isEmpty(url)) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("HEAD_TEXT", title);
            intent.putExtra("WEB_URL", url);
            intent.putExtra("SHOULD_GO_BACK", shouldGoBack);
            intent.putExtra("HOME_BACK", shouldHomeBack);
            context.startActivity(intent);
        }
    }

    /**
     * Passes an empty URL, so onCreate falls through to fetching share info by entityId. If
     * entityId is also empty, onCreate loads nothing.
     */
    public static void enterByEntityId(Context context, String entityId, boolean shouldHomeBack) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("HEAD_TEXT", "");
        intent.putExtra("WEB_URL", "");
        intent.putExtra("SHOULD_GO_BACK", false);
        intent.putExtra("HOME_BACK", shouldHomeBack);
        intent.putExtra("ENTITY_ID", entityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        msgShareEntity = (MessageEntity) intent.getSerializableExtra("entity");
        mHandler = new Handler();
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        title = intent.getStringExtra("HEAD_TEXT");
        final String url = intent.getStringExtra("WEB_URL");
        mBrandId = intent.getStringExtra("BRAND_ID");
        mParentPage = intent.getStringExtra("PARENT_PAGE");
        isHomeBack = intent.getBooleanExtra("HOME_BACK", false);
        mEntityId = intent.getStringExtra("ENTITY_ID");
        shouldGoBack = intent.getBooleanExtra("SHOULD_GO_BACK", false);
        // The extra keys above are optional, so a missing key yields null or false.
        headerShouldHideBag = getIntent().getBooleanExtra(HEADER_SHOULD_HIDE_BAG, false);

        setContentView(R.layout.webview_layout);
        mHeadView = (HeaderView) findViewById(R.id.web_head);
        mHeadView.updateCartInfo();
        mContainer = (LinearLayout) findViewById(R.id.web_contain);
        mHeadView.setHeader(0, title, 0, null);
        mHeadView.setListener(mHeadListener);
        FragmentTransaction transaction = manager.beginTransaction();
        mWebFragment = new WebFragment();
        transaction.add(R.id.webFragmentLayout, mWebFragment);
        transaction.commit();
        if (headerShouldHideBag) {
            mHeadView.initType(3);
        } else {
            mHeadView.initType(9);
        }
        // Title and share icon are set after initType. getShareInfo repeats the same three calls
        // after it switches to type 9.
        mHeadView.setHeader(0, title, 0, null);
        mHeadView.setUserIcon(R.drawable.status_bar_icon_share);

        // A URL takes precedence over an entity id. If both are empty, the fragment is given
        // nothing to load.
        if (!StringUtil.isEmpty(url)) {
            mWebFragment.loadUrl(url);
        } else {
            if (!TextUtils.isEmpty(mEntityId)) {
                getShareInfo(mEntityId);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tracking runs only when the PARENT_PAGE extra was given. The CpPage is created once and
        // reused across restarts, and its property is set to the brand id on each start.
        if (mParentPage != null) {
            if (page == null) {
                page = new CpPage(mParentPage);
            }
            CpPage.property(page, mBrandId);
            CpPage.enter(page);
        }
    }

    @Override
    protected void onStop() {
        // Uses the same condition as onStart so that each leave pairs with an enter.
        if (mParentPage != null) {
            CpPage.leave(page);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share handlers exist only after share() has run.
        if (wxShareHandler != null) {
            wxShareHandler.clear();
        }
        if (wbShareHandler != null) {
            wbShareHandler.clear();
        }
    }

    /**
     * Shows a progress dialog and queues the request. On success with a non-null entity, it marks
     * the entity as type 2, switches the header to type 9 and loads the entity's URL. On an error
     * it clears msgShareEntity so share() falls back to its defaults.
     */
    private void getShareInfo(String id) {
        final PushInfoRequest mRequest = new PushInfoRequest(id,
                new Response.Listener<PushInfoResponse>() {
                    @Override
                    public void onResponse(PushInfoResponse response) {
                        dismissProgressDialog();
                        msgShareEntity = response.getMessageEntity();
                        if (msgShareEntity != null) {
                            msgShareEntity.setType(2);
                            mHeadView.initType(9);
                            mHeadView.setHeader(0, title, 0, null);
                            mHeadView.setUserIcon(R.drawable.status_bar_icon_share);
                            mWebFragment.loadUrl(msgShareEntity.getUrl());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    dismissProgressDialog();
                    msgShareEntity = null;
                }
            }
        });
        showProgressDialog(getString(R.string.wait_moment), new AlertDialogFragment.DialogListener() {
            @Override
            public void onClosed() {
            }

            @Override
            public void confrim() {
            }

            @Override
            public void cancel() {
                // Cancelling the dialog cancels the pending request and closes the activity,
                // because no URL has been loaded yet.
                if (mRequest != null) {
                    mRequest.cancel();
                    finish();
                }
            }
        });
        mRequestQueue.add(mRequest);
    }

    @Override
    public void onBackPressed() {
        // Back presses, including the header's back tag, are handled only by the fragment, and
        // super.onBackPressed is not called here.
        mWebFragment.goBack(shouldGoBack, isHomeBack);
    }

    private CpEvent shareCpEvent;

    /**
     * Maps popup item ids 0, 1 and 2 to a channel and appends its suffix to sharePropery, so "1_0"
     * becomes "1_0_" plus the channel label. If the channel's app package is not installed, the
     * event is started and ended at once with status true and a reason, and the method returns
     * without storing it. Otherwise the event is handed to mAppCache. Any other id returns without
     * touching the event. One CpEvent instance is reused across calls.
     */
    private void shareCpEvent(int shareItemId, String sharePropery) {
        if (shareCpEvent == null) {
            shareCpEvent = new CpEvent(Cp.event.active_lux_share_click);
        }
        switch (shareItemId) {
            case 0:
                sharePropery = sharePropery + "_新浪微博";
                c = "新浪微博";
                CpEvent.property(shareCpEvent, sharePropery);
                if (!ShareUtil.checkApp(this, "com.sina.weibo")) {
                    CpEvent.status(shareCpEvent, true);
                    CpEvent.describe(shareCpEvent, "未安装新浪微博");
                    CpEvent.start(shareCpEvent);
                    CpEvent.end(shareCpEvent);
                    return;
                }
                break;
            case 1:
                sharePropery = sharePropery + "_微信朋友圈";
                c = "微信朋友圈";
                CpEvent.property(shareCpEvent, sharePropery);
                if (!ShareUtil.checkApp(this, "com.tencent.mm")) {
                    CpEvent.status(shareCpEvent, true);
                    CpEvent.describe(shareCpEvent, "未安装微信");
                    CpEvent.start(shareCpEvent);
                    CpEvent.end(shareCpEvent);
                    return;
                }
                break;
            case 2:
                sharePropery = sharePropery + "_微信好友";
                c = "微信好友";
                CpEvent.property(shareCpEvent, sharePropery);
                if (!ShareUtil.checkApp(this, "com.tencent.mm")) {
                    CpEvent.status(shareCpEvent, true);
                    CpEvent.describe(shareCpEvent, "未安装微信");
                    CpEvent.start(shareCpEvent);
                    CpEvent.end(shareCpEvent);
                    return;
                }
                break;
            default:
                return;
        }
        mAppCache.setShareCpEvent(shareCpEvent);
    }

    private void share() {
        // The popup is created once and reused, but its listener is replaced on every call.
        if (mSharePop == null) {
            mSharePop = new SharePopWindow(this);
        }
        mSharePop.setShareListener(new SharePopWindow.OnShareListener() {
            @Override
            public ShareEntity getShare(int id) {
                // These defaults apply when neither the entity nor the fragment supplies content.
                String title = getResources().getString(R.string.share_des_title_default);
                String des = getResources().getString(R.string.share_des_content_default);
                String link = "http://www.store.example/site/page?view=client&c=weixin";
                String imgUrl = "";
                String weibo = getResources().getString(R.string.share_des_content_default) + "下载地址：http://www.store.example/site/page?view=client&c=weibo";
                String sharePropery = "1_";

                // The property becomes "1_0" when there is no entity. It becomes "1_" plus the
                // entity id only when the entity has both an image and a URL, and stays "1_"
                // otherwise.
                if (msgShareEntity == null) {
                    sharePropery = sharePropery + "0";
                } else {
                    if (!TextUtils.isEmpty(msgShareEntity.getImage_url()) && !TextUtils.isEmpty(msgShareEntity.getUrl())) {
                        sharePropery = sharePropery + msgShareEntity.getId();
                        imgUrl = msgShareEntity.getImage_url();
                        title = msgShareEntity.getTitle();
                        des = msgShareEntity.getDesc();
                        link = msgShareEntity.getUrl();
                        weibo = msgShareEntity.getTitle() + "下载地址：" + msgShareEntity.getUrl();
                    }
                }
                // The event is recorded before the fragment's content is applied, so sharePropery
                // reflects only the entity.
                shareCpEvent(id, sharePropery);
                ShareEntity.ShareContentEntity shareContent = mWebFragment.getmShareContent();
                LogUtil.d(TAG, "setShareListener shareContent:" + shareContent);
                // The page's own share content overrides the entity values. The link gets the
                // channel (weibo for id 0, weixin otherwise) and the device id, joined with & when
                // a query already exists and with ? otherwise. For example, "h/p?a=1" with id 2
                // becomes "h/p?a=1&c=weixin&mid=" plus the device id.
                if (null != shareContent && !shareContent.isEmptyEntity()) {
                    title = shareContent.title;
                    des = shareContent.content;
                    imgUrl = shareContent.imgUrl;
                    String typeShareC;
                    if (id == 0) {
                        typeShareC = "weibo";
                    } else {
                        typeShareC = "weixin";
                    }
                    if (shareContent.linkUrl.contains("?")) {
                        link = shareContent.linkUrl + "&c=" + typeShareC + "&mid=" + VfashionApplication.getDeviceId_2();
                    } else {
                        link = shareContent.linkUrl + "?c=" + typeShareC + "&mid=" + VfashionApplication.getDeviceId_2();
                    }
                    weibo = shareContent.content + link;
                }

                ShareEntity shareentity = null;
                // A non-empty imgUrl is shared by address. Otherwise the launcher icon is decoded
                // from resources and shared as a bitmap.
                if (!StringUtil.isEmpty(imgUrl)) {
                    shareentity = new ShareEntity(imgUrl, title, des, weibo, true, link);
                } else {
                    shareentity = new ShareEntity(BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_launcher), title, des, weibo, true, link);
                }
                return shareentity;
            }
        });
        mSharePop.show(mContainer);
        // Report a successful share back to the page's script
        wxShareHandler = WxShareHandler.getInstance(this, "YOUR_WX_APP_ID", new WxShareHandler.WXShareLisener() {
            @Override
            public void onResult() {
                // The page's setShareSuccessInfo receives an object literal naming the channel.
                // The second handler passes 'weibo' instead.
                String requestJs = "{c:'weixin'}";
                mWebFragment.loadUrl("javascript:setShareSuccessInfo(" + requestJs + ")");
            }
        }, null);
        wbShareHandler = WbShareHandler.getInstance(this, "YOUR_WX_APP_ID", new WbShareHandler.WbShareLisener() {
            @Override
            public void onResult() {
                String requestJs = "{c:'weibo'}";
                mWebFragment.loadUrl("javascript:setShareSuccessInfo(" + requestJs + ")");
            }
        }, null);
    }

    private HeaderView.OnHeaderClickListener mHeadListener = new HeaderView.OnHeaderClickListener() {
        @Override
        public boolean onHeaderClicked(View v) {

            // The tag must be an Integer. Tag 0 means back, 1 means cart and 2 means share, and
            // other values do nothing. The method returns false in every case.
            int id = (Integer) v.getTag();
            switch (id) {
                case 0:
                    onBackPressed();
                    break;
                case 1:
                    Cart.enterCart(WebActivity.this);
                    mAppCache.setShoppingBagPayReturnActclass(MainActivity.class, "", "", "");
                    break;
                case 2:
                    share();
                    break;
            }
            return false;
        }
    };
}
