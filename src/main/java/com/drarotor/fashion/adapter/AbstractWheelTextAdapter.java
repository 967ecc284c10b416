/*
 * Base adapter for wheel pickers that show one line of text per item. Subclasses supply the item
 * text, and the item count comes from getItemsCount. getItem builds or reuses a row view, finds
 * its TextView and fills it in. Whether the default styling (colour, centring, single line, size)
 * is applied depends on itemResourceId being 0; with a custom layout, only a positive textSize is
 * applied. Data set observers are kept in a list that is created the first time one registers.
 */
package com.drarotor.fashion.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字列表项的滚轮Adapter。未指定列表项布局时使用一个居中的TextView；
 * 指定了布局但文字资源id为0时，整个布局必须是TextView。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 默认文字颜色 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
	/** 默认文字大小 */
	public static final int DEFAULT_TEXT_SIZE = 24;

	/**
	 * Read only by configureTextView, so it affects the default TextView only; this class has no
	 * setter for it.
	 */
	private int textColor = DEFAULT_TEXT_COLOR;
	/** 0表示未设置：默认TextView用DEFAULT_TEXT_SIZE，布局中的TextView保持布局里的大小 */
	private int textSize = 0;

	protected Context context;
	protected LayoutInflater inflater;

	/** 列表项布局，0表示使用TextView */
	protected int itemResourceId;
	/** 列表项布局中TextView的id */
	protected int itemTextResourceId;

	/**
	 * Stays null until the first registration, and unregisterDataSetObserver allows for that.
	 */
	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, 0, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * 返回指定索引的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes, for example -1 or an index equal to the count, return null instead
		// of a view.
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = getView(itemResourceId, parent);
			}
			// When itemTextResourceId is 0 and the row is not a TextView, textView is null and the
			// row is returned without any text set.
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				// Null text is shown as "", so a reused row does not keep the previous item's
				// text.
				textView.setText(text == null ? "" : text);
				if (itemResourceId == 0) {
					configureTextView(textView);
				} else if (textSize > 0) {
					textView.setTextSize(textSize);
				}
			}
			return convertView;
		}
		return null;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		// With a custom layout, the empty item is returned without any styling.
		if (itemResourceId == 0 && convertView instanceof TextView) {
			configureTextView((TextView) convertView);
		}
		return convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

	/**
	 * 默认TextView的样式：居中、单行
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		// Size is in scaled pixels; for example setTextSize(18) gives 18, while a size of 0 or
		// less gives 24.
		view.setTextSize(textSize > 0 ? textSize : DEFAULT_TEXT_SIZE);
		view.setLines(1);
	}

	private TextView getTextView(View view, int textResource) {
		if (textResource == 0 && view instanceof TextView) {
			return (TextView) view;
		} else if (textResource != 0) {
			// Throws ClassCastException if the id refers to a view that is not a TextView; a null
			// result from findViewById is handled in getItem.
			return (TextView) view.findViewById(textResource);
		}
		return null;
	}

	private View getView(int resource, ViewGroup parent) {
		if (resource == 0) {
			return new TextView(context);
		}
		// attachToRoot is false, so parent only supplies layout parameters and the wheel adds the
		// view itself.
		return inflater.inflate(resource, parent, false);
	}
}
