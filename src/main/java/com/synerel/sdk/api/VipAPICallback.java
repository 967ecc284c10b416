/*
 * Base callback whose three result methods do nothing, so subclasses override only the outcomes
 * they care about; the optional Handler is stored unchanged and exposed through getNetworkHandler.
 */
package com.synerel.sdk.api;

import android.os.Handler;

/**
 * 接口回调。各方法默认什么都不做，按需覆盖。
 * <p>
 * 带networkHandler构造时，网络结果通过该Handler投递（在它的线程上回调）；
 * 不带时在主线程（AQuery的回调线程）直接回调。
 */
public class VipAPICallback {

	private final Handler networkHandler;

	public VipAPICallback() {
		this(null);
	}

	public VipAPICallback(Handler networkHandler) {
		this.networkHandler = networkHandler;
	}

	public Handler getNetworkHandler() {
		return networkHandler;
	}

	/**
	 * @param result get/post为返回的data，commonGet为整个返回对象
	 */
	public void onSuccess(Object result) {
	}

	public void onFailed(VipAPIStatus status) {
	}

	/**
	 * 没有得到结果（如用户取消了操作）
	 */
	public void onNoResult() {
	}
}
