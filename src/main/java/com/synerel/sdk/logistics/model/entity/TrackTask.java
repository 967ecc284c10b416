/*
 * Plain data record for one tracking entry with time, remark and operator fields; toString prints
 * all three, each quoted.
 */
package com.synerel.sdk.logistics.model.entity;

/**
 * 实体类，物流跟踪的一条记录
 */
public class TrackTask {
    /**
     * 时间
     */
    public String time;
    /**
     * 描述，可能含有联系电话
     */
    public String remark;
    /**
     * 操作人
     */
    public String user;

    @Override
    public String toString() {
        return "TrackTask{" + "time='" + time + '\'' + ", remark='" + remark + '\'' + ", user='" + user + '\'' + '}';
    }
}
