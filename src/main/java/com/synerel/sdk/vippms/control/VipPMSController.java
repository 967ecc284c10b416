/*
 * Keeps the user's current promotion choice (a list of coupons or one gift card, plus a separate
 * single haitao coupon) and decides whether it is still usable. The enter methods first run login
 * through the session module, and only if a user is logged in do they store the caller's parameter
 * and SelectPMSCallback and open a screen through VipPMSCreator's flow. A dispatchChoose method
 * later records the pick into the shared fields, calls the stored callback once and clears it. The
 * check methods ask the coupon and gift card controllers asynchronously, and the cancel methods
 * undo the selection, some of them sending local broadcasts. A logout broadcast also cancels the
 * main selection.
 */
package com.synerel.sdk.vippms.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.CouponActionConstants;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.GiftCardActionConstants;
import com.synerel.sdk.vippms.GiftCardCreator;
import com.synerel.sdk.vippms.VipPMSActionConstants;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.CheckFilterPMSCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsableCouponCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCountCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsableCouponParam;
import com.synerel.sdk.vippms.control.callback.UsablePMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.control.callback.VipPMSType;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.GiftCardInfo;

import java.util.ArrayList;
import java.util.List;

public class VipPMSController {
	/**
	 * Set only after a successful login in the enter methods and reset to null by every
	 * dispatchChoose method, so each selection screen reports to its callback at most once.
	 */
	protected SelectPMSCallback mSelectPMSCallback;
	protected UsablePMSParam mUsablePMSParam;

	/**
	 * The haitao coupon lives apart from mCouponItemList and from mSelectPMSInfo, so choosing or
	 * cancelling it never changes the main selection.
	 */
	protected CouponItem mHaitaoCouponItem;
	
	/**
	 * Holds the chosen coupons while mSelectPMSInfo's type is Coupon; cancelUseQuietly clears it
	 * whatever the type was.
	 */
	protected final List<CouponItem> mCouponItemList = new ArrayList<CouponItem>(5);
	protected GiftCardInfo mGiftCardInfo;
	
	/**
	 * Reused in place rather than replaced: set by dispatchChoose and emptied by clear(), and
	 * handed out only as copies through getCurrentUsedSelectPMSInfo.
	 */
	protected SelectPMSInfo mSelectPMSInfo = new SelectPMSInfo();
	protected SelectPMSInfo mSelectHaitaoPMSInfo = new SelectPMSInfo();
	
	public void enterPMS(final Context context) {
		// Nothing happens if the user is still not logged in when the login callback returns.
		InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				if (InternalModuleRegister.getSession().isLogin()) {
					VipPMSCreator.getVipPMSFlow().enterPMS(context);
				}

			}
		});
	}
	
	public void enterSelectPMS(final Context context, final UsablePMSParam pmsParam, final SelectPMSCallback callback) {
		InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				if (InternalModuleRegister.getSession().isLogin()) {
					mUsablePMSParam = pmsParam;
					mSelectPMSCallback = callback;
					
		    		VipPMSCreator.getVipPMSFlow().enterSelectPMS(context);
				}
			}
		});
	}

	public void enterSelectHaitaoPMS(final Context context, final UsablePMSParam pmsParam, final HaitaoGoodsInfo goodsInfo, final SelectPMSCallback callback) {
		InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				if (InternalModuleRegister.getSession().isLogin()) {
					mSelectPMSCallback = callback;
					mUsablePMSParam = pmsParam;
					
		    		VipPMSCreator.getVipPMSFlow().enterSelectHaitaoPMS(context, goodsInfo);
				}
			}
		});
	}
	
	/**
	 * Coupons are checked first, and gift cards are checked only when no coupon is usable. For the
	 * callback, data[0] is the coupon list and data[1] is the gift card data, so a positive gift
	 * card result arrives as (true, null, giftCardData).
	 */
	public void checkUsablePMS(final Context context, final UsablePMSParam pmsParam, final CheckUsablePMSCallback callback) {
		CouponCreator.getCouponController().checkUsableCoupon(context, new UsableCouponParam(pmsParam), new CheckUsableCouponCallback() {
			@Override
			public void callback(boolean hasUsableCoupon, List<CouponItem> data) {
		        if (hasUsableCoupon) {
		        	callback.callback(true, data, null);
		        } else {
		        	checkUsableGiftCard(context, pmsParam, null, callback);
		        }
			}
		});
	}

	/**
	 * Reports usable only when the gift card request succeeds and the gift card controller accepts
	 * goodsTotal. A failed request is reported as not usable and never as an error.
	 */
	protected void checkUsableGiftCard(final Context context, final UsablePMSParam pmsParam, final List<CouponItem> couponItemList,
			final CheckUsablePMSCallback callback) {
		GiftCardCreator.getGiftCardController().getGiftCard(context, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
	            // goodsTotal is converted with NumberUtils.getDouble before the gift card
	            // controller's amount check.
	            if (GiftCardCreator.getGiftCardController().isGiftCardUsable() && 
						GiftCardCreator.getGiftCardController().canUse(NumberUtils.getDouble(pmsParam.goodsTotal))) {
		        	callback.callback(true, couponItemList, data);
				} else {
		        	callback.callback(false, couponItemList, null);
				}
			}
			
			@Override
			public void onFailed(VipAPIStatus status) {
	        	callback.callback(false, couponItemList, null);
			}
		});
		
	}
	
	/**
	 * Unlike checkUsablePMS, this always runs the gift card check as well, so the result can carry
	 * both the coupon list and a gift card.
	 */
	public void checkUsablePMSCount(final Context context, final UsablePMSParam pmsParam, final CheckUsablePMSCountCallback callback) {
		CouponCreator.getCouponController().checkUsableCoupon(context, new UsableCouponParam(pmsParam), new CheckUsableCouponCallback() {
			@Override
			public void callback(boolean hasUsableCoupon, List<CouponItem> couponItemList) {
				checkUsableGiftCardCount(context, pmsParam, couponItemList, callback);
			}
		});
	}
	
	protected void checkUsableGiftCardCount(final Context context, final UsablePMSParam pmsParam, final List<CouponItem> couponItemList,
			final CheckUsablePMSCountCallback callback) {
		// Passes null as the coupon list, so on success the varargs are [null, giftCardData] and
		// index 1 is the gift card. On failure both are null, giving a null gift card.
		checkUsableGiftCard(context, pmsParam, null, new CheckUsablePMSCallback() {
			@Override
			public void callback(boolean hasUsablePMS, Object... data) {
				GiftCardInfo giftCardInfo = null;
				if (data != null && data.length > 1) {
					giftCardInfo = (GiftCardInfo)data[1];
				}
				callback.callback(new UsablePMSInfo(couponItemList, giftCardInfo));
			}
		});
	}

	/**
	 * Drops the parts of the current selection that pmsParam no longer allows. The callback then
	 * fires twice: first with (filtered, type filtered), then with the counts from the usable-PMS
	 * check.
	 */
	public void checkMayFilterCurrentUsed(final Context context, final UsablePMSParam pmsParam, final CheckFilterPMSCallback callback) {
		switch (mSelectPMSInfo.getType()) {
		case Coupon:
			checkUsablePMS(context, pmsParam, new CheckUsablePMSCallback() {
				@Override
				public void callback(boolean hasUsablePMS, Object... data) {
					List<CouponItem> usableList = null;
					if (hasUsablePMS) {
						boolean filtered = false;
						// If the positive result came from the gift card path, data[0] is null and
						// the whole coupon selection is cancelled.
						usableList = (List<CouponItem>)data[0];
						if (usableList == null || usableList.isEmpty()) {
							cancelUseQuietly(context);
							filtered = true;
						} else {
							// walk backwards, items may be removed while iterating
							for (int i = mCouponItemList.size() - 1; i >= 0; i--) {
								CouponItem coupItem = mCouponItemList.get(i);
								if (!usableList.contains(coupItem)) {
									cancelUseCouponQuietly(context, coupItem);
									filtered = true;
								}
							}
						}
						// An example: selected coupons A and B with only A usable removes B and
						// reports (true, Coupon). If both are usable, the result is (false, None).
						callback.callback(filtered, filtered ? VipPMSType.Coupon : VipPMSType.None);
					} else {
						cancelUseQuietly(context);
						callback.callback(true, VipPMSType.Coupon);
					}
					checkUsableGiftCardCount(context, pmsParam, usableList, callback);
				}
			});
			break;
		case GiftCard:
			// A gift card that the current goods total no longer covers is cancelled, and the
			// callback reports GiftCard as filtered.
			if (!canUse(NumberUtils.getDouble(pmsParam.goodsTotal))) {
				cancelUseQuietly(context);
				callback.callback(true, VipPMSType.GiftCard);
			} else {
				callback.callback(false, VipPMSType.None);
			}
			checkUsablePMSCount(context, pmsParam, callback);
			break;
		default:
			callback.callback(false, VipPMSType.None);
			checkUsablePMSCount(context, pmsParam, callback);
			break;
		}
	}
	
	public boolean canUse(final double money) {
		switch (mSelectPMSInfo.getType()) {
		case Coupon:
			// When the new usable-coupon API is on, a coupon selection is always reported as
			// usable. Otherwise only the first selected coupon is checked against the amount, and
			// an empty list passes null to the coupon controller.
			if (VipPMSConfig.useNewUsableCouponAPI) {
				return true;
			} else {
				CouponItem couponItem = null;
				if (!mCouponItemList.isEmpty()) {
					couponItem = mCouponItemList.get(0);
				}
				return  CouponCreator.getCouponController().canUse(couponItem, money);
			}
		case GiftCard:
			return GiftCardCreator.getGiftCardController().canUse(money);
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Returns null when nothing valid is selected. Otherwise it returns a copy that holds its own
	 * list of the selected coupons, so later changes to mCouponItemList do not reach the caller.
	 */
	public SelectPMSInfo getCurrentUsedSelectPMSInfo() {
		SelectPMSInfo selectPMSInfo = null;
		if (mSelectPMSInfo.isValid()) {
			selectPMSInfo = mSelectPMSInfo.copyOf();
			selectPMSInfo.selectedCoupon = new ArrayList<CouponItem>(mCouponItemList.size());
			selectPMSInfo.selectedCoupon.addAll(mCouponItemList);
		}
		return selectPMSInfo;
	}

	public SelectPMSInfo getCurrentUsedSelectHaitaoPMSInfo() {
		SelectPMSInfo selectPMSInfo = null;
		if (mSelectHaitaoPMSInfo.isValid()) {
			selectPMSInfo = mSelectHaitaoPMSInfo.copyOf();
			// The copy's coupon list always has exactly one entry, the haitao coupon item.
			selectPMSInfo.selectedCoupon = new ArrayList<CouponItem>(1);
			selectPMSInfo.selectedCoupon.add(mHaitaoCouponItem);
		}
		return selectPMSInfo;
	}
	
	/**
	 * The COUPON_USE_STATE_CHANGED broadcast goes out only when the old type was Coupon, and
	 * PMS_USE_STATE_CHANGED is never sent here. All fields are reset for every type, including
	 * None.
	 */
	public void cancelUseQuietly(final Context context) {
		VipPMSType old = mSelectPMSInfo.getType();
		switch (old) {
		case Coupon:
			mCouponItemList.clear();
			LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
			break;
		case GiftCard:
			GiftCardCreator.getGiftCardController().cancelUse(context);
			break;
		default:
			break;
		}
		// This runs for every type, so the list is emptied even when the old type was GiftCard or
		// None.
		mCouponItemList.clear();
		mGiftCardInfo = null;
		mSelectPMSInfo.clear();
	}

	public void cancelUseHaitaoQuietly() {
		VipPMSType old = mSelectHaitaoPMSInfo.getType();
		if (old == VipPMSType.Coupon) {
			mHaitaoCouponItem = null;
		}
		mSelectHaitaoPMSInfo.clear();
	}

	/**
	 * Reads the type before it is cleared, so the general state-change broadcast goes out only if
	 * something was actually selected.
	 */
	public void cancelUse(final Context context) {
		VipPMSType old = mSelectPMSInfo.getType();
		cancelUseQuietly(context);
		if (old != null && old != VipPMSType.None) {
			LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);
		}
	}

	public void cancelUseHaitao(Context context) {
		VipPMSType old = mSelectHaitaoPMSInfo.getType();
		cancelUseHaitaoQuietly();
		if (old != null && old == VipPMSType.None) {
		} else {
			return;
		}
	}
	
	public void cancelUseCoupon(final Context context, final CouponItem couponItem) {
		if (cancelUseCouponQuietly(context, couponItem)) {
			LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);
		}
	}
	
	/**
	 * Returns true only when the item was in the list of an active coupon selection. Removing the
	 * last coupon cancels the whole selection, while removing an earlier one rebuilds the coupon
	 * type and serial numbers from the coupons that remain.
	 */
	public boolean cancelUseCouponQuietly(final Context context, final CouponItem couponItem) {
		if (mSelectPMSInfo.getType() == VipPMSType.Coupon) {
			if (mCouponItemList.remove(couponItem)) {
				if (mCouponItemList.isEmpty()) {
					cancelUseQuietly(context);
				} else {
					updateSelectPMSInfoByCouponChanged(mCouponItemList);
					LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
				}
				return true;
			}
		}
		return false;
	}
	
	public boolean isCurrentUsed(final CouponItem couponItem) {
		// True when either selection is a coupon and the item is in the main list or is the same
		// object as the haitao coupon item.
		return (mSelectPMSInfo.getType() == VipPMSType.Coupon || mSelectHaitaoPMSInfo.getType() == VipPMSType.Coupon) &&
				(mCouponItemList.contains(couponItem) || mHaitaoCouponItem == couponItem);
	}
	
	public boolean isCurrentUsed(final GiftCardInfo giftCardInfo) {
		// Matching uses ObjectUtils.equals against the gift card stored by dispatchChoosePMS.
		return mSelectPMSInfo.getType() == VipPMSType.GiftCard && mGiftCardInfo != null && ObjectUtils.equals(mGiftCardInfo, giftCardInfo);
	}

	public UsablePMSParam getSelectPMSParam() {
		return mUsablePMSParam;
	}
	
	/**
	 * A null item cancels an existing coupon selection, which also sends its broadcast, but it
	 * does not call the stored callback.
	 */
	public void dispatchChoosePMS(final Context context, final CouponItem couponItem) {
		if (couponItem != null) {
			mCouponItemList.clear();
			mCouponItemList.add(couponItem);

			mSelectPMSInfo.setType(VipPMSType.Coupon);
			mSelectPMSInfo.couponType = couponItem.pmsCouponType;
			mSelectPMSInfo.favourableId = null;
			mSelectPMSInfo.brandCoupon = couponItem.couponSn;
			
    		if (mSelectPMSCallback != null) {
    			mSelectPMSCallback.onSelected(mSelectPMSInfo);
    		}
    		LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
    		LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);
		} else {
			// A null pick does nothing when the current selection is a gift card, so that choice
			// is kept.
			if (mSelectPMSInfo.getType() == VipPMSType.Coupon) {
				cancelUse(context);
			}
		}
		// Clearing these fields ends the selection session whichever branch ran.
		mUsablePMSParam = null;
		mSelectPMSCallback = null;
	}

	public void dispatchChooseHaitaoPMS(final Context context, final CouponItem couponItem) {
		if (couponItem != null) {
			mHaitaoCouponItem = couponItem;

			mSelectHaitaoPMSInfo.setType(VipPMSType.Coupon);
			mSelectHaitaoPMSInfo.couponType = couponItem.pmsCouponType;
			mSelectHaitaoPMSInfo.favourableId = null;
			mSelectHaitaoPMSInfo.brandCoupon = couponItem.couponSn;
			
    		if (mSelectPMSCallback != null) {
    			mSelectPMSCallback.onSelected(mSelectHaitaoPMSInfo);
    		}
		} else {
			// A null pick reports the emptied haitao info to the callback, but only if a haitao
			// coupon had been chosen.
			if (mSelectHaitaoPMSInfo.getType() == VipPMSType.Coupon) {
				cancelUseHaitao(context);
		    		if (mSelectPMSCallback != null) {
		    			mSelectPMSCallback.onSelected(mSelectHaitaoPMSInfo);
		    		}
			}
		}
		mUsablePMSParam = null;
		mSelectPMSCallback = null;
	}
	
	/**
	 * The list's contents are copied in, so later changes to the caller's list do not change the
	 * selection.
	 */
	public void dispatchChoosePMS(final Context context, final List<CouponItem> couponList) {
		if (couponList != null && !couponList.isEmpty()) {
			mCouponItemList.clear();
			mCouponItemList.addAll(couponList);

			mSelectPMSInfo.setType(VipPMSType.Coupon);
			updateSelectPMSInfoByCouponChanged(mCouponItemList);
			
    		if (mSelectPMSCallback != null) {
    			mSelectPMSCallback.onSelected(mSelectPMSInfo);
    		}
    		LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
    		LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);
		} else {
			if (mSelectPMSInfo.getType() == VipPMSType.Coupon) {
				cancelUse(context);
			}
		}
		mUsablePMSParam = null;
		mSelectPMSCallback = null;
	}
	
	/**
	 * The favourableId field is always null for coupons; it is filled only by the gift card path.
	 */
	protected void updateSelectPMSInfoByCouponChanged(final List<CouponItem> couponList) {
		if (couponList == null || couponList.isEmpty()) {
			mSelectPMSInfo.couponType = null;
			mSelectPMSInfo.favourableId = null;
			mSelectPMSInfo.brandCoupon = null;
		} else {
  			mSelectPMSInfo.couponType = getCouponType(couponList);
  			mSelectPMSInfo.favourableId = null;
  			mSelectPMSInfo.brandCoupon = getCouponSns(couponList);
		}
	}

	/**
	 * The gift card's type goes into couponType and its fid into favourableId, and brandCoupon is
	 * cleared.
	 */
	public void dispatchChoosePMS(final Context context, final GiftCardInfo giftCardInfo) {
		if (giftCardInfo != null) {
			mGiftCardInfo = giftCardInfo;

			mSelectPMSInfo.setType(VipPMSType.GiftCard);
			mSelectPMSInfo.couponType = giftCardInfo.type;
			mSelectPMSInfo.favourableId = giftCardInfo.fid;
			mSelectPMSInfo.brandCoupon = null;
			
    		if (mSelectPMSCallback != null) {
    			mSelectPMSCallback.onSelected(mSelectPMSInfo);
    		}
    		LocalBroadcasts.sendLocalBroadcast(GiftCardActionConstants.GIFTCARD_STATE_CHANGED);
    		LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);
		} else {
			if (mSelectPMSInfo.getType() == VipPMSType.GiftCard) {
				cancelUse(context);
			}
		}
		mUsablePMSParam = null;
		mSelectPMSCallback = null;
	}

	public void dispatchChoosePMSUserCanceled() {
		if (mSelectPMSCallback != null) {
			mSelectPMSCallback.onUserCancel();
		}
		mUsablePMSParam = null;
		mSelectPMSCallback = null;
	}
	
	/**
	 * Takes the type of the first non-null item, so [null, A] gives A's pmsCouponType. An empty
	 * list, a null list or an all-null list gives "".
	 */
	public static String getCouponType(List<CouponItem> couponItemList) {
		String couponType = "";
		if (couponItemList != null && !couponItemList.isEmpty()) {
			CouponItem couponItem = null;
			for (int i = 0; couponItem == null && i < couponItemList.size(); i++) {
				couponItem = couponItemList.get(i);
			}
			couponType = couponItem == null ? "" : couponItem.pmsCouponType;
		}
		return couponType;
	}

	/**
	 * Returns "" for a null or empty list. Otherwise it passes each item's couponSn to
	 * Utils.appendExtraCommaInListItem to build the string.
	 */
	public static String getCouponSns(final List<CouponItem> couponItemList) {
		return couponItemList == null || couponItemList.isEmpty() ? "" : 
				Utils.appendExtraCommaInListItem(couponItemList, new Utils.IListItemPropertyGetter<CouponItem>() {
					@Override
					public String getInterestProperty(CouponItem property) {
						return property.couponSn;
					}
				});
	}
    
	/**
	 * Receives the coupon and gift card broadcasts that this controller itself sends, and ignores
	 * them. Only logout changes state, by cancelling the main selection with its broadcast.
	 */
	protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (CouponActionConstants.COUPON_USE_STATE_CHANGED.equals(action)) {
				// nothing to do
			} else if (GiftCardActionConstants.GIFTCARD_STATE_CHANGED.equals(action)) {
				// nothing to do
			} else if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
				// cancel because logout
				cancelUse(context);
			}
		}
	};
	
	/**
	 * Each new instance registers its own receiver for the three actions.
	 */
	public VipPMSController() {
		LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, 
				CouponActionConstants.COUPON_USE_STATE_CHANGED,
				GiftCardActionConstants.GIFTCARD_STATE_CHANGED,
				SessionActionConstants.SESSION_LOGOUT);
	}
}
