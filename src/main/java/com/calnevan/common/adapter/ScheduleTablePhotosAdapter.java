/*
 * Shows photo thumbnails and loads each one through the Universal Image Loader, either from a
 * local file or from the API base URL plus the stored path. The tag passed to the constructor
 * picks which Photos field gives the path. Together with the show flag, the tag also decides
 * whether a remove button appears, and a tap on that button reports the row position through
 * Icallback. isShow and setCallback change only fields, so they take effect on rows bound after
 * the call.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.entity.Photos;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.List;

/**
 * 图片检视二级页面使用的adapter
 * */
public class ScheduleTablePhotosAdapter extends BaseAdapter {
	private List<Photos> list;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;
	private Icallback mCallback;
	/**
	 * Stays empty with the three-argument constructor, so that form always reads getPhoto and
	 * never shows the remove button.
	 */
	private String mTag = "";
	private boolean show = false;

	public ScheduleTablePhotosAdapter(Context contex, String tag,List<Photos> imgList, ImageLoader loader) {
		this.list = imgList;
		this.mLayoutInflater = LayoutInflater.from(contex);
		this.mImageLoader = loader;
		this.mTag = tag;
	}

	public ScheduleTablePhotosAdapter(Context contex, List<Photos> imgList, ImageLoader loader) {
		this.list = imgList;
		this.mLayoutInflater = LayoutInflater.from(contex);
		this.mImageLoader = loader;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && position >= 0 && position < list.size() ? list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows that are already bound keep their remove button state until they are bound again.
	 */
	public void isShow(boolean cansubmit) {
		this.show = cansubmit;
	}

	public void setCallback(Icallback callback) {
		this.mCallback = callback;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final Photos mPhoto = (Photos) getItem(position);
		HolderView holder;
		if (view == null) {
			holder = new HolderView();
			view = mLayoutInflater.inflate(R.layout.photos_item, null);
			holder.iv = (ImageView) view.findViewById(R.id.imageToShow);
			holder.remover = (ImageView) view.findViewById(R.id.remover);
			holder.remark = (TextView) view.findViewById(R.id.remark);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}

		String path;
		// Only the exact tag "ScheduleTableDetailActivity" reads getResourcePath; any other tag
		// reads getPhoto.
		if (!TextUtils.isEmpty(mTag)&& mTag.equals("ScheduleTableDetailActivity")) {
			path = mPhoto.getResourcePath();
		} else {
			path = mPhoto.getPhoto();
		}
		if (path!=null&&path.contains("cache")) {
			mImageLoader.displayImage("file://" + path, holder.iv);
		} else {
			mImageLoader.displayImage(MarketAPI.getAPI_BASE_URL() + path,holder.iv);
		}

		if (!TextUtils.isEmpty(mTag)&& mTag.equals("ScheduleTableDetailActivity") && show) {
			holder.remover.setVisibility(View.VISIBLE);
			// A new listener is set on each bind, so a recycled remover reports this row's
			// position and not the one it showed before.
			holder.remover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallback.updateObject(position);
				}
			});
		} else {
			// Hiding it here also clears a remover left visible on a recycled row.
			holder.remover.setVisibility(View.GONE);
		}
		return view;
	}

	public interface Icallback {
		/**
		 * Receives the position of the row whose remove button was tapped.
		 */
		public void updateObject(int postion);
	}

	static class HolderView {
		public ImageView iv;
		public ImageView remover;
		public TextView remark;
	}
}
