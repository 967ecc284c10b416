/*
 * An area's id, passed as areaId to list its children, and its name.
 */
package com.synerel.sdk.address.model.entity;

/**
 * 地区(省、市、区、街道中的一级)
 */
public class AreaInfo {
    public String id;
    public String name;
}
