/*
 * Mutable holder for the bank, province and city picked while choosing a withdrawal card branch;
 * all three fields are public and may be null.
 */
package com.synerel.sdk.wallet.control.callback;

import com.synerel.sdk.wallet.withdrawals.entity.AreaListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

public class BindWithdrawChooseBranchParam {
    public BankListResultInfo bankType;
    public AreaListResultInfo province;
    public CityListResultInfo city;

    public BindWithdrawChooseBranchParam() {
    }

    public BindWithdrawChooseBranchParam(BankListResultInfo bankType, AreaListResultInfo province, CityListResultInfo city) {
        this.bankType = bankType;
        this.province = province;
        this.city = city;
    }

    /**
     * Clears all three choices back to null, the same state the no-argument constructor leaves.
     */
    public void reset(){
        bankType = null;
        province = null;
        city = null;
    }
}
