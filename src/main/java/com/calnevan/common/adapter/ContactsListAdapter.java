/*
 * Binds contact items to txl_item rows through a ViewHolder kept in each view's tag, and acts as
 * the SectionIndexer for a letter bar. Section headers and letter lookups both come from
 * firstLetter of each item's alpha. For that reason the list must already be sorted by alpha, or a
 * letter's header will appear more than once.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calnevan.common.entity.ListItem;
import com.tortadex.R;

import java.util.List;

/**
 * 通讯录同事列表：每行显示姓名、所属机构，首字母与上一行不同时显示字母标题。行内的电话、
 * 短信图标由 txl_item 布局的 android:onClick 交给界面的 onPhoneImgClick / onMsgImgClick，
 * 界面从同一 RelativeLayout 中的 itemId 读取人员 id，所以 context 须是该界面。
 */
public class ContactsListAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater inflater;
	private List<ListItem> list;

	public ContactsListAdapter(Context context, List<ListItem> list, String menu) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * 过滤后用新的列表刷新
	 */
	public void updateListView(List<ListItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.txl_item, parent, false);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.itemId = (TextView) convertView.findViewById(R.id.itemId);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.org = (TextView) convertView.findViewById(R.id.org);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListItem item = list.get(position);
		holder.itemId.setText(item.getId());
		holder.name.setText(item.getCaption());
		holder.org.setText(item.getNcaption());
		String current = firstLetter(item.getAlpha());
		// A header shows when this row's letter differs from the row above. The first row compares
		// against "" and so always shows one. With alphas "li", "liu", "wang", rows 0 and 2 show L
		// and W, and row 1 hides its header.
		String previous = position > 0 ? firstLetter(list.get(position - 1).getAlpha()) : "";
		if (!current.equals(previous)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(current);
		} else {
			// GONE rather than INVISIBLE, so rows without a header take no space. This must be set
			// explicitly because a recycled view may still be showing a header.
			holder.alpha.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static String firstLetter(String alpha) {
		// A null or empty alpha is grouped under "#". Otherwise only the first character counts,
		// upper-cased, so "liu" gives "L".
		return alpha == null || alpha.length() == 0 ? "#" : alpha.substring(0, 1).toUpperCase();
	}

	static class ViewHolder {
		TextView alpha;
		TextView itemId;
		TextView name;
		TextView org;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * 返回首字母为 section 的第一行的下标加一（索引条会减一后定位），没有时返回 -1。
	 */
	@Override
	public int getPositionForSection(int section) {
		// The section is a character code, for example 87 for 'W'; upper-casing it lets 'w' match
		// too. With the sample rows above, section 'W' finds index 2 and returns 3.
		String letter = String.valueOf((char) section).toUpperCase();
		for (int i = 0; i < getCount(); i++) {
			if (firstLetter(list.get(i).getAlpha()).equals(letter)) {
				return i + 1;
			}
		}
		return -1;
	}
}
