/*
 * Records page-view logs. enter stamps a page with a corrected start time, builds an LPageParam
 * from its fields and the shared LogConfig singleton, and hands it straight to
 * DataStrategy.Record. property, status, parent and describe only change fields, so they must run
 * before enter for their values to be sent. A static tag-to-page map lets callers park a page
 * object with hold and get it back later with retrieve. A page sits under at most one tag, and its
 * tag field is kept in step with the map.
 */
package com.jalsalia.sdk.viplog;

import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.param.LPageParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面的track实现
 */
public class CpPage {

	/**
	 * Key under which this page sits in cp_holder, or null; release uses it to drop the map entry.
	 */
	private Object tag;
	/**
	 * Tag-to-page map shared by every instance; hold adds to it, and retrieve and release remove
	 * from it.
	 */
	private static Map<Object, CpPage> cp_holder = new HashMap<Object, CpPage>();
	/**
	 * last_page_id is set by each build; current_page holds the page name from the latest enter.
	 */
	public static String last_page_id, current_page;
	protected String parent;

	protected String page;
	protected String property;
	protected String start_time;
	protected String leave_time;
	protected String api_time;
	protected boolean status;
	protected String status_description;

	public CpPage(String page) {
		this.page = page;
	}

	public static void enter(CpPage page) {
		if (page == null)
			return;
		// Wall clock plus the configured deviation, in milliseconds, kept as text; e.g. a clock of
		// 1000 with deviation 5 gives "1005".
		page.start_time = Long.toString(System.currentTimeMillis()
				+ LogConfig.self().getTime_deviation());
		// Status, description and api time are reset on every enter, while property and parent
		// keep earlier values.
		page.status = true;
		page.status_description = null;
		page.api_time = null;
		// push clears current_page, so it is set again only after the record has been built.
		page.push(page);
		current_page = page.page;
	}

	public static void property(CpPage page, Object property) {
		if (page == null)
			return;
		// String.valueOf turns a null argument into the text "null", which formalValue does not
		// blank out.
		page.property = String.valueOf(property);
	}

	public static void status(CpPage page, boolean status) {
		if (page == null)
			return;
		page.status = status;
	}

	public static void parent(CpPage page, String page_name) {
		if (page == null)
			return;
		page.parent = page_name;
	}

	public static void describe(CpPage page, Object description) {
		if (page == null)
			return;
		page.status_description = String.valueOf(description);
	}

	public static void complete(CpPage page) {
		if (page == null)
			return;
		page.api_time = Long.toString(System.currentTimeMillis()
				+ LogConfig.self().getTime_deviation());
	}

	public static void leave(CpPage page) {
		
	}

	private void push(CpPage page) {
		if (page == null)
			return;
		current_page = null;
		LPageParam param = page.build();
		if (param != null) {
			page.release();
			summit(param);
		}
	}

	public static void hold(CpPage page, Object tag) {
		if (tag == null || page == null)
			return;
		page.release();
		// When another page already held this tag, that page is untied, so its later release
		// cannot remove this page.
		CpPage pre_page = cp_holder.put(tag, page);
		if (pre_page != null)
			pre_page.tag = null;
		page.tag = tag;
	}

	/**
	 * Removes every non-null tag given and returns the page of the first tag that held one; e.g.
	 * retrieve(a, b) with both held removes both and returns a's page.
	 */
	public static CpPage retrieve(Object... tags) {
		if (tags == null || tags.length <= 0)
			return null;
		CpPage pre_page = null;
		for (int i = 0; i < tags.length; i++) {
			if (tags[i] == null)
				continue;
			CpPage page = cp_holder.remove(tags[i]);
			if (page != null) {
				page.tag = null;
				pre_page = (pre_page == null) ? page : pre_page;
			}
		}
		return pre_page;
	}

	private static void summit(LPageParam param) {
		DataStrategy.Record(param);
	}

	private static String formalValue(String value) {
		return value != null && value.length() > 0 ? value : null;
	}

	private void release() {
		if (tag != null) {
			cp_holder.remove(tag);
			tag = null;
		}
	}

	private LPageParam build() {
		LPageParam param = null;
		if (page != null) {
			param = new LPageParam();

			param.page = page;
			param.page_propety = formalValue(property);
			param.page_start_time = start_time;
			// Page id joins name and start time; e.g. "home" and "12345" give "home_12345".
			param.page_id = page + "_" + start_time;
			last_page_id = param.page_id;
			// Status is sent as "1" or "0".
			param.status = status ? "1" : "0";
			param.status_descrit = formalValue(status_description);

			param.mid = LogConfig.self().getMid();
			// formalValue maps empty strings to null, so blank fields are sent as absent.
			param.vipruid = formalValue(LogConfig.self().getSessionUserName());

			param.app_name = LogConfig.self().getAppName();
			param.app_version = LogConfig.self().app_version;
			param.warehouse = LogConfig.self().getWarehouse();
			param.location = formalValue(LogConfig.self().provinceID);
			param.session_id = LogConfig.self().session_id;
		}
		return param;
	}

	public String getStart_time() {
		return start_time;
	}

}
