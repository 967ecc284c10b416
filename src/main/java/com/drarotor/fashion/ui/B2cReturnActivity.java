/*
 * Lets the user choose which items of a cached order to return, how many of each, and why, then
 * posts the return request. initData builds one row per cached order item. Ticking a row's box
 * marks that item for return and opens ReasonActivity; onActivityResult then either keeps the
 * choice or unticks it, and recomputes the refund total. The current item travels to and from the
 * reason screen through mAppCache, not the intent. Commit needs at least one marked item and sends
 * only the marked items; going back and onDestroy both reset every cached item's return data.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.B2cReturnRequest;
import com.drarotor.fashion.business.B2cReturnResponse;
import com.drarotor.fashion.entity.B2cOrderItemEntity;
import com.drarotor.fashion.entity.B2cOrderItemEntity.OrderItemDetailEntity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.widget.HeaderView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class B2cReturnActivity extends BaseActivity {
	private LayoutInflater mLayoutInflater;
	private HeaderView headerView;
	private Handler mHandler;
	private RequestQueue mRequestQueue;
	private View commitBtn;
	private LinearLayout productLinearLayout;
	private TextView returnTypeTv;
	private TextView totalAmountTv;
	private TextView shippingAmountTv;
	private TextView returnAmountTv;

	private Intent lastIntent;
	private B2cOrderItemEntity orderEntity;
	/**
	 * Request code for ReasonActivity; onActivityResult only treats a result as accepted when both
	 * this code and RESULT_OK match.
	 */
	private static final int TO_SELECT_REASON = 11;
	/**
	 * Reset to false at the start of each commit click, then set if any item is marked for return.
	 */
	private boolean isItemSelected = false;

	/**
	 * Holds one row's count text and both stepper buttons. It is stored as each button's default
	 * tag so a click can update the sibling views in the same row.
	 */
	private class ViewHolder {
		TextView holdCountTv;
		ImageButton holdAddBtn;
		ImageButton holdMinusBtn;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b2c_return_layout);
		lastIntent = getIntent();
		mHandler = new Handler();
		mLayoutInflater = LayoutInflater.from(B2cReturnActivity.this);
		returnTypeTv = (TextView) findViewById(R.id.return_type_tv);
		totalAmountTv = (TextView) findViewById(R.id.total_amount_tv);
		shippingAmountTv = (TextView) findViewById(R.id.shipping_amount_tv);
		returnAmountTv = (TextView) findViewById(R.id.return_total_amount_tv);
		productLinearLayout = (LinearLayout) findViewById(R.id.product_items_linear);
		headerView = (HeaderView) findViewById(R.id.order_return_head_view);
		commitBtn = findViewById(R.id.commit_btn);
		commitBtn.setOnClickListener(commitListener);
		headerView.setListener(headerViewListener);
		// orderEntity must be read before initData, which uses it for the header amounts.
		orderEntity = mAppCache.getB2cOrderItemEntity();
		initData();
		mRequestQueue = VfashionApplication.get().getRequestQueue();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the return state of each cached item so marks, quantities and reasons do not
		// carry over to the next return screen.
		for(OrderItemDetailEntity model : mAppCache.getOrderItemList()) {
			model.getReturnItemEntity().clearData(true);
		}
	}
	
	/**
	 * The refund total starts at 0 and is only filled in by caculateReturnMoney once items are
	 * marked. Rows come from mAppCache.getOrderItemList(), while commit and the refund total
	 * iterate orderEntity.getOrderItemList().
	 */
	private void initData() {
		returnTypeTv.setText("退款方式: 原路退回");
		totalAmountTv.setText("商品总额: ￥" + orderEntity.getGrandTotal());
		shippingAmountTv.setText("运费: ￥" + StringUtil.getFirtstSpritString(orderEntity.getShippingAmount(), "."));
		returnAmountTv.setText("退款总额: ￥0");
		for(OrderItemDetailEntity model : mAppCache.getOrderItemList()) {
			View childView = mLayoutInflater.inflate(R.layout.b2c_return_item_layout, null);
			ImageView imgView = (ImageView) childView.findViewById(R.id.thumbnail_imgview);
			TextView brandName = (TextView) childView.findViewById(R.id.brand_tv);
			TextView countTv = (TextView) childView.findViewById(R.id.count_tv);
			TextView productName = (TextView) childView.findViewById(R.id.name_tv);
			TextView priceTv = (TextView) childView.findViewById(R.id.price_tv);
			TextView sizeColorTv = (TextView) childView.findViewById(R.id.size_color_tv);
			View clickableLinear = childView.findViewById(R.id.clickable_linear);
			CheckBox checkReturnBtn = (CheckBox) childView.findViewById(R.id.check_return_item_btn);
			checkReturnBtn.setOnCheckedChangeListener(checkListener);
			ImageButton addBtn = (ImageButton) childView.findViewById(R.id.count_add_btn);
			ImageButton minusBtn = (ImageButton) childView.findViewById(R.id.count_minus_btn);
			ViewHolder holder = new ViewHolder();
			holder.holdCountTv = countTv;
			holder.holdAddBtn = addBtn;
			holder.holdMinusBtn = minusBtn;
			
			// Tag keys: the checkbox and both buttons carry the item model under return_tag_model,
			// and the buttons also carry the ViewHolder as their default tag.
			checkReturnBtn.setTag(R.id.return_tag_model, model);
			addBtn.setTag(holder);
			addBtn.setTag(R.id.return_tag_model, model);
			minusBtn.setTag(holder);
			minusBtn.setTag(R.id.return_tag_model, model);
			addBtn.setOnClickListener(addListener);
			minusBtn.setOnClickListener(minusListener);
			
			mImageLoader.displayImage(model.getImage(), imgView, options);
			
			brandName.setText(model.getName());
			String count = StringUtil.getFirtstSpritString(model.getQtyOrdered(), ".");
			countTv.setText(count);
			// The return quantity starts at the full ordered count, so add starts disabled in both
			// branches; with a count of "1" minus is disabled too.
			model.getReturnItemEntity().setQty(count);
			if(count.equals("1")) {
				addBtn.setClickable(false);
				addBtn.setAlpha(0.3f);
				minusBtn.setClickable(false);
				minusBtn.setAlpha(0.3f);
			} else {
				addBtn.setClickable(false);
				addBtn.setAlpha(0.3f);
			}
			productName.setText(model.getTitle());
			priceTv.setText("￥" + model.getRowPrice());
			// Only options whose label contains the colour (颜色) or size (尺码) word are shown. The
			// first option gets no leading spaces, later ones do. Example: colour red then size M
			// gives "颜色：  red      尺码：  M". Skipped options still advance i, so if the first
			// option is neither, the next shown one keeps its leading spaces.
			String sizeColor = "";
			int i = 0;
			for(B2cOrderItemEntity.OrderItemDetailEntity.CfgOptsEntity cModel : model.getCfgOptList()) {
				if(i == 0) {
					if(cModel.getLabel().contains("颜色")) {
						sizeColor += "颜色：  " + cModel.getValue();
					} else if(cModel.getLabel().contains("尺码")) {
						sizeColor += "尺码：  " + cModel.getValue();
					}
				} else {
					if(cModel.getLabel().contains("颜色")) {
						sizeColor += "      颜色：  " + cModel.getValue();
					} else if(cModel.getLabel().contains("尺码")) {
						sizeColor += "      尺码：  " + cModel.getValue();
					}
				}
				i++;
			}
			sizeColorTv.setText(sizeColor);
			// The model as default tag lets onActivityResult find this row with findViewWithTag;
			// the checkbox under the keyed tag lets productDetailListener tick it.
			clickableLinear.setTag(model);
			clickableLinear.setTag(R.id.return_tag_model, checkReturnBtn);
			clickableLinear.setOnClickListener(productDetailListener);
			productLinearLayout.addView(childView);
		}
	}
	
	private HeaderView.OnChildClickedListener headerViewListener = new HeaderView.OnChildClickedListener() {
		
		@Override
		public boolean OnChildClick(View v) {
			int tag = (Integer) v.getTag();
			switch (tag) {
			// Tag 0 is back: the return data is reset before finishing, the same reset onDestroy
			// does.
			case 0:
				for(OrderItemDetailEntity model : mAppCache.getOrderItemList()) {
					model.getReturnItemEntity().clearData(true);
				}
				finish();
				break;

			default:
				break;
			}
			return false;
		}
	};
	
	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
        	B2cOrderItemEntity.OrderItemDetailEntity model = (B2cOrderItemEntity.OrderItemDetailEntity)
        			buttonView.getTag(R.id.return_tag_model);
            // The model is stored in mAppCache before ReasonActivity starts because
            // onActivityResult reads it back from there. Unticking clears the item's return data
            // with clearData(false) and recomputes the refund at once.
            if (isChecked) {
            	mAppCache.setOrderDetailEntity(model);
            	model.getReturnItemEntity().setIsReturn(true);
            	startActivityForResult(new Intent(B2cReturnActivity.this, ReasonActivity.class), TO_SELECT_REASON);
            } else {
            	model.getReturnItemEntity().clearData(false);
            	caculateReturnMoney();
            }
        }
    };
    
    private View.OnClickListener productDetailListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox)v.getTag(R.id.return_tag_model);
			// Tapping a row only ever ticks its box, which fires checkListener. Tapping an already
			// ticked row does nothing, so unticking needs the checkbox itself.
			if(!cb.isChecked()) {
				cb.setChecked(true);
			}
		}
	};
    
    private View.OnClickListener minusListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			B2cOrderItemEntity.OrderItemDetailEntity model = (B2cOrderItemEntity.OrderItemDetailEntity) v
					.getTag(R.id.return_tag_model);
			// Lowers the return quantity by one but never below 1, re-enabling add. Example: 3 to
			// 2 enables add; 2 to 1 also disables minus.
			ViewHolder holder = (ViewHolder) v.getTag();
			int count = StringUtil.parseStringToInteger(model.getReturnItemEntity().getQty());
			if(count > 1) {
				count --;
				model.getReturnItemEntity().setQty("" + count);
				holder.holdCountTv.setText("" + count);
				holder.holdAddBtn.setClickable(true);
				holder.holdAddBtn.setAlpha(1.0f);
				if(count == 1) {
					holder.holdMinusBtn.setClickable(false);
					holder.holdMinusBtn.setAlpha(0.3f);
				}
			} else {
				holder.holdMinusBtn.setClickable(false);
				holder.holdMinusBtn.setAlpha(0.3f);
			}
		}
	};
    
    private View.OnClickListener addListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
	    	B2cOrderItemEntity.OrderItemDetailEntity model = (B2cOrderItemEntity.OrderItemDetailEntity) v
	    			.getTag(R.id.return_tag_model);
	    	ViewHolder holder = (ViewHolder) v.getTag();
	    	// The upper bound is the ordered quantity, read the same way initData fills the count.
	    	// Example with 3 ordered: 2 to 3 enables minus and disables add.
	    	int max = StringUtil.parseStringToInteger(StringUtil.getFirtstSpritString(model.getQtyOrdered(), "."));
	    	int count = StringUtil.parseStringToInteger(model.getReturnItemEntity().getQty());
			if(count < max) {
				count ++;
				model.getReturnItemEntity().setQty("" + count);
				holder.holdCountTv.setText("" + count);
				holder.holdMinusBtn.setClickable(true);
				holder.holdMinusBtn.setAlpha(1.0f);
				if(count == max) {
					holder.holdAddBtn.setClickable(false);
					holder.holdAddBtn.setAlpha(0.3f);
				}
			} else {
				holder.holdAddBtn.setClickable(false);
				holder.holdAddBtn.setAlpha(0.3f);
			}
		}
	};
    
    private View.OnClickListener commitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			isItemSelected = false;
			// Only needs one marked item, so the scan stops at the first.
			for(B2cOrderItemEntity.OrderItemDetailEntity model : orderEntity.getOrderItemList()) {
				if(model.getReturnItemEntity().isReturn()) {
					isItemSelected = true;
					break;
				}
			}
			if(isItemSelected)
				startReturnRequest();
			else
				Toast.makeText(B2cReturnActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("result", "" + resultCode);
		// On an accepted reason, the row tagged with the current item has its count text set from
		// the stored return quantity. On any other result the box is unticked, which also fires
		// checkListener and clears that item's data. The refund is recomputed in both cases.
		if(resultCode == RESULT_OK && requestCode == TO_SELECT_REASON){
			TextView countTv = (TextView)productLinearLayout.findViewWithTag(mAppCache.getOrderDetailEntity()).findViewById(R.id.count_tv);
			countTv.setText(mAppCache.getOrderDetailEntity().getReturnItemEntity().getQty());
		} else {
			CheckBox checkReturnBtn = (CheckBox) productLinearLayout.findViewWithTag(mAppCache.getOrderDetailEntity()).findViewById(R.id.check_return_item_btn);
			checkReturnBtn.setChecked(false);
			mAppCache.getOrderDetailEntity().getReturnItemEntity().setIsReturn(false);
		}
		caculateReturnMoney();
		super.onActivityResult(requestCode, resultCode, data);
	}	
	/**
	 * Builds {"order_id", "products": [{item_id, qty, reason_type, reason_id, reason_memo}]} from
	 * the marked items only. A JSONException is only printed, and whatever JSON was built is still
	 * sent.
	 */
	private void startReturnRequest() {
		final B2cReturnRequest request;
		Response.Listener<B2cReturnResponse> listener = 
	    		new Response.Listener<B2cReturnResponse>() {
					@Override
					public void onResponse(B2cReturnResponse response) {
						// A code of "1" means success: the starting intent is returned with
						// RESULT_OK and the screen closes. Any other code shows the server's
						// message. The progress dialog is dismissed in both cases.
						if(response.getCode().equals("1")){
							Toast.makeText(B2cReturnActivity.this, "退货申请成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK, lastIntent);
							finish();
							LogUtil.e("TEST", "RETURN SUCCESS");
						} else {
							showErrorDialog(response.getErrorMsg());
						}
						dismissCancelableProgressDialog();
					}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					Toast.makeText(B2cReturnActivity.this, "退货申请失败", Toast.LENGTH_SHORT).show();
					// On a network error the progress dialog is dismissed 500 ms later through
					// mHandler.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissCancelableProgressDialog();
						}
					}, 500);
				}
			}
		};
		request = new B2cReturnRequest(listener, errorListener);
		JSONObject rootJson = new JSONObject();
		try {
			rootJson.put("order_id", orderEntity.getEntityId());
			JSONArray jArray = new JSONArray();
			for(B2cOrderItemEntity.OrderItemDetailEntity model : orderEntity.getOrderItemList()) {
				if(model.getReturnItemEntity().isReturn()) {
					JSONObject childObj = new JSONObject();
					childObj.put("item_id", model.getItemId());
					childObj.put("qty", model.getReturnItemEntity().getQty());
					childObj.put("reason_type", model.getReturnItemEntity().getReasonType());
					childObj.put("reason_id", model.getReturnItemEntity().getReasonId());
					childObj.put("reason_memo", model.getReturnItemEntity().getReasonMemo());
					jArray.put(childObj);
				}
			}
			rootJson.put("products", jArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setRequestString(rootJson.toString());
		request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
		// Closing the progress dialog cancels the request; request is final so this listener can
		// capture it.
		showCancelableProgressDialog(R.string.return_alert_txt, new BaseActivity.AlertDialogFragment.DialogListener() {
			
			@Override
			public void onClosed() {
				request.cancel();
			}
			
			@Override
			public void confrim() {
				
			}
			
			@Override
			public void cancel() {
				
			}
		});
		mRequestQueue.add(request);
	}
	/**
	 * Sums price times return quantity over marked items, after stripping thousands commas.
	 * Example: price "1,200" becomes "1200", and with quantity 2 it adds 1200 × 2 = 2400.
	 */
	private void caculateReturnMoney() {
		int amount = 0;
		for(B2cOrderItemEntity.OrderItemDetailEntity model : orderEntity.getOrderItemList()) {
			if(model.getReturnItemEntity().isReturn()) {
				String price = model.getPrice().replace(",", "");
				amount += (StringUtil.parseStringToInteger(price) * StringUtil.parseStringToInteger(model.getReturnItemEntity().getQty()));
			}
		}
		returnAmountTv.setText("退款总额: ￥" + amount);
	}
}
