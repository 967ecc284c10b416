/*
 * Carries what a share needs: title, description, a separate text for Weibo, a link URL, a QR-code
 * flag, and an image given either as a Bitmap or as a URL. The constructor chosen decides which of
 * the two images is set, and the other stays null, so callers check both getters.
 * ShareContentEntity is a looser payload that counts as empty when it has no link URL.
 */
package com.drarotor.fashion.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class ShareEntity {
    private String mImgUrl;
    private String mShareTitle;
    private Bitmap mDrawable;
    private String mShareDes;
    private String mWeiboTxt;
    private boolean mHasQRCode;
    private String mLinkUrl;
    
    /**
     * Bitmap form: mImgUrl is left null.
     */
    public ShareEntity(Bitmap mDrawable, String mShareTitle, String mShareDes,
            String mWeiboTxt, boolean mHasQRCode,String linkUrl) {
        super();
        this.mDrawable = mDrawable;
        this.mShareTitle = mShareTitle;
        this.mShareDes = mShareDes;
        this.mWeiboTxt = mWeiboTxt;
        this.mHasQRCode = mHasQRCode;
        mLinkUrl = linkUrl;
    }

    /**
     * URL form: mDrawable is left null, so the image has to be loaded from the URL.
     */
    public ShareEntity(String imgUrl, String mShareTitle,
            String mShareDes, String mWeiboTxt, boolean mHasQRCode, String linkUrl) {
        super();
        mImgUrl = imgUrl;
        this.mShareTitle = mShareTitle;
        this.mShareDes = mShareDes;
        this.mWeiboTxt = mWeiboTxt;
        this.mHasQRCode = mHasQRCode;
        this.mLinkUrl = linkUrl;
    }

    public Bitmap getDrawable() {
        return mDrawable;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public String getShareDes() {
        return mShareDes;
    }

    public String getWeiboTxt() {
        return mWeiboTxt;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public boolean isQRcode() {
        return mHasQRCode;
    }
    
    public static class ShareContentEntity {
        public String title;
        public String content;
        public String imgUrl;
        public String linkUrl;
        /**
         * Only linkUrl is checked, so an entity with a title and content but a null or "" link
         * still counts as empty.
         */
        public boolean isEmptyEntity() {
            return TextUtils.isEmpty(this.linkUrl);
        }
        public String toString() {
            return "title:" + title + "," + "content:" + content + "," + "imgUrl:" + imgUrl + "," + "linkUrl:" + linkUrl;
        }
    }
}
