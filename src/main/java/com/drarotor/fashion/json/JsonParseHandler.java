/*
 * Turns a response document into a response bean. The holder-class singleton creates the class
 * named by responseName by reflection, stamps the current time on it and lets the bean parse the
 * text itself. Null or empty text is rejected first.
 */
package com.drarotor.fashion.json;

import com.drarotor.fashion.business.BusinessResponseBean;

import org.json.JSONException;

public class JsonParseHandler {

	/**
	 * One instance is reused for every failure, so each throw overwrites the message set by the
	 * previous one.
	 */
	private ResponseFailedException exception = new ResponseFailedException();

	public static JsonParseHandler getInstance() {
		return Singleton.instance;
	}

	private static final class Singleton {
		public static final JsonParseHandler instance = new JsonParseHandler();
	}

	private JsonParseHandler() {

	}

	public BusinessResponseBean parseDocment(String docment, String responseName) throws ResponseFailedException,
			JSONException, InstantiationException, IllegalAccessException, ClassNotFoundException {
		if (docment == null || "".equals(docment)) {
			exception.setMsg("0");
			throw exception;
		}

		// responseName must name a subclass of BusinessResponseBean with a public no-argument
		// constructor, or reflection or the cast throws.
		BusinessResponseBean responsebean = (BusinessResponseBean) Class.forName(responseName).newInstance();
		responsebean.setGenerateTime(System.currentTimeMillis());
		responsebean.handlerResponse(docment);

		return responsebean;
	}

}
