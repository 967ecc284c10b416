package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;

/**
 * 返回数据为钱包基本信息WalletBaseInfo。
 */
public class GetWalletBaseResult extends BaseResult<WalletBaseInfo> {
}
