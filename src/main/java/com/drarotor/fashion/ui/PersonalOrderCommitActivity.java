/*
 * Loads one pending order by the id passed in the starting Intent, shows its address, invoice,
 * prices, items, gifts and payment options, and starts payment for it. onCreate binds the views
 * and reads the id. Each onStart calls fetchOrderDetailRequest, whose success stores orderEntity,
 * fills the screen through initData and then chains requestPaymentType, which fills the payment
 * list or falls back to three local entries. For orders with source_type 1, initData also requests
 * verified consignee ids and matches them by name. The commit button hands the total, the order's
 * increment id and the chosen pay key to PayHelper, and mPayCallback then routes to the success
 * page or the order list.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.adapter.PaymentAdapter;
import com.drarotor.fashion.business.GetB2cOrderDetailRequest;
import com.drarotor.fashion.business.GetB2cOrderDetailResponse;
import com.drarotor.fashion.business.GetPayTypeRequest;
import com.drarotor.fashion.business.GetPayTypeResponse;
import com.drarotor.fashion.business.GetVerifiedIdRequest;
import com.drarotor.fashion.business.GetVerifiedIdResponse;
import com.drarotor.fashion.entity.B2cOrderItemEntity;
import com.drarotor.fashion.entity.B2cOrderItemEntity.OrderItemDetailEntity;
import com.drarotor.fashion.entity.B2cOrderItemEntity.OrderItemDetailEntity.CfgOptsEntity;
import com.drarotor.fashion.entity.ConsigneeEntity;
import com.drarotor.fashion.entity.PaymentEntity;
import com.drarotor.fashion.entity.PromotionEntity;
import com.drarotor.fashion.pay.PayHelper;
import com.drarotor.fashion.pay.PayHelper.PayCallback;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.ToastUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.HeaderView;
import com.drarotor.fashion.widget.MyListView;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.List;

public class PersonalOrderCommitActivity extends BaseActivity {
	private HeaderView headerView;
	private TextView customerNameTv;
	private EditText overSeaUserIdEdit;
	private TextView overSeaUserIdTv;
	private TextView overSeaUserNameTv;
	private TextView overSeaUserIdAlertTv;
	private View overSeaInvoiceAlertTv;
	private View overSeaPayAlertTv;
	private View overSeaVerifiedImg;
	private View overSeaVerifyLayout;
	private View overSeaVerifyBtn;
	private View overSeaLineView;
	private TextView telephoneTv;
	private TextView addressTv;
	private TextView deliverTimeTv;
	private MyListView listviewPayWay;
	private TextView invoiceTypeTv;
	private TextView transformPriceTv;
	private TextView productPriceTv;
	private TextView totalPriceTv;
	private TextView preferentialPriceTv;//优惠
	private TextView preferentialTitleTv;
	private TextView couponInfoTv;
	private TextView giftTv;
	private View giftLine;
	private RequestQueue mRequestQueue;
	private Intent lastIntent;
	/**
	 * Set only by a detail response with code "1". initData, both payment-list builders, the
	 * commit listener and the pay callback all read it.
	 */
	private B2cOrderItemEntity orderEntity;
	private List<PaymentEntity> mPaymentList;
	private LinearLayout productLinearLayout;
	private LayoutInflater mLayoutInflater;
	/**
	 * Stays null until the payment list or the default entries arrive, so the commit listener
	 * ignores taps until then.
	 */
	private PaymentAdapter mPaymentAdapter;
	private Button commitBtn;
	private PayHelper mPayHelper;
	/**
	 * Read from the "ORDER_ID" extra. If it is null or empty, onStart skips the fetch and the
	 * screen keeps its layout defaults.
	 */
	private String orderId = null;
	/**
	 * Holds the consignees from the last verified-id response. The matching itself works on the
	 * list passed to findVerifiedUserId.
	 */
	private ArrayList<ConsigneeEntity> mConsigneeList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_order_commit_layout);
		lastIntent = getIntent();
		orderId = lastIntent.getStringExtra("ORDER_ID");
		mLayoutInflater = LayoutInflater.from(this);
		overSeaVerifiedImg = findViewById(R.id.oversea_verified_img);
		overSeaVerifyLayout = findViewById(R.id.oversea_verify_layout);
		overSeaVerifyBtn = findViewById(R.id.oversea_verify_btn);
		overSeaUserIdAlertTv = (TextView) findViewById(R.id.oversea_user_id_alert_tv);
		overSeaInvoiceAlertTv = findViewById(R.id.oversea_invoice_alert_tv);
		overSeaPayAlertTv = findViewById(R.id.oversea_pay_alert_tv);
		overSeaUserNameTv = (TextView) findViewById(R.id.oversea_user_name_tv);
		overSeaUserIdTv = (TextView) findViewById(R.id.oversea_user_id_tv);
		overSeaUserIdEdit = (EditText) findViewById(R.id.oversea_user_id_edit);
		overSeaLineView = findViewById(R.id.oversea_line_view);
		customerNameTv = (TextView) findViewById(R.id.customer_name_tv);
		telephoneTv = (TextView) findViewById(R.id.telephone_tv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		deliverTimeTv = (TextView) findViewById(R.id.deliver_time_tv);
		listviewPayWay = (MyListView) findViewById(R.id.listviewPayWay);
		invoiceTypeTv = (TextView) findViewById(R.id.invoice_type_tv);
		productPriceTv = (TextView) findViewById(R.id.order_product_price_tv);
		transformPriceTv = (TextView) findViewById(R.id.transform_price_tv);
		totalPriceTv = (TextView) findViewById(R.id.total_price_tv);
		preferentialPriceTv = (TextView) findViewById(R.id.preferential_price_tv);
		preferentialTitleTv = (TextView) findViewById(R.id.preferential_title_tv);
		commitBtn = (Button) findViewById(R.id.commit_btn);
		productLinearLayout = (LinearLayout) findViewById(R.id.product_items_linear);
		giftTv = (TextView) findViewById(R.id.gift_tv);
		couponInfoTv = (TextView) findViewById(R.id.couponInfoTv);
		giftLine = findViewById(R.id.gift_line);
		// This listener calls mPaymentAdapter directly, which works because rows only exist once
		// an adapter has been set.
		listviewPayWay.setOnItemClickListener(itemClickListener);
		headerView = (HeaderView) findViewById(R.id.personal_order_list_head_view);
		headerView.setHeader(0, "提交订单", 0, null);
		headerView.setListener(new HeaderView.OnHeaderClickListener() {
			@Override
			public boolean onHeaderClicked(View v) {
				// A tag of 0 closes the screen, and any other tag is ignored. The handler returns
				// false in every case.
				final int flag = (Integer) v.getTag();
				switch (flag) {
				case 0:
					finish();
					break;
				default:
					break;
				}
				return false;
			}
		});
		commitBtn.setOnClickListener(commitListener);
		mPayHelper = new PayHelper(PersonalOrderCommitActivity.this, mPayCallback);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not just the first, so coming back from the product or payment
		// screens reloads the order and the payment list.
		if (orderId != null && !orderId.equals("")) {
			fetchOrderDetailRequest();
		}
		// The page-tracking object is created once, entered on each start and left in onStop, so
		// enter and leave calls stay paired.
		if (lp_account == null) {
			lp_account = new CpPage(Cp.page.page_lux_order_detail);
		}
		CpPage.enter(lp_account);
	}

	@Override
	protected void onStop() {
		CpPage.leave(lp_account);
		super.onStop();
	}

	private void fetchOrderDetailRequest() {
		final GetB2cOrderDetailRequest request = new GetB2cOrderDetailRequest(new Response.Listener<GetB2cOrderDetailResponse>() {
			@Override
			public void onResponse(GetB2cOrderDetailResponse response) {
				// Only code "1" counts as success. The progress dialog stays open here and is
				// dismissed by requestPaymentType's listeners, which keeps it visible through both
				// requests.
				if (response.getCode().equals("1")) {
					orderEntity = response.getOrderDetailItem();
					initData();

					requestPaymentType();
				} else {
					// On a non-success code the dialog is closed and the screen finishes at once,
					// so no partly filled order is ever shown.
					dismissCancelableProgressDialog();
					Toast.makeText(PersonalOrderCommitActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// With a non-null error the screen closes after 500 ms. With a null error nothing
				// happens, and the dialog stays until the user closes it.
				if (error != null) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissCancelableProgressDialog();
							Toast.makeText(PersonalOrderCommitActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
							finish();
						}
					}, 500);
				}
			}
		});

		request.setOrderParams(orderId);
		// mRequestQueue is assigned here and reused by requestPaymentType and getUserIdRequest.
		// Those two therefore rely on this method having run first.
		mRequestQueue = VfashionApplication.get().getRequestQueue();
		mRequestQueue.add(request);

		// Closing the dialog cancels the detail request. Volley then delivers neither listener, so
		// initData and the payment request are never started.
		showCancelableProgressDialog(R.string.loading_text, new BaseActivity.AlertDialogFragment.DialogListener() {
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
	}

	private void requestPaymentType() {
		GetPayTypeRequest payReq = new GetPayTypeRequest(new Response.Listener<GetPayTypeResponse>() {

					@Override
					public void onResponse(GetPayTypeResponse response) {
						dismissCancelableProgressDialog();
						if (response.getCode().equals("1")) {
							// An empty list from the server falls back to the local defaults, just
							// as a non-success code does.
							if (response.getPaymentList().size() > 0) {
								mPaymentList = response.getPaymentList();
								// The order's pay method is passed to the adapter along with the
								// list.
								mPaymentAdapter = new PaymentAdapter(PersonalOrderCommitActivity.this, mPaymentList, orderEntity.getPayMethod());
								listviewPayWay.setAdapter(mPaymentAdapter);
							} else {
								initDefaultPayments();
							}
						}else {
							initDefaultPayments();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissCancelableProgressDialog();
						// With a null error the dialog is closed, but no adapter is set, so commit
						// taps keep being ignored.
						if (error != null) {
							initDefaultPayments();
						}
					}
				});

		mRequestQueue.add(payReq);

	}
	
	/**
	 * Builds three entries that carry names only, taken from string resources, and binds them the
	 * same way a server list would be bound.
	 */
	private void initDefaultPayments() {
		mPaymentList = new ArrayList<PaymentEntity>();
		PaymentEntity alyPayEntity = new PaymentEntity();
		alyPayEntity.setPaymentName( getResources().getString( R.string.pay_aliy ) );
		PaymentEntity bankPayEntity = new PaymentEntity();
		bankPayEntity.setPaymentName( getResources().getString( R.string.pay_bank ) );
		PaymentEntity wxPayEntity = new PaymentEntity();
		wxPayEntity.setPaymentName( getResources().getString( R.string.pay_wx ) );
		
		mPaymentList.add( alyPayEntity );
		mPaymentList.add( bankPayEntity );
		mPaymentList.add( wxPayEntity );
		
		mPaymentAdapter = new PaymentAdapter(PersonalOrderCommitActivity.this, mPaymentList, orderEntity.getPayMethod());
		listviewPayWay.setAdapter(mPaymentAdapter);
	}
	
	/**
	 * Joins every promotion title with newlines, then appends the coupon text. Promotions "A" and
	 * "B" with coupon "C" give "A\nB\nC". When nothing is collected, the title view is hidden.
	 */
	private void showDiscountInfo(String couponInfo) {
		String discountDesc = "";
		if (orderEntity.salesrules!=null && !ListUtils.isEmpty(orderEntity.salesrules.promotions)) {
			for (PromotionEntity promotion : orderEntity.salesrules.promotions) {
				// Only the first title goes in without a separator, so the text never starts with
				// a blank line.
				if (!StringUtil.isEmpty(discountDesc)) {
					discountDesc += "\n";
				}
				discountDesc += promotion.getShow_title();
			}
		}
		if(!TextUtils.isEmpty(couponInfo)) {
			if (!StringUtil.isEmpty(discountDesc)) {
				discountDesc += "\n" + couponInfo;
			} else {
				discountDesc += couponInfo;
			}
		}
		if (!TextUtils.isEmpty(discountDesc)) {
			preferentialTitleTv.setVisibility(View.VISIBLE);
			preferentialTitleTv.setText(discountDesc);
		} else {
			preferentialTitleTv.setVisibility(View.GONE);
		}
	}

	private void initData() {
		customerNameTv.setText(orderEntity.getAddressEntity().getName());
		telephoneTv.setText(orderEntity.getAddressEntity().getTelephone());
		// City and street are concatenated with no separator between them.
		addressTv.setText(orderEntity.getAddressEntity().getCity() + orderEntity.getAddressEntity().getStreet());
		// Invoice type "1" and type "2" (shown with its title) get their own labels. Any other
		// value falls to the "none" label.
		if (orderEntity.getInvoiceEntity().getType().equals("1")) {
			invoiceTypeTv.setText("个人发票");
		} else if (orderEntity.getInvoiceEntity().getType().equals("2")) {
			invoiceTypeTv.setText("公司抬头: " + orderEntity.getInvoiceEntity().getTitle());
		} else {
			invoiceTypeTv.setText("不需要发票");
		}
		productPriceTv.setText("￥" + orderEntity.getSubTotal());
		totalPriceTv.setText("需要支付: "  + "￥" + orderEntity.getGrandTotal());
		// The shipping amount is passed through StringUtil.getFirtstSpritString with "." before
		// the currency sign is added.
		transformPriceTv.setText("￥" + StringUtil.getFirtstSpritString(orderEntity.getShippingAmount(), "."));
		// Delivery type "2" and type "3" get their own labels. Any other value uses the
		// unrestricted label.
		if (orderEntity.getAddressEntity().getDeliveryTimeType().equals("2")) {
			deliverTimeTv.setText("只在工作日收货");
		} else if (orderEntity.getAddressEntity().getDeliveryTimeType().equals("3")) {
			deliverTimeTv.setText("只在周末收货");
		} else {
			deliverTimeTv.setText("送货时间不限");
		}
		
		// The coupon text is written only when a coupon name exists. Otherwise the view keeps
		// whatever text it already had.
		if (!TextUtils.isEmpty(orderEntity.getCouponName())) {
			couponInfoTv.setText(orderEntity.getCouponDescription());
		}
		
		// This is an exact string match, so "0" shows the no-discount text while "0.00" takes the
		// else branch and shows "-￥0.00".
		if (orderEntity.getDiscountAmount().equals("0")) {
			preferentialPriceTv.setText("无优惠");
			preferentialTitleTv.setVisibility(View.GONE);
		} else{
			preferentialPriceTv.setText("-￥" + orderEntity.getDiscountAmount());
			showDiscountInfo(orderEntity.getCouponDescription());
		}
		// Clearing first matters because initData runs again on every onStart reload. Without it,
		// the item rows would pile up.
		productLinearLayout.removeAllViews();
		for (OrderItemDetailEntity model : orderEntity.getOrderItemList()) {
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
			// i counts every option, so only the first option gets no leading spaces. Labels "颜色"
			// then "尺码" give "颜色：  red      尺码：  M". An option matching neither label adds no text
			// but still bumps i.
			int i = 0;
			for (CfgOptsEntity cModel : model.getCfgOptList()) {
				if( i == 0 ) {
					if (cModel.getLabel().contains("颜色")) {
						sizeColor += "颜色：  " + cModel.getValue();
					}else if(cModel.getLabel().contains("尺码")) {
						sizeColor += "尺码：  " + cModel.getValue();
					}
				}else {
					if (cModel.getLabel().contains("颜色")) {
						sizeColor += "      颜色：  " + cModel.getValue();
					}else if(cModel.getLabel().contains("尺码")) {
						sizeColor += "      尺码：  " + cModel.getValue();
					}
				}
				i++;
			}
			sizeColorTv.setText(sizeColor);
			// The SKU stored as the tag is what productDetailListener sends as COMMODITY_ID.
			clickableLinear.setTag(model.getSku());
			clickableLinear.setOnClickListener(productDetailListener);
			productLinearLayout.addView(childView);
		}
		// Gift titles are shown one per line. With no gifts, both the gift text and its divider
		// are hidden.
		if (orderEntity.getGiftItemList().size() > 0) {
			giftLine.setVisibility(View.VISIBLE);
			giftTv.setVisibility(View.VISIBLE);
			ArrayList<OrderItemDetailEntity> list = orderEntity.getGiftItemList();
			String giftNames = "";
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					giftNames += list.get(i).getShowTitle();
				} else {
					giftNames += "\n" + list.get(i).getShowTitle();
				}
			}
			giftTv.setText(giftNames);
		}else {
			giftLine.setVisibility(View.GONE);
			giftTv.setVisibility(View.GONE);
		}
		
		// Colours characters 59 up to 73, end excluded, of the string resource. The resource text
		// must be at least 73 characters long, or setSpan throws.
		String userIdAlertTxt = getResources().getString(R.string.user_id_alert_txt);
		SpannableString ss = new SpannableString(userIdAlertTxt);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_txt_color)),
				59, 73, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		overSeaUserIdAlertTv.setText(ss);
		
		// Source type 1 shows the overseas notices, hides the invoice line and fetches the
		// verified ids. The verify layout stays in its layout state until that response arrives.
		// Every other type hides all the overseas views.
		if(orderEntity.getSource_type() == 1) {
			overSeaInvoiceAlertTv.setVisibility(View.VISIBLE);
			overSeaPayAlertTv.setVisibility(View.VISIBLE);
			invoiceTypeTv.setVisibility(View.GONE);
			getUserIdRequest();
		} else {
			overSeaVerifyLayout.setVisibility(View.GONE);
			overSeaLineView.setVisibility(View.GONE);
			overSeaUserIdAlertTv.setVisibility(View.GONE);
			overSeaInvoiceAlertTv.setVisibility(View.GONE);
			overSeaPayAlertTv.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * The consignee name is read back from customerNameTv, which initData filled earlier, so this
	 * request must start after initData.
	 */
	private void getUserIdRequest () {
		GetVerifiedIdRequest idReq = new GetVerifiedIdRequest( new Response.Listener<GetVerifiedIdResponse>() {

					@Override
					public void onResponse(GetVerifiedIdResponse response) {
						String name = customerNameTv.getText().toString();
						// A success fills and shows the verification views. A failure or an error
						// only hides the verify layout, leaving the other overseas views as they
						// were.
						if( null != response && response.getCode().equals("1") ) {
							mConsigneeList = response.getConsigneeList();
							findVerifiedUserId(name, mConsigneeList);
							overSeaUserNameTv.setText(name);
							overSeaUserNameTv.setVisibility(View.VISIBLE);
							overSeaVerifyLayout.setVisibility(View.VISIBLE);
							overSeaLineView.setVisibility(View.VISIBLE);
							overSeaUserIdAlertTv.setVisibility(View.VISIBLE);
						}else {
							overSeaVerifyLayout.setVisibility(View.GONE);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						overSeaVerifyLayout.setVisibility(View.GONE);
					}
				});

		mRequestQueue.add(idReq);

	}
	
	/**
	 * The first consignee whose name equals the given name exactly, case included, shows its id
	 * number and the verified mark and hides the input. With no match, including an empty list,
	 * the edit field and verify button are shown instead.
	 */
	private void findVerifiedUserId (String name, ArrayList<ConsigneeEntity> list) {
		boolean isUserIdFinded = false;
		for ( int i = 0; i < list.size(); i++  ) {
			if ( name.equals( list.get( i ).getName() ) ) {
				overSeaUserIdTv.setText( list.get( i ).getId_number() );
				overSeaVerifiedImg.setVisibility( View.VISIBLE );
				overSeaUserIdTv.setVisibility( View.VISIBLE );
				overSeaUserIdEdit.setVisibility( View.GONE );
				overSeaVerifyBtn.setVisibility( View.GONE );
				isUserIdFinded = true;
				break;
			}
		}
		if ( !isUserIdFinded ) {
			overSeaVerifiedImg.setVisibility( View.GONE );
			overSeaUserIdTv.setVisibility( View.GONE );
			overSeaUserIdEdit.setVisibility( View.VISIBLE );
			overSeaVerifyBtn.setVisibility( View.VISIBLE );
		}
		overSeaUserNameTv.setText(name);
		overSeaUserNameTv.setVisibility(View.VISIBLE);
	}
	
	private OnClickListener commitListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Taps before both the order and a payment adapter are loaded do nothing.
			if (orderEntity == null || mPaymentAdapter == null) {
				return;
			}
			// Clears the overseas-products flag on the shared app cache before payment starts.
			mAppCache.setHasOverSeaProducts( false );
			// Pays the grand total as a string under the order's increment id, using the key the
			// adapter reports for the selected row.
			mPayHelper.doPayByPrice( orderEntity.getGrandTotal(), orderEntity.getIncrementId(), mPaymentAdapter.getCurPayTypeKey() );
		}
	};


	private OnClickListener productDetailListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PersonalOrderCommitActivity.this, CommodityDetailActivity.class);
			intent.putExtra("PARENT_PAGE", "2");
			// The tag is the item's SKU set in initData. "PARENT_PAGE" is always "2" from this
			// screen.
			intent.putExtra("COMMODITY_ID", v.getTag().toString());
			LogUtil.e("TEST", "P ID--->" + v.getTag().toString());
			startActivity(intent);
		}
	};


	/**
	 * Created while the activity is constructed, so it posts to the main thread. It is used only
	 * for the delayed close after a load error.
	 */
	Handler mHandler = new Handler();

	private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Stores the tapped row as selected, then redraws the list so the selection shows.
			mPaymentAdapter.setSelectedPos(position);
			mPaymentAdapter.notifyDataSetChanged();
		}
	};

	private PayCallback mPayCallback = new PayCallback() {
        
        @Override
        public void onSuccess() {
            // Opens the success page with the order's entity id and its points balance turned into
            // a string.
            PaySuccessActivity.enter(PersonalOrderCommitActivity.this, orderEntity.getEntityId(), orderEntity.getPoints_balance()+"");
        }
        
        @Override
        public void onFailed(String code) {
            // After the failure toast, the order list opens with CLEAR_TOP. If that list is
            // already in the back stack, the activities above it, this one included, are finished.
            ToastUtil.show(PersonalOrderCommitActivity.this, "支付失败");
            Intent intent = new Intent(PersonalOrderCommitActivity.this, PersonalOrderListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };
	
}
