/*
 * Sends return requests for an order. Both methods fill a param object with the user token, the
 * order number, a service name and a class as the field list. They post it with
 * ReturnAPI.returnOrder, log the raw reply at debug level, and parse it when validateMessage
 * accepts it. When the reply is rejected, the method returns the default-constructed result object
 * created at its start instead of null.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.ReturnAPI;
import com.jalsalia.sdk.middleware.model.OrderReturnResult;
import com.jalsalia.sdk.middleware.model.ReturnGoodResult;
import com.jalsalia.sdk.middleware.model.ReturnResult;
import com.jalsalia.sdk.middleware.param.ReturnGoodParam;
import com.jalsalia.sdk.middleware.param.ReturnParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

public class ReturnService extends BaseService {

	private Context context;

	public ReturnService(Context context) {
		this.context = context;
	}

	public ReturnGoodResult returnGoods(String user_token, String order_sn) throws Exception {
		ReturnAPI api = new ReturnAPI(context);
		ReturnGoodParam param = new ReturnGoodParam();
		ReturnGoodResult result = new ReturnGoodResult();
		param.setUser_token(user_token);
		param.setOrder_sn(order_sn);

		param.setService("jalsalia.user.order.getReturnGoods");
		param.setFields(ReturnGoodResult.class);

		jsonData = api.returnOrder(param);

		MyLog.debug(ReturnService.class, "returnGoods jsonData->" + jsonData);
		if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, ReturnGoodResult.class);
        } 
		return result;
	}

	/**
	 * The refund details (name, account, bank branch and bank name) and the id strings for goods,
	 * sizes and reasons are passed to the server as given. This method checks none of them.
	 */
	public OrderReturnResult returnOrder(String user_token, int return_type, String order_sn, String name, String account, String bank_branch,
			String bank_name, String good_ids, String size_ids, String reason_ids) throws Exception {
		ReturnAPI api = new ReturnAPI(context);
		ReturnParam param = new ReturnParam();
		OrderReturnResult result = new OrderReturnResult();

		param.setService("jalsalia.user.order.returnOrder");
		// The field list comes from ReturnResult, while the reply below is parsed as
		// OrderReturnResult.
		param.setFields(ReturnResult.class);

		param.setUser_token(user_token);
		param.setReturn_type(return_type);
		param.setOrder_sn(order_sn);
		param.setName(name);
		param.setAccount(account);
		param.setBank_branch(bank_branch);
		param.setBank_name(bank_name);
		param.setGood_ids(good_ids);
		param.setSize_ids(size_ids);
		param.setReason_ids(reason_ids);

		jsonData = api.returnOrder(param);

		MyLog.debug(ReturnService.class, "returnOrder jsonData->" + jsonData);
		if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, OrderReturnResult.class);
        } 
		return result;
	}

}
