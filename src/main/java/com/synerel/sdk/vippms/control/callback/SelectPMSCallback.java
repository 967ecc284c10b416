package com.synerel.sdk.vippms.control.callback;

/**
 * 选择优惠的结果回调
 */
public interface SelectPMSCallback {
    /**
     * 选定了优惠
     */
    public void onSelected(SelectPMSInfo selected);

    /**
     * 用户未选择直接返回
     */
    public void onUserCancel();
}
