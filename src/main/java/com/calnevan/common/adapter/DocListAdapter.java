/*
 * Shows DocInfo entries in doclist_item rows with a folder or file icon and the subject, and
 * serves KnowledgeSideBar's letter lookup. getPositionForSection scans rows in order with
 * getAlpha, which reduces a subject to one letter A–Z or '#'. The first match is the top of its
 * section only when the list is sorted the same way.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calnevan.common.entity.doc.DocInfo;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

import java.util.List;

/**
 * 知识库文件夹与文件列表（已按拼音排序），类型为 "folder" 的显示文件夹图标，其余显示文件图标。
 * 作为 KnowledgeSideBar 的字母索引：按标题拼音首字母定位，非字母开头的归到 "#"。
 */
public class DocListAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater inflater;
	private List<DocInfo> list;

	public DocListAdapter(Context context, List<DocInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.doclist_item, parent, false);
		}
		DocInfo doc = list.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.doc_icon);
		TextView subject = (TextView) convertView.findViewById(R.id.doc_subject);
		// Only the exact string "folder" gets the folder icon; null or any other type shows the
		// file icon.
		icon.setImageResource("folder".equals(doc.getType()) ? R.drawable.wjj : R.drawable.wj);
		subject.setText(doc.getSubject());
		return convertView;
	}

	private static char getAlpha(String subject) {
		// Null or blank subjects go straight to '#'.
		if (subject == null || subject.trim().length() == 0) {
			return '#';
		}
		// 只看第一个字：索引条拖动时每行都要算一次
		String pinyin = Utils.toPinYin(subject.trim().substring(0, 1));
		char c = pinyin == null || pinyin.length() == 0 ? '#' : Character.toUpperCase(pinyin.charAt(0));
		// Anything outside A–Z, such as a pinyin starting with a digit like "3", falls to '#', so
		// there are 27 possible sections.
		return c >= 'A' && c <= 'Z' ? c : '#';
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
	 * 返回首字母为 section 的第一行下标，没有时返回 -1。
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// The char is compared with the int section directly, so section 66 matches rows whose
			// getAlpha is 'B'. Unlike ContactsListAdapter, this returns the index itself, not the
			// index plus one.
			if (getAlpha(list.get(i).getSubject()) == section) {
				return i;
			}
		}
		return -1;
	}
}
