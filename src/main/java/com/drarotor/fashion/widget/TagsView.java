/*
 * Shows product tags through MyViewGroup's adapter, one tag_item view per TagEntity, with the
 * title as text and an optional background colour. TagsViewHelper keeps the tags to show, cuts
 * them to a maximum count and always passes at least one entry, using an empty placeholder tag, to
 * setTags.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.adapterhelper.CommonAdapter;
import com.drarotor.fashion.adapterhelper.ViewHolder;
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsView extends MyViewGroup {

    private List<ProductListEntity.TagEntity> mTags;

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets VIEW_MARGIN; the one-argument constructor keeps whatever
        // MyViewGroup sets.
        VIEW_MARGIN = 5;
    }

    public TagsView(Context context){
        super(context);
    }

    public void setTags(final List<ProductListEntity.TagEntity> tags) {

        // A new adapter is built on every call, so each call replaces all tag views.
        mTags = tags;
        this.setAdapter(new CommonAdapter<ProductListEntity.TagEntity>(getContext(), mTags, R.layout.tag_item) {

            @Override
            public void convert(ViewHolder helper, ProductListEntity.TagEntity item) {

                // Writes the space back into the entity, so the placeholder tag from getShowTags
                // renders as a blank tag instead of nothing.
                if (TextUtils.isEmpty(item.title)) {
                    item.title = " ";
                }
                TextView tv = helper.getView(R.id.tagNameTv);
                tv.setText(item.title);
                if (!TextUtils.isEmpty(item.backgroundColor)) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, such as a colour name it does not know.
                    tv.setBackgroundColor(Color.parseColor(item.backgroundColor));
                }else {
                    tv.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                }
            }
        });
    }

    public static class TagsViewHelper {

        private TagsView tagsView;
        /**
         * Holds the tags after truncation; it is cleared and refilled on each setNormalTags call.
         */
        private ArrayList<ProductListEntity.TagEntity> normalTags = new ArrayList<>();

        public TagsViewHelper(TagsView tagsView) {
            this.tagsView = tagsView;
        }

        public List<ProductListEntity.TagEntity> getShowTags() {
            // Returns a new list each time, so later changes to normalTags do not reach the
            // adapter that already holds a list.
            ArrayList<ProductListEntity.TagEntity> showTags = new ArrayList<>();
            showTags.addAll(normalTags);

            // show a single empty tag when there is nothing to show
            if (ListUtils.isEmpty(showTags)) {
                ProductListEntity.TagEntity empty = new ProductListEntity.TagEntity();
                showTags.add(empty);
            }
            return showTags;
        }

        public void setNormalTags(ArrayList<ProductListEntity.TagEntity> tags) {
            setNormalTags(tags, Integer.MAX_VALUE);
        }

        /**
         * Keeps the first maxTagsSize tags in order: 5 tags with a maximum of 3 keep indexes 0 to
         * 2. A maximum of 0 or less keeps none, so only the placeholder is shown.
         */
        public void setNormalTags(ArrayList<ProductListEntity.TagEntity> tags, int maxTagsSize) {

            normalTags.clear();

            if (!ListUtils.isEmpty(tags)) {
                int size = tags.size();
                int showSize = size > maxTagsSize ? maxTagsSize : size;
                for (int i = 0; i < showSize; i++) {
                    normalTags.add(tags.get(i));
                }
            }

            tagsView.setTags(getShowTags());
        }
    }
}
