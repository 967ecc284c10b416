/*
 * Binds PersonalCenterFragment's four TextView fields to views in the inflated layout and wires
 * two of them to the fragment's click methods; reset clears the same fields again.
 */
package com.drarotor.fashion.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarotor.fashion.R;

public class PersonalCenterFragment$$ViewInjector<T extends PersonalCenterFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent, so the layout must
   * contain all four ids. The fields and methods stay non-private because this class, in the same
   * package, writes and calls them directly.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.aboutUsLl, "field 'aboutUsLl' and method 'enterAboutUs'");
    target.aboutUsLl = finder.castView(view, R.id.aboutUsLl, "field 'aboutUsLl'");
    // DebouncingOnClickListener drops a click that arrives while the previous one is still
    // pending, so a quick double tap calls enterAboutUs once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.enterAboutUs(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.commodity_buy_help, "field 'buyHelp' and method 'enterPurchHelp'");
    target.buyHelp = finder.castView(view, R.id.commodity_buy_help, "field 'buyHelp'");
    // Unlike the about row, the clicked view is not passed on, since enterPurchHelp takes no
    // argument.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.enterPurchHelp();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'mTelephoneTextView'");
    target.mTelephoneTextView = finder.castView(view, R.id.tv_telephone, "field 'mTelephoneTextView'");
    view = finder.findRequiredView(source, R.id.tv_telephone_desc, "field 'mTelephoneDescTextView'");
    target.mTelephoneDescTextView = finder.castView(view, R.id.tv_telephone_desc, "field 'mTelephoneDescTextView'");
  }

  /**
   * Drops the fragment's references to the four bound views once this runs.
   */
  @Override public void reset(T target) {
    target.aboutUsLl = null;
    target.buyHelp = null;
    target.mTelephoneTextView = null;
    target.mTelephoneDescTextView = null;
  }
}
