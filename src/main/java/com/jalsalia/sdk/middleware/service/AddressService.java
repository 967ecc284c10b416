/*
 * Address book and region lookups for a user. Each method builds a parameter object naming a
 * remote service, sends it through AddressAPI, checks the reply with validateMessage and parses
 * it. Most methods reuse the shared api, param and inherited jsonData fields, so calls on one
 * instance must not overlap. getAreaCopyList and addAddressWithRegister use locals instead. The
 * list reads keep only entries whose area id is present, and getAreaCopyList picks which region
 * field to send from a level constant.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.AddressAPI;
import com.jalsalia.sdk.middleware.model.AddressRegisterResult;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.AreaInfo;
import com.jalsalia.sdk.middleware.model.AreaList;
import com.jalsalia.sdk.middleware.model.AreaResult;
import com.jalsalia.sdk.middleware.model.WarehouseResult;
import com.jalsalia.sdk.middleware.model.ZipcodeResult;
import com.jalsalia.sdk.middleware.param.AddressParam;
import com.jalsalia.sdk.middleware.param.AreaNewParam;
import com.jalsalia.sdk.middleware.param.ZipcodeParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.StringHelper;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;

public class AddressService extends BaseService {
	/**
	 * Level codes for getAreaCopyList: 1 province, 2 city, 3 district, 4 street. Each names the
	 * level to list, and the id passed is that of its parent.
	 */
	public static final int ProvinceType = 1;
	public static final int CityType = 2;
	public static final int DistrictType = 3;
	public static final int StreetType = 4;
	private Context context = null;

	/**
	 * Replaced at the start of each method that uses them, so values never carry over between
	 * calls, but two concurrent calls would overwrite each other's objects.
	 */
	private AddressAPI api;
	private AddressParam param;

	public AddressService(Context context) {
		this.context = context;
	}

	/**
	 * Any exception from the request or parsing is caught and logged, and null is returned. A
	 * valid reply whose entries all lack an area id yields an empty list rather than null.
	 */
	public ArrayList<AddressResult> getAddresses(String user_token) throws Exception {
		ArrayList<AddressResult> addressresult = null;

		param = new AddressParam();
		api = new AddressAPI(context);

		param.setService("jalsalia.user.addresses.get");
		param.setUser_token(user_token);
		param.setFields(AddressResult.class);


		try {
			jsonData = api.getAddressList(param);
			MyLog.debug(getClass(), jsonData);

			if (validateMessage(jsonData)) {
				ArrayList<AddressResult> result = (ArrayList<AddressResult>) JsonUtils.parseJson2List(jsonData,
						AddressResult.class);
				addressresult = new ArrayList<AddressResult>();
				for (AddressResult r : result) {
					// Entries whose area id Utils.isNull flags are dropped, so callers only see
					// addresses with a region attached.
					if (!Utils.isNull(r.getArea_id())) {
						addressresult.add(r);
					}
				}
				// Only the temporary list is emptied; the kept AddressResult objects live on in
				// addressresult.
				result.clear();
			}
		} catch (Exception e) {
			MyLog.error(getClass(), "getAddresses Exception:" + e.getMessage());
			e.printStackTrace();
		}

		return addressresult;
	}

	/**
	 * Same filtering as getAddresses, but it uses api.getAddress and has no try/catch, so request
	 * and parse errors reach the caller.
	 */
	public ArrayList<AddressResult> getAddress(String user_token) throws Exception {
		ArrayList<AddressResult> addressresult = null;

		param = new AddressParam();
		api = new AddressAPI(context);

		param.setService("jalsalia.user.addresses.get");
		param.setUser_token(user_token);
		param.setFields(AddressResult.class);

		jsonData = api.getAddress(param);

		MyLog.debug(getClass(), jsonData);
		if (validateMessage(jsonData)) {
			ArrayList<AddressResult> result = (ArrayList<AddressResult>) JsonUtils.parseJson2List(jsonData,
					AddressResult.class);
			addressresult = new ArrayList<AddressResult>();
			for (AddressResult r : result) {
				if (!Utils.isNull(r.getArea_id())) {
					addressresult.add(r);
				}
			}
			result.clear();
		}

		return addressresult;
	}

	public String addAddress(String user_token, String consignee, String area_id, String address, String postcode,
			String mobile, int transport_day) throws Exception {
		param = new AddressParam();
		api = new AddressAPI(context);

		param.setService("jalsalia.user.addresses.add");
		param.setFields("address_id");
		param.setUser_token(user_token);
		param.setConsignee(consignee);
		param.setArea_id(area_id);
		param.setAddress(address);
		param.setPostcode(postcode);
		param.setMobile(mobile);
		// tel is always sent as an empty string from this method and upAddress; only
		// addAddressWithRegister passes a caller's value.
		param.setTel("");
		param.setTransport_day(transport_day);

		jsonData = api.addAddress(param);

		String address_id = null;
		if (validateMessage(jsonData)) {
			// The id is read from the reply only after validation; on a rejected reply the method
			// returns null.
			address_id = JsonUtils.getJson2String(jsonData, "Address_id");
		}
		return address_id;
	}

	public void deleteAddress(String user_token, String address_id) throws Exception {
		param = new AddressParam();
		api = new AddressAPI(context);

		param.setService("jalsalia.user.addresses.delete");
		param.setUser_token(user_token);
		param.setAddress_id(address_id);

		jsonData = api.delAddress(param);

		// The validation result is discarded, so this method reports nothing through a return
		// value.
		validateMessage(jsonData);
	}

	public AddressResult upAddress(String user_token, String address_id, String consignee, String area_id,
			String address, String postcode, String mobile, int transport_day) throws Exception {
		AddressResult result = null;
		param = new AddressParam();
		api = new AddressAPI(context);

		param.setService("jalsalia.user.addresses.update");
		param.setUser_token(user_token);
		param.setAddress_id(address_id);
		param.setConsignee(consignee);
		param.setArea_id(area_id);
		param.setAddress(address);
		param.setPostcode(postcode);
		param.setMobile(mobile);
		param.setTel("");
		param.setTransport_day(transport_day);

		jsonData = api.upAddress(param);

		if (validateMessage(jsonData)) {
			result = (AddressResult) JsonUtils.parseJson2Obj(jsonData, AddressResult.class);
		}

		return result;
	}

	/**
	 * Always returns a non-null AreaList with its own list. For type 2 with id "12", province is
	 * set to "12". Types 1 and 2 both set the province field, 3 sets the city and 4 the district.
	 * Any other type sets no region field.
	 */
	public AreaList getAreaCopyList(String id, int type) throws Exception {
		AddressAPI api = new AddressAPI(context);
		AreaNewParam param = new AreaNewParam();
		AreaList tempList = new AreaList();
		AreaList areaList = new AreaList();
		areaList.list = new ArrayList<AreaResult>();
		areaList.info = new AreaInfo();
		param.setService("jalsalia.shop.areanew.get");
		param.setFields(AreaResult.class);
		switch (type) {
		case ProvinceType: // 1 is ProvinceType
			try {
				param.setProvince(id);
			} catch (Exception e) {
				MyLog.error(AddressService.class, e.getMessage());
			}
			break;
		case CityType: // 2 is cityType
			try {

				param.setProvince(id);
			} catch (Exception e) {
				MyLog.error(AddressService.class, e.getMessage());
			}
			break;
		case DistrictType: // 3 is DistrictType
			try {
				param.setCity(id);
			} catch (Exception e) {
				MyLog.error(AddressService.class, e.getMessage());
			}
			break;
		case StreetType: // 4 is streetType
			try {
				param.setDistrict(id);
			} catch (Exception e) {
				MyLog.error(AddressService.class, e.getMessage());
			}
			break;
		}
		jsonData = api.getCopyArea(param);
		MyLog.debug(AddressService.class, "getAreaCopyList jsonData->" + jsonData);
		if (validateMessage(jsonData)) {
			tempList = (AreaList) JsonUtils.parseJson2Obj(jsonData, AreaList.class);
		}
		// Entries are copied into this method's own list, while info is taken from the parsed
		// object by reference and replaces the empty AreaInfo created above.
		areaList.list.addAll(tempList.list);
		areaList.info = tempList.info;
		return areaList;
	}

	/**
	 * Delegates to WarehouseService for the given city and returns its warehouse string; the value
	 * is logged at error level before returning.
	 */
	public String getWarehouse(String cityId) throws Exception {
		WarehouseService service = new WarehouseService(context);
		WarehouseResult res = service.getWarehouseResult(cityId);
		MyLog.error(getClass(), res.getWarehouse());
		return res.getWarehouse();
	}

	/**
	 * Returns null when validation fails. The raw reply is logged after parsing, whatever the
	 * outcome.
	 */
	public ArrayList<ZipcodeResult> getZipcode(String area_id) throws Exception {
		ArrayList<ZipcodeResult> list = null;
		api = new AddressAPI(context);
		ZipcodeParam param = new ZipcodeParam();
		param.setService("jalsalia.shop.zipcode.get");
		param.setFields(ZipcodeResult.class);
		param.setArea_id(area_id);

		jsonData = api.getZipcode(param);
		if (validateMessage(jsonData)) {
			list = (ArrayList<ZipcodeResult>) JsonUtils.parseJson2List(jsonData, ZipcodeResult.class);
		}
		MyLog.debug(getClass(), "getZipcode ->" + jsonData);

		return list;
	}

	/**
	 * Uses a local api, param and jsonData, so it does not touch the shared fields and does not
	 * update the inherited jsonData.
	 */
	public AddressRegisterResult addAddressWithRegister(String consignee, String area_id, String address,
			String postcode, String mobile, String tel, String transport_day, String guest_token) throws Exception {
		AddressRegisterResult result = null;

		AddressAPI api = new AddressAPI(context);
		AddressParam param = new AddressParam();

		param.setService("mobile.useraccount.address.register");
		// Asks for the login tokens and the new address id together, so one call both registers
		// and stores the address.
		param.setFields("code,data,msg,user_token,wap_token,address_id");
		param.setConsignee(consignee);
		param.setArea_id(area_id);
		param.setAddress(address);
		param.setPostcode(postcode);
		param.setMobile(mobile);
		param.setTel(tel);
		int transport_day_int;

		// A numeric transport_day is parsed, for example "3" becomes 3. Anything
		// StringHelper.isNumeric rejects, such as "abc", falls back to 1.
		if (StringHelper.isNumeric(transport_day)) {
			transport_day_int = Integer.valueOf(transport_day);
		} else {
			transport_day_int = 1;
		}
		param.setTransport_day(transport_day_int);
		param.setGuest_token(guest_token);

		String jsonData = api.addAddressRegister(param);

		if (validateMessage(jsonData)) {
			result = (AddressRegisterResult) JsonUtils.parseJson2Obj(jsonData, AddressRegisterResult.class);
		}

		return result;
	}
}
