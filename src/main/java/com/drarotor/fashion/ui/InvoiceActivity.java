/*
 * Shows three invoice entries with ids "1", "2" and "3", lets the user select one and type invoice
 * text, and hands the choice back to the calling activity as a result. The caller's extras seed
 * the page: IS_OVERSEA toggles an alert, invoiceId marks which entry starts selected, and content
 * prefills the text field. initWidget builds the list through initData and passes it, with the
 * shared mIsSelected map, to InvoiceAdapter, which handles taps. The OK button and the back key
 * both run backSelected, which validates the input, sets RESULT_OK with the chosen id and
 * finishes. The close button finishes without setting a result, so the caller gets Android's
 * default RESULT_CANCELED.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.drarotor.fashion.R;
import com.drarotor.fashion.adapter.InvoiceAdapter;
import com.drarotor.fashion.entity.ShoppingCommitEntity;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//发票
public class InvoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Read once from the IS_OVERSEA extra; it only decides whether the overseas alert view is
     * shown.
     */
    private boolean isOverSea = false;
    private View overSeaInvoiceAlertTv;

    /**
     * Always holds three entries, in the order ids "1", "2", "3". Index 2 is the "3" entry, which
     * is the one that requires text.
     */
    private List<ShoppingCommitEntity> list;

    private InvoiceAdapter mAdapter;

    private EditText etInvoice;

    private ListView listView;

    private ImageButton btClose;

    private Button okBtn;

    /**
     * Map from list position to selected flag, shared with the adapter. backSelected clears it and
     * rebuilds it from the entries' states before reading it.
     */
    private HashMap<Integer, Boolean> mIsSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice);
        isOverSea = getIntent().getBooleanExtra("IS_OVERSEA", false);
        initWidget();
    }

    private void initWidget() {
        overSeaInvoiceAlertTv = findViewById(R.id.oversea_invoice_alert_tv);
        etInvoice = (EditText) findViewById(R.id.etInvoice);
        listView = (ListView) findViewById(R.id.listview);
        btClose = (ImageButton) findViewById(R.id.btClose);
        btClose.setOnClickListener(this);
        okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);

        // The map must exist before the adapter is built, because the adapter receives this same
        // instance.
        mIsSelected = new HashMap<Integer, Boolean>();
        initData();
        mAdapter = new InvoiceAdapter(this, list, mIsSelected);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        if(isOverSea){
            overSeaInvoiceAlertTv.setVisibility(View.VISIBLE);
        }else{
            overSeaInvoiceAlertTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.select(position);
    }

    /**
     * 初始化发票类型数据源
     */
    private void initData() {
        list = new ArrayList<ShoppingCommitEntity>();
        ShoppingCommitEntity entityDefault = new ShoppingCommitEntity();
        entityDefault.setInvoice(getResources().getString(R.string.shopping_invoice_default));

        ShoppingCommitEntity entityPersonal = new ShoppingCommitEntity();
        entityPersonal.setInvoice(getResources().getString(R.string.shopping_invoice_personal));

        ShoppingCommitEntity entityCompany = new ShoppingCommitEntity();
        entityCompany.setInvoice(getResources().getString(R.string.shopping_invoice_company));

        // The state extras are applied only when invoiceId is non-empty. With no invoiceId, every
        // state stays unset.
        String invoiceId = getIntent().getStringExtra("invoiceId");
        String content = getIntent().getStringExtra("content");
        if (StringUtil.isEmpty(content)) {

        } else {
            etInvoice.setText(content);
        }

        if (StringUtil.isEmpty(invoiceId)) {

        } else {
            // Exactly one entry gets "1" when invoiceId matches an id. For example, invoiceId "2"
            // gives the states "0", "1", "0". An unknown id gives "0" to all three.
            if (invoiceId.equals("1"))entityDefault.setState("1");
            else entityDefault.setState("0");

            if (invoiceId.equals("2"))entityPersonal.setState("1");
            else entityPersonal.setState("0");

            if (invoiceId.equals("3"))entityCompany.setState("1");
            else entityCompany.setState("0");
        }
        // Ids are assigned whether or not any extras were supplied.
        entityDefault.setInvoiceId("1");
        entityPersonal.setInvoiceId("2");
        entityCompany.setInvoiceId("3");

        list.add(entityDefault);
        list.add(entityPersonal);
        list.add(entityCompany);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btClose:
                finish();
                break;
            case R.id.okBtn:
                backSelected();
                break;
            default:
                break;
        }
    }

    /**
     * Back runs backSelected; every other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, so the page stays open whenever
        // backSelected rejects the input.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        backSelected();
        return true;
    }

    private void backSelected() {
        // Invalid text is rejected before anything else is checked, and the page stays open.
        if (!StringUtil.checkIllegalString(etInvoice.getText().toString())) {
            ToastUtil.show(InvoiceActivity.this, getResources().getString(R.string.shopping_invoice_title_company)+getString(R.string.contain_illegal_str));
            return;
        }
        int selectPosition = mAdapter.getmSelectPosition();
        String content = etInvoice.getText().toString();
        // Position 2 is the "3" entry. That choice needs non-empty text, so a toast is shown and
        // nothing is returned.
        if (selectPosition == 2 && StringUtil.isEmpty(content)) {
            Toast.makeText(this, getResources().getString(R.string.invoice_msg), Toast.LENGTH_LONG).show();
        } else {
            Intent intentEntity = new Intent(InvoiceActivity.this, ShoppingOnlineCommitActivity.class);
            mIsSelected.clear();
            for (int i = 0; i < list.size(); i++) {
                String checked = list.get(i).getState();
                // A null, empty or any non-"0" state counts as selected. For example, the states
                // "0", "1", "0" give {0:false, 1:true, 2:false}.
                if (TextUtils.isEmpty(checked) || !"0".equals(checked)) {
                    mIsSelected.put(i, true);
                    if (mAdapter != null) {
                        mAdapter.select(i);
                    }
                } else {
                    mIsSelected.put(i, false);
                }
            }
            if (mIsSelected != null && mIsSelected.size() > 0) {
                for (int i = 0; i < mIsSelected.size(); i++) {
                    if (mIsSelected.get(i)) {
                        ShoppingCommitEntity entityAddress = list.get(i);
                        entityAddress.setState("1");
                        // putExtra replaces an existing key. If several entries count as selected,
                        // the result carries the id of the last one.
                        intentEntity.putExtra("InvoiceId", entityAddress.getInvoiceId());
                        if (entityAddress.getInvoiceId().equals("3")) {
                            intentEntity.putExtra("content", etInvoice.getText().toString());
                        }
                        setResult(RESULT_OK, intentEntity);
                    } else {
                        list.get(i).getId();
                        list.get(i).setState("0");
                    }
                }
            } else {
                // This branch returns RESULT_OK with no extras.
                setResult(RESULT_OK, intentEntity);
            }

            this.finish();
        }
    }
}
