/*
 * Handles the cart items that turned out to be out of stock: it lists them, lets the user go back
 * to the shopping bag, or removes them and carries on towards checkout. Continuing sends one cart
 * update that sets each listed item's quantity to 0. On success the screen either places the order
 * at once and pays through PayHelper (when the "commit" extra is "1"), or checks stock again,
 * gifts first and then the remaining items. That check either reopens this screen with the newly
 * short items or, after confirming payment types exist, moves to the order commit screen. All the
 * lists and strings are read from the launching intent in initWidget, and the totals from the cart
 * update are kept in fields for the steps that follow.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.adapter.ShoppingbagOnlineLosedAdapter;
import com.drarotor.fashion.business.CheckSkuO2oShoppingbagGiftRequest;
import com.drarotor.fashion.business.CheckSkuO2oShoppingbagGiftResponse;
import com.drarotor.fashion.business.CheckSkuO2oShoppingbagRequest;
import com.drarotor.fashion.business.CheckSkuO2oShoppingbagResponse;
import com.drarotor.fashion.business.GetPayTypeRequest;
import com.drarotor.fashion.business.GetPayTypeResponse;
import com.drarotor.fashion.business.NewB2cOrderRequest;
import com.drarotor.fashion.business.NewB2cOrderResponse;
import com.drarotor.fashion.business.ShoppingCartsUpdateRequest;
import com.drarotor.fashion.business.ShoppingCartsUpdateResponse;
import com.drarotor.fashion.entity.GiftEntity;
import com.drarotor.fashion.entity.LoginUserEntity;
import com.drarotor.fashion.entity.PaymentEntity;
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.entity.PromotionEntity;
import com.drarotor.fashion.pay.PayHelper;
import com.drarotor.fashion.ui.shoppingbag.ShoppingbagActivity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.ToastUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.MyListView;
import com.jalsalia.sdk.viplog.CpEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingbagOnlineLosedActivity extends BaseActivity implements View.OnClickListener {
    private MyListView listviewLosed;
    private Button btGoBack,btGoOn;
    /**
     * mLosedList holds the items to remove and shown in the list, mProductsList the full product
     * list it is compared with, and mUsedList the items still to be ordered; all three are
     * replaced by intent extras in initWidget.
     */
    private List<ProductListEntity> mLosedList, mProductsList,mUsedList;
    private ShoppingbagOnlineLosedAdapter myAdapterLosed;
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    /**
     * entityId and orderPoints come from a successful order response in shoppingCommit and are
     * only read by mPayCallback.onSuccess, which runs after payment, so they are set by then.
     */
    private String entityId = "";
    private String orderPoints = "";
    private List<PaymentEntity> mPaymentList;
    private PayHelper mPayHelper;
    private List<PromotionEntity> listPromotionUser;
    private CheckSkuO2oShoppingbagGiftRequest checkSkuO2oShoppingbagGiftRequest;
    private String content;
    private String commit;
    /**
     * Used both as the order's payment_method and as the pay type handed to
     * PayHelper.doPayByPrice.
     */
    private String payTypeKey = "";
    /**
     * Parsed with Integer.valueOf into the order's address_id, so it must hold a decimal integer
     * when shoppingCommit runs.
     */
    private String entity_id;
    private String invoiceId;
    /**
     * Created once in initWidget and reused, so describe/start/end calls from each order attempt
     * go to the same event object.
     */
    private CpEvent newCommitEvent;
    /**
     * discount_amount, subtotal_with_discount, coupon_description and subtotal are overwritten by
     * each successful cart update and then forwarded to the commit screen or used as the amount to
     * pay.
     */
    private String coupon_description;
    private String discount_amount;
    private String subtotal_with_discount;
    private String subtotal;
    /**
     * Gifts from the intent; their skus are checked before the normal items, and their item ids
     * are added to the order's products array.
     */
    private ArrayList<GiftEntity> giftListM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_losed);
        // mImageLoader and mRequestQueue come from the application object, so every request of
        // this screen goes through the shared queue.
        mImageLoader = VfashionApplication.getImageLoader();
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        // 构建显示图片的对象参数
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img).//
        showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img).//
        cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // initWidget must run before any click, because onClick and the request callbacks read the
        // lists it fills from the intent.
        initWidget();
        // mPayCallback is a field initializer, so it is already set when onCreate builds the
        // PayHelper here.
        mPayHelper = new PayHelper(this, mPayCallback);
    }

    /**
     * 初始化组件
     */
    private void initWidget() {
        listviewLosed = (MyListView) findViewById(R.id.listviewLosed);
        btGoBack=(Button) findViewById(R.id.btGoBack);
        btGoOn=(Button) findViewById(R.id.btGoOn);
        btGoBack.setOnClickListener(this);
        btGoOn.setOnClickListener(this);
        // These empty lists are overwritten a few lines below by getSerializableExtra, which
        // returns null when an extra is absent.
        mLosedList = new ArrayList<ProductListEntity>();
        mProductsList = new ArrayList<ProductListEntity>();
        mUsedList=new ArrayList<ProductListEntity>();
        giftListM=new ArrayList<GiftEntity>();
        mPaymentList = new ArrayList<PaymentEntity>();
        listPromotionUser=new ArrayList<PromotionEntity>();
        Intent intent = getIntent();
        // "onlineIsInStock" carries the short items, "online" the products they belong to, and
        // "isInStockListUsed" the items that can still be ordered; checkSku uses the same keys
        // when it reopens this screen.
        mLosedList=(List<ProductListEntity>) intent.getSerializableExtra("onlineIsInStock");
        mProductsList=(List<ProductListEntity>) intent.getSerializableExtra("online");
        mUsedList=(List<ProductListEntity>) intent.getSerializableExtra("isInStockListUsed");
        listPromotionUser=(List<PromotionEntity>) intent.getSerializableExtra("listPromotionUser");
        // The adapter gets mLosedList, so only the items being removed appear in the list.
        myAdapterLosed = new ShoppingbagOnlineLosedAdapter(this, this, mLosedList, mImageLoader, //
                options, null, null, null);
        listviewLosed.setAdapter(myAdapterLosed);
        commit=intent.getStringExtra("commit");
        // The field is always null on the first call, so the event is built here once per activity
        // instance.
        if (newCommitEvent == null) {
            newCommitEvent = new CpEvent(Cp.event.active_lux_cart_topay);
        }
        payTypeKey = intent.getStringExtra("payType");
        // This value from the intent is replaced by the one from the cart update response before
        // shoppingCommit or the commit screen reads it.
        subtotal_with_discount = intent.getStringExtra("subtotal_with_discount");
        content = intent.getStringExtra("content");
        entity_id = intent.getStringExtra("entity_id");
        invoiceId = intent.getStringExtra("invoiceId");
        giftListM = (ArrayList<GiftEntity>)intent.getSerializableExtra("giftListM");
        mPaymentList=(List<PaymentEntity>)intent.getSerializableExtra("mPaymentList");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btGoOn:
            // Compares counts only: for example, with 3 products of which 3 are short, the cart
            // would end up empty, so a confirmation is shown first; with 3 products and 1 short,
            // the update runs at once with flag "0".
            if(mLosedList.size()==mProductsList.size())
            {
                showConfirmDialogOk(getString(R.string.cart_is_empty), new BaseActivity.AlertDialogFragment.DialogListener() {

                    @Override
                    public void onClosed() {
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confrim() {
                        // Flag "1" makes the update's success handler return to the shopping bag
                        // instead of checking stock again, except when commit is "1", which tests
                        // the list sizes itself.
                        updateShoppingbagNum(mLosedList,"1");
                    }
                });
            }
            else {
                updateShoppingbagNum(mLosedList,"0");
            }
            break;
        case R.id.btGoBack:
            // Going back opens the shopping bag and closes this screen without changing the cart.
            ShoppingbagActivity.enter(this);
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Sends one ShoppingCartsUpdateRequest that sets quantity 0 for every item in list, shows a
     * progress dialog that cancels the request when closed, and adds the access token when a user
     * is logged in. flag is "1" when every product is being removed and "0" otherwise; it only
     * matters when commit is not "1".
     */
    private void updateShoppingbagNum(List<ProductListEntity> list,final String flag) 
    {
        final ShoppingCartsUpdateRequest mRequest = new ShoppingCartsUpdateRequest(new Response.Listener<ShoppingCartsUpdateResponse>() {
            @Override
            public void onResponse(ShoppingCartsUpdateResponse response) 
            {
                // Any code other than "1", or a null response, shows an out-of-stock toast and
                // leaves the cart screen as it is.
                if (response != null&&response.getCode().equals("1")) 
                {
                  
                    discount_amount = response.getDiscount_amount();
                    subtotal_with_discount = response.getSubtotal_with_discount();
                    coupon_description = response.getCoupon_description();
                    subtotal = response.getSubtotal();
                    // With commit "1" no second stock check is made: the order is placed directly
                    // from mUsedList, unless every product was removed, in which case the user
                    // returns to the bag.
                    if(!StringUtil.isEmpty(commit)&&commit.equals("1")){
                        if(mLosedList.size()==mProductsList.size())
                        {
                            ShoppingbagActivity.enter(ShoppingbagOnlineLosedActivity.this);
                            finish();
                        }
                        else
                        {
                            shoppingCommit();
                        }
                    }
                    else
                    {
                        // Gifts are checked first; checkSkuGift calls checkSku itself only if
                        // every gift is available, so normal items are not checked while a gift is
                        // short.
                        if(flag.equals("0")){
                            //如果有所用是有赠品
                            if(giftListM!=null&&giftListM.size()>0){
                                String cartIds="";
                                for(int i=0;i<giftListM.size();i++){
                                    GiftEntity entity=giftListM.get(i);
                                    // Builds a comma list with a trailing comma; for skus "A" and
                                    // "B" this gives "A,B," and the substring below drops the last
                                    // character to give "A,B".
                                    cartIds=cartIds+entity.getSku()+",";
                                
                                }
                                // The string is empty only when the list is empty; then no check
                                // request is sent.
                                if(!StringUtil.isEmpty(cartIds)){
                                    String carId = cartIds.substring(0, cartIds.length() - 1);
                                    checkSkuGift(carId);
                                }
                            }
                            else{
                                String cartIds="";
                                // Without gifts, the goods ids of the orderable items are joined
                                // the same way and checked with checkSku.
                                for(int i=0;i<mUsedList.size();i++){
                                    ProductListEntity entity=mUsedList.get(i);
                                    cartIds=cartIds+entity.getGoodsId()+",";
                                
                                }
                                if(!StringUtil.isEmpty(cartIds)){
                                    String carId = cartIds.substring(0, cartIds.length() - 1);
                                    checkSku(carId);
                                }
                            }
                        }else{
                            // Flag "1" means the cart is now empty, so the user is sent back to
                            // the bag.
                            ShoppingbagActivity.enter(ShoppingbagOnlineLosedActivity.this);
                            finish();
                        }
                    }
                }else{
                    Toast.makeText(ShoppingbagOnlineLosedActivity.this, "抱歉，没有库存了", Toast.LENGTH_LONG).show();
                }
                // The progress dialog is closed once the response is handled, after any follow-up
                // request has already been queued.
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the progress dialog; no message is shown.
                if (error != null) {
                    dismissProgressDialog();
                }
            }
        });
        // Body shape: {"products":[{"item_id":..., "qty":0}, ...]}, one entry per item in list; a
        // JSONException is only printed and the request is still sent.
        JSONArray array = new JSONArray();
        JSONObject mRequestJson = new JSONObject();
        try {
            for (int i = 0; i < list.size(); i++) 
            {
                JSONObject itemJson = new JSONObject();
                ProductListEntity entity = list.get(i);
                String item_id = entity.getItem_id();
                itemJson.put("item_id", item_id);
                itemJson.put("qty", 0);
                array.put(itemJson);
            }
            mRequestJson.put("products", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog's onClosed cancels mRequest, which is why the request is built and held in a
        // final variable before the dialog is shown.
        showProgressDialog(getString(R.string.wait_moment),
                new BaseActivity.AlertDialogFragment.DialogListener() {

                    @Override
                    public void onClosed() {
                        LogUtil.e("cancel", "homefragment cancel");

                        mRequest.cancel();
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confrim() {
                    }
                });
        // mRequestJson is a non-null JSONObject, so the instanceof test is always true and the
        // instrumented toString is used.
        mRequest.setRequestString(!(mRequestJson instanceof JSONObject) ? mRequestJson.toString() : JSONObjectInstrumentation.toString(mRequestJson));

        LoginUserEntity loginInfo = VfashionApplication.getLoginInfo();
        // The token is set only when login info exists; otherwise the request is queued without
        // it.
        if (loginInfo != null) {
            mRequest.setAccessToken(loginInfo.getUserToken());
        }
        mRequestQueue.add(mRequest);
    }
    /**
     * Places the order for mUsedList and the gifts, then starts payment. On code 1 it stores the
     * order entity id and points balance, sets the app cache flag for overseas products and pays
     * subtotal_with_discount for the returned order id with payTypeKey. Any other code shows the
     * server message. Both outcomes start the tracking event and then end it.
     */
    private void shoppingCommit() 
    {
        if (mUsedList != null && mUsedList.size() > 0) 
        {
            NewB2cOrderRequest request = new NewB2cOrderRequest(new Response.Listener<NewB2cOrderResponse>() {
                @Override
                public void onResponse(NewB2cOrderResponse response) {
                    if (response != null) {
                        int code = response.code;
                        if (code == 1) {
                            entityId = response.data.entity_id;
                            orderPoints = response.data.points_balance;
                            // tag 表示购物车共有哪两种商品
                            if (response.data.combine_tag == 0) {
                                mAppCache.setHasOverSeaProducts(false);
                            } else {
                                mAppCache.setHasOverSeaProducts(true);
                            }
                            // subtotal_with_discount here is the value saved from the cart update
                            // response, because shoppingCommit is only called from that handler.
                            mPayHelper.doPayByPrice(subtotal_with_discount, response.data.order_id, payTypeKey);
                            CpEvent.start(newCommitEvent);
                        } else {
                            ToastUtil.show(ShoppingbagOnlineLosedActivity.this, response.msg);
                            CpEvent.describe(newCommitEvent, response.msg);
                            CpEvent.start(newCommitEvent);
                        }
                    }
                    // The dialog is closed and the event ended even when the response is null, in
                    // which case no event was started.
                    dismissProgressDialog();
                    CpEvent.end(newCommitEvent);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error records its text on the event, starts and ends it, and shows the
                    // generic failure toast.
                    if (error != null) {
                        dismissProgressDialog();
                        CpEvent.describe(newCommitEvent, error.toString());
                        CpEvent.start(newCommitEvent);
                        CpEvent.end(newCommitEvent);
                        Toast.makeText(ShoppingbagOnlineLosedActivity.this, getResources().getString(R.string.falture_info), Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Unlike updateShoppingbagNum, the login info is read here without a null check.
            request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());

            JSONObject root = new JSONObject();
            try {
                JSONArray productsArr = new JSONArray();
               
                // Items with an empty item id are skipped; any other id must be numeric, since
                // Integer.valueOf throws a NumberFormatException, which the JSONException handler
                // does not catch.
                for (int i = 0; i < mUsedList.size(); i++) {
                    ProductListEntity productEntity = mUsedList.get(i);
                    if (StringUtil.isEmpty(productEntity.getItem_id())) {
                        continue;
                    }
                    int itemId = Integer.valueOf(productEntity.getItem_id());
                    productsArr.put(itemId);
                }

                // Gift item ids go into the same flat products array as the normal items, as plain
                // integers.
                if(giftListM!=null) {
                    for(int i = 0; i < giftListM.size(); i++) {
                        GiftEntity giftEntity = giftListM.get(i);
                        if(StringUtil.isEmpty(giftEntity.getItem_id())) {
                            continue;
                        }
                        int giftitem = Integer.valueOf(giftEntity.getItem_id());
                        productsArr.put(giftitem);
                    }
                }
                JSONObject order = new JSONObject();
                order.put("products", productsArr);
                int address_id = Integer.valueOf(entity_id);
                order.put("address_id", address_id);
                // An amount that has no comma and parses by StringUtil.parseStringTwoDouble to
                // under one cent is sent as "free". For example, 0.0 times 100 truncates to 0,
                // which gives "free", while 12.5 gives 1250, which sends payTypeKey.
                if (!StringUtil.isEmpty(subtotal_with_discount) && !subtotal_with_discount.contains(",")
                        && ((int) (StringUtil.parseStringTwoDouble(subtotal_with_discount) * 100) == 0)) {
                    order.put("payment_method", "free");
                } else {
                    order.put("payment_method", payTypeKey);
                }

                // invoiceId "3" maps to type 2, "2" to type 1 and "1" to type 0. Any non-empty id
                // also sets the title from content, leaving type unset for other values. An empty
                // id sends type 0 with no title.
                JSONObject invoice = new JSONObject();
                if (!StringUtil.isEmpty(invoiceId)) {
                    if (invoiceId.equals("3")) {
                        invoice.put("type", 2);
                        invoice.put("title", content);
                    } else if (invoiceId.equals("2")) {
                        invoice.put("type", 1);
                    } else if (invoiceId.equals("1")) {
                        invoice.put("type", 0);
                    }
                    invoice.put("title", content);
                } else {
                    invoice.put("type", 0);
                }

                // content is always sent empty; the invoice text travels in title.
                invoice.put("content", "");
                order.put("invoice", invoice);

                // standby and channel_no both carry the application's STANDBY_ID, and idfa is
                // always empty.
                order.put("standby", VfashionApplication.get().STANDBY_ID);
                order.put("idfa", "");
                order.put("channel_no", VfashionApplication.get().STANDBY_ID);
                root.put("order", order);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // As in the cart update, root is a non-null JSONObject, so the instrumented toString
            // is always used.
            request.setRequestString(!(root instanceof JSONObject) ? root.toString() : JSONObjectInstrumentation.toString(root));
            mRequestQueue.add(request);
        } else {
            // With no orderable items, no order request is sent and only a toast appears.
            Toast.makeText(this, getResources().getString(R.string.shopping_no_commit), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Checks stock for the gift skus and matches each returned entry to giftListM by id. A gift
     * goes on the short list when it is out of stock, or when its requested quantity exceeds the
     * stock, for example 3 requested against 2 available; otherwise it counts as usable. Any short
     * gift stops the flow with an error dialog. Otherwise the normal items are checked next with
     * checkSku.
     */
    public void checkSkuGift(String sku) {
        checkSkuO2oShoppingbagGiftRequest = new CheckSkuO2oShoppingbagGiftRequest(sku, new Response.Listener<CheckSkuO2oShoppingbagGiftResponse>() {

            @Override
            public void onResponse(CheckSkuO2oShoppingbagGiftResponse response) {
                if (response != null&&response.getCode().equals("1")) {
                    List<GiftEntity> mIsSubscribeList=response.getmProducts();
                    List<GiftEntity> isInStockList=new ArrayList<GiftEntity>();
                    List<GiftEntity> isInStockListUsed=new ArrayList<GiftEntity>();
                    if(mIsSubscribeList!=null)
                    {
                        for(int i=0;i<mIsSubscribeList.size();i++)
                        {
                            GiftEntity entity=mIsSubscribeList.get(i);
                            String id=entity.getId();
                           

                            String qty=entity.getQty();
                            // qty is a string in gift entities and is parsed with Integer.valueOf,
                            // so a non-numeric value throws here.
                            int qtyInt=Integer.valueOf(qty);
                            
                            boolean is_in_stock=entity.isInStock();
                            
                            if(!is_in_stock)
                            {
                                for(int j=0;j<giftListM.size();j++)
                                {
                                    GiftEntity entityUsed=giftListM.get(j);
                                    String idUsed=entityUsed.getId();

                                    // Matching is by id, so a returned entry that matches several
                                    // gifts with the same id adds each of them.
                                    if(id.equals(idUsed))
                                    {
                                        isInStockList.add(entityUsed);
                                    }
                                }
                            }
                            else
                            {
                                for(int j=0;j<giftListM.size();j++)
                                {
                                    GiftEntity entityUsed=giftListM.get(j);
                                    String idUsed=entityUsed.getId();
                                    if(id.equals(idUsed))
                                    {
                                        String qtyUsed=entityUsed.getQty();
                                        int qtyUsedInt=Integer.valueOf(qtyUsed);
                                        if(qtyUsedInt>qtyInt)
                                        {
                                            isInStockList.add(entityUsed);
                                        }
                                        else
                                        {
                                            isInStockListUsed.add(entityUsed);
                                        }
                                    }
                                }
                              
                            }
                           
                            
                        }
                        // A single short gift is enough to stop here; the dialog text comes from
                        // dialog_msg_5 and the user stays on this screen.
                        if(isInStockList.size()>0)
                        {
                            dismissProgressDialog();
                            showErrorDialog(getResources().getString(R.string.dialog_msg_5));
                        }
                        else
                        {
                            // The goods ids of mUsedList are joined into "id1,id2" by dropping the
                            // trailing comma, as in updateShoppingbagNum.
                            String cartIds="";
                            for(int i=0;i<mUsedList.size();i++){
                                ProductListEntity entity=mUsedList.get(i);
                                cartIds=cartIds+entity.getGoodsId()+",";
                            
                            }
                            if(!StringUtil.isEmpty(cartIds)){
                                String carId = cartIds.substring(0, cartIds.length() - 1);
                                checkSku(carId);
                            }
                        }
                    }
                } else {
                    // On a non-"1" code the server message is shown, or the generic failure text
                    // when the response is null.
                    dismissProgressDialog();
                    Toast.makeText(ShoppingbagOnlineLosedActivity.this, response != null ? response.getMsg() : getResources().getString(R.string.falture_info), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    dismissProgressDialog();
                    Toast.makeText(ShoppingbagOnlineLosedActivity.this, getResources().getString(R.string.falture_info), Toast.LENGTH_LONG).show();
                }
            }
        });
        mRequestQueue.add(checkSkuO2oShoppingbagGiftRequest);
    }
    /**
     * Checks stock for the orderable items, matching each returned entry to mUsedList by id. An
     * item is short when it is out of stock or when its requested quantity exceeds the stock, for
     * example 6 requested against 5 available; otherwise it is usable. Short items reopen this
     * screen for another removal round. If none are short, it confirms that payment types exist
     * before opening the commit screen.
     */
    private void checkSku(String sku) {
        CheckSkuO2oShoppingbagRequest request = new CheckSkuO2oShoppingbagRequest(sku, new Response.Listener<CheckSkuO2oShoppingbagResponse>() {

            @Override
            public void onResponse(CheckSkuO2oShoppingbagResponse response) {
                if (response != null&&response.getCode().equals("1")) {
                    List<ProductListEntity> mIsSubscribeList=response.getmProducts();
                    List<ProductListEntity> isInStockList=new ArrayList<ProductListEntity>();
                    List<ProductListEntity> isInStockListUsed=new ArrayList<ProductListEntity>();
                    if(mIsSubscribeList!=null)
                    {
                        for(int i=0;i<mIsSubscribeList.size();i++)
                        {
                            ProductListEntity entity=mIsSubscribeList.get(i);
                            String id=entity.getId();
                           

                            // Here quantities are already ints on both sides, unlike the string
                            // quantities of gifts.
                            int qtyInt=entity.getQty();
                          
                            
                            boolean is_in_stock=entity.isInStock();
                            
                            if(!is_in_stock)
                            {
                                for(int j=0;j<mUsedList.size();j++)
                                {
                                    ProductListEntity entityUsed=mUsedList.get(j);
                                    String idUsed=entityUsed.getId();

                                    if(id.equals(idUsed))
                                    {
                                        isInStockList.add(entityUsed);
                                    }
                                }
                            }
                            else
                            {
                                for(int j=0;j<mUsedList.size();j++)
                                {
                                    ProductListEntity entityUsed=mUsedList.get(j);
                                    String idUsed=entityUsed.getId();
                                    if(id.equals(idUsed))
                                    {
                                        int qtyUsedInt=entityUsed.getQty();
                                        if(qtyUsedInt>qtyInt)
                                        {
                                            isInStockList.add(entityUsed);
                                        }
                                        else
                                        {
                                            isInStockListUsed.add(entityUsed);
                                        }
                                    }
                                }
                              
                            }
                           
                        }
							// The new instance gets only the gifts and the three lists: the short
							// items to remove, mUsedList as the full list and the usable items as
							// the next orderable list. The other extras, such as commit, payType
							// and invoiceId, are not passed on.
							if (isInStockList.size() > 0) {
								Intent intent = new Intent(
										ShoppingbagOnlineLosedActivity.this,
										ShoppingbagOnlineLosedActivity.class);
								intent.putExtra("giftListM", giftListM);
								intent.putExtra("onlineIsInStock",
										(Serializable) isInStockList);
								intent.putExtra("online",
										(Serializable) mUsedList);
								intent.putExtra("isInStockListUsed",
										(Serializable) isInStockListUsed);
								startActivity(intent);
								finish();
							} else{
								// final because the pay-type listener below starts this intent
								// only after its own check succeeds.
								final Intent intent = new Intent(
										ShoppingbagOnlineLosedActivity.this,
										ShoppingOnlineCommitActivity.class);
								intent.putExtra("online",
										(Serializable) mUsedList);
								intent.putExtra("discount_amount", discount_amount);
								intent.putExtra("subtotal_with_discount",
										subtotal_with_discount);
								intent.putExtra("coupon_description", coupon_description);
								intent.putExtra("subtotal", subtotal);
								// Promotions are passed only when the list is non-empty, so the
								// commit screen receives no "listPromotionUser" extra otherwise.
								if (listPromotionUser != null
										&& listPromotionUser.size() > 0) {
									intent.putExtra("listPromotionUser",
											(Serializable) listPromotionUser);
								}
								intent.putExtra("giftList", giftListM);
								// The "losted" extra tells the commit screen it was reached
								// through this screen.
								intent.putExtra("losted", "losted");
								GetPayTypeRequest getPayTypeRequest = new GetPayTypeRequest(
										new Response.Listener<GetPayTypeResponse>() {

											@Override
											public void onResponse(
													GetPayTypeResponse response) {
												dismissProgressDialog();
												// The commit screen opens only when the pay-type
												// code is "1" and at least one payment type is
												// returned; every other outcome shows a short
												// "cannot pay now" toast and keeps the user here.
												if (response.getCode().equals(
														"1")) {
													if (response.getPaymentList()
															.size() > 0) {
														startActivity(intent);
														finish();
													} else {
														Toast.makeText(
																ShoppingbagOnlineLosedActivity.this,
																"暂时无法支付",
																Toast.LENGTH_SHORT)
																.show();
													}
												} else {
													Toast.makeText(
															ShoppingbagOnlineLosedActivity.this,
															"暂时无法支付",
															Toast.LENGTH_SHORT)
															.show();
												}
												dismissProgressDialog();
											}

										}, new Response.ErrorListener() {

											@Override
											public void onErrorResponse(
													VolleyError error) {
												// The dialog is closed first, and the toast appears
												// only when an error object is present.
												dismissProgressDialog();
												if (error != null) {
													Toast.makeText(
															ShoppingbagOnlineLosedActivity.this,
															"暂时无法支付",
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										});
								mRequestQueue.add(getPayTypeRequest);
                            }
                    }
                } else {
                	dismissProgressDialog();
                    Toast.makeText(ShoppingbagOnlineLosedActivity.this, response != null ? response.getMsg() : getResources().getString(R.string.falture_info), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                	dismissProgressDialog();
                    Toast.makeText(ShoppingbagOnlineLosedActivity.this, getResources().getString(R.string.falture_info), Toast.LENGTH_LONG).show();
                }
            }
        });
        mRequestQueue.add(request);
    }
    /**
     * Payment result handler passed to PayHelper in onCreate. Success opens the pay success screen
     * with the order's entity id and points balance and closes this screen. Failure opens the
     * personal order list and leaves this screen open.
     */
    private PayHelper.PayCallback mPayCallback = new PayHelper.PayCallback() {
        @Override
        public void onSuccess() {
            Toast.makeText(ShoppingbagOnlineLosedActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            PaySuccessActivity.enter(ShoppingbagOnlineLosedActivity.this, entityId, orderPoints);
            finish();
        }

        @Override
        public void onFailed(String msg) {
            Toast.makeText(ShoppingbagOnlineLosedActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            launchActivity(ShoppingbagOnlineLosedActivity.this, PersonalOrderListActivity.class);
        }
    };
}
