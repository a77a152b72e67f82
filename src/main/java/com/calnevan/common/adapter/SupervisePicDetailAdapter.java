/*
 * Shows supervision photo records, each with a remotely loaded image, a creation time, an item
 * name and a description. Image loading goes to the ImageLoader passed in, so the caller owns its
 * setup and caching. Rows are recycled through the Holder stored in each view's tag.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.entity.SuperviseDetails;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.ArrayList;

/**
 * 监督图片明细
 **/
public class SupervisePicDetailAdapter extends BaseAdapter {
	/**
	 * Backing records. When this is null, the list shows nothing.
	 */
	private ArrayList<SuperviseDetails> mSupervisePic;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader;

	public SupervisePicDetailAdapter(Context context,
			ArrayList<SuperviseDetails> supervisePic, ImageLoader imageLoader) {
		this.mSupervisePic = supervisePic;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return mSupervisePic == null ? 0 : mSupervisePic.size();
	}

	@Override
	public Object getItem(int position) {
		return mSupervisePic != null && position >= 0
				&& position < mSupervisePic.size() ? mSupervisePic
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.supervise_pic_result_detail, null);
			holder = new Holder();
			holder.TimeTV = (TextView) convertView.findViewById(R.id.Time);
			holder.supNameTV = (TextView) convertView.findViewById(R.id.supName);
			holder.descTV = (TextView) convertView.findViewById(R.id.desc);
			holder.LoadIV = (ImageView) convertView.findViewById(R.id.loadImage);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SuperviseDetails sd = mSupervisePic.get(position);
		// The image URL is the API base URL with the record's photo path appended directly.
		// displayImage runs on every bind, so the loader replaces whatever image a recycled
		// ImageView held from an earlier row.
		imageLoader.displayImage(MarketAPI.getAPI_BASE_URL() + sd.getPhoto(),
				holder.LoadIV);
		// Concatenating with an empty string turns the time value into text. The next two lines
		// put fixed labels in front of the item name and the description.
		holder.TimeTV.setText("" + sd.getCreateTime());
		holder.supNameTV.setText("督查项目:" + sd.getSuperviseItemName());
		holder.descTV.setText("描述:" + sd.getPhotoDesc());
		return convertView;
	}

	static class Holder {
		TextView TimeTV;
		TextView supNameTV;
		TextView descTV;
		ImageView LoadIV;
	}
}
