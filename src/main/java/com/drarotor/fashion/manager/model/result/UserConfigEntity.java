/*
 * Response payload of five string settings, including a URL and telephone text.
 */
package com.drarotor.fashion.manager.model.result;

public class UserConfigEntity {

	public String purch_help_url;
	public String telephone;
	public String tel_desc;
	public String tel_desc_for_uc;
	public String promise_info;

}
