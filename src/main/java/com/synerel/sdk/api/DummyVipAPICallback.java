/*
 * Shared no-op callback; the private constructor leaves INSTANCE as the only object.
 */
package com.synerel.sdk.api;

/**
 * 不关心结果时使用的空回调。
 */
public class DummyVipAPICallback extends VipAPICallback {

	public static final DummyVipAPICallback INSTANCE = new DummyVipAPICallback();

	private DummyVipAPICallback() {
	}
}
