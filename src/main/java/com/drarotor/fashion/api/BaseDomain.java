/*
 * Two server base URLs, one HTTPS and one plain HTTP, each passed through BaseConfig.backend.
 */
package com.drarotor.fashion.api;

import com.synerel.sdk.base.utils.BaseConfig;

public class BaseDomain {

    public final static String HTTPS_SERVER_URL = BaseConfig.backend("https://sapi.store.example");

    public final static String NORMAL_SERVER_URL = BaseConfig.backend("http://api.store.example");
}
