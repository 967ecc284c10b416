/*
 * Attaches the views of one shopping-bag product row to the fields of a
 * ShoppingbagCommodityItemView and wires its two clickable views. inject looks up each required
 * view by id inside source through the ButterKnife Finder, casts it to the field's type and stores
 * it on target. selectedIb and deleteTv both get a debouncing listener that forwards to
 * target.selectedOnClick, which tells them apart by view id. reset nulls the same twelve fields
 * that inject fills.
 */
package com.drarotor.fashion.ui.shoppingbag;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drarotor.fashion.R;

/**
 * The bound T only has to extend the item view, so a subclass with the same fields can reuse this
 * binder.
 */
public class ShoppingbagCommodityItemView$$ViewInjector<T extends ShoppingbagCommodityItemView> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is absent from source, and castView throws when the view is
   * not the field's type. Both use the description string in their error message, so a broken
   * layout fails here rather than later with a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method because this one view supplies a field
    // and also triggers a click handler.
    view = finder.findRequiredView(source, R.id.selectedIb, "field 'selectedIb' and method 'selectedOnClick'");
    target.selectedIb = finder.castView(view, R.id.selectedIb, "field 'selectedIb'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // dispatched, so a quick double tap toggles the checkbox only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectedOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.tvBrand, "field 'tvBrand'");
    target.tvBrand = finder.castView(view, R.id.tvBrand, "field 'tvBrand'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvSizeColor, "field 'tvSizeColor'");
    target.tvSizeColor = finder.castView(view, R.id.tvSizeColor, "field 'tvSizeColor'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvCommodityNum, "field 'tvCommodityNum'");
    target.tvCommodityNum = finder.castView(view, R.id.tvCommodityNum, "field 'tvCommodityNum'");
    view = finder.findRequiredView(source, R.id.tvQuantitybelow, "field 'tvQuantitybelow'");
    target.tvQuantitybelow = finder.castView(view, R.id.tvQuantitybelow, "field 'tvQuantitybelow'");
    view = finder.findRequiredView(source, R.id.addSubView, "field 'addSubView'");
    target.addSubView = finder.castView(view, R.id.addSubView, "field 'addSubView'");
    // The delete label routes to the same handler as the checkbox; selectedOnClick switches on the
    // view id to tell them apart.
    view = finder.findRequiredView(source, R.id.deleteTv, "field 'deleteTv' and method 'selectedOnClick'");
    target.deleteTv = finder.castView(view, R.id.deleteTv, "field 'deleteTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectedOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.commodityEditLl, "field 'commodityEditLl'");
    target.commodityEditLl = finder.castView(view, R.id.commodityEditLl, "field 'commodityEditLl'");
    view = finder.findRequiredView(source, R.id.commodityInfoLl, "field 'commodityInfoLl'");
    target.commodityInfoLl = finder.castView(view, R.id.commodityInfoLl, "field 'commodityInfoLl'");
  }

  /**
   * Drops every view reference that inject stored so the target no longer holds the row's views;
   * the field list must stay in step with inject.
   */
  @Override public void reset(T target) {
    target.selectedIb = null;
    target.thumbnail = null;
    target.tvBrand = null;
    target.tvName = null;
    target.tvSizeColor = null;
    target.tvPrice = null;
    target.tvCommodityNum = null;
    target.tvQuantitybelow = null;
    target.addSubView = null;
    target.deleteTv = null;
    target.commodityEditLl = null;
    target.commodityInfoLl = null;
  }
}
