/*
 * Unrelated static helpers for joining list properties, date formatting, formatted TextView text
 * and showing or hiding the soft keyboard.
 */
package com.synerel.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {

	/**
	 * 取列表项中关心的属性
	 */
	public interface IListItemPropertyGetter<T> {
		String getInterestProperty(T item);
	}

	/**
	 * 把每一项的属性用 "," 连接，例如 "a,b,c"；列表为null时返回空串。
	 */
	public static <T> String appendExtraCommaInListItem(List<T> list, IListItemPropertyGetter<T> getter) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (T item : list) {
				// The check is on builder length, so leading empty properties add no comma: ["",
				// "b"] gives "b", while [x, y] gives "x,y".
				if (sb.length() > 0)
					sb.append(',');
				sb.append(getter.getInterestProperty(item));
			}
		}
		return sb.toString();
	}

	public static String formatDate(long millis, String pattern) {
		// A new formatter is built per call, using the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * 用format格式化value后设到TextView，例如 format "¥%s"、value "12.00" 显示 "¥12.00"。
	 */
	public static void setTextViewText(TextView textView, String format, String value) {
		textView.setText(String.format(format, value));
	}

	/**
	 * 收起view所在窗口的软键盘
	 */
	public static void keyboardOff(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 弹出软键盘
	 */
	public static void keyboardOn(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so it can hide a keyboard that is already
		// showing.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
