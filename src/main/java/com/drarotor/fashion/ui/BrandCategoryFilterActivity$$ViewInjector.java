/*
 * Binds the filter screen's views into the fields of a BrandCategoryFilterActivity and wires its
 * clickable views to the activity's handlers. inject looks up each view by resource id through the
 * ButterKnife finder, casts it to the field's type and stores it on the target. Six of the views
 * also get a debouncing click listener that calls back into viewOnClick or sortViewOnClick. reset
 * clears the same eighteen fields, so it pairs with an earlier inject on the same target.
 */
package com.drarotor.fashion.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarotor.fashion.R;

/**
 * The bound on T checks every field assignment and handler call against
 * BrandCategoryFilterActivity's members, so any subclass of it can be injected with the same code.
 */
public class BrandCategoryFilterActivity$$ViewInjector<T extends BrandCategoryFilterActivity> implements ButterKnife.Injector<T> {
    /**
     * source is whatever holds the view hierarchy, such as the activity itself, and the finder
     * decides how ids are resolved against it. One local is reused for every lookup because each
     * view is only needed until its field and listener are set.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is absent from the layout.
        // The quoted description names the field in that failure, so a layout mismatch points
        // straight at the member that needs the view.
        view = (View) finder.findRequiredView(source, R.id.commodity_classify_head, "field 'commodityClassifyHead'");
        target.commodityClassifyHead = finder.castView(view, R.id.commodity_classify_head, "field 'commodityClassifyHead'");
        view = (View) finder.findRequiredView(source, R.id.sortTypeTv, "field 'sortTypeTv'");
        target.sortTypeTv = finder.castView(view, R.id.sortTypeTv, "field 'sortTypeTv'");
        view = (View) finder.findRequiredView(source, R.id.sortTypeIv, "field 'sortTypeIv'");
        target.sortTypeIv = finder.castView(view, R.id.sortTypeIv, "field 'sortTypeIv'");
        // The description names both the field and the handler because this view serves both: a
        // missing view breaks the binding and the click wiring together.
        view = (View) finder.findRequiredView(source, R.id.sortTypeView, "field 'sortTypeView' and method 'viewOnClick'");
        target.sortTypeView = finder.castView(view, R.id.sortTypeView, "field 'sortTypeView'");
        // The listener captures target, which is why the parameter is final.
        // DebouncingOnClickListener drops taps that arrive while an earlier one is still being
        // handled, so a rapid double press reaches viewOnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View view) {
                target.viewOnClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.priceTv, "field 'priceTv'");
        target.priceTv = finder.castView(view, R.id.priceTv, "field 'priceTv'");
        view = (View) finder.findRequiredView(source, R.id.filterTypeTv, "field 'filterTypeTv'");
        target.filterTypeTv = finder.castView(view, R.id.filterTypeTv, "field 'filterTypeTv'");
        view = (View) finder.findRequiredView(source, R.id.filterTypeIv, "field 'filterTypeIv'");
        target.filterTypeIv = finder.castView(view, R.id.filterTypeIv, "field 'filterTypeIv'");
        view = (View) finder.findRequiredView(source, R.id.filterTypeView, "field 'filterTypeView' and method 'viewOnClick'");
        target.filterTypeView = finder.castView(view, R.id.filterTypeView, "field 'filterTypeView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View view) {
                target.viewOnClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.categoriesElv, "field 'categoriesElv'");
        target.categoriesElv = finder.castView(view, R.id.categoriesElv, "field 'categoriesElv'");
        view = (View) finder.findRequiredView(source, R.id.brandsLv, "field 'brandsLv'");
        target.brandsLv = finder.castView(view, R.id.brandsLv, "field 'brandsLv'");
        view = (View) finder.findRequiredView(source, R.id.priceIv, "field 'priceIv'");
        target.priceIv = finder.castView(view, R.id.priceIv, "field 'priceIv'");
        view = (View) finder.findRequiredView(source, R.id.defaultTv, "field 'defaultTv'");
        target.defaultTv = finder.castView(view, R.id.defaultTv, "field 'defaultTv'");
        view = (View) finder.findRequiredView(source, R.id.publishTimeTv, "field 'publishTimeTv'");
        target.publishTimeTv = finder.castView(view, R.id.publishTimeTv, "field 'publishTimeTv'");
        // The three sort rows share sortViewOnClick, which tells them apart by view id, so the ids
        // bound here must match the cases in its switch.
        view = (View) finder.findRequiredView(source, R.id.defaultRl, "field 'defaultRl' and method 'sortViewOnClick'");
        target.defaultRl = finder.castView(view, R.id.defaultRl, "field 'defaultRl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View view) {
                target.sortViewOnClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.publishTimeRl, "field 'publishTimeRl' and method 'sortViewOnClick'");
        target.publishTimeRl = finder.castView(view, R.id.publishTimeRl, "field 'publishTimeRl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View view) {
                target.sortViewOnClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.priceRl, "field 'priceRl' and method 'sortViewOnClick'");
        target.priceRl = finder.castView(view, R.id.priceRl, "field 'priceRl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View view) {
                target.sortViewOnClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.defaultLL, "field 'defaultLL'");
        target.defaultLL = finder.castView(view, R.id.defaultLL, "field 'defaultLL'");
        // okTv is also routed to viewOnClick, where its id selects the branch that hands the
        // result back through the helper.
        view = (View) finder.findRequiredView(source, R.id.okTv, "field 'okTv' and method 'viewOnClick'");
        target.okTv = finder.castView(view, R.id.okTv, "field 'okTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View view) {
                target.viewOnClick(view);
            }
        });
    }

    /**
     * Only the fields are cleared so the activity stops pointing at its views; the listeners set
     * by inject stay on the views themselves.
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
