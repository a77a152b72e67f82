/*
 * Binds FeedbackBean items to faq_item rows and shows the title plus either the answer time or a
 * fixed unanswered string. The context is kept only to read that string resource.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.FeedbackBean;
import com.tortadex.R;

import java.util.List;

/**
 * 意见反馈列表：每行显示反馈标题和答复时间（未答复时显示"未答复"）
 */
public class FeedbackListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater listContainer;
	private List<FeedbackBean> listItems;

	public FeedbackListViewAdapter(Context context, List<FeedbackBean> list) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = list;
	}

	@Override
	public int getCount() {
		// A null list is not allowed here.
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.faq_item, parent, false);
		}
		FeedbackBean faq = listItems.get(position);
		((TextView) convertView.findViewById(R.id.faqtitle)).setText(faq.getTitle());
		// Only null counts as unanswered; an empty string is shown as empty text. The fallback is
		// read from resources on every bind, so it follows the device language.
		String answerTime = faq.getAnswerTime();
		((TextView) convertView.findViewById(R.id.time)).setText(answerTime != null ? answerTime
				: context.getResources().getString(R.string.faq_unanswered));
		return convertView;
	}
}
