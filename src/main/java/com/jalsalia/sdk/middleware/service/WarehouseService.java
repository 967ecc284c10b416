/*
 * Loads warehouse configuration through WarehouseAPI: one lookup keyed by a city id and one for
 * the acrossWarehouse configuration. Both methods build a parameter object with a fixed service
 * name, send it, log the raw reply through MyLog.error, and parse it only when validateMessage
 * accepts it, returning null on rejection or on any exception, which is printed. The api, param
 * and mAcrossWarehouseParam fields are replaced on each call and read nowhere else, so between
 * calls they only hold the last request's objects.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.WarehouseAPI;
import com.jalsalia.sdk.middleware.model.AcrossWarehouseResult;
import com.jalsalia.sdk.middleware.model.WarehouseResult;
import com.jalsalia.sdk.middleware.param.AcrossWarehouseParam;
import com.jalsalia.sdk.middleware.param.WarehouseParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

public class WarehouseService extends BaseService {
	private WarehouseAPI api;
	private WarehouseParam param;
	private AcrossWarehouseParam mAcrossWarehouseParam;
	private Context context;

	public WarehouseService(Context context) {
		this.context = context;
	}

	/*
	 * 加载仓库信息
	 * */
	public WarehouseResult getWarehouseResult(String city_id) {
		WarehouseResult result = null;
		param = new WarehouseParam();
		api = new WarehouseAPI(context);
		param.setService("platform.warehouse.get");
		// city_id is the only value the caller supplies; type is always 1 for this request.
		param.setType(1);
		param.setReq_param(city_id);
		param.setFields(WarehouseResult.class);

		try {
			jsonData = api.getWarehouse(param);
			MyLog.error(this.getClass(), "jsonData:" + jsonData);
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(jsonData, WarehouseResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * 加载保税仓
     *
     * @return AcrossWarehouseResult
     */
    public AcrossWarehouseResult getAcrossWarehouse() {
        AcrossWarehouseResult acrossWarehouseResult = null;
        mAcrossWarehouseParam = new AcrossWarehouseParam();
        // This local api shadows the field, so this method leaves the api field untouched.
        WarehouseAPI api = new WarehouseAPI(context);
        mAcrossWarehouseParam.setService("mobile.config.acrossWarehouse.get");
        // client_type is fixed to android for this request.
        mAcrossWarehouseParam.setClient_type("android");
        mAcrossWarehouseParam.setFields(AcrossWarehouseResult.class);

        try {
            jsonData = api.getAcrossWarehouse(mAcrossWarehouseParam);
            MyLog.error(this.getClass(), "jsonData:" + jsonData);
            if (validateMessage(jsonData)) {
                acrossWarehouseResult = JsonUtils.parseJson2Obj(jsonData,
                        AcrossWarehouseResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return acrossWarehouseResult;
    }
	
}
