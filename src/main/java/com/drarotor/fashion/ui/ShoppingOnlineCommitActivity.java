/*
 * Runs the checkout screen for online products. It reads products, gifts, totals and promotion
 * text from the launching Intent, then loads payment types and shipping addresses. On resume it
 * reloads the cart from the server to refresh products, gifts, coupon and amount due. Choosing or
 * clearing an address re-runs the cross-border check, which may look up or verify the consignee's
 * ID number before an order can be placed. Submitting builds a JSON order from item ids, address
 * id, payment key, invoice choice and coupon code, and sends it through the shared Volley queue.
 * On success PayHelper takes the order id and amount, and its callback opens the success or
 * order-list screen. Results from the address, invoice and coupon screens come back through
 * onActivityResult by request code and update the fields the order body reads.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.adapter.PaymentAdapter;
import com.drarotor.fashion.adapter.ShoppingbagOnlineCommitAdapter;
import com.drarotor.fashion.business.CheckSkuO2oShoppingbagGiftRequest;
import com.drarotor.fashion.business.GetPayTypeRequest;
import com.drarotor.fashion.business.GetPayTypeResponse;
import com.drarotor.fashion.business.GetShippingAddressesRequest;
import com.drarotor.fashion.business.GetShippingAddressesResponse;
import com.drarotor.fashion.business.GetVerifiedIdRequest;
import com.drarotor.fashion.business.GetVerifiedIdResponse;
import com.drarotor.fashion.business.NewB2cOrderRequest;
import com.drarotor.fashion.business.NewB2cOrderResponse;
import com.drarotor.fashion.business.ShoppingCartsRequest;
import com.drarotor.fashion.business.ShoppingCartsResponse;
import com.drarotor.fashion.business.VerifyIdRequest;
import com.drarotor.fashion.business.VerifyIdResponse;
import com.drarotor.fashion.entity.AddressEntity;
import com.drarotor.fashion.entity.ConsigneeEntity;
import com.drarotor.fashion.entity.GiftEntity;
import com.drarotor.fashion.entity.LoginUserEntity;
import com.drarotor.fashion.entity.PaymentEntity;
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.pay.PayHelper;
import com.drarotor.fashion.ui.shoppingbag.ShoppingbagActivity;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.ToastUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.MyListView;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线商品的结算
 */
public class ShoppingOnlineCommitActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 跳转使用优惠卷页面的请求号
	 */
	public static final int USING_COUPON = 10000;

	/**
	 * Product list view; getProducts refills mProducts in place and then calls
	 * notifyDataSetChanged on the adapter bound here.
	 */
	private MyListView listviewProducts;

	/**
	 * Holds the consignee name used as the ID-verification name and as the key matched against
	 * verified consignees; checkOversea also reads this view's visibility to tell whether an
	 * address is currently selected.
	 */
	private TextView tvName;

	private TextView tvPhone;

	private TextView tvAddress;

	private TextView tvRemark;

	/**
	 * Visible only when no address is selected, as set by resetWidget(false).
	 */
	private TextView tvRemindAddress;

	private ImageView arrowImg;

	private TextView tvInvoice;

	private TextView tvGifts;

	/**
	 * Shows the subtotal from the Intent; getProducts does not update it, unlike tvNeedpay.
	 */
	private TextView tvPrice;

	private TextView tvDiscount;
	private TextView tvDiscountDes;

	/**
	 * Amount due: subtotal_with_discount when non-empty, otherwise subtotal.
	 */
	private TextView tvNeedpay;

	private Button btShoppingCommit;
	/**
	 * Created in onCreate with mPayCallback; used only after the server has created an order.
	 */
	private PayHelper mPayHelper;

	private ShoppingbagOnlineCommitAdapter mAdapter; // 适配器
	/**
	 * Stays null until the payment-type request answers or falls back to defaults; the commit
	 * button does nothing while it is null.
	 */
	private PaymentAdapter mPaymentAdapter; // Pay adapter

	/**
	 * Replaced by the Intent's "online" extra in initWidget; getProducts later clears it and keeps
	 * only available, selected products from the cart response.
	 */
	private ArrayList<ProductListEntity> mProducts; // 在线商品列表

	/**
	 * Gift item ids are appended after product ids in the order's "products" array.
	 */
	private ArrayList<GiftEntity> giftList; // 赠品列表

	/**
	 * An empty value or exactly "0" hides the discount row in showDiscountInfo.
	 */
	private String discount_amount;
	/**
	 * An empty value means no address is selected and blocks submission; when ordering it is
	 * parsed with Integer.valueOf, so it must be numeric.
	 */
	private String entity_id; // 地址id
	/**
	 * "1", "2" and "3" select the default, personal and company invoice labels, and map to invoice
	 * types 0, 1 and 2 in the order body.
	 */
	private String invoiceId; // 发票id
	private String content; // 发票内容
	private String subtotal; // 总金额
	/**
	 * Sent as the order's coupon_code; each successful cart load overwrites it with the server's
	 * code, or "" when the server sends none.
	 */
	private String couponCode; // 优惠券码
	private String couponName; // 优惠券名称
	/**
	 * Order entity id from a successful order response, passed with orderPoints to the success
	 * screen; not the same field as the address id entity_id.
	 */
	private String entityId = "";
	private String orderPoints = "";
	/**
	 * Amount due, as passed to PayHelper and used in shoppingCommit to decide whether the payment
	 * method is "free".
	 */
	private String subtotal_with_discount = "";

	private HashMap<Integer, Boolean> mIsSelected;

	private List<PaymentEntity> mPaymentList;

	/**
	 * First line of the discount description; cleared when the order response returns code 12036
	 * or 12201.
	 */
	private String promotionInfo;

	/**
	 * Created once in onStart; entered in onStart and left in onStop.
	 */
	private CpPage cpPage;
	/**
	 * Created on the first accepted commit click and reused for later attempts; described, started
	 * and ended inside the order callbacks.
	 */
	private CpEvent newCommitEvent; // new commit

	private ShoppingCartsResponse responseShoppingCarts;

	/**
	 * Kept so that any button of the progress dialog in getProducts can cancel the request in
	 * flight.
	 */
	private ShoppingCartsRequest mRequest;

	private CheckSkuO2oShoppingbagGiftRequest requestGift;

	private RequestQueue mRequestQueue;

	private RelativeLayout relativeInvoice;

	private LinearLayout linearGoodsMsg;

	private RelativeLayout relativeGoodsMsg;
	private MyListView listviewPayWay;
	private LinearLayout linearDiscount;
	private LinearLayout linearPromote;
	private ImageButton btClose;
	/**
	 * Chooses which cart the cart and order requests use, and whether going back reopens the
	 * shopping bag.
	 */
	private boolean isFastCart;
	private RelativeLayout couponInfoRl;
	private TextView couponInfoTv;
	/**
	 * Set to the outState bundle in onSaveInstanceState. While non-null, onCreate reads entity_id
	 * from it and onResume skips reloading the cart.
	 */
	private Bundle mArgumentsToRestore;

	// OverSea check
	private boolean hasOverseaProducts = false;// 是否包含跨境商品
	private boolean isAllOverseaProducts = false;// 商品是否全是跨境商品
	private View overSeaVerifiedImg, overSeaInvoiceAlertTv, overSeaPayAlertTv,
			overSeaLineView;
	private TextView overSeaUserNameTv, overSeaUserIdTv, overSeaVerifyBtn,
			overSeaUserIdAlertTv;
	private EditText overSeaUserIdEdit;
	private View overSeaVerifyLayout;
	/**
	 * Null until getUserIdRequest gets code "1". Once set, checkOversea matches the name locally
	 * instead of requesting again.
	 */
	private ArrayList<ConsigneeEntity> mConsigneeList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingbag_online_commit);
		// Restores the selected address id when the saved bundle reference is present.
		if (mArgumentsToRestore != null) {
			entity_id = mArgumentsToRestore.getString("entity_id");
		}
		// Must be assigned before initWidget, because initWidget queues the address request on
		// this queue.
		mRequestQueue = VfashionApplication.get().getRequestQueue();
		initWidget();
		// Only mPayCallback is passed in; the helper is first used inside the order response.
		mPayHelper = new PayHelper(this, mPayCallback);
	}

	/**
	 * 初始化页面控件
	 */
	private void initWidget() {
		// Oversea Info
		overSeaVerifiedImg = findViewById(R.id.oversea_verified_img);
		overSeaVerifyLayout = findViewById(R.id.oversea_verify_layout);
		overSeaVerifyBtn = (TextView) findViewById(R.id.oversea_verify_btn);
		overSeaUserIdAlertTv = (TextView) findViewById(R.id.oversea_user_id_alert_tv);
		overSeaInvoiceAlertTv = findViewById(R.id.oversea_invoice_alert_tv);
		overSeaPayAlertTv = findViewById(R.id.oversea_pay_alert_tv);
		overSeaUserNameTv = (TextView) findViewById(R.id.oversea_user_name_tv);
		overSeaUserIdTv = (TextView) findViewById(R.id.oversea_user_id_tv);
		overSeaUserIdEdit = (EditText) findViewById(R.id.oversea_user_id_edit);
		overSeaLineView = findViewById(R.id.oversea_line_view);

		btClose = (ImageButton) findViewById(R.id.btClose);

		// The verify button starts unclickable; txtWatcher makes it clickable only when the
		// entered text is exactly 18 characters long.
		overSeaVerifyBtn.setOnClickListener(this);
		overSeaVerifyBtn.setClickable(false);
		btClose.setOnClickListener(this);
		overSeaUserIdEdit.addTextChangedListener(txtWatcher);

		tvName = (TextView) findViewById(R.id.tvName);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvRemark = (TextView) findViewById(R.id.tvRemark);
		tvRemindAddress = (TextView) findViewById(R.id.tvRemindAddress);
		arrowImg = (ImageView) findViewById(R.id.arrowImg);
		tvInvoice = (TextView) findViewById(R.id.tvInvoice);
		couponInfoTv = (TextView) findViewById(R.id.couponInfoTv);
		tvGifts = (TextView) findViewById(R.id.tvPromote);
		listviewPayWay = (MyListView) findViewById(R.id.listviewPayWay);
		listviewProducts = (MyListView) findViewById(R.id.listviewProducts);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvDiscount = (TextView) findViewById(R.id.tvDiscount);
		tvDiscountDes = (TextView) findViewById(R.id.tvDiscountDes);
		tvNeedpay = (TextView) findViewById(R.id.tvNeedpay);
		btShoppingCommit = (Button) findViewById(R.id.btShoppingCommit);
		btShoppingCommit.setOnClickListener(this);

		linearDiscount = (LinearLayout) findViewById(R.id.linearDiscount);
		linearPromote = (LinearLayout) findViewById(R.id.linearPromote);
		linearGoodsMsg = (LinearLayout) findViewById(R.id.linearGoodsMsg);
		linearGoodsMsg.setOnClickListener(this);

		relativeInvoice = (RelativeLayout) findViewById(R.id.relativeInvoice);
		relativeInvoice.setOnClickListener(this);
		couponInfoRl = (RelativeLayout) findViewById(R.id.couponInfoRl);
		couponInfoRl.setOnClickListener(this);
		relativeGoodsMsg = (RelativeLayout) findViewById(R.id.relativeGoodsMsg);
		relativeGoodsMsg.setOnClickListener(this);

		Intent intent = getIntent();
		mProducts = new ArrayList<ProductListEntity>();
		// The list created on the line above is replaced by the Intent extra.
		mProducts = (ArrayList<ProductListEntity>) intent
				.getSerializableExtra("online");
		discount_amount = intent.getStringExtra("discount_amount");
		subtotal = intent.getStringExtra("subtotal");
		subtotal_with_discount = intent.getStringExtra("subtotal_with_discount");
		mPaymentList = new ArrayList<PaymentEntity>();
		promotionInfo = intent.getStringExtra("promotionInfo");
		giftList = new ArrayList<GiftEntity>();

		new ArrayList<GiftEntity>();
		giftList = (ArrayList<GiftEntity>) intent
				.getSerializableExtra("giftList");
		// Defaults to false when the extra is absent, which means the shopping-bag flow.
		isFastCart = intent.getBooleanExtra("isFastCart", false);

		mAdapter = new ShoppingbagOnlineCommitAdapter(this, mProducts,
				mImageLoader, options);
		listviewProducts.setAdapter(mAdapter);
		// Asynchronous; mPaymentAdapter is set only when this request answers or fails.
		requestPaymentType();
		listviewPayWay.setOnItemClickListener(this);
		tvPrice.setText("￥" + subtotal);
		// Gift names are joined with a newline between them and none at the end; for gifts A, B
		// and C the label reads "A\nB\nC".
		if (giftList != null && giftList.size() > 0) {

			linearPromote.setVisibility(View.VISIBLE);
			String promote = "";
			for (int i = 0; i < giftList.size(); i++) {
				GiftEntity entity = giftList.get(i);
				promote = promote + entity.getName();
				if (i != giftList.size() - 1) {
					promote = promote + "\n";
				}
			}
			tvGifts.setText(promote);
		}

		// Passing null appends no coupon line, so only promotionInfo can appear in the
		// description.
		showDiscountInfo(null);// 初始只显示促销信息

		tvInvoice
				.setText(getResources().getString(R.string.shopping_invoice_default));// Default
		String userIdAlertTxt = getResources().getString(
				R.string.user_id_alert_txt);
		SpannableString ss = new SpannableString(userIdAlertTxt);
		// Colors characters 59 up to 73 of the alert string; the string resource must be at least
		// 73 characters long or setSpan throws.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.gold_txt_color)), 59, 73, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		overSeaUserIdAlertTv.setText(ss);
		// Starts with the no-address layout and runs checkOversea against the Intent's products;
		// the address response calls resetWidget again.
		resetWidget(false);
		getShippingAddressesRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the discounted amount is empty, subtotal is copied into it so that the label,
		// shoppingCommit and PayHelper all use the same amount.
		if (!StringUtil.isEmpty(subtotal_with_discount)) {
			tvNeedpay.setText("￥" + subtotal_with_discount);
		} else {
			tvNeedpay.setText("￥" + subtotal);
			subtotal_with_discount = subtotal;
		}

		// Repeats the invoice label mapping so it also holds after a restart; for "3" with content
		// "X" the label is the company text followed by "X".
		if (!StringUtil.isEmpty(invoiceId)) {

			if (invoiceId.equals("1")) {
				tvInvoice
						.setText(getResources().getString(R.string.shopping_invoice_default));
			} else if (invoiceId.equals("2")) {
				tvInvoice
						.setText(getResources()
								.getString(
										R.string.shopping_invoice_personal_commit));
			} else if (invoiceId.equals("3")) {
				tvInvoice
						.setText(getResources().getString(
								R.string.shopping_invoice_company_commit)
								+ content);
			}

		}
		// The cart is reloaded on every resume unless a saved bundle reference is held.
		if (mArgumentsToRestore == null) {
			getProducts();
		}
	}

	/**
	 * 检测购买商品是否含有，跨境、全部都是跨境商品的信息进行界面UI的显示、隐藏设置
	 */
	private void checkOversea() {
		// With an empty product list neither loop runs, so both flags keep their previous values.
		// A null sales type would throw on equals.
		int length = mProducts.size();
		// 判断商品中是否含有跨境海外商品
		for (int i = 0; i < length; i++) {
			if (mProducts.get(i).getSales_type().equals("oversea")) {
				hasOverseaProducts = true;
				break;
			} else {
				if (i == length - 1) {
					hasOverseaProducts = false;
				}
			}
		}
		// 当商品中含有跨境海外商品时作以下处理
		if (hasOverseaProducts) {
			// 判断商品中是否全是跨境海外商品
			for (int i = 0; i < length; i++) {
				if (!mProducts.get(i).getSales_type().equals("oversea")) {
					isAllOverseaProducts = false;
					break;
				} else {
					if (i == length - 1) {
						isAllOverseaProducts = true;
					}
				}
			}
			// 如果全是跨境海外商品则隐藏发票信息
			if (isAllOverseaProducts) {
				// 关闭选填发票信息布局
				overSeaInvoiceAlertTv.setVisibility(View.VISIBLE);
				// 全部tips显示都为提前支付提示
				overSeaPayAlertTv.setVisibility(View.VISIBLE);
				relativeInvoice.setVisibility(View.GONE);
			} else {
				// 打开点击发票信息布局
				overSeaInvoiceAlertTv.setVisibility(View.GONE);
				// 全部tips显示都为提前支付提示
				overSeaPayAlertTv.setVisibility(View.VISIBLE);
				relativeInvoice.setVisibility(View.VISIBLE);
			}
			// The name view is visible only when an address is selected, so the ID section appears
			// only then.
			if (tvName.getVisibility() == View.VISIBLE) {
				if (mConsigneeList != null) {
					findVerifiedUserId(tvName.getText().toString(),
							mConsigneeList);
					overSeaUserNameTv.setVisibility(View.VISIBLE);
					overSeaVerifyLayout.setVisibility(View.VISIBLE);
					overSeaLineView.setVisibility(View.VISIBLE);
					overSeaUserIdAlertTv.setVisibility(View.VISIBLE);
				} else {
					getUserIdRequest();
				}
			} else {
				overSeaVerifyLayout.setVisibility(View.GONE);
				overSeaLineView.setVisibility(View.GONE);
				overSeaUserIdAlertTv.setVisibility(View.GONE);
			}
		} else {
			overSeaVerifyLayout.setVisibility(View.GONE);
			overSeaLineView.setVisibility(View.GONE);
			overSeaUserIdAlertTv.setVisibility(View.GONE);
			overSeaInvoiceAlertTv.setVisibility(View.GONE);
			overSeaPayAlertTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取以验证身份证信息请求
	 */
	private void getUserIdRequest() {
		// On code "1" it caches the consignee list and matches the current name. On any other code
		// or on a network error it shows the ID entry field and verify button. Every path shows
		// the name row and the ID section.
		GetVerifiedIdRequest request = new GetVerifiedIdRequest(
				new Response.Listener<GetVerifiedIdResponse>() {

					@Override
					public void onResponse(GetVerifiedIdResponse response) {
						// The name is read when the response arrives, so it reflects the address
						// selected at that moment.
						String name = tvName.getText().toString();
						if (response != null
								&& response.getCode().equals("1")) {
							// user id verilfied
							mConsigneeList = response.getConsigneeList();
							findVerifiedUserId(name, mConsigneeList);
						} else {
							overSeaVerifiedImg.setVisibility(View.GONE);
							overSeaUserIdTv.setVisibility(View.GONE);
							overSeaUserIdEdit.setVisibility(View.VISIBLE);
							overSeaVerifyBtn.setVisibility(View.VISIBLE);
						}
						overSeaUserNameTv.setText(name);
						overSeaUserNameTv.setVisibility(View.VISIBLE);

						overSeaVerifyLayout.setVisibility(View.VISIBLE);
						overSeaLineView.setVisibility(View.VISIBLE);

						overSeaUserIdAlertTv.setVisibility(View.VISIBLE);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						overSeaVerifiedImg.setVisibility(View.GONE);
						overSeaUserIdTv.setVisibility(View.GONE);
						overSeaUserIdEdit.setVisibility(View.VISIBLE);
						overSeaVerifyBtn.setVisibility(View.VISIBLE);

						overSeaUserNameTv.setText(tvName.getText().toString());
						overSeaUserNameTv.setVisibility(View.VISIBLE);

						overSeaVerifyLayout.setVisibility(View.VISIBLE);
						overSeaLineView.setVisibility(View.VISIBLE);

						overSeaUserIdAlertTv.setVisibility(View.VISIBLE);
					}
				});
		mRequestQueue.add(request);
	}

	/**
	 * 验证身份证详细信息
	 */
	private void verifyUserIdRequest() {
		// Declared final so the progress dialog's onClosed can cancel it.
		final VerifyIdRequest request = new VerifyIdRequest(
				new Response.Listener<VerifyIdResponse>() {

					@Override
					public void onResponse(VerifyIdResponse response) {
						// verifying user id
						if (response != null
								&& response.getCode().equals("1")) {
							// On success the verified number replaces the entry field; hiding the
							// field is what lets the commit check pass.
							overSeaUserIdTv
									.setText(response.getId_number());
							overSeaVerifiedImg.setVisibility(View.VISIBLE);
							overSeaUserIdTv.setVisibility(View.VISIBLE);
							overSeaUserIdEdit.setVisibility(View.GONE);
							overSeaVerifyBtn.setVisibility(View.GONE);
						} else {
							Toast.makeText(ShoppingOnlineCommitActivity.this,
									response.getErrorMsg(), Toast.LENGTH_LONG)
									.show();
						}
						dismissProgressDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ShoppingOnlineCommitActivity.this,
								"身份证验证失败，请重试", Toast.LENGTH_LONG).show();
						dismissProgressDialog();
					}
				});
		// Request body is {"name": consignee name, "id_number": entered text}.
		JSONObject rootJson = new JSONObject();
		try {
			rootJson.put("name", tvName.getText().toString());
			rootJson.put("id_number", overSeaUserIdEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.setRequestString(rootJson.toString());
		mRequestQueue.add(request);
		// The dialog appears after the request is queued; closing it cancels the request, and both
		// response paths dismiss it.
		showProgressDialog(getString(R.string.wait_moment),
				new AlertDialogFragment.DialogListener() {

					@Override
					public void confrim() {
					}

					@Override
					public void cancel() {
					}

					@Override
					public void onClosed() {
						request.cancel();
					}

				});
	}

	/**
	 * 获取验证后的身份证信息
	 */
	private void findVerifiedUserId(String name,
			ArrayList<ConsigneeEntity> list) {
		// Uses the first consignee whose name equals the given name exactly; for name "A" and list
		// [B, A], A's number is shown. With no match the entry field and verify button are shown,
		// which blocks submission. The list must be non-null.
		boolean isUserIdFinded = false;
		for (int i = 0; i < list.size(); i++) {
			String verfiedName = list.get(i).getName();
			if (name.equals(verfiedName)) {
				overSeaUserIdTv.setText(list.get(i).getId_number());
				overSeaVerifiedImg.setVisibility(View.VISIBLE);
				overSeaUserIdTv.setVisibility(View.VISIBLE);
				overSeaUserIdEdit.setVisibility(View.GONE);
				overSeaVerifyBtn.setVisibility(View.GONE);
				isUserIdFinded = true;
				break;
			}
		}
		if (!isUserIdFinded) {
			overSeaVerifiedImg.setVisibility(View.GONE);
			overSeaUserIdTv.setVisibility(View.GONE);
			overSeaUserIdEdit.setVisibility(View.VISIBLE);
			overSeaVerifyBtn.setVisibility(View.VISIBLE);
		}
		overSeaUserNameTv.setText(name);
		overSeaUserNameTv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btClose:
			goBack();
			break;
		case R.id.oversea_verify_btn:
			// Checks run in order: empty text, then the StringUtil.isIdCard format check, and only
			// a passing value is sent for verification.
			String id = overSeaUserIdEdit.getText().toString();
			if (StringUtil.isEmpty(id)) {
				Toast.makeText(ShoppingOnlineCommitActivity.this, "身份证不能为空",
						Toast.LENGTH_LONG).show();
			} else if (StringUtil.isIdCard(id)) {
				verifyUserIdRequest();
			} else {
				Toast.makeText(ShoppingOnlineCommitActivity.this,
						getString(R.string.wrong_id_card_alert_txt),
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.btShoppingCommit:
			// Submission checks run in order: an address must be selected, then any cross-border
			// ID must be verified, then payment types must be loaded; the last check returns
			// without any message.
			if (StringUtil.isEmpty(entity_id)) {
				Toast.makeText(ShoppingOnlineCommitActivity.this, "请添加收货信息",
						Toast.LENGTH_LONG).show();
				return;
			}
			// A visible ID entry field means the consignee's ID is not yet verified.
			if (hasOverseaProducts && overSeaUserIdEdit.getVisibility() == View.VISIBLE) {
				Toast.makeText(ShoppingOnlineCommitActivity.this, "请先验证身份证",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (mPaymentAdapter == null) {
				return;
			}
			if (null == newCommitEvent) {
				newCommitEvent = new CpEvent(Cp.event.active_lux_cart_topay);
			}
			shoppingCommit();
			break;
		// Both address rows open the address chooser with request code 0 and pass the current
		// address id.
		case R.id.relativeGoodsMsg:
			Intent intentRelative = new Intent(this,
					GoodsMsgChoiceActivity.class);
			intentRelative.putExtra("entity_id", entity_id);
			this.startActivityForResult(intentRelative, 0);
			break;
		case R.id.linearGoodsMsg:
			Intent intent = new Intent(this, GoodsMsgChoiceActivity.class);
			intent.putExtra("entity_id", entity_id);
			this.startActivityForResult(intent, 0);
			break;
		case R.id.relativeInvoice:
			Intent intentInvoice = new Intent(this, InvoiceActivity.class);
			tvInvoice.getText().toString();
			Bundle mBundle = new Bundle();
			// An empty invoice id is set to "1" before launch, so the invoice screen always
			// receives a value.
			if (StringUtil.isEmpty(invoiceId)) {
				invoiceId = "1";
			}
			mBundle.putString("invoiceId", invoiceId);
			mBundle.putString("content", content);
			intentInvoice.putExtras(mBundle);
			intentInvoice.putExtra("IS_OVERSEA", hasOverseaProducts);
			this.startActivityForResult(intentInvoice, 1);
			break;
		case R.id.couponInfoRl:
			PersonalCouponActivity.enter(this, isFastCart, couponCode);
			break;
		default:
			break;
		}
	}

	/**
	 * 结算中心返回的数据 0（收货信息，改变信息） 1（发票信息，改变信息） USING_COUPON（优惠券，改变信息）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 0 returns an address, 1 an invoice choice, and USING_COUPON a coupon.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null) {
				AddressEntity entity = (AddressEntity) data
						.getSerializableExtra("entity");
				if (entity != null) {
					tvName.setText(entity.getLastname());
					tvPhone.setText(entity.getTelephone());
					// Only the first street line is shown, so the address must have at least one
					// street entry.
					tvAddress.setText(entity.getCity()
							+ entity.getStreetList().get(0).toString());

					String delivery = entity.getDelivery_time_type();
					// Delivery types "1", "2" and "3" choose the label; any other value leaves the
					// previous remark text in place.
					if (delivery.equals("1")) {
						tvRemark.setText(getResources().getString(
								R.string.shopping_unlimited));
					} else if (delivery.equals("2")) {
						tvRemark.setText(getResources().getString(
								R.string.shopping_workday));
					} else if (delivery.equals("3")) {
						tvRemark.setText(getResources().getString(
								R.string.shopping_workend));
					}

					entity_id = entity.getEntity_id();
					// Shows the address rows and re-runs checkOversea, so ID verification follows
					// the new consignee name.
					resetWidget(true);
				} else {
					// A result without an address clears the rows and empties entity_id, which
					// blocks submission until an address is chosen again.
					tvName.setText("");
					tvPhone.setText("");
					tvAddress.setText("");
					tvRemark.setText("");
					entity_id = "";
					resetWidget(false);
				}

			} else {
				tvName.setText("");
				tvPhone.setText("");
				tvAddress.setText("");
				tvRemark.setText("");
				entity_id = "";
				resetWidget(false);
			}

			break;
		case 1:
			if (data != null) {

				// The result key is "InvoiceId", unlike the "invoiceId" key used when launching; a
				// null result leaves the previous invoice choice unchanged.
				invoiceId = data.getStringExtra("InvoiceId");
				content = data.getStringExtra("content");
				if (!StringUtil.isEmpty(invoiceId)) {
					if (invoiceId.equals("1")) {
						tvInvoice
								.setText(getResources()
										.getString(
												R.string.shopping_invoice_default));
					} else if (invoiceId.equals("2")) {
						tvInvoice
								.setText(getResources()
										.getString(
												R.string.shopping_invoice_personal_commit));
					} else if (invoiceId.equals("3")) {
						tvInvoice
								.setText(getResources()
										.getString(
												R.string.shopping_invoice_company_commit)
										+ content);
					}
				} else {
					System.out.println("发票为空");
				}
			}
			break;
		case USING_COUPON:
			if (data != null) {
				couponCode = data.getStringExtra("CUR_COUPON_CODE");
				couponName = data.getStringExtra("CUR_COUPON_NAME");
				couponInfoTv.setText(couponName);
				// Reloads the cart so the coupon description, discount and amount due come from
				// the response. That response then overwrites couponCode with the server's value.
				getProducts();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 支付结果回调
	 */
	private PayHelper.PayCallback mPayCallback = new PayHelper.PayCallback() {
		@Override
		public void onSuccess() {
			// entityId and orderPoints were stored from the order response before payment started.
			Toast.makeText(ShoppingOnlineCommitActivity.this, "支付成功", 0).show();
			PaySuccessActivity.enter(ShoppingOnlineCommitActivity.this,
					entityId, orderPoints);
		}

		@Override
		public void onFailed(String msg) {
			// On failure the order-list screen opens, where the created order can be found; this
			// activity is not finished here.
			Toast.makeText(ShoppingOnlineCommitActivity.this, "支付失败", 0).show();
			launchActivity(ShoppingOnlineCommitActivity.this,
					PersonalOrderListActivity.class);
		}
	};

	/**
	 * Shown for order code 50001; confirming opens the order list, while other buttons just close
	 * the dialog.
	 */
	private void showOverseaOrderSplitTip(String splitTip) {
		showConfirmDialogOk(splitTip, new AlertDialogFragment.DialogListener() {

			@Override
			public void onClosed() {
			}

			@Override
			public void confrim() {
				// goto check order page
				launchActivity(ShoppingOnlineCommitActivity.this,
						PersonalOrderListActivity.class);
			}

			@Override
			public void cancel() {
			}
		});
	}

	private void shoppingCommit() {
		// 非空判断
		if (mProducts == null || mProducts.size() <= 0) {
			Toast.makeText(this,
					getResources().getString(R.string.shopping_no_commit),
					Toast.LENGTH_LONG).show();
			return;

		} else {
			// The dialog is dismissed in the response listener, and in the error listener only
			// when the error is non-null.
			showProgressDialog(getString(R.string.wait_moment));
			// Seeded from the local check, then overwritten by the response's combine_tag: 0 gives
			// false, any other value gives true.
			mAppCache.setHasOverSeaProducts(hasOverseaProducts);
			NewB2cOrderRequest b2cOrderRequest = new NewB2cOrderRequest(
					isFastCart, new Response.Listener<NewB2cOrderResponse>() {

						@Override
						public void onResponse(NewB2cOrderResponse response) {
							if (null != response) {
								int code = response.code;
								if (code == 1) { // success
									entityId = response.data.entity_id;
									orderPoints = response.data.points_balance;
									if (response.data.combine_tag == 0) {
										mAppCache
												.setHasOverSeaProducts(false);
									} else {
										mAppCache.setHasOverSeaProducts(true);
									}
									// Payment uses the locally held amount due, the server's order
									// id and the payment key selected in the adapter.
									mPayHelper
											.doPayByPrice(
													subtotal_with_discount,
													response.data.order_id,
													mPaymentAdapter
															.getCurPayTypeKey());
									CpEvent.start(newCommitEvent);
								} else {

									if (code == 12102 || code == 12103
											|| code == 12036 || code == 12201) {// 已过期,限购额度都退回到订单结算页进行操作
										// For these two codes the promotion text is cleared, so
										// the next showDiscountInfo shows only the coupon line.
										// Confirming reloads the cart for all four codes.
										if (code == 12036 || code == 12201) {
											promotionInfo = "";
										}
										showConfirmDialogOk(response.msg,
												new AlertDialogFragment.DialogListener() {

													@Override
													public void onClosed() {
													}

													@Override
													public void confrim() {
														getProducts();
													}

													@Override
													public void cancel() {
													}
												});

									} else if (code == 20002) {// 提交订单失败

										ToastUtil.show(
												ShoppingOnlineCommitActivity.this,
												response.msg);

									} else if (code == 30001) {

										// Item ids the server reports as lost. The shopping-bag
										// flow opens the lost-products screen; the fast-cart flow
										// shows the message and finishes on confirm.
										ArrayList<String> lostProducts = response.data.products;// 已经失效的商品
										// 返回商品失效提示界面
										if (!isFastCart) {// 购物袋下的订单
											enterCommoditiesLostActivity(lostProducts);
										} else {// 从具体商品界面下的订单失效
											showConfirmDialogOk(
													response.msg,
													new AlertDialogFragment.DialogListener() {

														@Override
														public void onClosed() {
														}

														@Override
														public void confrim() {
															finish();
														}

														@Override
														public void cancel() {
														}
													});

										}

									} else if (code == 50001) {
										showOverseaOrderSplitTip(response.msg);
									} else {
										ToastUtil.show(
												ShoppingOnlineCommitActivity.this,
												response.msg);
									}

									// Failure codes attach the server message to the event before
									// starting it; the end call below closes it for both success
									// and failure.
									CpEvent.describe(newCommitEvent,
											response.msg);
									CpEvent.start(newCommitEvent);
								}
							}
							dismissProgressDialog();
							CpEvent.end(newCommitEvent);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (null != error) {
								dismissProgressDialog();
								CpEvent.describe(newCommitEvent,
										error.toString());
								CpEvent.start(newCommitEvent);
								CpEvent.end(newCommitEvent);
								Toast.makeText(
										ShoppingOnlineCommitActivity.this,
										getResources().getString(
												R.string.falture_info),
										Toast.LENGTH_LONG).show();
							}

						}
					});
			// Login info must be non-null here, or this line throws.
			b2cOrderRequest.setAccessToken(VfashionApplication.getLoginInfo()
					.getUserToken());

			JSONObject rootJson = new JSONObject();
			try {
				JSONArray jArray = new JSONArray();
				int item_id = 0;
				// Empty item ids are skipped. A non-numeric id throws NumberFormatException, which
				// the JSONException handler does not catch.
				for (int i = 0; i < mProducts.size(); i++) {
					ProductListEntity entity = mProducts.get(i);
					if (!StringUtil.isEmpty(entity.getItem_id())) {
						item_id = Integer.valueOf(entity.getItem_id());
						jArray.put(item_id);
					}
				}

				if (giftList != null) {
					for (int i = 0; i < giftList.size(); i++) {
						GiftEntity entity = giftList.get(i);
						if (!StringUtil.isEmpty(entity.getItem_id())) {
							item_id = Integer.valueOf(entity.getItem_id());
							jArray.put(item_id);
						}
					}
				}

				JSONObject childJson = new JSONObject();
				childJson.put("products", jArray);

				// The click handler guarantees entity_id is non-empty before this runs.
				int entityId = Integer.valueOf(entity_id);
				childJson.put("address_id", entityId);

				// A comma-formatted or empty amount skips parsing. Otherwise the amount is
				// converted to whole cents by truncation: "0.00" and "0.009" give 0 and become
				// "free", while "12.50" gives 1250 and uses the selected payment key.
				if (StringUtil.isEmpty(subtotal_with_discount)
						|| subtotal_with_discount.contains(",")) {
					childJson.put("payment_method",
							mPaymentAdapter.getCurPayTypeKey());
				} else {
					double parsedAmount = StringUtil
							.parseStringTwoDouble(subtotal_with_discount);
					int transFormAmount = (int) (parsedAmount * 100);
					if (0 == transFormAmount) {
						childJson.put("payment_method", "free");
					} else {
						childJson.put("payment_method",
								mPaymentAdapter.getCurPayTypeKey());
					}
				}

				// Invoice id "3" gives type 2, "2" type 1 and "1" type 0. For any non-empty id,
				// title is then set to content, and org.json drops the key when content is null.
				// With no invoice id, type is 0 and there is no title.
				JSONObject ccJson = new JSONObject();

				if (!StringUtil.isEmpty(invoiceId)) {
					if (invoiceId.equals("3")) {
						ccJson.put("type", 2);
						ccJson.put("title", content);
					} else if (invoiceId.equals("2")) {
						ccJson.put("type", 1);
					} else if (invoiceId.equals("1")) {
						ccJson.put("type", 0);
					}
					ccJson.put("title", content);
				} else {
					ccJson.put("type", 0);
				}
				ccJson.put("content", "");
				childJson.put("invoice", ccJson);

				// standby and channel_no carry the same value.
				childJson.put("standby", VfashionApplication.get().STANDBY_ID);// 渠道号
				childJson.put("coupon_code", couponCode);// 优惠券
				childJson.put("idfa", "");
				childJson.put("channel_no", VfashionApplication.get().STANDBY_ID);

				// Body shape is {"order": {products, address_id, payment_method, invoice, standby,
				// coupon_code, idfa, channel_no}}. If a JSONException interrupts the build, the
				// partially filled body is sent.
				rootJson.put("order", childJson);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			b2cOrderRequest.setRequestString(rootJson.toString());
			mRequestQueue.add(b2cOrderRequest);
		}

	}

	/**
	 * 请求地址列表
	 */
	private void getShippingAddressesRequest() {

		// On code "1" the first address with is_default_shipping "1" is used, falling back to the
		// first address. For [A(0), B(1), C(1)], B is chosen. An empty list, a failure code or a
		// network error leaves the no-address layout.
		GetShippingAddressesRequest addressesRequest = new GetShippingAddressesRequest(
				new Response.Listener<GetShippingAddressesResponse>() {

					@Override
					public void onResponse(
							GetShippingAddressesResponse response) {

						if (null != response
								&& response.getCode().equals("1")) {

							List<AddressEntity> list = response
									.getAddressList();
							AddressEntity defaultAddr = null;
							for (AddressEntity addressEntity : list) {
								if (addressEntity.getIs_default_shipping()
										.equals("1")) {
									defaultAddr = addressEntity;
									break;
								}
							}
							if (null == defaultAddr
									&& ListUtils.getSize(list) > 0) {
								defaultAddr = list.get(0);
							}
							LogUtil.d("Address", "defaultAddr:" + defaultAddr);
							if (null != defaultAddr) {
								tvName.setText(defaultAddr.getLastname());
								tvPhone.setText(defaultAddr.getTelephone());
								tvAddress
										.setText(defaultAddr.getCity()
												+ defaultAddr.getStreetList()
														.get(0).toString());
								String delivery = defaultAddr
										.getDelivery_time_type();
								if (delivery.equals("1")) {
									tvRemark.setText(getResources().getString(
											R.string.shopping_unlimited));
								} else if (delivery.equals("2")) {
									tvRemark.setText(getResources().getString(
											R.string.shopping_workday));
								} else if (delivery.equals("3")) {
									tvRemark.setText(getResources().getString(
											R.string.shopping_workend));
								}
								// Storing the id and calling resetWidget(true) re-runs
								// checkOversea with the default consignee name.
								entity_id = defaultAddr.getEntity_id();
								resetWidget(true);
							} else {
								resetWidget(false);
							}
						} else {
							resetWidget(false);
						}
						dismissProgressDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						resetWidget(false);
						if (null != error) {
							dismissProgressDialog();
						}
					}
				});

		// Credentials are attached only when a user is logged in.
		if (VfashionApplication.getLoginInfo() != null) {
			addressesRequest.setUserId(VfashionApplication.getLoginInfo()
					.getUserId());
			addressesRequest.setAccessToken(VfashionApplication.getLoginInfo()
					.getUserToken());
		}
		mRequestQueue.add(addressesRequest);

		// Closing the dialog cancels the address request; its confirm and cancel buttons fall back
		// to the no-address layout.
		showProgressDialog(getString(R.string.wait_moment),
				new AlertDialogFragment.DialogListener() {

					@Override
					public void onClosed() {
						LogUtil.e("cancel", "homefragment cancel");
						addressesRequest.cancel();
					}

					@Override
					public void confrim() {
						resetWidget(false);
					}

					@Override
					public void cancel() {
						resetWidget(false);
					}
				});
	}

	/**
	 * 根据是否有收货地址切换地址区域的显示，并刷新跨境信息
	 */
	private void resetWidget(boolean flag) {
		// Both branches keep the arrow visible; each call ends with checkOversea, so the
		// cross-border section always follows the current address state.
		LogUtil.d("Address", "resetWidget flag:" + flag);
		if (flag) {
			tvName.setVisibility(View.VISIBLE);
			tvPhone.setVisibility(View.VISIBLE);
			tvAddress.setVisibility(View.VISIBLE);
			tvRemark.setVisibility(View.VISIBLE);
			tvRemindAddress.setVisibility(View.GONE);
			arrowImg.setVisibility(View.VISIBLE);

		} else {
			tvName.setVisibility(View.GONE);
			tvPhone.setVisibility(View.GONE);
			tvAddress.setVisibility(View.GONE);
			tvRemark.setVisibility(View.GONE);
			tvRemindAddress.setVisibility(View.VISIBLE);
			arrowImg.setVisibility(View.VISIBLE);
		}

		checkOversea();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps a reference to the saved bundle so onCreate can read entity_id from it and
		// onResume can skip the cart reload.
		mArgumentsToRestore = outState;
		outState.putString("entity_id", entity_id);
	}

	@Override
	protected void onStop() {
		CpPage.leave(cpPage);
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		// The page object is created once and paired with the leave call in onStop.
		if (null == cpPage) {
			cpPage = new CpPage(Cp.page.page_lux_payorder);
		}
		CpPage.enter(cpPage);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key runs goBack, which finishes the activity itself; every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	private void goBack() {
		// Only the shopping-bag flow reopens the shopping bag before finishing.
		if (!isFastCart) {
			ShoppingbagActivity.enter(ShoppingOnlineCommitActivity.this);
		}
		finish();
	}

	private void requestPaymentType() {
		// Reassigns the same application queue that onCreate already set.
		mRequestQueue = VfashionApplication.get().getRequestQueue();

		GetPayTypeRequest request = new GetPayTypeRequest(
				new Response.Listener<GetPayTypeResponse>() {

					@Override
					public void onResponse(GetPayTypeResponse response) {
						// 处理返回结果
						dismissCancelableProgressDialog();
						// A server list is used only when the code is 1 and the list is non-empty;
						// any other answer falls back to the built-in defaults.
						if (response.code == 1) {
							if (response.getPaymentList().size() > 0) {
								mPaymentList = response.getPaymentList();
								mPaymentAdapter = new PaymentAdapter(
										ShoppingOnlineCommitActivity.this, mPaymentList);
								listviewPayWay.setAdapter(mPaymentAdapter);
							} else {
								initDefaultPayments();
							}
						} else {
							initDefaultPayments();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (null != error) {
							initDefaultPayments();
						}
					}
				});
		mRequestQueue.add(request);
	}

	private void initDefaultPayments() {
		// Builds three fallback entries whose English names are the keys that getCurPayTypeKey can
		// return. They are appended to mPaymentList, which is still the empty list from initWidget
		// whenever this runs.
		PaymentEntity paymentEntity1 = new PaymentEntity();
		paymentEntity1.setPaymentName(getResources().getString(
				R.string.pay_aliy));
		paymentEntity1.setPaymentEnglishName("alipay");
		PaymentEntity paymentEntity2 = new PaymentEntity();
		paymentEntity2
				.setPaymentName(getResources().getString(R.string.pay_bank));
		paymentEntity2.setPaymentEnglishName("unionpay");
		PaymentEntity paymentEntity3 = new PaymentEntity();
		paymentEntity3
				.setPaymentName(getResources().getString(R.string.pay_wx));
		paymentEntity3.setPaymentEnglishName("wxpay");
		mPaymentList.add(paymentEntity1);
		mPaymentList.add(paymentEntity2);
		mPaymentList.add(paymentEntity3);
		mPaymentAdapter = new PaymentAdapter(this, mPaymentList);
		listviewPayWay.setAdapter(mPaymentAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selection lives in the adapter and is read through getCurPayTypeKey when the order
		// is built and when payment starts.
		mPaymentAdapter.setSelectedPos(position);
		mPaymentAdapter.notifyDataSetChanged();
	}

	private void getProducts() {
		// Any of the dialog's three buttons cancels the request currently held in mRequest.
		showProgressDialog(getString(R.string.wait_moment),
				new AlertDialogFragment.DialogListener() {

					@Override
					public void onClosed() {
						if (mRequest != null) {
							mRequest.cancel();
						}

					}

					@Override
					public void confrim() {
						if (mRequest != null) {
							mRequest.cancel();
						}

					}

					@Override
					public void cancel() {
						if (mRequest != null) {
							mRequest.cancel();
						}

					}
				});
		mRequest = new ShoppingCartsRequest(isFastCart,
				new Response.Listener<ShoppingCartsResponse>() {
					@Override
					public void onResponse(ShoppingCartsResponse response) {
						responseShoppingCarts = response;

						if (null != responseShoppingCarts
								&& responseShoppingCarts.code == 1) {
							// Products and gifts are cleared only on code 1; on failure the old
							// lists stay and a toast is shown.
							mProducts.clear();
							if (giftList != null) {
								giftList.clear();
							} else {
								giftList = new ArrayList<GiftEntity>();
							}

							// A null coupon code becomes "" so the order body always carries the
							// key.
							couponCode = responseShoppingCarts.getCoupon_code();
							if (couponCode == null) {
								couponCode = "";
							}
							if (!TextUtils.isEmpty(responseShoppingCarts
									.getCoupon_description())) {
								couponInfoTv
										.setText(responseShoppingCarts
												.getCoupon_description());
							} else {
								couponInfoTv
										.setText(getString(R.string.shopping_using_coupon));
							}
							discount_amount = responseShoppingCarts
									.getDiscount_amount();

							// Runs after discount_amount is updated, so the discount row reflects
							// this response.
							showDiscountInfo(responseShoppingCarts
									.getCoupon_description());

							ArrayList<ProductListEntity> shoppingCarts = responseShoppingCarts
									.getProductEntityList();

							if (!ListUtils.isEmpty(shoppingCarts)) {
								for (ProductListEntity entity : shoppingCarts) {
									// Only available, selected entries are kept; a cart of
									// [available+selected, available+unselected,
									// unavailable+selected] keeps just the first.
									if (entity.isAvailable()
											&& entity.selected) {
										mProducts.add(entity);
									}
								}
							}

							if (responseShoppingCarts.getGifts() != null
									&& responseShoppingCarts.getGifts().size() > 0) {
								giftList.addAll(responseShoppingCarts
										.getGifts());

								if (giftList.size() > 0) {
									linearPromote.setVisibility(View.VISIBLE);
									String promote = "";
									for (int i = 0; i < giftList.size(); i++) {
										GiftEntity entity = giftList.get(i);
										promote = promote + entity.getName();
										if (i != giftList.size() - 1) {
											promote = promote + "\n";
										}
									}
									tvGifts.setText(promote);
								} else {
									linearPromote.setVisibility(View.GONE);
								}

							} else {
								linearPromote.setVisibility(View.GONE);
							}

							mAdapter.notifyDataSetChanged();

							// An empty discounted amount falls back to subtotal, which is copied
							// into the field as in onResume.
							subtotal_with_discount = responseShoppingCarts
									.getSubtotal_with_discount();
							if (!StringUtil.isEmpty(subtotal_with_discount)) {
								tvNeedpay.setText("￥" + subtotal_with_discount);
							} else { // 当含税和折扣价格为空时用之前的小计为准
								tvNeedpay.setText("￥" + subtotal);
								subtotal_with_discount = subtotal;
							}

						} else {
							Toast.makeText(
									ShoppingOnlineCommitActivity.this,
									getResources().getString(
											R.string.falture_info),
									Toast.LENGTH_LONG).show();
						}
						dismissProgressDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						if (null != error) {
							dismissProgressDialog();
						}
					}
				});
		// Login info must be non-null here, or this line throws.
		LoginUserEntity userLogin = VfashionApplication.getLoginInfo();
		mRequest.setAccessToken(userLogin.getUserToken());
		mRequestQueue.add(mRequest);
	}

	/**
	 * 显示优惠优惠券信息
	 * 
	 * @param couponInfo
	 */
	private void showDiscountInfo(String couponInfo) {
		// Only an empty value or exactly "0" hides the row, so "0.00" shows "-￥ 0.00".
		if (StringUtil.isEmpty(discount_amount) || "0".equals(discount_amount)) {
			linearDiscount.setVisibility(View.GONE);
			tvDiscount.setText("￥ 0");
		} else {
			linearDiscount.setVisibility(View.VISIBLE);
			tvDiscount.setText("-￥ " + discount_amount);
		}

		// Promotion text and coupon text are joined with a newline; with only one present it is
		// shown alone, and with neither the description view is hidden.
		String discountDesc = promotionInfo != null ? promotionInfo : "";
		if (!TextUtils.isEmpty(couponInfo)) {
			if (!StringUtil.isEmpty(discountDesc)) {
				discountDesc += "\n" + couponInfo;
			} else {
				discountDesc += couponInfo;
			}
		}

		if (!TextUtils.isEmpty(discountDesc)) {
			tvDiscountDes.setVisibility(View.VISIBLE);
			tvDiscountDes.setText(discountDesc);
		} else {
			tvDiscountDes.setVisibility(View.GONE);
		}
	}

	/**
	 * 错误code 30001 跳转到商品失效页面
	 */
	private void enterCommoditiesLostActivity(ArrayList<String> lostProducts) {

		// For each lost id, mProducts is scanned until an entity's item id matches. The match goes
		// into isInStockList, and entities passed over before it go into isInStockListUsed once
		// each. With products [1,2,3] and lost ["3","1"], isInStockList becomes [3,1] and
		// isInStockListUsed becomes [1,2], so one entity can sit in both lists.
		List<ProductListEntity> isInStockList = new ArrayList<ProductListEntity>();

		List<ProductListEntity> isInStockListUsed = new ArrayList<ProductListEntity>();

		if (!ListUtils.isEmpty(lostProducts)) {
			for (String productId : lostProducts) {
				for (ProductListEntity entity : mProducts) {
					if (entity.getItem_id().equals(productId)) {
						isInStockList.add(entity);
						break;
					} else {
						if (!isInStockListUsed.contains(entity)) {
							isInStockListUsed.add(entity);
						}
					}
				}
			}
		}
		// The lost-products screen opens only when at least one lost id matched a product;
		// otherwise nothing further happens.
		if (isInStockList.size() > 0) {
			Intent intent = new Intent(this, ShoppingbagOnlineLosedActivity.class);
			if (giftList != null && giftList.size() > 0) {// 返回库存商品的赠品列表
				intent.putExtra("giftListM", giftList);
			}
			intent.putExtra("onlineIsInStock", (Serializable) isInStockList);// 返回库存商品列表
			intent.putExtra("online", mProducts);
			intent.putExtra("isInStockListUsed",
					(Serializable) isInStockListUsed);
			startActivity(intent);
		}

	}

	private TextWatcher txtWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text leaves the button state as the last non-empty text set it. Only exactly
			// 18 characters enable it, and onClick still checks the format with isIdCard.
			String txt = s.toString();
			if (!"".equals(txt)) {

				if (txt.length() == 18) {

					overSeaVerifyBtn.setClickable(true);
					overSeaVerifyBtn
							.setBackgroundResource(R.drawable.login_button_bg_state);

				} else {

					overSeaVerifyBtn.setClickable(false);
					overSeaVerifyBtn
							.setBackgroundResource(R.drawable.gray_disable_round_btn);
				}

			}
		}
	};
}
