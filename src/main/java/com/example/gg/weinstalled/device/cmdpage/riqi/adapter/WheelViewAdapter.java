package com.example.gg.weinstalled.device.cmdpage.riqi.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel数据适配器接口。
 *
 */
public interface WheelViewAdapter {
	/**
	 * 获取Wheel View项目的数目
	 *
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 为指定的Wheel位置创建一个指定的View。
	 *
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 返回View，显示在Wheel的开头和结尾
	 *
	 * @param convertView 旧的View，如果可能的话
	 * @param parent 下面会连接的父View
	 * @return 显示在Wheel开头和结尾的View
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册一个数据变化时被通知的DataSetObserver。
	 *
	 * @param observer The object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销以前注册的DataSetObserver。
	 *
	 * @param observer The object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
