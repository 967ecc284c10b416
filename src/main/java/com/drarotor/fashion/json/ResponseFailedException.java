/*
 * Checked exception whose getMessage returns only the text last passed to setMsg, empty until
 * then.
 */
package com.drarotor.fashion.json;

public class ResponseFailedException extends Exception {

	private static final long serialVersionUID = 7992419297324984451L;

	private String faildMsg = "";

	@Override
	public String getMessage() {
		return faildMsg;
	}

	public void setMsg(String msg) {
		this.faildMsg = msg;
	}

}
