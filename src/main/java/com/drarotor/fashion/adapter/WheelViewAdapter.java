package com.drarotor.fashion.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用于支持{@link WheelView}的 Adapter
 */
public interface WheelViewAdapter {
	/**
	 * 依据指定的索引创建一个列表项。注意：{@code convertView}可能为{@code null}以便于创建一个 新的列表项；也可以是一个列表项的回 收并且应该可以被重用
	 * 
	 * @param position 列表项的索引. 取值从 0 到 {@link #getItemsCount()} - 1
	 * @param convertView 用于重用的{@link View}，如果为{@code null}，则创建一个新的{@link View}
	 * @param parent 父级{@link View}，应该总有一个 {@link View}
	 * @return 在指定的位置可用的{@link View}
	 */
	View getItem(int position, View convertView, ViewGroup parent);

	/**
	 * 获取指定的空{@link View}.可能{@code null}在空间是空{@code null}。
	 * 
	 * @param convertView 用于重用的{@link View}，如果为{@code null}，则创建一个新的{@link View}
	 * @param parent 父级{@link View}，应该总有一个 {@link View}
	 * @return 可用的空{@link View}或者 {@code null}
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册{@link DataSetObserver}，与adapter内容改变情况进行同步.
	 * 
	 * @param observer 被注册的 {@link DataSetObserver}.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 反注册 {@link DataSetObserver}，与adapter的数据集变化进行同步.
	 * 
	 * @param observer 已经被注册的 {@link DataSetObserver}.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * 获取列表项的数量
	 * 
	 * @return 列表项的数量
	 */
	int getItemsCount();
}
