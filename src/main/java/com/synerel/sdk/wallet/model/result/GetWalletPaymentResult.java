/*
 * Binds BaseResult's payload type to WalletPaymentInfo, adding no members of its own.
 */
package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.WalletPaymentInfo;

public class GetWalletPaymentResult extends BaseResult<WalletPaymentInfo> {
}
