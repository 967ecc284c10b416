/*
 * Feeds banner images to an adapter view as an endlessly repeating sequence: getCount reports
 * Integer.MAX_VALUE unless exactly one banner exists, and getView maps every position onto the
 * list with position modulo list size. Each row's image is loaded asynchronously through the
 * shared ImageLoader with the caller's display options. Tapping a banner picks a destination
 * screen from the banner's type and URL and starts it with extras. It then logs a click event
 * keyed by the banner id and its 1-based slot in the list.
 */
package com.drarotor.fashion.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.BannerEntity;
import com.drarotor.fashion.entity.MessageEntity;
import com.drarotor.fashion.ui.CommodityActivity;
import com.drarotor.fashion.ui.CommodityDetailActivity;
import com.drarotor.fashion.ui.WebActivity;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.List;

public class AdvertisementImageAdapter extends BaseAdapter {

    private List<BannerEntity> mlistBanner;
    private LayoutInflater mInflater;
    private Context mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private boolean falgClick = false;

    public AdvertisementImageAdapter(Context context, List<BannerEntity> listBanner, ImageLoader imageLoader, DisplayImageOptions options){
        mContext = context;
        mlistBanner = listBanner;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOptions = options;
        mImageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // A null or empty list also yields Integer.MAX_VALUE, while a single banner gives a count
        // of 1 so that one image is not cycled. With 3 banners, position 7 shows banner 7 % 3 = 1.
        return mlistBanner == null ?  Integer.MAX_VALUE : mlistBanner.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position rather than a banner, because positions run far past the list
        // size; callers must reduce it modulo the list size themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        Holder holder = null;
        if(v == null){
            v = mInflater.inflate(R.layout.advertisement_image_item, null);
            holder = new Holder();

            holder.imgView = (ImageView) v.findViewById(R.id.imgView);

            // The holder rides on the row's tag so a recycled row skips the findViewById lookup.
            v.setTag(holder);
        }else{
            holder = (Holder) v.getTag();
        }

        // The size check keeps the modulo below from dividing by zero when the list is empty.
        if(mlistBanner != null && mlistBanner.size() > 0){
            BannerEntity entity = mlistBanner.get(position%mlistBanner.size());
            String url = entity.getImage_url();
            // With an empty URL no load is started, so a recycled row keeps whatever image it
            // showed before.
            if(!StringUtil.isEmpty(url)){
                mImageLoader.displayImage(url, holder.imgView, mOptions);
            }
        }
        // A fresh listener is attached on every bind so it captures this call's position; the list
        // itself is read at click time, so it sees the contents as they are then.
        holder.imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mlistBanner != null && mlistBanner.size() > 0) {
                    BannerEntity entity = mlistBanner.get(position
                            % mlistBanner.size());
                    int type = entity.getType();


                    // Type 1 opens the detail screen with the banner's sku, and types 2 and 4
                    // route by URL. Any other type starts nothing but still reaches the click log
                    // below.
                    if (type == 1) {
                        Intent intent = new Intent(mContext,
                                CommodityDetailActivity.class);
                        intent.putExtra("COMMODITY_ID",
                                entity.getSku());
                        intent.putExtra("PARENT_PAGE", "2");
                        mContext.startActivity(intent);
                    } else if(type == 2 || type == 4) {
                        String url = entity.getUrl();
                        if (!StringUtil.isEmpty(entity.getUrl())) {
                            if (url.startsWith("drarotor://brand")
                                    || url.startsWith("drarotor://category")) {
                                // link carries "id=<id>&name=<name>"
                                String[] idName = url.split("=");
                                String id = idName[1].substring(0,
                                        idName[1].lastIndexOf("&"));
                                String name = idName[2];
                                String name2 = StringUtil.unescape(name);

                                Intent intent = new Intent(mContext,
                                        CommodityActivity.class);
                                intent.putExtra(
                                        "BRAND_ID",
                                        id);
                                intent.putExtra(
                                        "BRAND_NAME",
                                        name2);
                                mContext.startActivity(intent);
                            } else if (url.startsWith("drarotor://product/")) {
                                String sku = url.substring(url.lastIndexOf("/")+1);
                                if (!sku.contains("JAVASCRIPT")) {
                                    // A sku containing '=' is parsed the same id/name way as brand
                                    // links and opens the listing screen instead of the detail
                                    // screen.
                                    if (sku.contains("=")) {
                                        String[] idName = url.split("=");
                                        String id = idName[1].substring(0,
                                                idName[1].lastIndexOf("&"));
                                        String name = idName[2];
                                        String name2 = StringUtil.unescape(name);

                                        Intent intent = new Intent(mContext,
                                                CommodityActivity.class);
                                        intent.putExtra(
                                                "BRAND_ID",
                                                id);
                                        intent.putExtra(
                                                "BRAND_NAME",
                                                name2);
                                        mContext.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mContext,
                                                CommodityDetailActivity.class);
                                        intent.putExtra("COMMODITY_ID",
                                                sku);
                                        intent.putExtra("PARENT_PAGE", "2");
                                        mContext.startActivity(intent);
                                    }
                                }
                            } else {
                                // Any other URL opens in WebActivity, with a MessageEntity copy of
                                // the banner fields passed as the "entity" extra. BRAND_ID is the
                                // banner id with "_0" appended, e.g. "57_0".
                                MessageEntity msgEntity = new MessageEntity();
                                msgEntity.setType(entity.getType());
                                msgEntity.setId(entity.getId());
                                msgEntity.setImage_url(entity.getImage_url());
                                msgEntity.setTitle(entity.getTitle());
                                msgEntity.setUrl(entity.getUrl());
                                
                                Intent intent = new Intent(mContext, WebActivity.class);
                                intent.putExtra("WEB_URL", url);
                                intent.putExtra("PARENT_PAGE", Cp.page.page_lux_message_detail);
                                intent.putExtra("BRAND_ID", entity.getId() + "_" + "0");
                                intent.putExtra("entity", msgEntity);
                                mContext.startActivity(intent);
                            }
                        }
                    }

                    // Runs for every click on a non-empty list, whatever the type, after any
                    // activity start. The suffix is the 1-based slot, so position 4 with 3 banners
                    // logs "<id>_2".
                    CpEvent.trig(Cp.event.active_lux_banner_click, entity.getId() + "_"
                            + (position % mlistBanner.size() + 1));
				}
			}
        });
        return v;
    }

    /**
     * Per-row cache of the single image view, kept in the row's tag.
     */
    class Holder{
        ImageView imgView;
    }

}
