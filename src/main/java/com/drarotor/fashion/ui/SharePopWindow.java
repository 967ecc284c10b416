/*
 * Shows a bottom share sheet with three channels and sends the chosen content through the Weibo or
 * WeChat SDK. show() pops the window and dims the host activity to half alpha. The dismiss
 * listener set in the constructor restores full alpha, so every way of closing the sheet undims
 * the page. A click dismisses first. share() then takes the content from the listener or from the
 * built-in default, loads a remote image when the entity has no bitmap, and hands the channel, the
 * content and the bitmap to send(), which builds the request for that channel.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.ShareEntity;

/**
 * 分享弹出框：新浪微博(0)、微信朋友圈(1)、微信好友(2)。
 * 分享内容由OnShareListener按渠道提供，未设置时使用默认的应用推荐内容。
 */
public class SharePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Channel ids passed to share(), send() and OnShareListener.getShare. send() treats any value
     * other than SHARE_WEIBO as WeChat, and only SHARE_WX_TIMELINE picks the timeline scene.
     */
    public static final int SHARE_WEIBO = 0;
    public static final int SHARE_WX_TIMELINE = 1;
    public static final int SHARE_WX_FRIEND = 2;

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * Edge length in pixels of the square WeChat thumbnail. The bitmap is scaled to THUMB_SIZE by
     * THUMB_SIZE whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private Activity mActivity;
    private OnShareListener mShareListener;

    public SharePopWindow(Activity activity) {
        // Inflates the sheet layout as the content view, full width and wrapped height. The final
        // true makes the window focusable, so it receives touches and the back key.
        super(LayoutInflater.from(activity).inflate(R.layout.share_pop_layout, null),
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        View view = getContentView();
        view.findViewById(R.id.share_weibo).setOnClickListener(this);
        view.findViewById(R.id.share_wx_timeline).setOnClickListener(this);
        view.findViewById(R.id.share_wx_friend).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        // A non-null background lets the popup close on outside touches; colour 0 keeps it
        // transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimBottom);
        // Restoring alpha here, rather than in onClick, covers every dismissal path: a channel
        // click, cancel, the back key or an outside touch.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    public void setShareListener(OnShareListener listener) {
        mShareListener = listener;
    }

    /**
     * 在parent所在窗口底部弹出，并调暗页面
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before sharing removes the dim before the SDK opens its own screen. The
        // cancel button only reaches this dismiss and then falls to default.
        dismiss();
        switch (v.getId()) {
            case R.id.share_weibo:
                share(SHARE_WEIBO);
                break;
            case R.id.share_wx_timeline:
                share(SHARE_WX_TIMELINE);
                break;
            case R.id.share_wx_friend:
                share(SHARE_WX_FRIEND);
                break;
            default:
                break;
        }
    }

    private void share(final int id) {
        // Without a listener, every channel shares the same default entity. With a listener,
        // getShare must return a non-null entity, because entity is dereferenced right away.
        final ShareEntity entity = mShareListener != null ? mShareListener.getShare(id) : getDefaultShare();
        // 网络图片先加载，加载失败时不带图片分享
        if (entity.getDrawable() == null && entity.getImgUrl() != null) {
            // The load is asynchronous, so send() runs later from the loader callback, with the
            // loaded bitmap or with null on failure.
            VfashionApplication.getImageLoader().loadImage(entity.getImgUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    send(id, entity, loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    send(id, entity, null);
                }
            });
        } else {
            // Also reached when both the drawable and the image URL are null. send() then gets a
            // null bitmap and shares without an image.
            send(id, entity, entity.getDrawable());
        }
    }

    /**
     * Builds and dispatches the request for channel id; a null bitmap means no image. Each branch
     * first checks that the target app is installed, and if it is not, shows a toast and stops.
     */
    private void send(int id, ShareEntity entity, Bitmap bitmap) {
        if (id == SHARE_WEIBO) {
            IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, WEIBO_APP_KEY);
            if (!weiboShareAPI.isWeiboAppInstalled()) {
                Toast.makeText(mActivity, R.string.share_weibo_not_installed, Toast.LENGTH_SHORT).show();
                return;
            }
            weiboShareAPI.registerApp();
            WeiboMultiMessage message = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = entity.getWeiboTxt();
            message.textObject = textObject;
            if (bitmap != null) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                message.imageObject = imageObject;
            }
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as the request's transaction id; the WeChat
            // branch does the same.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;
            weiboShareAPI.sendRequest(mActivity, request);
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WX_APP_ID, false);
            api.registerApp(WX_APP_ID);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(mActivity, R.string.share_wx_not_installed, Toast.LENGTH_SHORT).show();
                return;
            }
            WXWebpageObject webpage = new WXWebpageObject();
            // WeChat receives a webpage card made of link, title, description and an optional
            // thumbnail, while Weibo gets the Weibo text plus the full-size image.
            webpage.webpageUrl = entity.getLinkUrl();
            WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = entity.getShareTitle();
            message.description = entity.getShareDes();
            if (bitmap != null) {
                // For example, a 600x400 bitmap becomes a 150x150 thumbnail, stretched to a
                // square.
                message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            // Id 1 goes to the timeline scene; id 2 and any other non-Weibo id go to a chat
            // session.
            req.scene = id == SHARE_WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    /**
     * 默认分享内容：应用图标和默认标题、描述
     */
    private ShareEntity getDefaultShare() {
        // Decodes the launcher icon into a bitmap, so share() sends it directly with no remote
        // load. The default description is used twice: once alone, and once followed by a download
        // link.
        String des = mActivity.getString(R.string.share_des_content_default);
        return new ShareEntity(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher),
                mActivity.getString(R.string.share_des_title_default), des,
                des + "下载地址：http://www.store.example/site/page?view=client&c=weibo", true,
                "http://www.store.example/site/page?view=client&c=weixin");
    }

    /**
     * Implemented by screens that supply their own content. getShare is called once per channel
     * click, after the popup has been dismissed.
     */
    public interface OnShareListener {
        /**
         * @param id 分享渠道：0 新浪微博，1 微信朋友圈，2 微信好友
         */
        ShareEntity getShare(int id);
    }
}
