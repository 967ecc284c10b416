/*
 * Binds ClassifyCommoditiesActivity's headerView field to the view with id headerView on inject,
 * through ButterKnife's required lookup, and sets it back to null on reset.
 */
package com.drarotor.fashion.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.drarotor.fashion.R;
import com.drarotor.fashion.widget.HeaderView;

public class ClassifyCommoditiesActivity$$ViewInjector<T extends ClassifyCommoditiesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerView, "field 'headerView'");
  }

  @Override public void reset(T target) {
    target.headerView = null;
  }
}
