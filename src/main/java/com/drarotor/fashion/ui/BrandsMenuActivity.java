/*
 * Shows brands in a pull-to-refresh grid and opens the commodity screen for the brand that is
 * tapped. MyAdapter reads mBrandsDirectoryEntityList and draws the first InfoEntity of each brand
 * as one cell, loading its background image through the inherited mImageLoader. The item click
 * listener asks the same adapter for that InfoEntity and passes its brand id on as the BRAND_ID
 * extra. While the list is null the grid shows no cells.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.entity.BrandsDirectoryEntity;
import com.drarotor.fashion.entity.InfoEntity;
import com.drarotor.fashion.widget.CommodityItem;

import java.util.List;

public class BrandsMenuActivity extends BaseActivity implements View.OnClickListener{
	private GridView mGridView;
	private PullToRefreshGridView mRefreshView;
	private VfashionApplication aplication;
	private MyAdapter myAdapter;
	private ImageButton btClose;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brands_menu);
		 aplication = (VfashionApplication) getApplication();
		
		 btClose=(ImageButton)findViewById(R.id.btClose);
		mRefreshView=(PullToRefreshGridView)findViewById(R.id.gridBrandsMenu);
		mGridView=mRefreshView.getRefreshableView();
		myAdapter=new MyAdapter();
		mGridView.setAdapter(myAdapter);
		
		// A ColorDrawable of 0 is fully transparent, so pressing a cell draws no selector
		// highlight.
		mGridView.setSelector(new ColorDrawable(0));
		btClose.setOnClickListener(this);
		mGridView.setOnItemClickListener(mItemClickListener);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btClose:
			finish();
		break;
		
		}
	}

	/**
	 * The brand entries behind the grid; getCount and getView treat null as an empty grid.
	 */
	private List<BrandsDirectoryEntity> mBrandsDirectoryEntityList;

	/**
	 * Scratch field that each getView call overwrites with the info list of the brand it is
	 * drawing.
	 */
	private List<InfoEntity> infoList;

	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mBrandsDirectoryEntityList == null ? 0 : mBrandsDirectoryEntityList.size();
		}

		@Override
		public InfoEntity getItem(int position) {
			// Returns the first InfoEntity of the brand at this position, or null when the list is
			// null or that brand's info list is null or empty.
			return mBrandsDirectoryEntityList == null ? null : (mBrandsDirectoryEntityList.get(position).getInfoList() == null || mBrandsDirectoryEntityList.get(position).getInfoList().isEmpty()) ? null : mBrandsDirectoryEntityList.get(position).getInfoList().get(0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder holder = null;
			// A new cell caches its image view in a holder tag, and a recycled cell reuses that
			// holder.
			if(convertView == null){
				convertView = LayoutInflater.from(BrandsMenuActivity.this).inflate(R.layout.commodity_infor, null);
				holder = new MyViewHolder();
				holder.commo = (CommodityItem) convertView;
				holder.image = (ImageView) holder.commo.findViewById(R.id.commodity_item_img);
				convertView.setTag(holder);
			}else{
				holder = (MyViewHolder) convertView.getTag();
				// Clears the image left by the cell's earlier brand so it does not show while the
				// new image loads.
				holder.image.setImageDrawable(null);
			}
			
			if(mBrandsDirectoryEntityList != null){
				BrandsDirectoryEntity brandsDirectoryEntity=mBrandsDirectoryEntityList.get(position);
				infoList = brandsDirectoryEntity.getInfoList();
				if(infoList!=null && infoList.size()>0){
					final InfoEntity infoEntity = infoList.get(0);
					if(infoEntity.getBackground_image() != null){
						mImageLoader.displayImage(infoEntity.getBackground_image(), holder.image, options);
					}
					// The type must be a decimal integer string; an empty type skips
					// setInformation, and "2" sets demand to true while any other number leaves it
					// false.
					String type = infoEntity.getType();
					if(!"".equals(type)){
						boolean demand = false;
						int number = Integer.valueOf(type).intValue();
						if(number==2){
							demand = true;
						}
						holder.commo.setInformation(demand,infoEntity.getTitle(), infoEntity.getName());
					}
				}else{
					// Brands with no info entries get the default image as a background rather
					// than a loaded image.
					holder.image.setBackgroundResource(R.drawable.default_img);
				}
			}
			return convertView;
		}

		private class MyViewHolder{
			public CommodityItem commo;
			public ImageView image;
		}
	}
	
	private AdapterView.OnItemClickListener mItemClickListener=new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Cells whose brand has no first InfoEntity return null here, so the tap does nothing.
			InfoEntity entity = myAdapter.getItem(position);
			if(entity == null){
				return;
			}
			String name=entity.getTitle();
			String brandId = entity.getBrand_id();
			Intent intent=new Intent(BrandsMenuActivity.this,CommodityActivity.class);
			intent.putExtra("BRAND_ID", brandId);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	};
	
}
