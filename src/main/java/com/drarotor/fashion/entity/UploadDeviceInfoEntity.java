/*
 * Plain holder of device identifiers and channel numbers. idfa starts as "" and every other field
 * starts null.
 */
package com.drarotor.fashion.entity;

public class UploadDeviceInfoEntity {

    public String imei; 
    public String imsi;
    public String iccid;
    public String idfa = "";
    //用户设备的网卡 mac 地址
    public String mac; 
    public String channel_no; 
    public String cps_no; 
}
