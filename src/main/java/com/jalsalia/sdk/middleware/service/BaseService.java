/*
 * Shared base for the service classes: it holds the last raw reply and decides whether a reply can
 * be parsed. validateMessage returns false for empty-looking replies. When UserTokenService
 * reports an invalid token, it posts an event on the SDK event bus and throws. When a short reply
 * matches a key of ERROR_TABLE, it throws the mapped exception. Subclasses call it after each
 * request and parse only on true.
 */
package com.jalsalia.sdk.middleware.service;

import com.jalsalia.sdk.event.SdkEvent;
import com.jalsalia.sdk.exception.CartNoGoodsException;
import com.jalsalia.sdk.exception.ErrorLoginIDException;
import com.jalsalia.sdk.exception.ErrorPasswordException;
import com.jalsalia.sdk.exception.FavourableErrorException;
import com.jalsalia.sdk.exception.LoginFaildException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NoGoodsException;
import com.jalsalia.sdk.exception.NoSizeException;
import com.jalsalia.sdk.exception.NoStockException;
import com.jalsalia.sdk.exception.NotForSaleException;
import com.jalsalia.sdk.exception.NotSellingException;
import com.jalsalia.sdk.exception.OutOfBoundException;
import com.jalsalia.sdk.exception.OverLimitException;
import com.jalsalia.sdk.exception.RequireParameterMissException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.exception.StatusParameterErrorException;
import com.jalsalia.sdk.exception.UserExistsException;
import com.jalsalia.sdk.exception.UserNotExistsException;
import com.jalsalia.sdk.exception.UserNotFoundeException;
import com.jalsalia.sdk.exception.UserTokenErrorException;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.util.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class BaseService {
	private static int test = 0;
	/**
	 * Each subclass request writes its raw reply here, so successive calls on one instance
	 * overwrite each other's value.
	 */
	protected String jsonData;
	/**
	 * Maps reply text, compared after trimming and upper-casing, to the exception validateMessage
	 * throws; the instances are created once in the static block and reused.
	 */
	public static final Map<String,JalsaLiaException> ERROR_TABLE = new HashMap<String,JalsaLiaException>(23);
	
	static{

		ERROR_TABLE.put("ERROR_LOGIN_ID", new ErrorLoginIDException());
		ERROR_TABLE.put("PASSWORD NOT MATCH", new ErrorPasswordException());
		ERROR_TABLE.put("LOGIN_FAILED", new LoginFaildException());
		ERROR_TABLE.put("NO_DATA", new NoDataException());
		ERROR_TABLE.put("NO_GOODS", new NoGoodsException());
		ERROR_TABLE.put("NO_SIZE", new NoSizeException());
		ERROR_TABLE.put("NO_STOCK", new NoStockException());
		ERROR_TABLE.put("NOT_FOR_SALE", new NotForSaleException());
		ERROR_TABLE.put("CART_NO_GOODS", new CartNoGoodsException());
		ERROR_TABLE.put("FAVOURABLE_ERROR", new FavourableErrorException());
		ERROR_TABLE.put("OUT_OF_BOUND", new OutOfBoundException());
		ERROR_TABLE.put("参数错误", new StatusParameterErrorException());
		ERROR_TABLE.put("REQUIRE_PARAMETER_MISS", new RequireParameterMissException());
		ERROR_TABLE.put("SERVER_ERROR", new ServerErrorlException());
		ERROR_TABLE.put("USER_EXISTS", new UserExistsException());
		ERROR_TABLE.put("USER NOT EXISTS", new UserNotExistsException());
		ERROR_TABLE.put("BRAND_NOT_SELLING", new NotSellingException());
		ERROR_TABLE.put("NO_DATA", new NoDataException());
		ERROR_TABLE.put("TIMESTAMP_OUT_OF_RANGE", new NoDataException());
		ERROR_TABLE.put("TIMESTAMP_TIMEOUT", new NoDataException());
		ERROR_TABLE.put("USER_NOT_FOUND", new UserNotFoundeException());
		ERROR_TABLE.put("OVER_LIMIT", new OverLimitException());
		ERROR_TABLE.put("SERVICE ERROR", new JalsaLiaException("SERVICE_ERROR"));
		
	}
	public boolean validateMessage(String jsonData)throws JalsaLiaException{
		boolean result = false;
		// Null, empty, and replies that trim to {}, [] or the fixed Chinese text all return false
		// without any exception.
		if(jsonData!=null && !"".equals(jsonData) && !jsonData.trim().equals("{}") && !jsonData.trim().equals("[]") && !jsonData.trim().equals("找不到相关数据")){
			// The event is posted before the throw, so event-bus subscribers learn of the invalid
			// token even if the caller swallows the exception.
			if(UserTokenService.isUserTokenInvalid(jsonData)){
				SdkConfig.self().getEventBus().post(new SdkEvent.UserTokenInvalidEvent());
				throw new UserTokenErrorException();
			}
			// This reassigns the parameter, which shadows the field, so the jsonData field keeps
			// its untrimmed text.
			jsonData = jsonData.trim();
			result = true;
			// Only replies under 100 characters are looked up, e.g. "no_stock" becomes "NO_STOCK"
			// and throws NoStockException; longer bodies pass as data.
			if(jsonData.length()<100){
				JalsaLiaException vse = ERROR_TABLE.get(jsonData.toUpperCase());
				if(vse != null)				
					throw vse;
			}
		}
		return result;
	}
	protected String getJsonData() {
		return jsonData;
	}

	protected void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
