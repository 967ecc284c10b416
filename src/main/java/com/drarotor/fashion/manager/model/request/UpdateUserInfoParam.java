/*
 * Request parameters carrying editable profile and address fields as strings; any field left unset
 * stays null, and every field name also appears in the user info result entity.
 */
package com.drarotor.fashion.manager.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class UpdateUserInfoParam extends VipBaseSecretParam {

	public String nickName;
	public String gender;
	public String birthday;
	public String email;
	public String telephone;
	public String mobile;
	public String provinceId;
	public String cityId;
	public String countryId;
	public String address;
	public String postCode;
	public String areaCode;

}
