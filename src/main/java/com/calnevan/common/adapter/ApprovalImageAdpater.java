/*
 * Shows one row per map: the "picdesc" text goes into ImgDesc, and the "picpath" value, joined to
 * the API base URL, goes to the shared ImageLoader for the Image view. The caller owns both the
 * list and the loader, and the adapter only reads them.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 入职凭证照片列表：每行一张照片（picpath，服务器相对路径）和它的说明（picdesc）
 */
public class ApprovalImageAdpater extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, String>> imageList;
	private ImageLoader loader;

	public ApprovalImageAdpater(Context context,
			ArrayList<HashMap<String, String>> imageList, ImageLoader loader) {
		this.mInflater = LayoutInflater.from(context);
		this.imageList = imageList;
		this.loader = loader;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item_activity, null);
		}
		// Every bind, including one on a recycled row, sets the description and asks the loader
		// again for this row's URL. This rebinds a reused ImageView to the new picture.
		HashMap<String, String> map = imageList.get(position);
		((TextView) convertView.findViewById(R.id.ImgDesc)).setText(map.get("picdesc"));
		// 相对路径加上服务器地址
		loader.displayImage(MarketAPI.getAPI_BASE_URL() + map.get("picpath"),
				(ImageView) convertView.findViewById(R.id.Image));
		return convertView;
	}
}
