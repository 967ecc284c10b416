package com.synerel.sdk.pay.control;

import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;

/**
 * A contract for a pay type list that loads asynchronously. Callers request the types, check that
 * they have loaded, then read the selection or update the amount.
 */
public interface PayTypeListViewHolder {
    /**
     * 当前是否已经选择了支付方式(至少要已经加载到了列表并且选择了一个)
     */
    public boolean hasSelectPayType();

    /**
     * 获取当前选择的支付方式,因为支付列表是动态拉取的,需要判断是否已经加载完成
     */
    public SelectedPayTypeInfo getSelectedPayType();

    public void updateUIByPayAmount(double amount);

    public boolean checkWhetherPayTypeLoaded();

    public void requestPayTypes();

}
