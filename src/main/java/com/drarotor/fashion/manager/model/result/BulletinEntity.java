/*
 * Bulletin item that counts as closable unless can_close is exactly "0"; null, empty or any other
 * value allows closing.
 */
package com.drarotor.fashion.manager.model.result;

import android.text.TextUtils;

public class BulletinEntity {

	public String bulletin_id;
	public String title;
	public String url;
	private String can_close;

	public boolean canClose() {
		return TextUtils.isEmpty(can_close) || !can_close.equals("0");
	}

}
