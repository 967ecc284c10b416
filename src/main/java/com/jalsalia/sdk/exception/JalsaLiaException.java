/*
 * Checked exception that carries only a message string, handed to Exception.
 */
package com.jalsalia.sdk.exception;

public class JalsaLiaException extends Exception {

	public JalsaLiaException(String errmsg) {
		super(errmsg);
	}

}
