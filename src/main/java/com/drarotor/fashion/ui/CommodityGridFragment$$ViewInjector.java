/*
 * Binds three views of a CommodityGridFragment to its fields and clears them again. inject looks
 * up each required view by id in the source, casts it to the field's type and assigns it. reset
 * nulls the same three fields so the fragment keeps no references to its old views.
 */
package com.drarotor.fashion.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.drarotor.fashion.R;

public class CommodityGridFragment$$ViewInjector<T extends com.drarotor.fashion.ui.CommodityGridFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name goes along with the id so that a missing or wrongly typed view is
        // reported by field.
        view = finder.findRequiredView(source, R.id.classify_commodity_grid, "field 'mRefreshView'");
        target.mRefreshView = (PullToRefreshGridView) finder.castView(view, R.id.classify_commodity_grid, "field 'mRefreshView'");
        view = finder.findRequiredView(source, R.id.no_commodity_text, "field 'mNotifyView'");
        target.mNotifyView = (TextView) finder.castView(view, R.id.no_commodity_text, "field 'mNotifyView'");
        view = finder.findRequiredView(source, R.id.backtop_btn, "field 'backTopBtn'");
        target.backTopBtn = (ImageView) finder.castView(view, R.id.backtop_btn, "field 'backTopBtn'");
    }

    @Override
    public void reset(T target) {
        target.mRefreshView = null;
        target.mNotifyView = null;
        target.backTopBtn = null;
    }
}
