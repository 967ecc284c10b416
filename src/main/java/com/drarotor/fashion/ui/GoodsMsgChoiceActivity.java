/*
 * Lists the user's shipping addresses fetched from the server, marks one as selected, and hands
 * the chosen address back to the caller as an "entity" extra in the result. Each onStart posts a
 * fresh request. Its response refills list, entityIds and isDefault, copies the edit state onto
 * every entry, and picks the selection in order: an id returned from the editor, then the starting
 * intent's "entity_id", then a default or the first address. The btDone label toggles edit mode
 * between "编辑" and "完成", and both add controls open GoodsMsgModifyActivity. When opened from the
 * personal center, taps do not select, and leaving through close or back runs backSelected to set
 * the result.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.adapter.GoodsMsgChoiceAdapter;
import com.drarotor.fashion.business.GetShippingAddressesRequest;
import com.drarotor.fashion.business.GetShippingAddressesResponse;
import com.drarotor.fashion.entity.AddressEntity;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.widget.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** 类描述：收货地址选择页面 */
public class GoodsMsgChoiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Handed to the adapter at construction; backSelected rebuilds it as a position-to-selected
     * map keyed 0 to list.size() - 1.
     */
    private HashMap<Integer, Boolean> mIsSelected;
    private ImageButton btClose;
    private TextView addressTitleTv;
    private TextView btDone;
    private View imageLine;
    private LinearLayout linear_empty;
    /**
     * Read from the "IS_START_FROM_PERSONAL_CENTER" extra; when true, the title changes and item
     * taps return nothing.
     */
    public boolean isStartFromPersonalCenter = false;
    private Bundle mArgumentsToRestore;

    private GoodsMsgChoiceAdapter mAdapter;
    private ImageButton btAdd;
    /**
     * Given to the adapter at construction and refilled in place by each response rather than
     * reassigned.
     */
    private List<AddressEntity> list;
    private MyListView listview;
    private RequestQueue mRequestQueue;
    /**
     * Ids of list in the same order, rebuilt on each response to test whether selecteId is still
     * present.
     */
    private List<String> entityIds;
    /**
     * The id to select after a load: restored from saved state, then replaced in each successful
     * response that carries a list.
     */
    private String selecteId;
    /**
     * Id returned by the editor through onActivityResult; it wins over the intent's id in the next
     * response, which then clears it to "".
     */
    private String entity_idModify;
    /**
     * True while in edit mode; every response copies it onto each entry as modify state 1, else 0.
     */
    private boolean isModify;
    /**
     * Each entry's default flag in list order, where "1" marks a default address.
     */
    private List<String> isDefault;
    // 底部栏，地址数达到5个时隐藏
    private LinearLayout linearBottom;
    private RelativeLayout relativeNewAddress;

    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 is accepted and nothing is done with it.
            if (msg.what == 0) {
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_msg_choice);

        addressTitleTv = (TextView) this.findViewById(R.id.address_title_tv);
        btDone = (TextView) this.findViewById(R.id.btDone);
        btDone.setOnClickListener(this);
        imageLine = (View) this.findViewById(R.id.imageLine);
        linear_empty = (LinearLayout) this.findViewById(R.id.linear_empty);

        Intent intent = getIntent();
        isStartFromPersonalCenter = intent.getBooleanExtra("IS_START_FROM_PERSONAL_CENTER", false);
        if (isStartFromPersonalCenter) {
            addressTitleTv.setText(getResources().getString(R.string.personal_addresses));
        }

        if (savedInstanceState != null) {
            // Restores the id saved by onSaveInstanceState.
            selecteId = savedInstanceState.getString("selecteId");
        }

        // The adapter starts over an empty list; data arrives with the request made in onStart.
        initWidget();
    }

    /** 初始化widget的方法. */
    private void initWidget() {
        listview = (MyListView) findViewById(R.id.listviewChoice);
        btClose = (ImageButton) findViewById(R.id.btClose);
        btAdd = (ImageButton) findViewById(R.id.btAdd);
        relativeNewAddress = (RelativeLayout) findViewById(R.id.relativeNewAddress);
        linearBottom = (LinearLayout) findViewById(R.id.linearBottom);

        relativeNewAddress.setOnClickListener(this);
        btAdd.setOnClickListener(this);
        list = new ArrayList<AddressEntity>();
        btClose.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        entityIds = new ArrayList<String>();
        isDefault = new ArrayList<String>();
        mIsSelected = new HashMap<Integer, Boolean>();
        mAdapter = new GoodsMsgChoiceAdapter(this, this, list, mIsSelected, linearBottom, linear_empty);
        listview.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btClose:
            backSelected();

            break;
        case R.id.btDone:
            // The label doubles as the mode flag. "完成" means edit mode is on, so a tap leaves it,
            // and any other label enters it. Every entry's modify state follows, then the adapter
            // redraws.
            if (btDone.getText().toString().equals("完成")) {

                btDone.setText("编辑");
                isModify = false;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsModidyState(0);
                }
            } else {
                btDone.setText("完成");
                isModify = true;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsModidyState(1);
                }
            }
            mAdapter.notifyDataSetChanged();

            break;
        // Falls through to btAdd, so the new-address row and the add button do the same thing.
        case R.id.relativeNewAddress:

        case R.id.btAdd:
            // 新建一个地址
            Intent intent = new Intent(GoodsMsgChoiceActivity.this, GoodsMsgModifyActivity.class);
            // Passes the adapter's current selection id to the editor.
            intent.putExtra("entity_id", mAdapter.getmSelecteId());
            // With no addresses yet, the new one is marked as default with "1".
            if (list.size() == 0) {
                intent.putExtra("default", "1");
            }
            startActivity(intent);
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the empty view from the list as it stands before the request; the response sets it
        // again for the new data.
        if (list != null && list.size() > 0) {
            linear_empty.setVisibility(View.GONE);
            imageLine.setVisibility(View.VISIBLE);
        } else {
            linear_empty.setVisibility(View.VISIBLE);
            imageLine.setVisibility(View.GONE);

        }
        // Runs on every onStart, so returning from the editor reloads the list.
        getShippingAddressesRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // 不是从个人中心进入时，才可以进行选择
        if (!isStartFromPersonalCenter) {
            mAdapter.select(position);

            final AddressEntity entity = list.get(position);

            Intent intentEntity = new Intent(GoodsMsgChoiceActivity.this, ShoppingOnlineCommitActivity.class);

            // The tapped entry is flagged with state "1" and marked selected, then returned.
            // Result code 0 is the value of Activity.RESULT_CANCELED, while backSelected uses -1,
            // the value of RESULT_OK.
            entity.setState("1");
            intentEntity.putExtra("entity", entity);
            mAdapter.setmSelecteId(entity.getEntity_id());
            entity.setSelected(1);
            setResult(0, intentEntity);
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** 向服务器请求所有收货地址信息. */
    private void getShippingAddressesRequest() {

        mRequestQueue = VfashionApplication.get().getRequestQueue();
        final GetShippingAddressesRequest request = new GetShippingAddressesRequest(
                new Response.Listener<GetShippingAddressesResponse>() {
                    @Override
                    public void onResponse(GetShippingAddressesResponse response) {
                        // Code "1" means success, "403" sends the user back to log in, and
                        // anything else shows the failure toast; getCode must not return null
                        // here.
                        if (response != null && response.getCode().equals("1")) {

                            if (response.getAddressList() != null) {
                                // If the address list is null, the old entries stay and only the
                                // button state below is refreshed.
                                list.clear();
                                entityIds.clear();
                                list.addAll(response.getAddressList());
                                // 对list进行排序
                                Collections.sort(list, new AddressEntity());
                                // Exactly 5 addresses hides the bottom bar, the limit named in the
                                // field comment; any other count shows it.
                                if (list.size() == 5) {
                                    linearBottom.setVisibility(View.GONE);
                                } else {
                                    linearBottom.setVisibility(View.VISIBLE);
                                }
                                // 是否地址为空则显示一个空白的listiiew
                                if (list.size() > 0) {
                                    visibleEmpty(true);
                                } else {
                                    visibleEmpty(false);
                                }
                                isDefault.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    final AddressEntity entity = list.get(i);
                                    if (isModify) {
                                        entity.setIsModidyState(1);
                                    } else {
                                        entity.setIsModidyState(0);
                                    }

                                    entityIds.add(entity.getEntity_id());
                                    isDefault.add(entity.getIs_default_shipping());
                                }
                                // The id the editor returned takes priority; otherwise the
                                // starting intent's "entity_id" extra is used.
                                if (!StringUtil.isEmpty(entity_idModify)) {
                                    selecteId = entity_idModify;
                                } else {
                                    selecteId = getIntent().getStringExtra("entity_id");
                                }

                                // With ids [a, b, c] and selecteId "b", index 1 is selected and
                                // only b is marked selected. With "z" or no id, the default rules
                                // below apply.
                                if (!StringUtil.isEmpty(selecteId) && entityIds.contains(selecteId)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        final AddressEntity entity = list.get(i);
                                        if (isModify) {
                                            entity.setIsModidyState(1);
                                        } else {
                                            entity.setIsModidyState(0);
                                        }
                                        if (entity.getEntity_id().equals(selecteId)) {

                                            mAdapter.select(i);
                                            mAdapter.setmSelecteId(selecteId);
                                            entity.setSelected(true);
                                        } else {
                                            entity.setSelected(false);
                                        }
                                    }

                                } else if (list.size() > 0) {
                                    // 没有默认收货地址时，使用列表中的第一项
                                    if (isDefault.contains("1") == false) {
                                        final AddressEntity entity = list.get(0);
                                        if (isModify) {
                                            entity.setIsModidyState(1);
                                        } else {
                                            entity.setIsModidyState(0);
                                        }
                                        mAdapter.setmSelecteId(entity.getEntity_id());
                                        mAdapter.select(0);
                                    }

                                    else {
                                        // Each entry flagged "1" is selected in turn, so with
                                        // several defaults the last one is the one left set in the
                                        // adapter.
                                        for (int i = 0; i < list.size(); i++) {
                                            final AddressEntity entityDefault = list.get(i);
                                            if (isModify) {
                                                entityDefault.setIsModidyState(1);
                                            } else {
                                                entityDefault.setIsModidyState(0);
                                            }
                                            if (entityDefault.getIs_default_shipping().equals("1")) {

                                                mAdapter.setmSelecteId(entityDefault.getEntity_id());
                                                mAdapter.select(i);// 设置勾选
                                            }
                                        }
                                    }

                                }

                            }

                            // After each load the button label follows the edit state. It stays
                            // hidden, with its space kept, when the list is empty.
                            if (list.size() > 0) {
                                btDone.setVisibility(View.VISIBLE);
                                btDone.setText(isModify ? "完成" : "编辑");
                            } else {
                                btDone.setVisibility(View.INVISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();

                        } else if (response != null && response.getCode().equals("403")) {
                            VfashionApplication.getInstance().returnMainAndRelogin(GoodsMsgChoiceActivity.this);
                        } else {
                            Toast.makeText(GoodsMsgChoiceActivity.this,
                                    getResources().getString(R.string.address_get_falture), Toast.LENGTH_SHORT).show();
                        }

                        // Cleared after every response, success or not, so the editor's id steers
                        // one load at most.
                        entity_idModify = "";
                        dismissProgressDialog();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error dismisses the dialog and shows a toast.
                        if (error != null) {
                            dismissProgressDialog();
                        }
                        Toast.makeText(GoodsMsgChoiceActivity.this,
                                getResources().getString(R.string.address_get_falture), Toast.LENGTH_SHORT).show();

                    }
                });
        request.setUserId(VfashionApplication.getLoginInfo().getUserId());
        request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
        mRequestQueue.add(request);
        // Closing the wait dialog cancels the request.
        showProgressDialog(getString(R.string.wait_moment), new BaseActivity.AlertDialogFragment.DialogListener() {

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back runs backSelected and finish; the method returns false for every key, back
        // included.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            backSelected();
            finish();
            break;

        }
        return false;
    }

    /** 类方法描述：返回的时候，是用来返回的哪个Adress. */
    private void backSelected() {

        Intent intentEntity = new Intent(GoodsMsgChoiceActivity.this, ShoppingOnlineCommitActivity.class);
        // Rebuilt from each entry's selected flag, so it mirrors the entries' current marks.
        mIsSelected.clear();

        for (int i = 0; i < list.size(); i++) {
            boolean ischeck = list.get(i).isSelected();
            if (ischeck == false) {
                mIsSelected.put(i, false);
            } else {
                mIsSelected.put(i, true);
                if (mAdapter != null) {
                    mAdapter.select(i);
                }
            }
        }

        // Flags [false, true, false] give {0: false, 1: true, 2: false}. Entry 1 gets state "1"
        // and is returned with result -1, while entries 0 and 2 get state "0". With several true
        // flags, the last one is the extra sent. An empty list returns -1 with no entity.
        if (mIsSelected != null && mIsSelected.size() > 0) {
            for (int i = 0; i < mIsSelected.size(); i++) {
                // Keys run from 0 to size - 1 from the loop above, so get(i) finds each key.
                if (mIsSelected.get(i)) {
                    final AddressEntity entityAddress = list.get(i);
                    entityAddress.setState("1");
                    intentEntity.putExtra("entity", entityAddress);
                    entityAddress.setSelected(1);
                    setResult(-1, intentEntity);

                } else {
                    list.get(i).getEntity_id();
                    list.get(i).setState("0");
                }
            }
        } else {
            setResult(-1, intentEntity);
        }

        finish();

    }

    /** 空白界面的显示和隐藏. */
    public void visibleEmpty(boolean hasData) {
        // hasData true hides the empty view and shows the divider line; false does the reverse.
        if (hasData) {

            linear_empty.setVisibility(View.GONE);
            imageLine.setVisibility(View.VISIBLE);
        } else {

            linear_empty.setVisibility(View.VISIBLE);
            imageLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mArgumentsToRestore = outState;
        // Only selecteId is saved, and onCreate reads it back.
        mArgumentsToRestore.putString("selecteId", selecteId);

    }

    /** 处理地址编辑页面返回的结果. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

        // Request code 0 with data keeps the editor's returned id for the next load and switches
        // edit mode on for every entry.
        case 0:
            if (data != null) {
                entity_idModify = data.getStringExtra("entity_id");
                isModify = true;
                btDone.setText("完成");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsModidyState(1);
                }
                if (list.size() > 0) {
                    btDone.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    // 编辑删除之后，复原btDone的显示状态
    public void resetBtDone() {
        // INVISIBLE hides the button while keeping its space when no addresses remain.
        if (list.size() > 0) {
            btDone.setVisibility(View.VISIBLE);
        } else {
            btDone.setVisibility(View.INVISIBLE);
        }

    }

}
