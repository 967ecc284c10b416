/*
 * Shows one order's details. onCreate reads the order id from the launching intent, binds the
 * layout's views and, when the id is non-empty, queues a detail request on the application's
 * shared request queue behind a cancelable progress dialog. A success code stores the returned
 * order, and initData fills the address, amount, payment, product-row, gift and refund sections; a
 * failure code or a network error shows a toast and closes the screen. Tapping a product row opens
 * its commodity page by SKU, and the header's right button opens a tracking web page once the
 * order reports logistics info.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.GetB2cOrderDetailRequest;
import com.drarotor.fashion.business.GetB2cOrderDetailResponse;
import com.drarotor.fashion.entity.B2cOrderItemEntity;
import com.drarotor.fashion.entity.LoginUserEntity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;
import com.synerel.sdk.base.utils.BaseConfig;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity {

	private LayoutInflater mLayoutInflater;

	/**
	 * Container that initData appends one inflated row to for each ordered item.
	 */
	private LinearLayout productLinearLayout;

	private HeaderView headerView;

	private TextView customerNameTv;
	private TextView telephoneTv;
	private TextView addressTv;
	private TextView deliverTimeTv;

	private TextView orderCodeTv;
	private TextView orderAmountTv;
	private TextView orderStatusTv;
	private TextView orderTimeTv;
	private TextView payTypeTv;
	private TextView trackNumberTv;
	private TextView productAmountTv;
	private TextView shippingAmountTv;
	private TextView preferentialTv;

	private TextView refundAmountTv;
	private TextView refundMethodTv;
	private TextView refundProductAmountTv;
	private TextView refundTv;
	private View refundBottomLine;
	private View refundTopLine;
	private TextView giftTv;
	private View giftLine;

	/**
	 * Stays null until a successful detail response arrives, so the header click handler checks it
	 * before opening tracking.
	 */
	private B2cOrderItemEntity orderEntity;

	/**
	 * Kept so a return-goods result can be handed back to the caller through the same intent.
	 */
	private Intent lastIntent;

	private String orderId = null;

	private RequestQueue mRequestQueue;

	private Handler mHandler;
	
	/**
	 * Request code matched in onActivityResult; a RESULT_OK under this code closes this screen
	 * too.
	 */
	public static final int TO_RETURN_GOODS = 44;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		lastIntent = getIntent();
		orderId = lastIntent.getStringExtra("ORDER_ID");
		mHandler = new Handler();
		mLayoutInflater = LayoutInflater.from(this);

		customerNameTv = (TextView) findViewById(R.id.customer_name_tv);
		telephoneTv = (TextView) findViewById(R.id.telephone_tv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		deliverTimeTv = (TextView) findViewById(R.id.deliver_time_tv);

		orderCodeTv = (TextView) findViewById(R.id.order_code_tv);
		orderAmountTv = (TextView) findViewById(R.id.order_amount_tv);
		orderStatusTv = (TextView) findViewById(R.id.order_status_tv);
		orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
		payTypeTv = (TextView) findViewById(R.id.pay_type_tv);
		trackNumberTv = (TextView) findViewById(R.id.track_number_tv);
		productAmountTv = (TextView) findViewById(R.id.product_amount_tv);
		shippingAmountTv = (TextView) findViewById(R.id.shipping_amount_tv);
		preferentialTv = (TextView) findViewById(R.id.preferential_tv);
		productLinearLayout = (LinearLayout) findViewById(R.id.product_items_linear);

		refundAmountTv = (TextView) findViewById(R.id.refund_amount_tv);
		refundBottomLine = findViewById(R.id.refund_line_bottom);
		refundMethodTv = (TextView) findViewById(R.id.refund_method_tv);
		refundProductAmountTv = (TextView) findViewById(R.id.refund_product_amount_tv);
		refundTopLine = findViewById(R.id.refund_line);
		refundTv = (TextView) findViewById(R.id.refund_tv);

		giftTv = (TextView) findViewById(R.id.gift_tv);
		giftLine = findViewById(R.id.gift_line);

		headerView = (HeaderView) findViewById(R.id.order_detail_head_view);
		headerView.initType(4);
		headerView.setHeader(0, getString(R.string.order_detail_title), 0, null);
		headerView.setListener(new HeaderView.OnHeaderClickListener() {

			@Override
			public boolean onHeaderClicked(View v) {
				// The header reports which button was pressed through the view's tag: tag 0 closes
				// the screen, and tag 3 opens tracking only when the order is loaded and has
				// logistics info.
				switch ((Integer) v.getTag()) {
				case 0:
					finish();
					break;
				case 3:
					if(orderEntity!=null && orderEntity.getHas_logistics_info()){
						CpEvent.trig(Cp.event.active_lux_usercenter_order_detail_shipping,null);
						WebActivity.enterByUrl(OrderDetailActivity.this, getString(R.string.logistics_title),
								getUrl(orderEntity.getEntityId()),true);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});

		// The network fetch runs only for a non-null, non-empty id; with no id, no request is made
		// and the views keep their layout defaults.
		if (orderId != null && !orderId.equals("")) {
			startGetOrderDetail();
		} else if (orderEntity != null) {
			initData();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The page object is created once and reused, so each onStart/onStop pair enters and
		// leaves the same page.
		if(lp_account == null){
    		lp_account = new CpPage(Cp.page.page_lux_order_detail);
		}
		CpPage.enter(lp_account);
	}

	@Override
	protected void onStop() {
		CpPage.leave(lp_account);
		super.onStop();
	}

	private void initData() {
		// The right-hand header label is added only here, after the order is known to carry
		// logistics info.
		if(orderEntity.getHas_logistics_info()){
			headerView.setHeader(0, getString(R.string.order_detail_title), 0, getString(R.string.show_logistics_btn));
		}
		customerNameTv.setText(orderEntity.getAddressEntity().getName());
		telephoneTv.setText(orderEntity.getAddressEntity().getTelephone());
		addressTv.setText(orderEntity.getAddressEntity().getCity() + orderEntity.getAddressEntity().getStreet());

		orderCodeTv.setText("订单编号: " + orderEntity.getIncrementId());
		orderAmountTv.setText("订单金额: ￥" + orderEntity.getGrandTotal());
		orderStatusTv.setText("订单状态: " + orderEntity.getStatusLabel());
		orderTimeTv.setText("下单时间: " + orderEntity.getCreatedAt());
		if(orderEntity.getTrackEntity()!=null){
			trackNumberTv.setVisibility(View.VISIBLE);
			String trackStr = orderEntity.getTrackEntity().getDisplayInfo();
			trackNumberTv.setText(
					"快递单号: "+trackStr);
		}else{
			trackNumberTv.setVisibility(View.GONE);
		}
		productAmountTv.setText("商品总额: ￥" + orderEntity.getSubTotal());
		// The shipping string is parsed to a double, so "0" and "0.00" both count as zero and show
		// the free-shipping label.
		if(StringUtil.parseStringToDouble(orderEntity.getShippingAmount())==0){
			shippingAmountTv.setText("运费总额: 免运费");
		}else{
			shippingAmountTv.setText("运费总额: ￥" + orderEntity.getShippingAmount());
		}
		// Delivery type "2" and "3" pick the two restricted texts; any other value falls through
		// to the no-restriction text.
		if (orderEntity.getAddressEntity().getDeliveryTimeType().equals("2")) {
			deliverTimeTv.setText("只在工作日收货");
		} else if (orderEntity.getAddressEntity().getDeliveryTimeType().equals("3")) {
			deliverTimeTv.setText("只在周末收货");
		} else {
			deliverTimeTv.setText("送货时间不限");
		}
		// Exact codes are checked first, then a prefix match; a pay method matching none of them
		// leaves the view's text unchanged.
		if (orderEntity.getPayMethod().equals("alipay")) {
			payTypeTv.setText("支付方式: 支付宝支付");
		} else if (orderEntity.getPayMethod().equals("unionpay")) {
			payTypeTv.setText("支付方式: 银联支付");
		} else if (orderEntity.getPayMethod().equals("wxpay")) {
			payTypeTv.setText("支付方式: 微信支付");
		} else if (orderEntity.getPayMethod().equals("free")) {
			payTypeTv.setText("支付方式: 0元支付");
		} else if (orderEntity.getPayMethod().startsWith("vpal")) {
			payTypeTv.setText("支付方式: 唯宝支付");
		}
		// This is a plain string comparison, so "0.00" is not treated as zero and is shown as a
		// discount amount.
		if (orderEntity.getDiscountAmount().equals("0")) {
			preferentialTv.setText("活动优惠: 无优惠");
		} else {
			preferentialTv.setText("活动优惠: -￥" + orderEntity.getDiscountAmount());
		}

		for (B2cOrderItemEntity.OrderItemDetailEntity model : orderEntity.getOrderItemList()) {
			// Each row is inflated with no parent and then added to productLinearLayout, so one
			// layout holds every item row in list order.
			View childView = mLayoutInflater.inflate(R.layout.order_detail_item_layout, null);
			ImageView imgView = (ImageView) childView.findViewById(R.id.thumbnail_imgview);
			TextView brandName = (TextView) childView.findViewById(R.id.product_brand_name_tv);
			TextView countTv = (TextView) childView.findViewById(R.id.product_order_count_tv);
			TextView productName = (TextView) childView.findViewById(R.id.product_name_tv);
			TextView priceTv = (TextView) childView.findViewById(R.id.product_price_tv);
			TextView sizeColorTv = (TextView) childView.findViewById(R.id.product_size_color_tv);
			View clickableLinear = childView.findViewById(R.id.clickable_linear);

			mImageLoader.displayImage(model.getImage(), imgView, options);
			brandName.setText(model.getName());
			countTv.setText("x" + StringUtil.getFirtstSpritString(model.getQtyOrdered(), "."));
			productName.setText(model.getTitle());
			priceTv.setText("￥" + model.getPrice());
			String sizeColor = "";

			// i counts every option, matched or not. For options (color "Red", size "M") the text
			// is the color label plus "Red", then six spaces and the size label plus "M". If the
			// first option matches neither label, the next matched one still gets the leading
			// spaces.
			int i = 0;
			for (B2cOrderItemEntity.OrderItemDetailEntity.CfgOptsEntity cModel : model.getCfgOptList()) {
				if (i == 0) {
					if (cModel.getLabel().contains("颜色")) {
						sizeColor = sizeColor + "颜色：  " + cModel.getValue();
					} else if (cModel.getLabel().contains("尺码")) {
						sizeColor = sizeColor + "尺码：  " + cModel.getValue();
					}
				} else {
					if (cModel.getLabel().contains("颜色")) {
						sizeColor = sizeColor + "      颜色：  " + cModel.getValue();
					} else if (cModel.getLabel().contains("尺码")) {
						sizeColor = sizeColor + "      尺码：  " + cModel.getValue();
					}
				}
				i++;
			}
			sizeColorTv.setText(sizeColor);
			
			// The SKU is stored on the clickable area so the shared productDetailListener can read
			// it back from the tag.
			clickableLinear.setTag(model.getSku());
			clickableLinear.setOnClickListener(productDetailListener);
			
			productLinearLayout.addView(childView);
		}
		
		
		// Gift titles are joined with newlines. For titles ["A", "B"], giftTv shows "A\nB".
		if(orderEntity.getGiftItemList().size()>0){
			giftLine.setVisibility(View.VISIBLE);
			giftTv.setVisibility(View.VISIBLE);
			ArrayList<B2cOrderItemEntity.OrderItemDetailEntity> list = orderEntity.getGiftItemList();
			String subTitle = "";
			for(int i=0;i<list.size();i++){
				if(i==0){
					subTitle += list.get(i).getShowTitle();
				}else{
					subTitle = subTitle + "\n" + list.get(i).getShowTitle();
				}
			}
			giftTv.setText(subTitle);
		}else{
			giftLine.setVisibility(View.GONE);
			giftTv.setVisibility(View.GONE);
		}

		if (orderEntity.getRefundEntity() != null) {
			showRefundLayout();
		} else {
			hideRefundLayout();
		}
	}

	private void showRefundLayout() {
		refundAmountTv.setVisibility(View.VISIBLE);
		refundBottomLine.setVisibility(View.VISIBLE);
		refundMethodTv.setVisibility(View.VISIBLE);
		refundProductAmountTv.setVisibility(View.VISIBLE);
		refundTopLine.setVisibility(View.VISIBLE);
		refundTv.setVisibility(View.VISIBLE);
		
		// The decimal value is truncated to two decimals rather than rounded.
		// For example, "12.349" gives 12.34. A whole amount prints as
		// "12.0".
		float grandTotal = BigDecimal.valueOf(StringUtil.parseStringToDouble(orderEntity.getRefundEntity().getGrand_total())).setScale(2, RoundingMode.DOWN).floatValue();
		float productTotal = BigDecimal.valueOf(StringUtil.parseStringToDouble(orderEntity.getRefundEntity().getSubtotal())).setScale(2, RoundingMode.DOWN).floatValue();
		refundMethodTv.setText("退款方式: " + orderEntity.getRefundEntity().getMethod());
		refundAmountTv.setText("退款总额: ￥" + grandTotal);
		refundProductAmountTv.setText("退货商品金额: ￥" + productTotal);
	}

	private void hideRefundLayout() {
		refundAmountTv.setVisibility(View.GONE);
		refundBottomLine.setVisibility(View.GONE);
		refundMethodTv.setVisibility(View.GONE);
		refundProductAmountTv.setVisibility(View.GONE);
		refundTopLine.setVisibility(View.GONE);
		refundTv.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("result", resultCode+"");
		// Results other than RESULT_OK, and any request code other than TO_RETURN_GOODS, are
		// ignored here and only passed to the superclass.
		if(RESULT_OK == resultCode)
		{
			switch (requestCode) {
			case TO_RETURN_GOODS:
				setResult(RESULT_OK, lastIntent);
				finish();
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startGetOrderDetail() {
		// The request queue comes from the application object and is shared with the rest of the
		// app.
		mRequestQueue = VfashionApplication.get().getRequestQueue();
		final GetB2cOrderDetailRequest request = new GetB2cOrderDetailRequest(
				new Response.Listener<GetB2cOrderDetailResponse>() {

					@Override
					public void onResponse(GetB2cOrderDetailResponse response) {
						// Only code "1" counts as success. Any other code shows a toast and
						// finishes, and the dialog is dismissed in both cases.
						if (response.getCode().equals("1")) {
							orderEntity = response.getOrderDetailItem();
							initData();
							LogUtil.e("TEST", "b2c order detail SUCCESS");
						} else {
							// 加载失败
							Toast.makeText(OrderDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
							finish();
						}
						dismissCancelableProgressDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// For a non-null error, dismissing the dialog, the toast and finish all
						// run together after a 500 ms delay on the main-thread handler.
						if (error != null) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									dismissCancelableProgressDialog();
									Toast.makeText(OrderDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
									finish();
								}
							}, 500);
						}
					}
				});
		// The order id has to be set before the request is added to the queue.
		request.setOrderParams(orderId);
		mRequestQueue.add(request);
		showCancelableProgressDialog(R.string.loading_text, new BaseActivity.AlertDialogFragment.DialogListener() {

			@Override
			public void onClosed() {
				// Closing the progress dialog cancels the pending request.
				request.cancel();
			}

			@Override
			public void confrim() {

			}

			@Override
			public void cancel() {

			}
		});
	}

	private View.OnClickListener productDetailListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// "PARENT_PAGE" is set to "2", and the row's SKU tag is sent as the commodity id.
			Intent intent = new Intent(OrderDetailActivity.this, CommodityDetailActivity.class);
			intent.putExtra("PARENT_PAGE", "2");
			intent.putExtra("COMMODITY_ID", v.getTag().toString());
			LogUtil.e("TEST", "P ID--->"+v.getTag().toString());
			startActivity(intent);
		}
	};
	
	
	/**
	 * Builds the tracking URL from the logged-in user's id and token, then appends the URL-encoded
	 * tracking path as the src parameter. For entityId "57", the path "/order/tracking/57" is
	 * appended as "%2Forder%2Ftracking%2F57".
	 */
	private String getUrl(String entityId){
		LoginUserEntity userInfo = VfashionApplication.getLoginInfo();
		String url = BaseConfig.backend("https://m.store.example/user/index?uid=");
		url = url + userInfo.getUserId() + "&token=" + userInfo.getUserToken() + "&src=";
	    String urlTemp = "/order/tracking/" + entityId;
		try {
			urlTemp = URLEncoder.encode(urlTemp, "utf-8");
			url += urlTemp;
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, null is returned instead of a URL without its src value.
			url = null;
			e.printStackTrace();
		}
		return url;
	}

}
