/*
 * Takes a snapshot of app and device details when it is constructed and turns it into JSON with
 * Gson. The public field names become the JSON keys.
 */
package com.drarotor.fashion.entity;

import android.os.Build;

import com.google.gson.Gson;
import com.drarotor.fashion.VfashionApplication;

public class DeviceInfoEntity {
    public String appid;
    public String mid;
    public String appVersion;
    public String deviceBrand;
    public String deviceModel;
    public int[] resolution;
    public String osType;
    public String osVersion;
    public String networkType;

    public DeviceInfoEntity() {
        appVersion = "2.0";
        appid = "YOUR_APP_ID";
        // The device id and the screen size are copied once from VfashionApplication's static
        // values. If those values change later, this object does not follow them.
        mid = VfashionApplication.getDeviceId_2();
        resolution = new int[2];
        resolution[0] = VfashionApplication.screenWidth;
        resolution[1] = VfashionApplication.screenHeight;
        osVersion = android.os.Build.VERSION.RELEASE;
        osType = "Android";
        // Always sent as this fixed text, because the network type is never detected.
        networkType = "unknow";
        deviceBrand = android.os.Build.BRAND;
        deviceModel = Build.MODEL;
    }

    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
