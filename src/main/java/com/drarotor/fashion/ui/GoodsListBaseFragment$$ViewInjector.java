/*
 * Binds the three views of GoodsListBaseFragment by layout id for ButterKnife: inject looks each
 * one up in source, casts it to the field's type and stores it on the target, and reset clears the
 * same three fields.
 */
package com.drarotor.fashion.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.drarotor.fashion.R;

public class GoodsListBaseFragment$$ViewInjector<T extends GoodsListBaseFragment> implements ButterKnife.Injector<T> {

    /**
     * Each view is required, so a layout without grid_view, no_commodity_text or backtop_btn makes
     * the lookup fail rather than leave a field null.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.grid_view, "field 'mRefreshView'");
        target.mRefreshView = (PullToRefreshGridView) finder.castView(view, R.id.grid_view, "field 'mRefreshView'");
        view = (View) finder.findRequiredView(source, R.id.no_commodity_text, "field 'mNotifyView'");
        target.mNotifyView = (TextView) finder.castView(view, R.id.no_commodity_text, "field 'mNotifyView'");
        view = (View) finder.findRequiredView(source, R.id.backtop_btn, "field 'backTopBtn'");
        target.backTopBtn = (ImageView) finder.castView(view, R.id.backtop_btn, "field 'backTopBtn'");
    }

    /**
     * Nulls exactly the fields inject set, so the target holds no views after reset.
     */
    public void reset(T target) {
        target.mRefreshView = null;
        target.mNotifyView = null;
        target.backTopBtn = null;
    }
}
