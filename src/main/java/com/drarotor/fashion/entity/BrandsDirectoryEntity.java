/*
 * Wraps one brand directory entry whose display data sits in a list of InfoEntity items.
 */
package com.drarotor.fashion.entity;

import java.util.List;

/**
 * 品牌目录项，展示时取 info 列表的第一项。
 */
public class BrandsDirectoryEntity {

    private List<InfoEntity> info;

    public List<InfoEntity> getInfoList() {
        return info;
    }
}
