/*
 * Backs the shipping-address picker list, drawing one row per AddressEntity and keeping a
 * position-to-checked map in step with each entity's own selected flag. The parent activity
 * decides whether the check box is shown. Tapping the check box sends the chosen entity back as
 * the activity result and closes the screen, while the edit button opens the modify screen for a
 * result. Deleting goes through a confirmation dialog, a progress dialog and an asynchronous
 * delete request. On success the entry leaves the shared list, the selection moves to a neighbour,
 * and if the deleted address was the default, the new first address is made default through a
 * second, update request.
 */
package com.drarotor.fashion.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.DeleteShippingAddressRequest;
import com.drarotor.fashion.business.DeleteShippingAddressResponse;
import com.drarotor.fashion.business.UpdateShippingAddressRequest;
import com.drarotor.fashion.business.UpdateShippingAddressResponse;
import com.drarotor.fashion.entity.AddressEntity;
import com.drarotor.fashion.ui.BaseActivity;
import com.drarotor.fashion.ui.GoodsMsgChoiceActivity;
import com.drarotor.fashion.ui.GoodsMsgModifyActivity;
import com.drarotor.fashion.ui.ShoppingOnlineCommitActivity;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 收货信息列表适配器
 * 
 */
public class GoodsMsgChoiceAdapter extends BaseAdapter {

    /**
     * Used for resources, for building intents, and cast to Activity to set the result and to
     * start the edit screen, so it must be an Activity.
     */
    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Maps list position to checked state; it is created empty in the constructor and rewritten
     * from each entity whenever that entity's row is drawn.
     */
    private HashMap<Integer, Boolean> mIsSelected;

    /**
     * Owning screen that supplies the personal-centre flag, the confirm and progress dialogs, the
     * empty-state toggle, resetBtDone and finish().
     */
    private GoodsMsgChoiceActivity mParentActivity;

    /**
     * Shared application queue that both the delete request and the default-promotion update
     * request are added to.
     */
    private RequestQueue mRequestQueue;

    private LinearLayout mLinear_empty;

    /**
     * 当前条目是否是默认
     */
    private String mCorrentIsDefault;

    /**
     * new addres 展示
     */
    private LinearLayout mRelativeNewAddress;

    /**
     * mList 数据
     */
    private List<AddressEntity> mList;

    public GoodsMsgChoiceAdapter(GoodsMsgChoiceActivity mContext, Context context, List<AddressEntity> list,
            HashMap<Integer, Boolean> mIsSelected, LinearLayout linear_new_address, LinearLayout linear_empty) {
        this.mContext = context;
        // The caller's list is kept by reference, not copied, so entries removed after a deletion
        // also disappear from the caller's list.
        this.mList = list;
        // 使用新的选中状态表，不沿用传入的表
        this.mIsSelected = new HashMap<Integer, Boolean>();
        this.inflater = LayoutInflater.from(context);
        this.mParentActivity = mContext;
        // Must come after the map is created because initData writes into mIsSelected; initData
        // uses none of the fields assigned below it.
        initData();
        mRelativeNewAddress = linear_new_address;
        mLinear_empty = linear_empty;
        this.mRequestQueue = VfashionApplication.get().getRequestQueue();

    }

    /**
     * 初始化ischeck
     */
    private void initData() {
        // Copies each entity's selected flag into the map. For an entity that is already selected,
        // select(i) finds the flag set, skips its loop and only requests a redraw.
        for (int i = 0; i < mList.size(); i++) {
            AddressEntity mSe = mList.get(i);
            boolean isDefault = mSe.isSelected();
            if (!isDefault) {
                mIsSelected.put(i, false);
            } else {
                mIsSelected.put(i, true);
                select(i);
            }

        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AddressEntity getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 填充ITEM
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row is first inflated; a recycled row reuses the holder
        // stored in its tag and is just rebound to the entity at this position.
        MyViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_msg_choice_item, null);
            viewHolder = new MyViewHolder();
            viewHolder.btDel = (ImageButton)convertView.findViewById(R.id.btDel);
            viewHolder.btModity = (ImageButton)convertView.findViewById(R.id.btModity);
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
            viewHolder.tvPhone = (TextView)convertView.findViewById(R.id.tvPhone);
            viewHolder.tvAddress = (TextView)convertView.findViewById(R.id.tvAddress);
            viewHolder.radioBtn = (CheckBox)convertView.findViewById(R.id.checkbox);

            // 禁用CheckBox的点击事件
            viewHolder.radioBtn.setClickable(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder)convertView.getTag();
        }
        final AddressEntity entity = mList.get(position);
        viewHolder.tvName.setText(entity.getLastname());
        viewHolder.tvPhone.setText(entity.getTelephone());
        // A default address gets a prefix string before city plus first street entry. The default
        // flag must not be null and the street list needs at least one entry, or this row cannot
        // be drawn.
        if (entity.getIs_default_shipping().equals("1")) {
            viewHolder.tvAddress.setText(mContext.getResources()
                    .getString(R.string.goods_address_default_txt) + entity.getCity()
                    + entity.getStreetList().get(0).toString());
        } else {
            viewHolder.tvAddress.setText(entity.getCity() + entity.getStreetList().get(0).toString());
        }
        // 根据isSelected来设置checkbox的选中状况
        mIsSelected.put(position, entity.isSelected());
        // 从个人中心进入：隐藏单选按钮
        if (mParentActivity.isStartFromPersonalCenter) {
            viewHolder.radioBtn.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.radioBtn.setVisibility(View.VISIBLE);
            // The map entry for this position was written just above, so get() returns a value
            // here and unboxing into setChecked has one to work with.
            viewHolder.radioBtn.setChecked(mIsSelected.get(position));
        }

        /**
         * CheckBox的click事件
         */
        viewHolder.radioBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the entity's id as the selected one, marks the entity state "1" and
                // selected, returns it as the "entity" extra with result code 0, then closes the
                // picker.
                Intent mIntentEntity = new Intent(mContext, ShoppingOnlineCommitActivity.class);
                entity.setState("1");
                mIntentEntity.putExtra("entity", entity);
                setmSelecteId(entity.getEntity_id());
                entity.setSelected(1);
                ((Activity)mContext).setResult(0, mIntentEntity);
                mParentActivity.finish();

            }
        });

        // 修改按钮
        viewHolder.btModity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the edit screen for a result with request code 0, passing the entity and
                // the id last chosen, which is null if nothing has been picked yet.
                Intent mIntent = new Intent(mContext, GoodsMsgModifyActivity.class);
                mIntent.putExtra("entity", entity);
                mIntent.putExtra("entity_id", getmSelecteId());
                ((Activity)mContext).startActivityForResult(mIntent, 0);
            }
        });

        // 删除按钮点击事件
        viewHolder.btDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stored in a field rather than passed along, so the delete callback can tell
                // whether a new default is needed; a later delete tap overwrites it.
                mCorrentIsDefault = entity.getIs_default_shipping();

                deleDialog(entity, position);

            }
        });

        // 根据isModidyState来设置按钮是否显示
        if (entity.getIsModidyState() == 0) {
            // Edit and delete buttons appear only when the entity's isModidyState is non-zero.
            viewHolder.btModity.setVisibility(View.GONE);
            viewHolder.btDel.setVisibility(View.GONE);
        } else {
            viewHolder.btModity.setVisibility(View.VISIBLE);
            viewHolder.btDel.setVisibility(View.VISIBLE);
        }
        return convertView;

    }

    /**
     * Returns the live map itself, so the caller sees the updates that getView and select keep
     * making.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return mIsSelected;
    }

    /**
     * Replaces the map; later getView, select and delete calls write into the new one.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.mIsSelected = isSelected;
    }

    /**
     * Per-row view cache stored in each row's tag by getView.
     */
    public static class MyViewHolder {
        /**
         * 联系人姓名
         */
        public TextView tvName;
        /**
         * 联系人电话
         */
        public TextView tvPhone;
        /**
         * 联系人地址
         */
        public TextView tvAddress;
        /**
         * 选择框
         */
        public CheckBox radioBtn;

        /**
         * 删除按钮
         */
        public ImageButton btDel;

        /**
         * 编辑按钮
         */
        public ImageButton btModity;
    }

    /**
     * 单选
     * 
     * @param position
     */
    public void select(int position) {
        // Makes the entry at position the only selected one, in both the entity flags and the map.
        // For example, flags {true,false,false} become {false,true,false} after select(1). If the
        // entry is already selected nothing changes, but a redraw is still requested.
        if (!mList.get(position).isSelected()) {

            mList.get(position).setSelected(true);
            mIsSelected.put(position, true);

            for (int j = 0; j < mList.size(); j++) {
                if (j != position) {
                    mList.get(j).setSelected(false);
                    mIsSelected.put(j, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 是否已经点击确认按钮 false 没有点击
     */
    private boolean flagSelected;

    /**
     * 是否已经点击确认按钮 false 没有点击
     */
    public boolean isFlagSelected() {
        return flagSelected;
    }

    public void setFlagSelected(boolean flagSelected) {
        this.flagSelected = flagSelected;
    }

    /**
     * 删除地址对话框
     */
    private void deleDialog(final AddressEntity entity, final int position) {
        // Nothing is sent until the user confirms; closing or cancelling the confirmation does
        // nothing.
        mParentActivity.showConfirmDialog(mContext.getResources().getString(R.string.address_del_msg),
                new BaseActivity.AlertDialogFragment.DialogListener() {

                    @Override
                    public void onClosed() {
                    }

                    @Override
                    public void confrim() {

                        // The request is built first and held in a final local, so the progress
                        // dialog's close handler below can cancel it.
                        final DeleteShippingAddressRequest mDeleRequest = new DeleteShippingAddressRequest(
                                new Response.Listener<DeleteShippingAddressResponse>() {

                                    @Override
                                    public void onResponse(DeleteShippingAddressResponse response) {
                                        // Only a non-null response with code "1" counts as
                                        // success; anything else dismisses the progress dialog and
                                        // shows the failure toast.
                                        if (response != null && response.getCode().equals("1")) {
                                            // Removes every entry whose id equals the deleted one,
                                            // not only the entry at position.
                                            Iterator<AddressEntity> iterator = mList.iterator();

                                            while (iterator.hasNext()) {
                                                AddressEntity dele = iterator.next();
                                                if (dele.getEntity_id().equals(entity.getEntity_id())) {
                                                    iterator.remove();
                                                }
                                            }

                                            // Drops the map key of the deleted position. Keys
                                            // after it are not shifted here; the redraw lets
                                            // getView rewrite each visible position from its
                                            // entity.
                                            Iterator<Integer> mIsSelete = mIsSelected.keySet().iterator();

                                            while (mIsSelete.hasNext()) {
                                                Integer key = mIsSelete.next();
                                                if (key == position) {
                                                    mIsSelete.remove();
                                                    mIsSelected.remove(key);
                                                }
                                            }

                                            // 剩下的第一个置为默认id 且剩下条目
                                            if (mList.size() != 0) {
                                                // 如果默认条目被删除(is_default为 1)，
                                                // 则剩下的第一个置是默认id为 1.

                                                AddressEntity entityNext = mList.get(0);
                                                // When the deleted address was the default and the
                                                // new first entry is not, that entry is promoted by
                                                // modifyGoodsMsg, whose callback dismisses the
                                                // progress dialog. In every other case it is
                                                // dismissed here.
                                                if (entityNext.getIs_default_shipping().equals("0")
                                                        && mCorrentIsDefault.equals("1")) {
                                                    modifyGoodsMsg(entityNext);
                                                } else {
                                                    mParentActivity.dismissProgressDialog();
                                                }
                                            } else {
                                                mParentActivity.dismissProgressDialog();
                                            }

                                            // Moves the selection when none was recorded or the
                                            // recorded one was just deleted: to the previous index
                                            // if there is one, otherwise to the new first entry.
                                            // For example, deleting position 2 of 4 selects index
                                            // 1; deleting position 0 of 3 selects the entry that
                                            // was at index 1.
                                            if (StringUtil.isEmpty(getmSelecteId())
                                                    || (!StringUtil.isEmpty(getmSelecteId()) && getmSelecteId()
                                                            .equals(entity.getEntity_id()))) {

                                                if (position >= 1) {

                                                    select(position - 1);

                                                    setmSelecteId(mList.get(position - 1).getEntity_id());
                                                } else {
                                                    if (mList.size() != 0) {
                                                        select(position);

                                                        setmSelecteId(mList.get(position).getEntity_id());
                                                    }
                                                }

                                            }

                                            // 刷新界面
                                            if (mList.size() < 5) {
                                                // The add-address row shows when fewer than five
                                                // entries remain and hides at exactly five; above
                                                // five its visibility is left unchanged.
                                                mRelativeNewAddress.setVisibility(View.VISIBLE);
                                            } else if (mList.size() == 5) {
                                                mRelativeNewAddress.setVisibility(View.GONE);
                                            }

                                            // visibleEmpty receives false for an empty list and
                                            // true otherwise.
                                            if (mList.size() == 0) {
                                                mParentActivity.visibleEmpty(false);
                                            } else {
                                                mParentActivity.visibleEmpty(true);
                                            }

                                            notifyDataSetChanged();

                                        } else {
                                            mParentActivity.dismissProgressDialog();
                                            Toast.makeText(
                                                    mContext,
                                                    mContext.getResources().getString(R.string.del_falture),
                                                    Toast.LENGTH_LONG).show();
                                        }

                                        // Runs after both the success and the failure branch.
                                        mParentActivity.resetBtDone();
                                    }
                                }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Unlike the response path, this only dismisses the
                                        // progress dialog, and only for a non-null error; it shows
                                        // no toast and does not call resetBtDone.
                                        if (error != null) {
                                            mParentActivity.dismissProgressDialog();
                                        }
                                    }
                                });
                        // Shown before the request is queued; closing the dialog cancels the
                        // pending delete request.
                        mParentActivity.showProgressDialog(mContext.getResources().getString(R.string.wait_moment),
                                new BaseActivity.AlertDialogFragment.DialogListener() {

                                    @Override
                                    public void onClosed() {
                                        LogUtil.e("cancel", "homefragment cancel");
                                        mDeleRequest.cancel();
                                    }

                                    @Override
                                    public void confrim() {
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                        // The address id must be set before the request enters the queue.
                        mDeleRequest.setAddressId(entity.getEntity_id());
                        mRequestQueue.add(mDeleRequest);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Id of the address the user last chose; null until a check box is tapped, and reassigned by
     * the delete callback when the chosen entry is removed.
     */
    private String mSelecteId;

    /**
     * 被选中的id
     * 
     * @return
     */
    public String getmSelecteId() {
        return mSelecteId;
    }

    /**
     * 被选中的id
     * 
     * @param mSelecteId
     */
    public void setmSelecteId(String mSelecteId) {
        this.mSelecteId = mSelecteId;
    }

    /**
     * Requests a redraw; called from the update callback in modifyGoodsMsg.
     */
    private void notifyDataSetChangedM() {

        notifyDataSetChanged();
    }

    /**
     * 是否是默认
     */
    private void modifyGoodsMsg(AddressEntity entity) {

        // On code "1" the entity is marked default locally and the list is asked to redraw. Any
        // non-null response dismisses the progress dialog, and so does a non-null error.
        UpdateShippingAddressRequest requestUpdate = new UpdateShippingAddressRequest(
                new Response.Listener<UpdateShippingAddressResponse>() {

                    @Override
                    public void onResponse(UpdateShippingAddressResponse response) {
                        if (response != null && response.getCode().equals("1")) {
                            notifyDataSetChangedM();
                            entity.setIs_default_shipping("1");
                        }
                        mParentActivity.dismissProgressDialog();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            mParentActivity.dismissProgressDialog();
                        }
                    }
                });

        // Requires a logged-in user, since the access token is read from the stored login info.
        requestUpdate.setAccessToken(VfashionApplication.getLoginInfo().getAccessToken());
        // 设置地址id
        requestUpdate.setAddressId(entity.getEntity_id());
        // 设置联系人name,电话，地址
        requestUpdate.setPostData(entity.getLastname(), entity.getTelephone(), entity.getCompany(), (String) entity
                .getStreetList().get(0), entity.getCity(), entity.getDelivery_time_type(), "1");
        // Posts the entity's current name, phone, company, first street entry (cast to String),
        // city and delivery time type, with "1" as the last field, once token and id are set.
        mRequestQueue.add(requestUpdate);
    }

}
