/*
 * Looks up the view with id headerView in the given source and stores it, cast, in the target's
 * headerView field; reset clears that field again.
 */
package com.drarotor.fashion.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.drarotor.fashion.R;
import com.drarotor.fashion.widget.HeaderView;

public class ClassifyActivity$$ViewInjector<T extends com.drarotor.fashion.ui.ClassifyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent.
    view = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerView, "field 'headerView'");
  }

  @Override public void reset(T target) {
    target.headerView = null;
  }
}
