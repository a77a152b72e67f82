/*
 * Lists ContractFile entries in file_item rows, binding the file name to txt1 and the file path to
 * the Name view. Both values pass through Utils.checkUtils before display. The list is kept by
 * reference, so changes to it need a notify before they show.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.ContractFile;
import com.calnevan.common.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.List;

/**
 * 附件列表（合同、政策）：每行显示文件名，Name 中保存服务器上的相对路径，点击时据此下载。
 */
public class ContractFileListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ContractFile> list;

	public ContractFileListAdapter(Context context, List<ContractFile> list, String tag, ImageLoader loader) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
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
			convertView = inflater.inflate(R.layout.file_item, parent, false);
		}
		// Both views are rewritten on every bind because a recycled row still holds the previous
		// file's text.
		ContractFile file = list.get(position);
		((TextView) convertView.findViewById(R.id.txt1)).setText(Utils.checkUtils(file.getFileName()));
		((TextView) convertView.findViewById(R.id.Name)).setText(Utils.checkUtils(file.getFilePath()));
		return convertView;
	}
}
