/*
 * Describes a Volley GET to the system config endpoint, with the reply parsed into
 * SystemSetupResponse.
 */
package com.drarotor.fashion.business;

import com.android.volley.Response;
import com.synerel.sdk.base.utils.BaseConfig;

public class SystemSetupRequest  extends
        BaseBusinessRequest<SystemSetupResponse> {

    public SystemSetupRequest(Response.Listener<SystemSetupResponse> listener,
                           Response.ErrorListener errorListener) {
        super(Method.GET, BASE_URL + "/oi/system/config",
                listener, errorListener);
        // getName() on the class keeps the response name in step with renames, whereas the sibling
        // requests spell it out as a string literal.
        responseName = SystemSetupResponse.class.getName();
        requestType = 1;
        requestCode = 66;
    }

    /**
     * Value of the "source" header: the client source name.
     */
    public String getSource() {
        return BaseConfig.SOURCE;
    }
}
