/*
 * Shows a form for creating a new shipping address or editing an existing one, and saves it
 * through the shared Volley request queue. When an AddressEntity extra is passed, initWidget fills
 * the fields from it; otherwise the form starts empty. Province, city and county come from a
 * three-wheel pop-up, and the delivery slot comes from a one-wheel pop-up. Done runs
 * isCanSignCompleted and further checks, then adds the address when entityId is empty and updates
 * it otherwise; the region id fields feed the "company" value. Every finish returns the caller's
 * entity_id extra with RESULT_OK.
 */
package com.drarotor.fashion.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.adapter.AbstractWheelTextAdapter;
import com.drarotor.fashion.adapter.ArrayWheelAdapter;
import com.drarotor.fashion.business.AddShippingAddressRequest;
import com.drarotor.fashion.business.AddShippingAddressResponse;
import com.drarotor.fashion.business.UpdateShippingAddressRequest;
import com.drarotor.fashion.business.UpdateShippingAddressResponse;
import com.drarotor.fashion.entity.AddressEntity;
import com.drarotor.fashion.entity.LoginUserEntity;
import com.drarotor.fashion.ui.BaseActivity.AlertDialogFragment.DialogListener;
import com.drarotor.fashion.utils.AddressData;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.ToastUtil;
import com.drarotor.fashion.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsMsgModifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName; // 收货人名

    private EditText etPhone; // 电话

    private TextView tvDistrict; // 区域场景

    private EditText etDistrictDetail; // 街道地址

    private TextView tvReceiveTime; // 收货时间

    private ImageButton btClose; // 左上角关闭按钮

    private TextView btDone; // 右上角完成按钮

    private LinearLayout linearReceiveTime;

    private LinearLayout linearDistrict;

    /**
     * Screen width taken once in onCreate; both pop-ups use it as their width.
     */
    private int width;

    /**
     * Screen height taken once in onCreate; both pop-ups are sized to half of it.
     */
    private int height;

    /**
     * Holds the bundle from onCreate, or the one written by the latest onSaveInstanceState;
     * onResume reads the two ids back from it.
     */
    private Bundle mSavedInstanceState;

    private RelativeLayout test_pop_layout;

    /**
     * Reassigned each time a pop-up is built, so it only refers to the confirm button of the most
     * recently built pop-up.
     */
    private TextView button_ok;

    private RequestQueue mRequestQueue;

    /**
     * Address passed in for editing; null means the screen creates a new address.
     */
    private AddressEntity entityIntent;

    /**
     * Comes from the caller's "entity_id" extra and is returned unchanged in every result intent;
     * it is separate from entityId.
     */
    private String entity_id;

    private Button btDefaultAddressSet;

    private AddShippingAddressResponse responseAdd;
    /**
     * Server id of the address on screen. Empty means nothing is saved yet, so Done adds; a
     * successful add sets it, so later saves update instead.
     */
    private String entityId = "";

    /**
     * Region ids joined as "pro,city,district" into the company value sent to the server; they
     * stay null until the intent prefill or the picker's confirm button sets them.
     */
    private String proId;

    private String cityId;

    private String distristId;

    /**
     * The caller's "default" extra; when it is "1", a newly added address is immediately updated
     * to become the default.
     */
    private String defaultFlag;

    private TextView tvTitle;

    /**
     * Delivery code "1", "2" or "3" from the edited address, used to preselect the delivery wheel;
     * null for a new address.
     */
    private String delivery;

    /**
     * True while any of the three region wheels is being dragged. Change listeners skip refreshing
     * dependent wheels during a drag, and the scroll-finished handlers do the refresh once
     * instead.
     */
    private boolean scrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the form first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        setContentView(R.layout.goods_msg_modify);
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        // The bundle is kept only on recreation, so onResume can restore entityId and entity_id
        // from it.
        if (null != savedInstanceState) {
            mSavedInstanceState = savedInstanceState;
        }

        initWidget();
    }

    private void initWidget() {
        etName = (EditText) findViewById(R.id.etName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvDistrict = (TextView) findViewById(R.id.tvDistrict);
        etDistrictDetail = (EditText) findViewById(R.id.etDistrictDetail);
        tvReceiveTime = (TextView) findViewById(R.id.tvReceiveTime);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btClose = (ImageButton) findViewById(R.id.btClose);
        btDone = (TextView) findViewById(R.id.btDone);
        linearReceiveTime = (LinearLayout) findViewById(R.id.linearReceiveTime);
        linearDistrict = (LinearLayout) findViewById(R.id.linearDistrict);
        btDefaultAddressSet = (Button) findViewById(R.id.btDefaultAddressSet);
        btDefaultAddressSet.setOnClickListener(this);
        btClose.setOnClickListener(this);
        btDone.setOnClickListener(this);
        linearDistrict.setOnClickListener(this);
        linearReceiveTime.setOnClickListener(this);
        etName.setOnClickListener(this);
        etPhone.setOnClickListener(this);
        etDistrictDetail.setOnClickListener(this);

        // Each touch re-enables focus on the field; returning false lets the EditText still handle
        // the touch itself (cursor and keyboard).
        etName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etName.setFocusable(true);
                return false;
            }

        });
        etPhone.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etPhone.setFocusable(true);
                return false;
            }
        });

        etDistrictDetail.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etDistrictDetail.setFocusable(true);
                return false;
            }
        });
        test_pop_layout = (RelativeLayout) findViewById(R.id.test_pop_layout);

        Intent intent = getIntent();
        // Three extras drive the mode: the entity to edit, the id to echo back, and the
        // default-address flag.
        entityIntent = (AddressEntity) intent.getSerializableExtra("entity");
        entity_id = (String) intent.getStringExtra("entity_id");
        defaultFlag = (String) intent.getStringExtra("default");

        if (entityIntent != null) {
            etName.setText(entityIntent.getLastname());
            etPhone.setText(entityIntent.getTelephone());
            tvDistrict.setText(entityIntent.getCity());
            etDistrictDetail.setText(entityIntent.getStreetList().get(0).toString());
            entityId = entityIntent.getEntity_id();
            // The stored ids stay until the district wheel picks others.
            String[] ids = String.valueOf(entityIntent.getCompany()).split(",");
            if (ids.length == 3) {
                proId = ids[0];
                cityId = ids[1];
                distristId = ids[2];
            }

            // An address that is already the default gets a disabled, relabelled default button,
            // the same state modifyGoodsMsg sets after a successful "set default".
            if (entityIntent.getIs_default_shipping().equals("1")) {
                btDefaultAddressSet.setBackgroundResource(R.drawable.tab_bar_btn_black_disabled);
                btDefaultAddressSet.setEnabled(false);
                btDefaultAddressSet.setText(getResources().getString(R.string.defalt_address_set_do));
            }

            // Maps the stored code to its label: 1 unlimited, 2 workday, 3 shopping_workend. Any
            // other code leaves the label as laid out.
            delivery = entityIntent.getDelivery_time_type();
            if (delivery.equals("1")) {
                tvReceiveTime.setText(getString(R.string.shopping_unlimited));
            } else if (delivery.equals("2")) {
                tvReceiveTime.setText(getString(R.string.shopping_workday));
            } else if (delivery.equals("3")) {
                tvReceiveTime.setText(getString(R.string.shopping_workend));
            }
            // Edit mode shows the default button; add mode hides it, because setting a default
            // needs a saved entityId.
            tvTitle.setText(getString(R.string.modify_address));
            btDefaultAddressSet.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(getString(R.string.new_address));
            btDefaultAddressSet.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btClose:
                // Close leaves without saving but still reports RESULT_OK with the caller's
                // entity_id.
                Intent intent = new Intent(GoodsMsgModifyActivity.this, GoodsMsgChoiceActivity.class);
                intent.putExtra("entity_id", entity_id);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btDone:

                // An existing address is updated as non-default, closes the screen on success and
                // shows progress; a new one is added as non-default.
                if (!StringUtil.isEmpty(entityId)) {
                    modifyGoodsMsg("0", true, true);

                } else {
                    addGoodMsg("0");
                }

                break;
            case R.id.linearDistrict:
                // The keyboard is hidden using the district row's window token, so the wheels are
                // not covered.
                PopupWindow popupWindow = makePopupWindow(this);
                popupWindow.setAnimationStyle(R.style.AnimBottom);
                popupWindow.showAtLocation(test_pop_layout, Gravity.BOTTOM, 0, 0);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(linearDistrict.getWindowToken(), 0);
                break;
            case R.id.linearReceiveTime:
                final PopupWindow popupWindowReceive = makePopupWindowDelivery();
                popupWindowReceive.setAnimationStyle(R.style.AnimBottom);
                popupWindowReceive.showAtLocation(test_pop_layout, Gravity.BOTTOM, 0, 0);
                InputMethodManager immTime = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                immTime.hideSoftInputFromWindow(linearReceiveTime.getWindowToken(), 0);

                // Touching outside the delivery pop-up dismisses it and consumes the event;
                // otherwise the touch passes through normally.
                popupWindowReceive.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            popupWindowReceive.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                break;

            case R.id.btDefaultAddressSet:
                // Setting a default needs a saved address id; an unsaved form only gets a toast.
                if (StringUtil.isEmpty(entityId)) {
                    Toast.makeText(this, getString(R.string.save_first_txt), Toast.LENGTH_LONG).show();
                    return;
                }
                // Marks the address as default but stays on the screen (needReturnBack false) and
                // shows progress.
                modifyGoodsMsg("1", false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the form, builds a JSON body, shows a cancellable progress dialog and queues an
     * add request. Response code "1" means success, "403" triggers relogin, and any other code
     * only closes the dialog.
     */
    private void addGoodMsg(final String is_default_shipping) {
        if (isCanSignCompleted()) {
            String name = etName.getText().toString().trim();

            // The trimmed name must pass either isChinese or isEnglish; a mixed name fails both
            // checks and is rejected.
            if (!(StringUtil.isChinese(name) || StringUtil.isEnglish(name))) {
                Toast.makeText(this, getString(R.string.required_msg_chinese), Toast.LENGTH_LONG).show();
                return;
            }

            String phone = etPhone.getText().toString();

            if (!StringUtil.isMobileNO(phone)) {
                Toast.makeText(this, getString(R.string.alert_wrong_phone_msg), Toast.LENGTH_LONG).show();
                return;
            }

            final AddShippingAddressRequest request = new AddShippingAddressRequest(
                    new Response.Listener<AddShippingAddressResponse>() {
                        @Override
                        public void onResponse(AddShippingAddressResponse response) {
                            responseAdd = response;
                            if (responseAdd != null && responseAdd.getCode().equals("1")) {
                                // The new id is stored before any follow-up, so the chained
                                // modifyGoodsMsg call below updates this new address.
                                entityId = responseAdd.getEntity_id();
                                Intent intent = new Intent(GoodsMsgModifyActivity.this, GoodsMsgChoiceActivity.class);
                                intent.putExtra("entity_id", entity_id);

                                if (!StringUtil.isEmpty(defaultFlag) && defaultFlag.equals("1")) {
                                    // The default chain passes showFlag false because the add's
                                    // progress dialog is still open. The update's listener closes
                                    // that dialog and finishes the screen.
                                    modifyGoodsMsg("1", true, false);
                                } else {
                                    setResult(RESULT_OK, intent);
                                    dismissProgressDialog();
                                    finish();
                                }

                            } else if (responseAdd != null && responseAdd.getCode().equals("403")) {
                                dismissProgressDialog();
                                VfashionApplication.getInstance().relogin(GoodsMsgModifyActivity.this);
                            } else {
                                dismissProgressDialog();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The dialog is only closed when a non-null error is delivered.
                            if (error != null) {
                                dismissProgressDialog();// 停止刷新动画
                            }
                        }
                    });
            // The token and user id come from the application's stored login info.
            LoginUserEntity user = VfashionApplication.getLoginInfo();
            request.setAccessToken(user.getUserToken());
            request.setUserId(user.getUserId());

            JSONObject rootJson = new JSONObject();
            try {
                // The street is sent as a one-element JSON array holding the detail text.
                JSONArray jArray = new JSONArray();
                jArray.put(etDistrictDetail.getText().toString());
                rootJson.put("name", name);
                rootJson.put("is_default_shipping", is_default_shipping);

                rootJson.put("telephone", phone);
                rootJson.put("city", tvDistrict.getText().toString());
                rootJson.put("street", jArray);
                rootJson.put("company", proId + "," + cityId + "," + distristId);
                String deliverStr = tvReceiveTime.getText().toString();

                // Turns the label back into a code: workday gives 2, shopping_workend gives 3, and
                // anything else, including unlimited, gives 1.
                if (!StringUtil.isEmpty(deliverStr) && deliverStr.equals(getString(R.string.shopping_workday))) {
                    rootJson.put("delivery_time_type", "2");
                } else if (!StringUtil.isEmpty(deliverStr) && deliverStr.equals(getString(R.string.shopping_workend))) {
                    rootJson.put("delivery_time_type", "3");
                } else {
                    rootJson.put("delivery_time_type", "1");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Closing the dialog cancels the request, so Volley does not deliver its response
            // afterwards.
            this.showProgressDialog(getString(R.string.wait_moment), new DialogListener() {

                @Override
                public void onClosed() {
                    LogUtil.e("cancel", "homefragment cancel");
                    request.cancel();
                }

                @Override
                public void confrim() {
                }

                @Override
                public void cancel() {
                }
            });
            // The body is attached after the dialog is shown, right before queuing.
            request.setRequestString(rootJson.toString());
            mRequestQueue.add(request);

        }

    }

    /**
     * is_default_shipping is sent as given; needReturnBack finishes with RESULT_OK on success;
     * showFlag false reuses a progress dialog that is already open, as in the add-then-default
     * chain.
     */
    private void modifyGoodsMsg(final String is_default_shipping, final boolean needReturnBack, boolean showFlag) {
        if (isCanSignCompleted()) {
            String name = etName.getText().toString().trim();

            if (!(StringUtil.isChinese(name) || StringUtil.isEnglish(name))) {
                Toast.makeText(this, getString(R.string.required_msg_chinese), Toast.LENGTH_LONG).show();
                return;
            }

            String phone = etPhone.getText().toString();
            String city = tvDistrict.getText().toString();
            String street = etDistrictDetail.getText().toString();
            if (!StringUtil.isMobileNO(phone)) {
                Toast.makeText(this, getString(R.string.alert_wrong_phone_msg), Toast.LENGTH_LONG).show();
                return;
            }

            final UpdateShippingAddressRequest request = new UpdateShippingAddressRequest(
                    new Response.Listener<UpdateShippingAddressResponse>() {
                        @Override
                        public void onResponse(UpdateShippingAddressResponse response) {

                            // On success with "1", the default button is locked like in
                            // initWidget. The dialog below is closed for any response, successful
                            // or not.
                            if (response != null && response.getCode().equals("1")) {
                                if (is_default_shipping.equals("1")) {
                                    btDefaultAddressSet.setBackgroundResource(R.drawable.tab_bar_btn_black_disabled);
                                    btDefaultAddressSet.setEnabled(false);
                                    btDefaultAddressSet.setText(getResources().getString(R.string.defalt_address_set_do));
                                }
                                if (needReturnBack) {
                                    Intent intent = new Intent(GoodsMsgModifyActivity.this,
                                            GoodsMsgChoiceActivity.class);
                                    intent.putExtra("entity_id", entity_id);

                                    setResult(RESULT_OK, intent);

                                    finish();
                                }

                            }
                            dismissProgressDialog();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error != null) {
                                dismissProgressDialog();// 停止刷新动画
                            }
                        }
                    });
            if (showFlag) {
                this.showProgressDialog(getString(R.string.wait_moment), new DialogListener() {

                    @Override
                    public void onClosed() {
                        LogUtil.e("cancel", "homefragment cancel");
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
            LoginUserEntity user = VfashionApplication.getLoginInfo();
            request.setAccessToken(user.getUserToken());
            // entityId picks the server-side address to update; the user id is not set on this
            // request.
            request.setAddressId(entityId);
            String company = proId + "," + cityId + "," + distristId;
            // The delivery code defaults to "1" and uses the same label-to-code mapping as
            // addGoodMsg.
            String delivery_time_type = "1";
            String deliverStr = tvReceiveTime.getText().toString();
            if (!StringUtil.isEmpty(deliverStr) && deliverStr.equals(getString(R.string.shopping_workday))) {
                delivery_time_type = "2";
            } else if (!StringUtil.isEmpty(deliverStr) && deliverStr.equals(getString(R.string.shopping_workend))) {
                delivery_time_type = "3";
            }
            // Argument order matters: name, phone, company ids, street, city text, delivery code,
            // default flag.
            request.setPostData(name, phone, company, street, city, delivery_time_type, is_default_shipping);
            mRequestQueue.add(request);
        }

    }

    // 创建popupwindow
    private PopupWindow makePopupWindow(Context cx) {
        // Builds a focusable pop-up with three linked wheels. They are filled from AddressData
        // arrays indexed [province], [province][city] and [province][city][county].
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View contentView = mLayoutInflater.inflate(R.layout.cities_layout, null);
        final PopupWindow window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                true);

        final WheelView country = (WheelView) contentView.findViewById(R.id.country);
        country.setVisibleItems(5);
        String mCountries[] = AddressData.PROVINCES;
        country.setViewAdapter(new CountryAdapter(this, mCountries));

        final String cities[][] = AddressData.CITIES;
        final String[][][] ccities = AddressData.COUNTIES;

        final WheelView city = (WheelView) contentView.findViewById(R.id.city);
        city.setVisibleItems(5);
        final WheelView ccity = (WheelView) contentView.findViewById(R.id.ccity);
        ccity.setVisibleItems(5);

        // add listener
        country.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrolling) {
                    updateCities(city, cities, newValue);
                }
            }
        });

        country.addScrollingListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                // After a province drag, the city wheel is refilled and reset to 0. The county
                // wheel is refilled here directly only when the city index was already 0
                // beforehand.
                scrolling = false;
                int cityItem = city.getCurrentItem();
                updateCities(city, cities, country.getCurrentItem());
                if (cityItem == 0) {
                    updatecCities(ccity, ccities, country.getCurrentItem(), 0);
                }

            }
        });

        city.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrolling) {

                    // The county list follows the new city index within the currently selected
                    // province.
                    updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
                }
            }
        });

        city.addScrollingListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;
                // After a city drag ends, counties are refilled for the final city and reset to
                // the first county.
                updatecCities(ccity, ccities, country.getCurrentItem(), city.getCurrentItem());
            }
        });

        ccity.addScrollingListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The county wheel has no change listener; it only clears the drag flag so the
                // other wheels refresh again.
                scrolling = false;
            }
        });

        // Every opening starts at the first province, its first city and that city's first county;
        // the current district text is not used to preselect.
        country.setCurrentItem(0);
        updateCities(city, cities, 0);
        updatecCities(ccity, ccities, 0, 0);

        // 创建按钮
        button_ok = (TextView) contentView.findViewById(R.id.button_ok);
        button_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The district text joins the names at the current indices. For example, indices
                // 2, 0, 1 give PROVINCES[2], CITIES[2][0] and COUNTIES[2][0][1], joined with
                // commas.
                String district = AddressData.PROVINCES[country.getCurrentItem()] + ","
                        + AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()] + ","
                        + AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
                if (!StringUtil.isEmpty(district)) {
                    tvDistrict.setText(district);
                } else {
                    tvDistrict.setText("");
                }

                // The ids come from the parallel arrays at the same indices, so the saved ids
                // match the names shown in tvDistrict.
                proId = AddressData.P_ID[country.getCurrentItem()];
                cityId = AddressData.C_ID[country.getCurrentItem()][city.getCurrentItem()];
                distristId = AddressData.C_C_ID[country.getCurrentItem()][city.getCurrentItem()][ccity
                        .getCurrentItem()];

                window.dismiss();

            }
        });
        // The pop-up spans the full screen width and half its height, replacing the WRAP_CONTENT
        // height from the constructor.
        window.setWidth(width);
        window.setHeight(height / 2);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        return window;

    }

    /**
     * 
     * 创建配送时间popupwindow
     * 
     */
    private PopupWindow makePopupWindowDelivery() {
        // Builds a one-wheel pop-up over AddressData.DELIVERIES; its confirm button writes the
        // chosen label into tvReceiveTime.
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View contentView = mLayoutInflater.inflate(R.layout.delivery_time, null);
        final PopupWindow window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                true);

        final WheelView country = (WheelView) contentView.findViewById(R.id.delivery_time);
        country.setVisibleItems(3);
        String mCountries[] = AddressData.DELIVERIES;
        country.setViewAdapter(new CountryAdapter(this, mCountries));
        // Preselects by code: "2" gives index 1, "3" gives index 2, and null or "1" gives index 0.
        // Any other code leaves the wheel's own initial item.
        if (delivery != null && !delivery.equals("1")) {
            if (delivery.equals("2")) {
                country.setCurrentItem(1);
            } else if (delivery.equals("3")) {
                country.setCurrentItem(2);
            }
        } else {
            country.setCurrentItem(0);
        }

        // 创建按钮
        button_ok = (TextView) contentView.findViewById(R.id.button_ok);
        button_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The saving methods only recognise labels equal to the shopping_workday and
                // shopping_workend strings. Any other DELIVERIES entry is saved as code 1.
                tvReceiveTime.setText(AddressData.DELIVERIES[country.getCurrentItem()]);
                window.dismiss();
            }
        });

        window.setWidth(width);
        window.setHeight(height / 2);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        
        // An outside touch closes the pop-up and is consumed; other touches reach the wheel.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();
                    return true;
                }
                return false;
            }
        });
        
        return window;

    }

    /**
     * 
     * 更新第三级地址信息
     */

    private void updatecCities(WheelView city, String ccities[][][], int pCurrent, int cCurrent) {
        // Replaces the county wheel's adapter with the list for province pCurrent and city
        // cCurrent, then resets it to the first entry. Both indices must be in range of the
        // arrays.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, R.layout.country_layout,
                R.id.country_name, ccities[pCurrent][cCurrent]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * 
     * Updates the city wheel
     */
    private void updateCities(WheelView city, String cities[][], int index) {
        // Replaces the city wheel's adapter with the cities of province index and resets it to the
        // first city. This reset is what keeps the county indices in range.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, R.layout.country_layout,
                R.id.country_name, cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * 
     * Adapter for countries
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {
        // Countries names
        private String mCountries[] = null;

        /**
         * 
         * Constructor
         */
        protected CountryAdapter(Context context, String mCountries[]) {
            // Each item is inflated from country_layout, and its text goes into the country_name
            // view.
            super(context, R.layout.country_layout, 0);
            this.mCountries = mCountries;
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Delegates unchanged to the base adapter, which binds getItemText into the item view.
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // The item count is the array length, so the array passed in must not be null.
            return mCountries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mCountries[index];
        }
    }

    // 完成前的检查
    private boolean isCanSignCompleted() {
        // Checks run in a fixed order, and the first failure shows a toast and returns false:
        // name, phone, district, street detail, illegal text in the detail, then receive time.
        // Values are not trimmed here; the save methods trim the name afterwards.
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String district = tvDistrict.getText().toString();
        String distDetail = etDistrictDetail.getText().toString();
        String receiveTime = tvReceiveTime.getText().toString();
        if (StringUtil.isEmpty(name)) {
            Toast.makeText(this, getString(R.string.receiver_name) + getString(R.string.required_msg),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        if (StringUtil.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.phone) + getString(R.string.required_msg), Toast.LENGTH_LONG)
                    .show();
            return false;
        }

        if (StringUtil.isEmpty(district)) {
            Toast.makeText(this, getString(R.string.district) + getString(R.string.required_msg), Toast.LENGTH_LONG)
                    .show();
            return false;
        }

        if (StringUtil.isEmpty(distDetail)) {
            Toast.makeText(this, getString(R.string.district_detail) + getString(R.string.required_msg),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        // checkIllegalString returning false rejects the street detail; true lets validation
        // continue.
        if (!StringUtil.checkIllegalString(etDistrictDetail.getText().toString())) {
            ToastUtil.show(GoodsMsgModifyActivity.this, getString(R.string.district_detail)+getString(R.string.contain_illegal_str));
            return false;
        }

        if (StringUtil.isEmpty(receiveTime)) {
            Toast.makeText(this, getString(R.string.receive_time) + getString(R.string.required_msg), Toast.LENGTH_LONG)
                    .show();
            return false;
        }

        return true;
    }

    // 界面恢复
    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so on recreation these bundle values overwrite
        // whatever initWidget set from the intent.
        if (null != mSavedInstanceState) {
            entityId = mSavedInstanceState.getString("entityId");
            entity_id = mSavedInstanceState.getString("entity_id");

        }

    }

    // 界面切换或销毁前的状态保存
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps a reference to outState and writes both ids into it, so the next onResume can read
        // them back.
        mSavedInstanceState = outState;
        mSavedInstanceState.putString("entityId", entityId);
        mSavedInstanceState.putString("entity_id", entity_id);
    }

}
