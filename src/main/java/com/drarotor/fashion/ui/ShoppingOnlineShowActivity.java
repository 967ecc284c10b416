/*
 * Shows a read-only, fully expanded two-level list of store groups and their items, read from the
 * launching intent. onCreate reads the serialized list under the extra key "mCategories" and falls
 * back to an empty list. It then binds ShowAdapter, expands every group and consumes group clicks
 * so the groups stay open. The close button finishes the activity.
 */
package com.drarotor.fashion.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.ShoppingCartInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 试穿预约成功页：按门店分组展示刚预约的商品。数据由上一页通过mCategories传入。
 */
public class ShoppingOnlineShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by onCreate and ShowAdapter. It is never null after onCreate, so the adapter's size()
     * calls need no null check.
     */
    private ArrayList<ShoppingCartInfoEntity> mCategories;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppingbag_online_show);
        // The cast is unchecked, so the extra must be an ArrayList of ShoppingCartInfoEntity. A
        // missing extra returns null and is replaced just below.
        mCategories = (ArrayList<ShoppingCartInfoEntity>) getIntent().getSerializableExtra("mCategories");
        if (mCategories == null) {
            mCategories = new ArrayList<ShoppingCartInfoEntity>();
        }

        ImageButton btClose = (ImageButton) findViewById(R.id.btClose);
        btClose.setOnClickListener(this);
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.showListView);
        listView.setAdapter(new ShowAdapter());
        // 所有门店默认展开，点击分组不收起
        for (int i = 0; i < mCategories.size(); i++) {
            // This must run after setAdapter, because expandGroup works on the adapter's groups.
            // With an empty list, nothing is expanded.
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the default collapse never happens.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btClose:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Maps mCategories to groups and each group's child list to children. Ids are plain positions
     * and are reported as stable because the list is never modified after onCreate.
     */
    private class ShowAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mCategories.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<ShoppingCartInfoEntity.ShoppingCartInfoChildEntity> data = mCategories.get(groupPosition)
                    .getChildList();
            // A null child list counts as zero children. getChild and getChildView assume a
            // non-null list, which holds whenever this count is positive.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mCategories.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mCategories.get(groupPosition).getChildList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and reused through convertView. Every text is rebound on
                // each call, so a recycled row never keeps stale text.
                convertView = LayoutInflater.from(ShoppingOnlineShowActivity.this)
                        .inflate(R.layout.shoppingbag_online_show_group, null);
            }
            ShoppingCartInfoEntity entity = mCategories.get(groupPosition);
            ((TextView) convertView.findViewById(R.id.tvBrand)).setText(entity.getName());
            ((TextView) convertView.findViewById(R.id.tvAddress)).setText(entity.getShop_name());
            ((TextView) convertView.findViewById(R.id.tvDate)).setText(entity.getDisplay_time());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ShoppingOnlineShowActivity.this)
                        .inflate(R.layout.shoppingbag_online_show_list, null);
            }
            ShoppingCartInfoEntity.ShoppingCartInfoChildEntity entity = mCategories.get(groupPosition)
                    .getChildList().get(childPosition);
            ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            // Clearing the image first keeps a recycled row from showing the previous item's
            // picture while the new one loads. For example, a row reused for a different item
            // starts blank until its image arrives.
            thumbnail.setImageDrawable(null);
            mImageLoader.displayImage(entity.getImage(), thumbnail, options);
            ((TextView) convertView.findViewById(R.id.tvName)).setText(entity.getTitle());
            // 有价格提示时不显示价格
            ((TextView) convertView.findViewById(R.id.tvPrice)).setText(
                    "".equals(entity.getPrice_hint()) ? "￥ " + entity.getPrice() : "");
            ((TextView) convertView.findViewById(R.id.tvSize)).setText(getString(R.string.size_txt) + entity.getSize());
            ((TextView) convertView.findViewById(R.id.tvColor)).setText(getString(R.string.color_txt) + entity.getColor());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable, so tapping an item does nothing.
            return false;
        }
    }
}
