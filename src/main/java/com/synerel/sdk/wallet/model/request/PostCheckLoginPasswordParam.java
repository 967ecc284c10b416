/*
 * Request parameter object that adds a password string to VipBaseSecretParam; the no-argument
 * constructor leaves it null.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class PostCheckLoginPasswordParam extends VipBaseSecretParam {

    public String password;

    public PostCheckLoginPasswordParam() {}

    public PostCheckLoginPasswordParam(String password) {
        this.password = password;
    }
}
