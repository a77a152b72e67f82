/*
 * Adds nothing to ContactsListAdapter and only passes its arguments up, so rows, headers and
 * letter lookup behave the same way.
 */
package com.calnevan.common.adapter;

import android.content.Context;

import com.calnevan.common.entity.ListItem;

import java.util.List;

/**
 * 通讯录列表的另一种适配器类型；目前只有 SideBar / ContactsSideBar.setListView2 引用它，
 * 行与字母索引沿用 ContactsListAdapter。
 */
public class ContactsListCheckBoxAdapter extends ContactsListAdapter {

	public ContactsListCheckBoxAdapter(Context context, List<ListItem> list, String menu) {
		super(context, list, menu);
	}
}
