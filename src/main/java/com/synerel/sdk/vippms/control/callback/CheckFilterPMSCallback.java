/*
 * Reports whether a usable PMS exists and which VipPMSType it is, extending the count-result
 * callback.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 判断是否有可用PMS, false为没有, 可用优惠券的type将通过VipPMSType返回回来.
 * 
 */
public interface CheckFilterPMSCallback extends CheckUsablePMSCountCallback{

    public void callback(boolean hasUsablePMS, VipPMSType usePMSType);
}
