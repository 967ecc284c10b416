/*
 * Shows each ad's image in an advertisement_image_item view and turns taps into navigation by ad
 * type. Type 2 opens WebActivity with the ad's URL, and type 4 opens commodity detail for the ad's
 * SKU. Every tap, whatever its type, logs a banner click event with the SKU and a one-based
 * position.
 */
package com.drarotor.fashion.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.manager.VfashionFlow;
import com.drarotor.fashion.manager.model.result.EntranceEntity;
import com.drarotor.fashion.ui.WebActivity;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.List;

public class HomeAdAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<EntranceEntity.Ad> mAdList;
	
	private LayoutInflater mInflater;
	
	private DisplayImageOptions mOptions;

    private ImageLoader mImageLoader;

	public HomeAdAdapter(Context context,List<EntranceEntity.Ad> list,ImageLoader imageLoader ,DisplayImageOptions option) {
		this.mContext=context;
		mAdList=list;
		mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mOptions=option;
        this.mImageLoader=imageLoader;
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so getView never reads from it.
		return null==mAdList?0:mAdList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder=null;
		if(view==null){
			view=mInflater.inflate(R.layout.advertisement_image_item, null);
			holder=new Holder();
			holder.imgView=(ImageView)view.findViewById(R.id.imgView);
			view.setTag(holder);
		}else{
			holder=(Holder)view.getTag();
		}
		final EntranceEntity.Ad item=mAdList.get(position);
        // An empty image URL starts no load.
        if (!StringUtil.isEmpty(item.imgUrl)) {
        		mImageLoader.displayImage(item.imgUrl, holder.imgView, mOptions);
        }
        holder.imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The type string is parsed as an integer; types other than 2 and 4 navigate
				// nowhere but still reach the logging step.
				switch (Integer.valueOf(item.type)) {
				case 2:
					// A type-2 ad with an empty URL opens nothing.
					if (!StringUtil.isEmpty(item.url)) {
						Intent intent = new Intent(mContext, WebActivity.class);
						intent.putExtra("WEB_URL", item.url);
						mContext.startActivity(intent);
					}
					break;
				case 4:
					// Commodity detail receives the ad's SKU under COMMODITY_ID and the fixed
					// value "2" under PARENT_PAGE.
					Bundle bundle = new Bundle();
					bundle.putString("COMMODITY_ID", item.skuId);
					bundle.putString("PARENT_PAGE", "2");
					VfashionFlow.enterCommodityDetail(mContext, bundle);
					break;
				default:
					break;
				}
				
				// Position modulo the list size, plus one; with 3 ads, position 2 gives 3 and
				// position 4 gives 2, so the value stays between 1 and the ad count.
				CpEvent.trig(Cp.event.active_lux_banner_click,item.skuId+"_"+(position%mAdList.size()+1));
			}
		});
		return view;
	}
	
	class Holder{
		ImageView imgView;
	}
}
