/*
 * Binds the indicator, pager and filterIv views of a ClassifyFragment from the source view by id,
 * and sends filterIv clicks to the fragment's viewOnClick; reset nulls the three fields. Each
 * lookup fails with its quoted description if the id is missing.
 */
package com.drarotor.fashion.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarotor.fashion.R;
import com.drarotor.fashion.widget.TabPageIndicator;

public class ClassifyFragment$$ViewInjector<T extends com.drarotor.fashion.ui.ClassifyFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.filterIv, "field 'filterIv' and method 'viewOnClick'");
    target.filterIv = finder.castView(view, R.id.filterIv, "field 'filterIv'");
    // The debouncing listener drops a click that follows another too closely, so rapid repeated
    // taps do not each reach viewOnClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.viewOnClick(view);
        }
      });
  }

  @Override public void reset(T target) {
    target.indicator = null;
    target.pager = null;
    target.filterIv = null;
  }
}
