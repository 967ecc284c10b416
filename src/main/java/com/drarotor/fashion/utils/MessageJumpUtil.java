/*
 * Routes a tapped activity message to a screen and reports whether it was handled. Type 1 opens
 * commodity detail. Types 2 and 4 first try UrlJumpUtil's custom-link routing and fall back to an
 * in-app WebActivity page.
 */
package com.drarotor.fashion.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarotor.fashion.manager.VfashionFlow;
import com.drarotor.fashion.manager.model.result.ActivityListEntity;
import com.drarotor.fashion.ui.WebActivity;
import com.drarotor.fashion.utils.log.Cp;

public class MessageJumpUtil {
    private static final String TAG = "MessageJumpUtil";

    /**
     * Returns false for a null entity, an unknown type, or type 2 or 4 with an empty URL. Type 1
     * and the web fallback read entity.brand, so it must be non-null there.
     */
    public static boolean process(final Context context, ActivityListEntity.Activity entity) {
        if (entity != null) {
            switch (entity.type) {
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putString(ConstantsUtil.COMMODITY_ID, entity.goods_id);
                    bundle.putString(ConstantsUtil.BRAND_ID, entity.brand.brand_id);
                    VfashionFlow.enterCommodityDetail(context, bundle);
                    return true;
                case 2:
                case 4:
                    String url = entity.url;

                    if (!TextUtils.isEmpty(url)) {
                        // processUrl returns false for links it does not recognise, so only those
                        // are loaded as a web page.
                        if (!UrlJumpUtil.processUrl(context, url)) {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("HEAD_TEXT", "");
                            intent.putExtra(ConstantsUtil.WEB_URL, url);
                            intent.putExtra(ConstantsUtil.PARENT_PAGE, Cp.page.page_lux_message_detail);
                            intent.putExtra("SHOULD_GO_BACK", true);
                            // The brand id gets "_0" appended, so brand id 123 is sent as "123_0".
                            intent.putExtra(ConstantsUtil.BRAND_ID, entity.brand.brand_id + "_0");
                            context.startActivity(intent);
                        }
                        // Returns true on both paths, since either a routed screen or the web page
                        // was opened.
                        return true;
                    }
                    break;
            }
        }

        return false;
    }
}
