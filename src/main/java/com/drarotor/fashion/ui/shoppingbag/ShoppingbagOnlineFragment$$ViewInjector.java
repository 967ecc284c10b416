/*
 * Attaches the views of the online shopping-bag fragment's layout to twenty-nine fields and wires
 * its clickable views. inject finds each required view by id inside source through the ButterKnife
 * Finder, casts it to its field's type and stores it on target. The checkout button forwards
 * clicks to target.doShoppingPay. Five other views (selectedLl, tvRecommend, relativeOtherCoupon,
 * relativeActivieCoupon and btClear) all forward to target.viewOnClick, which must tell them apart
 * by id. reset nulls the same twenty-nine fields, so the two lists must be edited together.
 */
package com.drarotor.fashion.ui.shoppingbag;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarotor.fashion.R;
import com.drarotor.fashion.widget.MyListView;

/**
 * T only has to extend the fragment, so a subclass that keeps these field names can reuse this
 * binder.
 */
public class ShoppingbagOnlineFragment$$ViewInjector<T extends ShoppingbagOnlineFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is independent and reuses the local view variable. The order matters only in that
   * a listener is attached to the view found just before it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id selectedIb also appears in the product row layout. This lookup searches only this
    // source, so the two never clash. Here the image is not clickable; taps go through the
    // surrounding selectedLl instead.
    view = finder.findRequiredView(source, R.id.selectedIb, "field 'selectedIb'");
    target.selectedIb = finder.castView(view, R.id.selectedIb, "field 'selectedIb'");
    // The whole selection row, not the checkbox image, carries the click, so the handler receives
    // selectedLl's id.
    view = finder.findRequiredView(source, R.id.selectedLl, "field 'selectedLl' and method 'viewOnClick'");
    target.selectedLl = finder.castView(view, R.id.selectedLl, "field 'selectedLl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
    // The price and coupon description labels only receive references here; their text is set
    // elsewhere in the fragment.
    view = finder.findRequiredView(source, R.id.tvShoppingPrice, "field 'tvShoppingPrice'");
    target.tvShoppingPrice = finder.castView(view, R.id.tvShoppingPrice, "field 'tvShoppingPrice'");
    view = finder.findRequiredView(source, R.id.tvCouponDescription, "field 'tvCouponDescription'");
    target.tvCouponDescription = finder.castView(view, R.id.tvCouponDescription, "field 'tvCouponDescription'");
    // Ids with underscores map to camel-case field names, so linear_1 fills linear1 and
    // linear_empty fills linearEmpty. The description string carries the field name that error
    // messages report.
    view = finder.findRequiredView(source, R.id.linear_1, "field 'linear1'");
    target.linear1 = finder.castView(view, R.id.linear_1, "field 'linear1'");
    // The checkout button is the only view bound to doShoppingPay; the same debouncing listener
    // keeps a double tap from starting two payments.
    view = finder.findRequiredView(source, R.id.btShoppingdo, "field 'btShoppingdo' and method 'doShoppingPay'");
    target.btShoppingdo = finder.castView(view, R.id.btShoppingdo, "field 'btShoppingdo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doShoppingPay(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linearBottom, "field 'linearBottom'");
    target.linearBottom = finder.castView(view, R.id.linearBottom, "field 'linearBottom'");
    // tvRecommend, relativeOtherCoupon, relativeActivieCoupon and btClear all share viewOnClick.
    // Adding another view to that handler needs a matching branch on its id there.
    view = finder.findRequiredView(source, R.id.tvRecommend, "field 'tvRecommend' and method 'viewOnClick'");
    target.tvRecommend = finder.castView(view, R.id.tvRecommend, "field 'tvRecommend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_empty, "field 'linearEmpty'");
    target.linearEmpty = finder.castView(view, R.id.linear_empty, "field 'linearEmpty'");
    // castView fails with the field description if a list view in the layout is not the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.listviewUsed, "field 'listviewUsed'");
    target.listviewUsed = finder.castView(view, R.id.listviewUsed, "field 'listviewUsed'");
    view = finder.findRequiredView(source, R.id.relativeCoupon, "field 'relativeCoupon'");
    target.relativeCoupon = finder.castView(view, R.id.relativeCoupon, "field 'relativeCoupon'");
    view = finder.findRequiredView(source, R.id.listviewPromotions, "field 'listviewPromotions'");
    target.listviewPromotions = finder.castView(view, R.id.listviewPromotions, "field 'listviewPromotions'");
    view = finder.findRequiredView(source, R.id.linearPromotions, "field 'linearPromotions'");
    target.linearPromotions = finder.castView(view, R.id.linearPromotions, "field 'linearPromotions'");
    // The progress bar and the coupon child layout are bound as plain references; showing and
    // hiding them is up to the fragment.
    view = finder.findRequiredView(source, R.id.progressBarCoupon, "field 'progressBarCoupon'");
    target.progressBarCoupon = finder.castView(view, R.id.progressBarCoupon, "field 'progressBarCoupon'");
    view = finder.findRequiredView(source, R.id.linearCouponChid, "field 'linearCouponChid'");
    target.linearCouponChid = finder.castView(view, R.id.linearCouponChid, "field 'linearCouponChid'");
    view = finder.findRequiredView(source, R.id.listviewCoupons, "field 'listviewCoupons'");
    target.listviewCoupons = finder.castView(view, R.id.listviewCoupons, "field 'listviewCoupons'");
    view = finder.findRequiredView(source, R.id.tvOtherCoupon, "field 'tvOtherCoupon'");
    target.tvOtherCoupon = finder.castView(view, R.id.tvOtherCoupon, "field 'tvOtherCoupon'");
    view = finder.findRequiredView(source, R.id.imageArrow, "field 'imageArrow'");
    target.imageArrow = finder.castView(view, R.id.imageArrow, "field 'imageArrow'");
    // The field is spelled relativeActivieCoupon further down, and that spelling must match both
    // the id and the fragment field exactly.
    view = finder.findRequiredView(source, R.id.relativeOtherCoupon, "field 'relativeOtherCoupon' and method 'viewOnClick'");
    target.relativeOtherCoupon = finder.castView(view, R.id.relativeOtherCoupon, "field 'relativeOtherCoupon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.relativeImage, "field 'relativeImage'");
    target.relativeImage = finder.castView(view, R.id.relativeImage, "field 'relativeImage'");
    view = finder.findRequiredView(source, R.id.tvActivateCoupon, "field 'tvActivateCoupon'");
    target.tvActivateCoupon = finder.castView(view, R.id.tvActivateCoupon, "field 'tvActivateCoupon'");
    view = finder.findRequiredView(source, R.id.relativeActivieCoupon, "field 'relativeActivieCoupon' and method 'viewOnClick'");
    target.relativeActivieCoupon = finder.castView(view, R.id.relativeActivieCoupon, "field 'relativeActivieCoupon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linearCoupon, "field 'linearCoupon'");
    target.linearCoupon = finder.castView(view, R.id.linearCoupon, "field 'linearCoupon'");
    // btClear also routes through viewOnClick rather than a handler of its own.
    view = finder.findRequiredView(source, R.id.btClear, "field 'btClear' and method 'viewOnClick'");
    target.btClear = finder.castView(view, R.id.btClear, "field 'btClear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.relativeTitle, "field 'relativeTitle'");
    target.relativeTitle = finder.castView(view, R.id.relativeTitle, "field 'relativeTitle'");
    view = finder.findRequiredView(source, R.id.listviewLosed, "field 'listviewLosed'");
    target.listviewLosed = finder.castView(view, R.id.listviewLosed, "field 'listviewLosed'");
    view = finder.findRequiredView(source, R.id.scrollView1, "field 'scrollView1'");
    target.scrollView1 = finder.castView(view, R.id.scrollView1, "field 'scrollView1'");
    // mContainer is the last view bound; the fragment can use every field only after inject
    // returns, since a missing id throws partway through.
    view = finder.findRequiredView(source, R.id.mContainer, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.mContainer, "field 'mContainer'");
  }

  /**
   * This clears every reference that inject set so the fragment stops holding its views. A field
   * added to inject but not here would stay attached to the old view.
   */
  @Override public void reset(T target) {
    target.selectedIb = null;
    target.selectedLl = null;
    target.tvShoppingPrice = null;
    target.tvCouponDescription = null;
    target.linear1 = null;
    target.btShoppingdo = null;
    target.linearBottom = null;
    target.tvRecommend = null;
    target.linearEmpty = null;
    target.listviewUsed = null;
    target.relativeCoupon = null;
    target.listviewPromotions = null;
    target.linearPromotions = null;
    target.progressBarCoupon = null;
    target.linearCouponChid = null;
    target.listviewCoupons = null;
    target.tvOtherCoupon = null;
    target.imageArrow = null;
    target.relativeOtherCoupon = null;
    target.image = null;
    target.relativeImage = null;
    target.tvActivateCoupon = null;
    target.relativeActivieCoupon = null;
    target.linearCoupon = null;
    target.btClear = null;
    target.relativeTitle = null;
    target.listviewLosed = null;
    target.scrollView1 = null;
    target.mContainer = null;
  }
}
