/*
 * Renders chat entries in two row styles, chosen by each entry's getMsgType flag, and fills send
 * time, sender and content on every bind. getItemViewType and getViewTypeCount work with getView
 * so the list hands a recycled view back only to a row of the same style.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.ChatMsgEntity;
import com.tortadex.R;

import java.util.List;

/**
 * 聊天记录列表：别人发的消息（getMsgType 为 true）靠左，自己发的靠右，
 * 每行显示发送时间、发送人和内容。
 */
public class ChatMsgViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ChatMsgEntity> list;

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; there is no empty fallback here.
		return list.size();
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
	public int getItemViewType(int position) {
		// Type 0 is the left layout and type 1 the right. Without these two overrides, a left row
		// could be given a recycled right-hand view, because getView inflates only when
		// convertView is null.
		return list.get(position).getMsgType() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(entity.getMsgType() ? R.layout.chatting_item_msg_text_left
					: R.layout.chatting_item_msg_text_right, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_sendtime)).setText(entity.getCreateTime());
		((TextView) convertView.findViewById(R.id.tv_username)).setText(entity.getCreateEmp());
		((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(entity.getContent());
		return convertView;
	}
}
