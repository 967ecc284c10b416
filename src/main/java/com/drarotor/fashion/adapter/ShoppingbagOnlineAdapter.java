/*
 * Backs a shopping-bag list: each row shows one ProductListEntity from the shared list with its
 * image, quantity, price, size and colour, and in edit mode (mFlag true) shows reduce, add and
 * delete buttons. Reduce changes the quantity on the device only. Add first asks the server for
 * SKU stock, then raises the quantity and posts every row's quantity in one
 * ShoppingCartsUpdateRequest. Delete posts that item with qty 0 and removes it from the list.
 * After each change the adapter stores derived values (numberTotle, priceChange, numChange,
 * flagChange, subtotals, productsSize, totleNum) in fields, exposes them through getters and sends
 * messages to its two Handlers.
 */
package com.drarotor.fashion.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.CheckSkuO2oShoppingbagRequest;
import com.drarotor.fashion.business.CheckSkuO2oShoppingbagResponse;
import com.drarotor.fashion.business.ShoppingCartsUpdateRequest;
import com.drarotor.fashion.business.ShoppingCartsUpdateResponse;
import com.drarotor.fashion.entity.ProductDetailEntity;
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.ui.BaseActivity;
import com.drarotor.fashion.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parent Activity passed in must be a BaseActivity, because every network path casts it to
 * show or dismiss the progress dialog.
 */
public class ShoppingbagOnlineAdapter extends BaseAdapter {

	private List<ProductListEntity> mList = null;
	private Context mContext = null;
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions mOptions;
	private LayoutInflater inflater;
	private Activity mParentActivity;
	private RequestQueue mRequestQueue;
	/**
	 * Edit-mode switch read by getView: false shows brand and price and hides the three buttons,
	 * true hides the brand and shows the buttons. setmFlag does not redraw, so rows change only on
	 * the next getView.
	 */
	private boolean mFlag;
	/**
	 * Sum of every row's quantity, rebuilt from zero in the reduce and add handlers; rows with qty
	 * 2 and 1 give 3.
	 */
	private int numberTotle = 0;
	private Handler mHandler;
	private Handler myHandler;
	private String productsSize;
	
	/**
	 * priceChange, numChange and flagChange describe the last change: reduce sets unit price, 1,
	 * false; add sets unit price, 1, true; delete sets qty times price, qty, and finishes with
	 * true.
	 */
	private String priceChange;
	private int numChange;
	private boolean flagChange;
	/**
	 * Recounted only after a successful add update, separately from numberTotle.
	 */
	int totleNum = 0;
	/**
	 * Server totals as strings, copied from a successful delete or add-update response.
	 */
	private String coupon_description;
	private String subtotal_with_discount;
	private String subtotal;
	
	public ShoppingbagOnlineAdapter(Activity parentActivity,Context context, List<ProductListEntity> list,
			ImageLoader imageLoader, DisplayImageOptions options,Handler mhandler,Handler myhandler) {
		this.mContext = context;
		// The list is kept by reference, so removals on delete, quantity writes on add or reduce,
		// and clearData all change the caller's list as well.
		this.mList = list;
		this.mOptions = options;
		this.mImageLoader = imageLoader;
		this.inflater = LayoutInflater.from(context);
		this.mParentActivity = parentActivity;
		this.mHandler = mhandler;
		this.myHandler = myhandler;
		// Requests go through the application's shared Volley queue, so their callbacks arrive on
		// the main thread.
		mRequestQueue = VfashionApplication.get().getRequestQueue();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, which also keeps getView from running against it.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public ProductListEntity getItem(int position) {
		// With a list present, List.get throws for a position out of range.
		return (mList == null) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ProductListEntity entity = mList.get(position);
		MyViewHolder holder = null;
		
		
		// Inflates and looks up the views once per new row and caches them in the holder via
		// setTag; recycled rows reuse them.
		if (convertView == null) {
			holder = new MyViewHolder(); 
			convertView = inflater.inflate(R.layout.shoppingbag_online_item,
					null);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.thumbnail);
			holder.btDelShoppingbag = (ImageButton) convertView.findViewById(R.id.btDelShoppingbag);
			holder.btReduce = (ImageButton) convertView.findViewById(R.id.btReduceOnline);
			holder.btAdd = (ImageButton) convertView.findViewById(R.id.btAddOnline);
			holder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber1);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvSize = (TextView) convertView.findViewById(R.id.tvSize);
			holder.tvColor = (TextView) convertView.findViewById(R.id.tvColor);
			holder.tvQuantitybelow = (TextView) convertView.findViewById(R.id.tvQuantitybelow);
			// 为view设置标签  
            convertView.setTag(holder);  
		}else{
			holder = (MyViewHolder) convertView.getTag();
			// Clears the recycled image so the previous row's picture is not shown while the
			// loader fetches this row's image.
			if (holder.thumbnail != null) {
				holder.thumbnail.setImageDrawable(null);
			}
		}
		mImageLoader.displayImage(entity.getImage(), holder.thumbnail, mOptions);
		
		String qty= entity.getQty()+"";
		holder.tvBrand.setText(entity.getBrandName());
		holder.tvNumber.setText(qty + "");
		holder.tvName.setText(entity.getGoodsName());
		String price = entity.getJalsaliaPrice();
		
		String stock = entity.getStock()+"";
		// The quantity checks below run after this block and set both buttons again, so with stock
		// "1" and qty 2 both buttons end up enabled.
		if (!StringUtil.isEmpty(stock) && stock.equals("1")) {
			holder.btReduce.setEnabled(false);
			holder.btAdd.setEnabled(false);
			holder.btReduce.setBackgroundResource(R.drawable.icon_back_disabled);
			holder.btAdd.setBackgroundResource(R.drawable.icon_next_disabled);
		}else {
			holder.btReduce.setBackgroundResource(R.drawable.icon_back);
			holder.btAdd.setBackgroundResource(R.drawable.icon_next);
			holder.btReduce.setEnabled(true);
			holder.btAdd.setEnabled(true);
		}
		
		String qtyTv = entity.getQty() + "";
		
		// Quantity 1 disables reduce, so the floor seen in the UI is 1.
		if (!StringUtil.isEmpty(qtyTv) && qtyTv.equals("1")) {
			holder.btReduce.setEnabled(false);
			holder.btReduce.setBackgroundResource(R.drawable.icon_back_disabled);
		} else {
			holder.btReduce.setBackgroundResource(R.drawable.icon_back);
			holder.btReduce.setEnabled(true);
		}
		
		// Quantity 3 disables add, matching the ceiling of 3 in numAdd.
		if (!StringUtil.isEmpty(qtyTv) && qtyTv.equals("3")) {
			holder.btAdd.setEnabled(false);
			holder.btAdd.setBackgroundResource(R.drawable.icon_next_disabled);
		} else {
			holder.btAdd.setBackgroundResource(R.drawable.icon_next);
			holder.btAdd.setEnabled(true);
			
		}
		
		holder.tvPrice.setText("￥ "
				+ price);
		// Reads only the first option; if that entry is null the size and colour views keep
		// whatever text they already had.
		ProductDetailEntity.CfgOpts cfgOpts = entity.getCfgOpts().get(0);
		if (cfgOpts != null) {
			holder.tvSize.setText("尺码："+cfgOpts.getSizeValue());
			holder.tvColor.setText("颜色："+cfgOpts.getColorValue());
		}
		
		if (entity.getQuantity_below() == 1) {
			holder.tvQuantitybelow.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the notice's space in the layout.
			holder.tvQuantitybelow.setVisibility(View.INVISIBLE);
		}
		
		// Neither branch sets tvPrice's visibility in edit mode, so it keeps its current state.
		if (!ismFlag()) {
			holder.tvBrand.setVisibility(View.VISIBLE);
			holder.tvPrice.setVisibility(View.VISIBLE);
			holder.btDelShoppingbag.setVisibility(View.GONE);
			holder.btAdd.setVisibility(View.GONE);
			holder.btReduce.setVisibility(View.GONE);
		}else {
			holder.tvBrand.setVisibility(View.GONE);
			holder.btDelShoppingbag.setVisibility(View.VISIBLE);
			holder.btAdd.setVisibility(View.VISIBLE);
			holder.btReduce.setVisibility(View.VISIBLE);
		}
		
		
		 // 使用final，这样方便在onClick()事件里，获取到必要参数 
        final TextView tvNum = holder.tvNumber;  
        // Listeners are attached again on each getView, so on a recycled row they act on the
        // current entity and views.
        final ImageButton btReduce = holder.btReduce ;  
        
        holder.btReduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				numberTotle = 0;
				priceTotle = 0;
				// Syncs the entity with the shown number first; for "1" nothing more happens apart
				// from keeping reduce disabled.
				String num = tvNum.getText().toString();
				entity.setQty(num);
				if (num.equals("1")) {
					btReduce.setEnabled(false);
					btReduce.setBackgroundResource(R.drawable.icon_back_disabled);
				}else {
					btReduce.setEnabled(true);
					btReduce.setBackgroundResource(R.drawable.icon_back);
					// Decrements the text, writes it back, then sums all rows; shown 3 becomes 2,
					// and with another row at 1 numberTotle becomes 3.
					numReduce(num,tvNum);
					entity.setQty(tvNum.getText().toString());
					for (int i = 0; i < mList.size(); i++) {
						ProductListEntity entityChange = mList.get(i);
						String qtyNum = entityChange.getQty()+"";
						numberTotle = numberTotle + Integer.valueOf(qtyNum);
					}
					
					setNumberTotle(numberTotle);
					setNumChange(1);
					priceChange = entity.getJalsaliaPrice();
					setPriceChange(priceChange);
					setFlagChange(false);
					// Redrawing runs getView again, which recomputes both buttons' states from the
					// new quantity.
					notifyDataSetChanged();
				}
				
				
			}
		});
		final ImageButton btAdd = holder.btAdd ;  
        
		holder.btAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//校验SKU库存
				CheckSkuO2oShoppingbagRequest request = new CheckSkuO2oShoppingbagRequest(entity.getGoodsId(), new Response.Listener<CheckSkuO2oShoppingbagResponse>() {

					@Override
					public void onResponse(
							CheckSkuO2oShoppingbagResponse response) {
						List<ProductListEntity> mProducts;
						if (response != null && response.getCode().equals("1")) {
							
							mProducts = new ArrayList<ProductListEntity>();
							
							if (response.getmProducts() != null) {
								mProducts.addAll(response.getmProducts());
							}
							
							int qtyCheckSku = 0;
							
							// qtyCheckSku ends up as the qty of the last product returned; with no
							// products it stays 0 and the add is refused.
							for (int i = 0; i < mProducts.size(); i++) {
								ProductListEntity entity = mProducts.get(i);
								qtyCheckSku =Integer.valueOf(entity.getQty());
							}
							numberTotle = 0;
							priceTotle = 0;
							String num = tvNum.getText().toString();
							// Integer.valueOf throws NumberFormatException if the shown text is
							// not a plain integer.
							int numInt = Integer.valueOf(num);
							
							//比较点击数据，加1和库存data，再加
							if (qtyCheckSku > numInt) {
								numAdd(num,tvNum);
								String numTv = tvNum.getText().toString();
								// entity here is the row's item again; the loop variable of the
								// same name exists only inside that loop.
								entity.setQty(numTv);
								if (numTv.equals("3")) {
									btAdd.setEnabled(false);
									btAdd.setBackgroundResource(R.drawable.icon_next_disabled);
								}else {
									btAdd.setEnabled(true);
									btAdd.setBackgroundResource(R.drawable.icon_next);
								}
								
								
								
								
								for (int i = 0; i < mList.size(); i++) {
									ProductListEntity entityChange = mList.get(i);
									String qtyNum = entityChange.getQty()+"";
									numberTotle = numberTotle + Integer.valueOf(qtyNum);
								}
								
								setFlagChange(true);
								priceChange = entity.getJalsaliaPrice();
								setPriceChange(priceChange);
								setNumChange(1);
								notifyDataSetChanged();
								// Posts all quantities to the server; on this path the dialog is
								// dismissed by that request's callbacks, not here.
								updateShoppingbagNumAdd();
							}else {
								if (response != null) {
									Toast.makeText(mContext, "库存不足",Toast.LENGTH_LONG).show();
								}
								((BaseActivity) mParentActivity).dismissProgressDialog();
							}
							
						}else{
							((BaseActivity) mParentActivity).dismissProgressDialog();
						}
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null) {
							((BaseActivity) mParentActivity).dismissProgressDialog();
							Toast.makeText(mParentActivity, mContext.getResources().getString(R.string.falture_info), Toast.LENGTH_LONG).show();
						}
					}
				});
				((BaseActivity) mParentActivity).showProgressDialog(mContext
						.getString(R.string.wait_moment));
				mRequestQueue.add(request);
				
			}
		});
		
		//删除
		 holder.btDelShoppingbag.setOnClickListener(new View.OnClickListener() {

		        @Override  
		        public void onClick(View v) {
		        	numberTotle = 0;
					priceTotle = 0;
		        	// Deletion is sent as an update that sets this item's qty to "0".
		        	String item_id = entity.getItem_id();
		        	//请求接口
		        	ShoppingCartsUpdateRequest mRequest = new ShoppingCartsUpdateRequest(new Response.Listener<ShoppingCartsUpdateResponse>() {
						
						@Override
						public void onResponse(ShoppingCartsUpdateResponse response) {
							
							if (response != null && response.getCode().equals("1")) {
								Toast.makeText(mContext, mContext.getResources().getString(R.string.del_sucess), Toast.LENGTH_LONG).show();
								// Strips commas before parsing, so price "1,299.00" with qty 2
								// gives priceChange "2598.0" and numChange 2.
								String qtyNumReplace = (entity.getQty()+"").replace(",", "");
								int qtyNumReplaceInt = Integer.valueOf(qtyNumReplace);
								String priceReplace = entity.getJalsaliaPrice().replace(",", "");
								double priceReplaceInt =  StringUtil.parseStringToDouble(priceReplace);
								priceChange =  (qtyNumReplaceInt * priceReplaceInt)+"";
								setNumChange(Integer.valueOf(qtyNumReplaceInt));
								setPriceChange(priceChange);
								setFlagChange(false);
									
								// Removes through the iterator so the list can change during the
								// loop; every row whose id equals this entity's id is removed.
								Iterator<ProductListEntity> iterator = mList.iterator();
								while(iterator.hasNext()){
									ProductListEntity addressEntity = iterator.next(); 
									if(addressEntity.getId().equals(entity.getId())){
										iterator.remove();
									}
								}
									
								// flagChange is set to false and then to true within this
								// callback, so readers only ever see true after a delete.
								setFlagChange(true);
								
								subtotal_with_discount = response.getSubtotal_with_discount();
					 			coupon_description = response.getCoupon_description();
					 			subtotal = response.getSubtotal();
					 			setSubtotal(subtotal);
					 			setCoupon_description(coupon_description);
					 			setSubtotal_with_discount(subtotal_with_discount);
					 			
					 			// The fields are filled before the messages below are sent, so
					 			// handlers that run later read the new values.
					 			productsSize = response.getProductsSize();
					 			
					 			//发送更新数据全选状态
								myHandler.sendEmptyMessage(1);
								myHandler.sendEmptyMessage(3);
								mHandler.sendEmptyMessage(6);
									
							}else {
								Toast.makeText(mContext, mContext.getResources().getString(R.string.del_falture), Toast.LENGTH_LONG).show();
						}
						//结束加载框
						((BaseActivity) mParentActivity).dismissProgressDialog();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null) {
							//结束加载框
							((BaseActivity) mParentActivity).dismissProgressDialog();
						}
					}
				});
				
				// Body shape: {"products":[{"item_id":<id>,"qty":"0"}]}.
				JSONArray array = new JSONArray();
				JSONObject childJson = new JSONObject();
				JSONObject rootJson = new JSONObject();
				try {
					childJson.put(
							"item_id", item_id);
					childJson.put("qty","0");
					array.put(childJson);
					rootJson.put("products", array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				((BaseActivity) mParentActivity).showProgressDialog(mContext
						.getString(R.string.wait_moment));
				mRequest.setRequestString(rootJson.toString());
				//获取参数
				mRequest.setAccessToken(VfashionApplication
						.getLoginInfo().getAccessToken());
				
				mRequestQueue.add(mRequest);
		        }  
		    });	
		
		
		return convertView;
	}
	
	/**
	 * Adds one up to a ceiling of 3: "2" becomes "3" and message 0 is sent; "3" shows the
	 * maximum-quantity toast and leaves the text unchanged.
	 */
	public void numAdd(String num, TextView tvNum) {
		int numInt = Integer.valueOf(num);
		int needNum = 1;
		if (numInt+needNum<=3) {
			tvNum.setText(String.valueOf(numInt + needNum));
			mHandler.sendEmptyMessage(0);
			this.notifyDataSetChanged();
		}else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.shoppingbag_max_num), Toast.LENGTH_LONG).show();
		}
	}
	
	
	
	/**
	 * Subtracts one down to a floor of 0; the reduce listener calls this only when the shown value
	 * is not "1".
	 */
	public void numReduce(String num, TextView tvNum) {
		int numInt = Integer.valueOf(num);
		int needNum = 1;
		if (numInt-needNum>=0) {
			tvNum.setText(String.valueOf(numInt - needNum));
		}
	}
	
	public boolean ismFlag() {
		return mFlag;
	}

	public void setmFlag(boolean mFlag) {
		this.mFlag = mFlag;
	}

	public void setNumberTotle(int numberTotle) {
		this.numberTotle = numberTotle;
	}
	
	public String getProductsSize() {
		return productsSize;
	}

	/**
	 * Clears the caller's list too, since it is shared, and redraws with no rows.
	 */
	public void clearData() {
		if(mList != null){  
            mList.clear();  
            notifyDataSetChanged();  
        }  
	}

	public String getPriceChange() {
		return priceChange;
	}

	public void setPriceChange(String priceChange) {
		this.priceChange = priceChange;
	}

	public int getNumChange() {
		return numChange;
	}

	public void setNumChange(int numChange) {
		this.numChange = numChange;
	}

	public boolean isFlagChange() {
		return flagChange;
	}

	public void setFlagChange(boolean flagChange) {
		this.flagChange = flagChange;
	}

	/**
	 * Sends every row's current quantity, not only the changed one, so the server receives the
	 * whole bag state.
	 */
	private void updateShoppingbagNumAdd(){
		ShoppingCartsUpdateRequest mRequest = new ShoppingCartsUpdateRequest(new Response.Listener<ShoppingCartsUpdateResponse>() {
			
			@Override
			public void onResponse(ShoppingCartsUpdateResponse response) {
				if (response != null && response.getCode().equals("1")) {
					// Recounts totleNum from every row.
					totleNum = 0;
					for (ProductListEntity entity : mList) {
						String num = entity.getQty()+"";
						totleNum+=Integer.valueOf(num);
					}
					setTotleNum(totleNum);
					subtotal_with_discount = response.getSubtotal_with_discount();
			 			coupon_description = response.getCoupon_description();
			 			subtotal = response.getSubtotal();
			 			setSubtotal(subtotal);
			 			setCoupon_description(coupon_description);
			 			setSubtotal_with_discount(subtotal_with_discount);
					// Message 6 is sent only after the subtotal fields are set.
					mHandler.sendEmptyMessage(6);
				}else {
					Toast.makeText(mContext,response.getMsg(),Toast.LENGTH_LONG).show();
				}
				//结束加载框
				((BaseActivity) mParentActivity).dismissProgressDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					//结束加载框
					((BaseActivity) mContext).dismissProgressDialog();
				}
			}
		});
		
		JSONArray array = new JSONArray();
		JSONObject rootJson = new JSONObject();
		try {
			// Body shape: {"products":[{"item_id":<id>,"qty":"<n>"}, ...]} with one entry per row
			// in list order.
			for (int i = 0; i < mList.size(); i++) {
				JSONObject childJson = new JSONObject();
				ProductListEntity entity = mList.get(i);
				String qty = entity.getQty()+"";
				String item_id = entity.getItem_id();
				childJson.put("item_id", item_id);
				childJson.put("qty", qty);
				array.put(childJson);
			}
			rootJson.put("products", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mRequest.setRequestString(rootJson.toString());
		//获取参数
		mRequest.setAccessToken(VfashionApplication
				.getLoginInfo().getAccessToken());
		mRequestQueue.add(mRequest);
	}
	
	/**
	 * Caches one row's views so recycled rows skip findViewById.
	 */
	private class MyViewHolder{
		public ImageView thumbnail;
		public ImageButton btDelShoppingbag;
		public ImageButton btReduce;
		public ImageButton btAdd;
		public TextView tvBrand;
		public TextView tvNumber;
		public TextView tvName;
		public TextView tvPrice;
		public TextView tvSize;
		public TextView tvColor;
		public TextView tvQuantitybelow;
	}

	private int priceTotle = 0;
	
	
	public String getCoupon_description() {
		return coupon_description;
	}

	public void setCoupon_description(String coupon_description) {
		this.coupon_description = coupon_description;
	}

	public String getSubtotal_with_discount() {
		return subtotal_with_discount;
	}

	public void setSubtotal_with_discount(String subtotal_with_discount) {
		this.subtotal_with_discount = subtotal_with_discount;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public int getTotleNum() {
		return totleNum;
	}

	public void setTotleNum(int totleNum) {
		this.totleNum = totleNum;
	}
}
