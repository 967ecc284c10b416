/*
 * Binds BrandGoodsListFragment's views: inject lets the superclass bind shared list views, then
 * stores commodity_sort_img as mSortIcon; reset clears it after the superclass reset.
 */
package com.drarotor.fashion.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.drarotor.fashion.R;

public class BrandGoodsListFragment$$ViewInjector<T extends com.drarotor.fashion.ui.BrandGoodsListFragment>
    extends GoodsListBaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // ButterKnife fails here with the field description if the layout lacks this view.
    view = (View) finder.findRequiredView(source, R.id.commodity_sort_img, "field 'mSortIcon'");
    target.mSortIcon = (ImageView) finder.castView(view, R.id.commodity_sort_img, "field 'mSortIcon'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mSortIcon = null;
  }
}
