/*
 * Binds the four views of PersonalSpecialRightsActivity. inject looks each one up by id in the
 * source and assigns it to the matching field, and reset clears those fields again.
 */
package com.drarotor.fashion.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.drarotor.fashion.R;

public class PersonalSpecialRightsActivity$$ViewInjector<T extends com.drarotor.fashion.ui.PersonalSpecialRightsActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field name, when the id is absent, so the layout
    // must contain all four ids; castView converts to the field's declared type.
    view = finder.findRequiredView(source, R.id.tab_btn_left, "field 'tabBtnLeft'");
    target.tabBtnLeft = finder.castView(view, R.id.tab_btn_left, "field 'tabBtnLeft'");
    view = finder.findRequiredView(source, R.id.tab_btn_right, "field 'tabBtnRight'");
    target.tabBtnRight = finder.castView(view, R.id.tab_btn_right, "field 'tabBtnRight'");
    view = finder.findRequiredView(source, R.id.order_tab_group, "field 'orderTabGroup'");
    target.orderTabGroup = finder.castView(view, R.id.order_tab_group, "field 'orderTabGroup'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
  }

  /**
   * Nulls every bound field so the target no longer holds the views.
   */
  public void reset(T target) {
    target.tabBtnLeft = null;
    target.tabBtnRight = null;
    target.orderTabGroup = null;
    target.backBtn = null;
  }
}
