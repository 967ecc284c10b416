/*
 * Binds the two views that BrandsListFragment marks with @InjectView. inject finds each id in the
 * given source, fails through the finder if the view is absent, casts it and stores it on the
 * target. reset sets both fields back to null.
 */
package com.drarotor.fashion.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarotor.fashion.R;
import com.drarotor.fashion.widget.OptimizedGridView;

public class BrandsListFragment$$ViewInjector<T extends com.drarotor.fashion.ui.BrandsListFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.brands_list_text, "field 'brandsListText'");
        target.brandsListText = (TextView) finder.castView(view, R.id.brands_list_text, "field 'brandsListText'");
        view = finder.findRequiredView(source, R.id.brand_grid_view, "field 'mSpecialViews'");
        target.mSpecialViews = (OptimizedGridView) finder.castView(view, R.id.brand_grid_view, "field 'mSpecialViews'");
    }

    @Override public void reset(T target) {
        target.brandsListText = null;
        target.mSpecialViews = null;
    }
}
