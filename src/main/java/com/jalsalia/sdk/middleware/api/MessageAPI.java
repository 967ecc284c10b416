/*
 * Posts and reads user messages: each method fills a ParametersUtils with the user token and its
 * own fields, then sends the URL through the inherited doGet. Only addMessage builds its URL with
 * getEncodeReqURL, while the two read methods use getReqURL.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;

import com.jalsalia.sdk.middleware.param.AddMessageParam;
import com.jalsalia.sdk.middleware.param.MessageDetailParam;
import com.jalsalia.sdk.middleware.param.MessagesParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

public class MessageAPI extends BaseAPI {

	public MessageAPI(Context context) {
		super(context);
	}
	
	public String addMessage(AddMessageParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);	
		utils.addStringParam("user_token", param.getUser_token());
		utils.addStringParam("content", param.getContent());
		utils.addStringParam("title", param.getTitle());
		// Device, system, app, version and network details come from the param rather than from
		// Utils, so whatever the caller placed in the param is sent as it is.
		utils.addStringParam("userName",param.getUserName());
		utils.addStringParam("deviceName",param.getDeviceName());
		utils.addStringParam("systemVersion",param.getSystemVersion());
		// The param's app_name is sent under the key appName.
		utils.addStringParam("appName",param.getApp_name());
		utils.addStringParam("softVersion", param.getSoftVersion());
		utils.addStringParam("networkType",param.getNetworkType());
	    return doGet(context, utils.getEncodeReqURL());
	}
	
	public String getMessages(MessagesParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);	
		utils.addStringParam("user_token", param.getUser_token());
		utils.addStringParam("self",param.getSelf());
		utils.addStringParam("page",param.getPage());
		utils.addStringParam("page_size",param.getPage_size());
	    return doGet(context, utils.getReqURL());
	}
	
	public String getMessageDetail(MessageDetailParam param)throws Exception{
		ParametersUtils utils = new ParametersUtils(param);	
		utils.addStringParam("user_token", param.getUser_token());
		// The page and page_size strings are taken directly from the param, with no conversion.
		utils.addStringParam("message_id", param.getMessage_id());
		utils.addStringParam("page", param.getPage());
		utils.addStringParam("page_size",param.getPage_size());
	    return doGet(context, utils.getReqURL());
	}

}
