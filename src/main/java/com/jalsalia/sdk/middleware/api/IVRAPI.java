/*
 * Sends card payment details from the param, including card number, amount, holder name and id,
 * and an external reference number, as one GET through the inherited doGet, and returns the
 * trimmed response text.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;

import com.jalsalia.sdk.middleware.param.IVRParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

public class IVRAPI extends BaseAPI {

	public IVRAPI(Context context) {
		super(context);
	}
	
	public String ivr(IVRParam param)throws Exception{
		ParametersUtils utils=new ParametersUtils(param);
		utils.addStringParam("cardNo", param.getCardNo());
		utils.addStringParam("amount", param.getAmount());
		utils.addStringParam("cardHolderName", param.getCardHolderName());
		utils.addStringParam("value", param.getValue());
		utils.addStringParam("cardHolderId", param.getCardHolderId());
		utils.addStringParam("externalRefNumber",param.getExternalRefNumber());
		return doGet(context, utils.getReqURL());
	}
	
}
