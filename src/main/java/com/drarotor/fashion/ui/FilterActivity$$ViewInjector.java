/*
 * Binds the filter screen's views to fields of FilterActivity and wires its click handlers. inject
 * looks up each view id in the given source, casts it to the field's type and stores it on the
 * target. Seven of the views also get a click listener that forwards to viewOnClick or
 * sortViewOnClick on that same target. reset clears every field that inject set. inject needs the
 * layout already in place, because every lookup is required.
 */
package com.drarotor.fashion.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarotor.fashion.R;

/**
 * The type parameter lets one binder serve FilterActivity and its subclasses; the target fields
 * are package-visible so they can be assigned directly.
 */
public class FilterActivity$$ViewInjector<T extends FilterActivity> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView fails with an error naming the quoted field when the id is absent from
   * source, so a layout lacking any of these ids stops injection at that view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commodity_classify_head, "field 'commodityClassifyHead'");
    target.commodityClassifyHead = finder.castView(view, R.id.commodity_classify_head, "field 'commodityClassifyHead'");
    view = finder.findRequiredView(source, R.id.sortTypeTv, "field 'sortTypeTv'");
    target.sortTypeTv = finder.castView(view, R.id.sortTypeTv, "field 'sortTypeTv'");
    view = finder.findRequiredView(source, R.id.sortTypeIv, "field 'sortTypeIv'");
    target.sortTypeIv = finder.castView(view, R.id.sortTypeIv, "field 'sortTypeIv'");
    // The description names both the field and the handler because this one view feeds both.
    view = finder.findRequiredView(source, R.id.sortTypeView, "field 'sortTypeView' and method 'viewOnClick'");
    target.sortTypeView = finder.castView(view, R.id.sortTypeView, "field 'sortTypeView'");
    // DebouncingOnClickListener drops further clicks on debounced views until the main thread runs
    // a posted re-enable step, so a rapid double tap calls viewOnClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.priceTv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.priceTv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.filterTypeTv, "field 'filterTypeTv'");
    target.filterTypeTv = finder.castView(view, R.id.filterTypeTv, "field 'filterTypeTv'");
    view = finder.findRequiredView(source, R.id.filterTypeIv, "field 'filterTypeIv'");
    target.filterTypeIv = finder.castView(view, R.id.filterTypeIv, "field 'filterTypeIv'");
    view = finder.findRequiredView(source, R.id.filterTypeView, "field 'filterTypeView' and method 'viewOnClick'");
    target.filterTypeView = finder.castView(view, R.id.filterTypeView, "field 'filterTypeView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.categoriesElv, "field 'categoriesElv'");
    target.categoriesElv = finder.castView(view, R.id.categoriesElv, "field 'categoriesElv'");
    view = finder.findRequiredView(source, R.id.brandsLv, "field 'brandsLv'");
    target.brandsLv = finder.castView(view, R.id.brandsLv, "field 'brandsLv'");
    view = finder.findRequiredView(source, R.id.priceIv, "field 'priceIv'");
    target.priceIv = finder.castView(view, R.id.priceIv, "field 'priceIv'");
    view = finder.findRequiredView(source, R.id.defaultTv, "field 'defaultTv'");
    target.defaultTv = finder.castView(view, R.id.defaultTv, "field 'defaultTv'");
    view = finder.findRequiredView(source, R.id.publishTimeTv, "field 'publishTimeTv'");
    target.publishTimeTv = finder.castView(view, R.id.publishTimeTv, "field 'publishTimeTv'");
    // defaultRl, publishTimeRl and priceRl all route to sortViewOnClick, which tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.defaultRl, "field 'defaultRl' and method 'sortViewOnClick'");
    target.defaultRl = finder.castView(view, R.id.defaultRl, "field 'defaultRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sortViewOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.publishTimeRl, "field 'publishTimeRl' and method 'sortViewOnClick'");
    target.publishTimeRl = finder.castView(view, R.id.publishTimeRl, "field 'publishTimeRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sortViewOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.priceRl, "field 'priceRl' and method 'sortViewOnClick'");
    target.priceRl = finder.castView(view, R.id.priceRl, "field 'priceRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sortViewOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.defaultLL, "field 'defaultLL'");
    target.defaultLL = finder.castView(view, R.id.defaultLL, "field 'defaultLL'");
    // okTv shares viewOnClick with the two header toggles; that handler switches on the view id.
    view = finder.findRequiredView(source, R.id.okTv, "field 'okTv' and method 'viewOnClick'");
    target.okTv = finder.castView(view, R.id.okTv, "field 'okTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.commodityClassifyHead = null;
    target.sortTypeTv = null;
    target.sortTypeIv = null;
    target.sortTypeView = null;
    target.priceTv = null;
    target.filterTypeTv = null;
    target.filterTypeIv = null;
    target.filterTypeView = null;
    target.categoriesElv = null;
    target.brandsLv = null;
    target.priceIv = null;
    target.defaultTv = null;
    target.publishTimeTv = null;
    target.defaultRl = null;
    target.publishTimeRl = null;
    target.priceRl = null;
    target.defaultLL = null;
    target.okTv = null;
  }
}
