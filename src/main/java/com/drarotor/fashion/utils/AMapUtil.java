/*
 * Converts a search-service LatLonPoint into the 2D map LatLng type, copying latitude and
 * longitude unchanged.
 */
package com.drarotor.fashion.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标类型转换
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
