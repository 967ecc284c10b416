/*
 * Mutable static prefixes for the SDK's event and page tracking ids.
 */
package com.synerel.sdk.statistics.config;

/**
 * SDK埋点id的前缀，与应用的 Cp.event（active_lux_*）、Cp.page（page_lux_*）一致。
 */
public class CpConfig {

	public static String event_prefix = "active_lux_";

	public static String page_prefix = "page_lux_";
}
