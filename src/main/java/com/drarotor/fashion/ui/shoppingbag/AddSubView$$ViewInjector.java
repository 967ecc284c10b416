/*
 * Binds the three child views of AddSubView by id through ButterKnife's finder, failing at
 * injection if any is absent, and routes clicks on the minus and plus images to the target's
 * single onViewClick handler; reset drops the field references again.
 */
package com.drarotor.fashion.ui.shoppingbag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarotor.fashion.R;

public class AddSubView$$ViewInjector<T extends com.drarotor.fashion.ui.shoppingbag.AddSubView> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subIv, "field 'subIv' and method 'onViewClick'");
    target.subIv = finder.castView(view, R.id.subIv, "field 'subIv'");
    // Both images share one handler, and AddSubView tells them apart by view id, so this listener
    // and the one on addIv must keep calling the same method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'");
    target.valueTv = finder.castView(view, R.id.valueTv, "field 'valueTv'");
    view = finder.findRequiredView(source, R.id.addIv, "field 'addIv' and method 'onViewClick'");
    target.addIv = finder.castView(view, R.id.addIv, "field 'addIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set during inject remain attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.subIv = null;
    target.valueTv = null;
    target.addIv = null;
  }
}
