/*
 * Asks the server to settle the user's cart. It builds a SettlementParam with the user, area and
 * optional discount and coupon values, sends it through SettlemantAPI and logs the raw reply. It
 * returns a parsed SettlementResult, or null when validateMessage rejects the reply.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;
import android.text.TextUtils;

import com.jalsalia.sdk.middleware.api.SettlemantAPI;
import com.jalsalia.sdk.middleware.model.SettlementResult;
import com.jalsalia.sdk.middleware.param.SettlementParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

public class ActivepaymentsService extends BaseService {

	private Context context = null;

	public ActivepaymentsService(Context context) {
		super();
		this.context = context;
	}

	public SettlementResult getSettlement(String user_token, String user_id, String area_id, String favourable_id,
			String favourablemoney, String coupon, @SuppressWarnings("rawtypes") Class clazz) throws Exception {

		SettlemantAPI api = new SettlemantAPI(context);
		SettlementParam param = new SettlementParam();

		param.setService("mobile.user.cart.settlement");

		param.setUser_token(user_token);
		param.setUser_id(user_id);
		param.setArea_id(area_id);
		// The discount id and amount are sent only as a pair. For example, an id of "12" with an
		// empty amount sends neither, so the request carries no discount.
		if (!TextUtils.isEmpty(favourable_id) && !TextUtils.isEmpty(favourablemoney)) {
			param.setFavourable(favourable_id);
			param.setFavourablemoney(favourablemoney);
		}

		// The coupon is added only when non-empty, independent of whether the discount pair was
		// set.
		if (!TextUtils.isEmpty(coupon)) {
			param.setCoupon(coupon);
		}

		SettlementResult list = null;
		jsonData = api.getSettlemant(param);
		MyLog.debug(getClass(), "getSettlement jsonData:" + jsonData);
		// The parsed object always comes back as a SettlementResult.
		if (validateMessage(jsonData)) {
			list = (SettlementResult) JsonUtils.parseJson2Obj(jsonData, SettlementResult.class);
		}
		return list;

	}

}
