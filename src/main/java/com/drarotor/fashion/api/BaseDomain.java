package com.drarotor.fashion.api;

/**
 * The same API is reachable on an HTTPS host and a plain HTTP host.
 */
public class BaseDomain {

    public final static String HTTPS_SERVER_URL = "https://sapi.store.example";

    public final static String NORMAL_SERVER_URL = "http://api.store.example";
}
