/*
 * Opens the promotion screens: the admin screen, the haitao selection screen, or one of two
 * selection screens.
 */
package com.synerel.sdk.vippms.control;

import android.content.Context;

import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.ui.activity.PMSAdminActivity;
import com.synerel.sdk.vippms.ui.activity.PMSHaitaoSelectActivity;
import com.synerel.sdk.vippms.ui.activity.PMSSelectActivity;
import com.synerel.sdk.vippms.ui.activity.PMSSelectV2Activity;

public class VipPMSFlow implements IVipPMSFlow {
	@Override
	public void enterPMS(final Context context) {
		PMSAdminActivity.startMe(context);
	}
	
	@Override
	public void enterSelectPMS(final Context context) {
		// This uses the same configuration flag as VipPMSController.canUse, so the V2 screen is
		// paired with coupons that are always treated as usable.
		if (VipPMSConfig.useNewUsableCouponAPI) {
			PMSSelectV2Activity.startMe(context);
		} else {
			PMSSelectActivity.startMe(context);
		}
	}

	@Override
	public void enterSelectHaitaoPMS(final Context context, final HaitaoGoodsInfo goodsInfo) {
		PMSHaitaoSelectActivity.startMe(context, goodsInfo);
	}
}
