/*
 * Maps the app's custom-scheme links to in-app screens. processUrl tests the URL against a fixed
 * chain of prefixes in order, starts the matching screen and returns whether it recognised the
 * link, so callers can fall back to a web page. It keeps the caller's Context in a static field
 * only for the length of the call, and the private helpers read that field. processOperateUrl
 * handles a second set of links with its own shorter chain, sends anything unmatched to
 * WebActivity, and then fires a tracking event.
 */
package com.drarotor.fashion.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.MessageEntity;
import com.drarotor.fashion.manager.VfashionFlow;
import com.drarotor.fashion.ui.BrandTabActivity;
import com.drarotor.fashion.ui.ClassifyActivity;
import com.drarotor.fashion.ui.PersonalSpecialRightsActivity;
import com.drarotor.fashion.ui.RegisterActivity;
import com.drarotor.fashion.ui.WebActivity;
import com.drarotor.fashion.utils.log.Cp;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.HashMap;

public class UrlJumpUtil {
    private static final String TAG = "UrlJumpUtil";
    /**
     * Holds the caller's Context only while processUrl runs; the helpers below read it, and it is
     * null at all other times.
     */
    private static Context mContext;

    /**
     * Reads the sku parameter through Utils.getUrlParams, leaving "" when the URL has no
     * parameters, and opens commodity detail with parent page "2"; for example ...?sku=123 opens
     * item 123.
     */
    private static void gotoProductDetail(String url) {
        String sku = "";
        HashMap<String, String> orgUrlDetail = Utils.getUrlParams(url);
        if (orgUrlDetail.size() > 0) {
            sku = orgUrlDetail.get("sku");
        }
        Bundle bundle = new Bundle();
        bundle.putString(ConstantsUtil.COMMODITY_ID, sku);
        bundle.putString(ConstantsUtil.PARENT_PAGE, "2");
        VfashionFlow.enterCommodityDetail(mContext, bundle);
    }

    /**
     * Same pattern with the id parameter, which ClassifyActivity receives as CATEGORY_ID.
     */
    private static void gotoCategory(String url) {
        String jumpCategoryId = "";
        HashMap<String, String> orgUrlDetail = Utils.getUrlParams(url);
        if (orgUrlDetail.size() > 0) {
            jumpCategoryId = orgUrlDetail.get("id");
        }
        Intent intent = new Intent(mContext, ClassifyActivity.class);
        intent.putExtra(ConstantsUtil.CATEGORY_ID, jumpCategoryId);
        mContext.startActivity(intent);
    }

    /**
     * Opens the address carried in the url parameter, and does nothing if that parameter is absent
     * or empty.
     */
    private static void openNewWebUrl(String url) {
        HashMap<String, String> orgUrlDetail = Utils.getUrlParams(url);
        if (orgUrlDetail.size() > 0) {
            String newUrl = orgUrlDetail.get("url");
            if (!TextUtils.isEmpty(newUrl)) {
                WebActivity.enterByUrl(mContext, "", newUrl, false);
            }
        }
    }

    public static boolean processUrl(Context context, String url) {
        mContext = context;
        // Starts true and only the final else branches clear it, so any matched prefix returns
        // true even when its branch starts nothing, such as a brand link with too few "=" or a
        // logged-out user with a non-Activity Context.
        boolean hasDone = true;
        if (!TextUtils.isEmpty(url)) {
            // 首页
            if (url.startsWith("drarotor://jump/index") || url.startsWith("drarotor://index")) {
                VfashionFlow.enterMainFragment(mContext, 0, null);
            }
            // 单品页
            else if (url.startsWith("drarotor://product/")) {
                final String sku = url.substring(url.lastIndexOf("/") + 1);
                // If the tail contains uppercase "JAVASCRIPT", nothing is opened, yet the link
                // still counts as handled.
                if (!sku.contains("JAVASCRIPT")) {
                    // A tail containing "=" is read as a brand link with id and name parameters
                    // rather than a product.
                    if (sku.contains("=")) {
                        // Parsed like the brand branch below, but BrandTabActivity is started with
                        // the extra flag set to true.
                        String[] idName = url.split("=");
                        if (idName != null && idName.length >= 3) {
                            String id = idName[1].substring(0, idName[1].lastIndexOf("&"));
                            String name = idName[2];
                            if (name.lastIndexOf("&") != -1) {
                                name = name.substring(0, name.lastIndexOf("&"));
                            }
                            name = StringUtil.unescape(name);
                            BrandTabActivity.startMe(context, id, name, true);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(ConstantsUtil.COMMODITY_ID, sku);
                        bundle.putString(ConstantsUtil.PARENT_PAGE, "2");
                        VfashionFlow.enterCommodityDetail(mContext, bundle);
                    }
                }
            }

            else if (url.startsWith("drarotor://jump/product?") || url.startsWith("drarotor://product?")) {
                // Query-style product links take the sku from the sku parameter instead of the
                // path.
                gotoProductDetail(url);
            }
            // 品牌列表
            else if (url.equals("drarotor://jump/brands") || url.equals("drarotor://brands")) {
                VfashionFlow.enterMainFragment(mContext, 2, null);
            }
            // 品牌落地页
            else if (url.startsWith("drarotor://brand?") || url.startsWith("drarotor://jump/brand?")) {
                String[] idName = url.split("=");
                if (idName != null && idName.length >= 3) {
                    String id = idName[1].substring(0, idName[1].lastIndexOf("&"));
                    String name = idName[2];
                    if (name.lastIndexOf("&") != -1) {
                        name = name.substring(0, name.lastIndexOf("&"));
                    }
                    name = StringUtil.unescape(name);
                    BrandTabActivity.startMe(mContext, id, name);
                }
            }
            // 分类列表
            else if (url.startsWith("drarotor://jump/categories")) {
                VfashionFlow.enterMainFragment(mContext, 1, null);
            }
            // 分类落地页
            else if (url.startsWith("drarotor://jump/category") || url.startsWith("drarotor://category")) {
                // Matches both path and query forms of category links; gotoCategory then reads the
                // id parameter.
                gotoCategory(url);
            } else if (url.contains("jump/usercenter-register")) {
                // Register links match anywhere in the URL, not only as a prefix. A logged-in user
                // goes to PersonalSpecialRightsActivity with 1 instead. RegisterActivity needs an
                // Activity, so with any other Context nothing opens.
                if (VfashionApplication.isUserLogined()) {
                    PersonalSpecialRightsActivity.enter(mContext, 1);
                } else {
                    if (mContext instanceof Activity) {
                        RegisterActivity.enter((Activity) mContext, true);
                    }
                }
            } else if (url.startsWith("drarotor://jump/usercenter-payment")) {
                // Same as the register branch, but matched by prefix and passing 0 for a logged-in
                // user.
                if (VfashionApplication.isUserLogined()) {
                    PersonalSpecialRightsActivity.enter(mContext, 0);
                } else {
                    if (mContext instanceof Activity) {
                        RegisterActivity.enter((Activity) mContext, true);
                    }
                }
            } else if (url.startsWith("drarotor://jump/page?")) {
                // Page links carry the real target address in their url parameter.
                openNewWebUrl(url);
            } else {
                hasDone = false;
            }
        } else {
            hasDone = false;
        }
        // Cleared so the static field does not keep the caller's Context after the call returns.
        mContext = null;
        LogUtil.d(TAG, "processUrl hasDone:" + hasDone + " url:" + url);
        return hasDone;
    }

    /**
     * Unlike processUrl, this always opens something for a non-null URL, because unmatched links
     * go to WebActivity. cpEvent must not be null, since equals is called on it even when url is
     * null.
     */
    public static void processOperateUrl(Context context, String url, String title, int position,
                                         String cpEvent) {
        if (url != null) {
            if (url.startsWith("drarotor://brands")) {
                VfashionFlow.enterMainFragment(context, 2, null);
            } else if (url.startsWith("drarotor://category")) {
                // Category links are passed to processUrl, which sets and clears its static
                // Context itself.
                processUrl(context, url);
            } else if (url.startsWith("drarotor://brand")) {
                // Uses the same id and name parsing as processUrl's brand branch, but starts
                // BrandTabActivity with the flag set to true.
                String[] idName = url.split("=");
                if (idName != null && idName.length >= 3) {
                    final String id = idName[1].substring(0, idName[1].lastIndexOf("&"));
                    String name = "";
                    if (idName[2].lastIndexOf("&") != -1) {
                        name = idName[2].substring(0, idName[2].lastIndexOf("&"));
                    } else {
                        name = idName[2];
                    }
                    name = StringUtil.unescape(name);
                    BrandTabActivity.startMe(context, id, name, true);
                }
            } else if (url.startsWith("drarotor://product/")) {
                final String sku = url.substring(url.lastIndexOf("/") + 1);
                if (!sku.contains("JAVASCRIPT")) {
                    if (sku.contains("=")) {
                        String[] idName = url.split("=");
                        if (idName != null && idName.length >= 3) {
                            String id = idName[1].substring(0, idName[1].lastIndexOf("&"));
                            String name = idName[2];
                            if (name.lastIndexOf("&") != -1) {
                                name = name.substring(0, name.lastIndexOf("&"));
                            }
                            name = StringUtil.unescape(name);
                            BrandTabActivity.startMe(context, id, name, true);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(ConstantsUtil.COMMODITY_ID, sku);
                        bundle.putString(ConstantsUtil.PARENT_PAGE, "2");
                        // Only this path sets HOME_BACK to true when opening commodity detail;
                        // processUrl's product path does not.
                        bundle.putBoolean(ConstantsUtil.HOME_BACK, true);
                        VfashionFlow.enterCommodityDetail(context, bundle);
                    }
                }
            } else {
                // A type 2 MessageEntity with empty id, image, title and URL fields goes along
                // with the Intent; the real URL and title travel as separate extras.
                MessageEntity mesEntity = new MessageEntity();
                mesEntity.setType(2);
                mesEntity.setId("");
                mesEntity.setImage_url("");
                mesEntity.setTitle("");
                mesEntity.setUrl("");
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("HEAD_TEXT", title);
                intent.putExtra(ConstantsUtil.WEB_URL, url);
                intent.putExtra("entity", mesEntity);
                intent.putExtra("SHOULD_GO_BACK", true);
                context.startActivity(intent);
            }
        }
        // Tracking runs after any navigation, and also when url is null: the click event logs the
        // position, and every other event logs the URL.
        if (cpEvent.equals(Cp.event.active_lux_operate_click)) {
            CpEvent.trig(cpEvent, position);
        } else {
            CpEvent.trig(cpEvent, url);
        }
    }
}
