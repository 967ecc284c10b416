/*
 * Binds the activity's required headerView field from the layout by id through ButterKnife's
 * finder, failing at injection if it is missing; reset clears the field again.
 */
package com.drarotor.fashion.ui.shoppingbag;

import android.view.View;

import butterknife.ButterKnife;

import com.drarotor.fashion.R;

public class ShoppingbagActivity$$ViewInjector<T extends com.drarotor.fashion.ui.shoppingbag.ShoppingbagActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerView, "field 'headerView'");
  }

  @Override public void reset(T target) {
    target.headerView = null;
  }
}
