package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 登录、注册接口的返回
 */
public class UserResult extends BaseResult<UserEntity> {
}
