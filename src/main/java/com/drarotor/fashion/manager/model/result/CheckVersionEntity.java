/*
 * Response payload of four string fields, none parsed or validated here.
 */
package com.drarotor.fashion.manager.model.result;

public class CheckVersionEntity {

	public String device;
	public String version;
	public String upgrade;
	public String download;

}
