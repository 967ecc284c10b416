package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 候选的持卡人姓名列表
 *
 */
public class GetCandidateUserNameParam extends VipBaseSecretParam {

}
