/*
 * Request parameters for an ID card lookup. The constructor fills the inherited secret and token
 * from the current session's user entity, so a user must be in the session when it is built, and
 * setName supplies the name.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.module.InternalModuleRegister;

public class GetIdcardParam extends VipBaseSecretParam {

    private String name;

    public GetIdcardParam() {
        userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
        userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
    }

    public void setName(String name) {
        this.name = name;
    }
}
