/*
 * Eagerly created singleton wrapping one mutable PayTypeSelectModel; every holder of that model
 * shares state with every other reader and writer.
 */
package com.synerel.sdk.pay.model.entity;

/**
 * 内存中保存的用户当前选择的支付方式，选择页面与执行支付共用同一个实例
 */
public class PayTypeSelectCacheBean {

    private static PayTypeSelectCacheBean sInstance = new PayTypeSelectCacheBean();

    public PayTypeSelectModel payTypeSelectModel = new PayTypeSelectModel();

    private PayTypeSelectCacheBean() {
    }

    public static PayTypeSelectCacheBean getInstance() {
        return sInstance;
    }
}
