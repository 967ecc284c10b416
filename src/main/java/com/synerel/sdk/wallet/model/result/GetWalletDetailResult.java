package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.WalletDetailInfo;

import java.util.List;

/**
 * 返回数据为当前页的钱包明细列表；少于pageSize条表示已是最后一页。
 */
public class GetWalletDetailResult extends BaseResult<List<WalletDetailInfo>> {
}
