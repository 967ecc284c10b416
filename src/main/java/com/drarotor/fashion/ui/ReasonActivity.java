/*
 * Lets the user pick a return reason and a quantity for one order item held in the app cache. The
 * reason options come from the cached detail entity and appear as a single-choice list. Picking
 * the option whose value is "0" opens OtherReasonActivity, and its "memo" result is kept. The plus
 * button raises the quantity only while it is below the ordered quantity, the minus button lowers
 * it only while it is above 1, and each change is written straight into the cached return item. OK
 * marks the item as returned with the chosen reason and finishes with RESULT_OK, or only shows a
 * toast when no reason is chosen.
 */
package com.drarotor.fashion.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.B2cOrderItemEntity;
import com.drarotor.fashion.entity.B2cOrderItemEntity.OrderItemDetailEntity.ReasonOptsEntity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.widget.HeaderView;

import java.util.List;

public class ReasonActivity extends BaseActivity{

    /**
     * onActivityResult matches this request code to pick out the result of the free-text reason
     * screen.
     */
    private static final int TO_WRITE_OTHER_REASON = 12;
    private HeaderView headerView;

    private ListView mListView;
    private ReasonListAdapter mAdapter;
    private View okBtn;
    private Intent lastIntent;
    /**
     * -1 means no reason has been chosen. The OK listener refuses to continue while it is -1, and
     * getView compares it with each row position to pick the checked icon.
     */
    private int checkPosition = -1;
    private B2cOrderItemEntity.OrderItemDetailEntity detailEntity;

    private TextView countTv;
    private ImageButton addbtn;
    private ImageButton minusBtn;

    /**
     * The memo stays empty until OtherReasonActivity returns RESULT_OK.
     */
    private String memo = "";
    private int max = -1;
    private int currentCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reason_layout);

        lastIntent = getIntent();
        mListView = (ListView) findViewById(R.id.reason_listview);
        addbtn = (ImageButton) findViewById(R.id.count_add_btn);
        minusBtn = (ImageButton) findViewById(R.id.count_minus_btn);
        countTv = (TextView) findViewById(R.id.count_tv);
        okBtn = findViewById(R.id.ok_btn);

        headerView = (HeaderView) findViewById(R.id.reason_head_view);
        headerView.setListener(headerViewListener);

        // This screen writes its choices into this shared cached object. The result intent carries
        // nothing new.
        detailEntity = mAppCache.getOrderDetailEntity();

        // Passing 0 as the resource id works because getView is overridden and inflates its own
        // row layout.
        mAdapter = new ReasonListAdapter(ReasonActivity.this ,0, detailEntity.getReasonOptList());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(itemCLicKListener);

        countTv.setText(detailEntity.getReturnItemEntity().getQty());

        okBtn.setOnClickListener(okListener);
        addbtn.setOnClickListener(addListener);
        minusBtn.setOnClickListener(minusListener);

        // The ordered quantity is split on "." before it is parsed, and the resulting max is the
        // upper bound for the plus button.
        max = StringUtil.parseStringToInteger(StringUtil.getFirtstSpritString(detailEntity.getQtyOrdered(), "."));
        currentCount = StringUtil.parseStringToInteger(detailEntity.getReturnItemEntity().getQty());

        // The initial button states follow the starting quantity. For example, qty 2 with max 3
        // enables both buttons, while qty 1 with max 1 greys out both at alpha 0.3.
        if(currentCount < max){
            addbtn.setClickable(true);
            addbtn.setAlpha(1.0f);
        }else{
            addbtn.setClickable(false);
            addbtn.setAlpha(0.3f);
        }
        if(currentCount > 1){
            minusBtn.setClickable(true);
            minusBtn.setAlpha(1.0f);
        }else{
            minusBtn.setClickable(false);
            minusBtn.setAlpha(0.3f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("result", "" + resultCode);
        // Only an OK result replaces the memo. Leaving the text screen any other way keeps the
        // previous memo.
        if (resultCode == RESULT_OK) {
            if(requestCode == TO_WRITE_OTHER_REASON){
                memo = data.getStringExtra("memo");
                LogUtil.e("TEST", memo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View.OnClickListener okListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(checkPosition == -1){
                Toast.makeText(ReasonActivity.this, "请选择退货原因", Toast.LENGTH_LONG).show();
            }else{
                detailEntity.getReturnItemEntity().setIsReturn(true);
                detailEntity.getReturnItemEntity().setReasonId(((ReasonOptsEntity)mAdapter.getItem(checkPosition)).getValue());
                // The memo is stored only for the "0" option. Picking a different reason leaves
                // the typed text off the return item.
                if(((ReasonOptsEntity)mAdapter.getItem(checkPosition)).getValue().equals("0"))
                    detailEntity.getReturnItemEntity().setReasonMemo(memo);
                ReasonActivity.this.setResult(RESULT_OK, lastIntent);
                ReasonActivity.this.finish();
            }
        }
    };

    private View.OnClickListener minusListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The else branch only reasserts the disabled look in case the click arrives while the
            // count is already 1.
            if(currentCount > 1) {
                currentCount--;
                detailEntity.getReturnItemEntity().setQty(currentCount+"");
                countTv.setText(currentCount + "");
                addbtn.setClickable(true);
                addbtn.setAlpha(1.0f);
                // For example, going from 2 to 1 disables minus immediately, so the count cannot
                // drop below 1.
                if(currentCount == 1){
                    minusBtn.setClickable(false);
                    minusBtn.setAlpha(0.3f);
                }
            }else {
                minusBtn.setClickable(false);
                minusBtn.setAlpha(0.3f);
            }
        }
    };

    private View.OnClickListener addListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(currentCount < max) {
                currentCount++;
                detailEntity.getReturnItemEntity().setQty(currentCount+"");
                countTv.setText(currentCount+"");
                minusBtn.setClickable(true);
                minusBtn.setAlpha(1.0f);
                // For example, with max 3, going from 2 to 3 disables plus, so the count cannot
                // pass the ordered quantity.
                if(currentCount == max){
                    addbtn.setClickable(false);
                    addbtn.setAlpha(0.3f);
                }
            }else {
                addbtn.setClickable(false);
                addbtn.setAlpha(0.3f);
            }
        }
    };

    private HeaderView.OnChildClickedListener headerViewListener = new HeaderView.OnChildClickedListener() {

        @Override
        public boolean OnChildClick(View child) {
            // Tag 0 finishes without setResult, so the caller gets RESULT_CANCELED. Quantity
            // changes already written into the cached entity remain.
            switch ((Integer) child.getTag()) {
                case 0:
                    ReasonActivity.this.finish();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener itemCLicKListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                final int position, long id) {
            // The list is redrawn so every visible row re-evaluates checkPosition. Tapping the "0"
            // option again reopens the text screen each time.
            checkPosition = position;
            mAdapter.notifyDataSetChanged();
            if(((ReasonOptsEntity)mAdapter.getItem(position)).getValue().equals("0")){
                startActivityForResult(new Intent(ReasonActivity.this, OtherReasonActivity.class), TO_WRITE_OTHER_REASON);
            }
        }
    };

    private class ReasonListAdapter extends ArrayAdapter<ReasonOptsEntity>{

        private LayoutInflater mLayoutInflater;

        public ReasonListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mLayoutInflater = LayoutInflater.from(context);
        }

        public ReasonListAdapter(Context context, int textViewResourceId,
                List<ReasonOptsEntity> objects) {
            super(context, textViewResourceId, objects);
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
            // findViewById calls.
            if(convertView == null){
                convertView = mLayoutInflater.inflate(R.layout.reason_list_item_layout, null);
                holder = new ViewHolder();
                holder.checkBtn = (ImageView) convertView.findViewById(R.id.check_reason_item_btn);
                holder.txtName = (TextView) convertView.findViewById(R.id.reason_tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtName.setText(((ReasonOptsEntity)getItem(position)).getLabel());
            // Both branches set an icon because a recycled row may still show another row's
            // checked state.
            if (checkPosition == position) {
                holder.checkBtn
                        .setImageResource(R.drawable.list_btn_choose_check);
            } else {
                holder.checkBtn
                        .setImageResource(R.drawable.list_btn_choose_uncheck);
            }
            return convertView;
        }

        private class ViewHolder{
            private TextView txtName;
            private ImageView checkBtn;
        }
    }
}
