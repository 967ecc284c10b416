/*
 * Response payload of a user's id, avatar, profile and address fields, every one of them a string,
 * reusing the field names of the profile update request.
 */
package com.drarotor.fashion.manager.model.result;

public class UserInfoEntity {

	public String userId;
	public String avatar;
	public String nickName;
	public String mobile;
	public String gender;
	public String birthday;
	public String email;
	public String telephone;
	public String provinceId;
	public String cityId;
	public String countryId;
	public String address;
	public String postCode;
	public String areaCode;
}
