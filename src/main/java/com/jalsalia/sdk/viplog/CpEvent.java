/*
 * Collects one event's timing, property and status in a CpEvent, then on end builds an LEventParam
 * with device, user and session fields from LogConfig and hands it to DataStrategy.Record. Every
 * static step ignores a null event, so callers need not check. Page ids come from
 * CpPage.last_page_id at the moment end is called.
 */
package com.jalsalia.sdk.viplog;

import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.param.LEventParam;

/**
 * 行为（事件）的track实现。
 * <p>
 * 一次行为：start记录开始时间，end记录结束时间并提交；property/status/describe可在end之前任意时刻设置。
 * 提交后属性、状态和描述复位，同一个对象再次使用时不会带上上一次的值。trig为立即发生的行为。
 */
public class CpEvent {

	protected String activity;
	protected String property;
	protected String start_time;
	protected String end_time;
	protected boolean status = true;
	protected String status_description;

	public CpEvent(String activity) {
		this.activity = activity;
	}

	public static void start(CpEvent event) {
		if (event == null)
			return;
		// Milliseconds since the epoch plus LogConfig's time deviation, stored as text.
		event.start_time = now();
	}

	public static void property(CpEvent event, Object property) {
		if (event == null)
			return;
		// String.valueOf turns null into "null", which is why trig skips this call for a null
		// property.
		event.property = String.valueOf(property);
	}

	public static void status(CpEvent event, boolean status) {
		if (event == null)
			return;
		event.status = status;
	}

	public static void describe(CpEvent event, Object description) {
		if (event == null)
			return;
		event.status_description = String.valueOf(description);
	}

	public static void end(CpEvent event) {
		if (event == null)
			return;
		event.end_time = now();
		// Built before the reset below, because build reads the very fields that are cleared;
		// activity is kept for reuse.
		LEventParam param = event.build();
		event.property = null;
		event.status = true;
		event.status_description = null;
		event.start_time = null;
		DataStrategy.Record(param);
	}

	public static void trig(String activity) {
		trig(activity, null);
	}

	/**
	 * 立即发生的行为，property为null时不带属性。
	 */
	public static void trig(String activity, Object property) {
		CpEvent event = new CpEvent(activity);
		if (property != null)
			property(event, property);
		start(event);
		end(event);
	}

	private static String now() {
		// Adds LogConfig's time deviation, so stored times are device time corrected by that
		// amount.
		return Long.toString(System.currentTimeMillis() + LogConfig.self().getTime_deviation());
	}

	private static String formalValue(String value) {
		// Both null and an empty string become null, so the field is left out rather than sent
		// empty.
		return value != null && value.length() > 0 ? value : null;
	}

	private LEventParam build() {
		LEventParam param = new LEventParam();
		param.activity = activity;
		param.activity_propety = formalValue(property);
		// Without a start call the event gets a zero duration, starting at its end time.
		param.start_time = start_time != null ? start_time : end_time;
		param.end_time = end_time;
		param.page_id = CpPage.last_page_id;
		// Encoded as "1" for success and "0" for failure.
		param.status = status ? "1" : "0";
		param.status_descrit = formalValue(status_description);

		param.mid = LogConfig.self().getMid();
		param.vipruid = formalValue(LogConfig.self().getSessionUserName());
		param.app_name = LogConfig.self().getAppName();
		param.app_version = LogConfig.self().app_version;
		param.warehouse = LogConfig.self().getWarehouse();
		param.location = formalValue(LogConfig.self().provinceID);
		param.session_id = LogConfig.self().session_id;
		return param;
	}
}
