/*
 * Maps a type code to a checkbox list adapter. Only 2 is handled, so every other code yields null,
 * and callers must check the result before calling setAdapter.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.calnevan.common.entity.GroupBean;

import java.util.ArrayList;

/**
 * 按类型生成带复选框的审批列表适配器。
 */
public class FactoryForAdapter {

	/**
	 * @param type 列表类型，2 为离职审批
	 * @param from 使用列表的界面名
	 * @return 该类型的适配器；未知类型为 null
	 */
	public static BaseAdapter getCheckListAdapter(int type, String from, Context context,
			ArrayList<GroupBean> list) {
		switch (type) {
		case 2: // 离职审批
			return new DimissCheckAdapter(context, list);
		default:
			return null;
		}
	}
}
