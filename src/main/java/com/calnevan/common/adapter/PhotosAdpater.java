/*
 * Shows Photos items, each with an image, an optional remark and an optional remove button. The
 * tag string set by the first constructor picks which path field is shown, whether the remark
 * appears and whether removal is offered. isShow turns removal on for two of the tags. setCallback
 * supplies the handler that receives the position to remove, and the caller does the removal and
 * refresh there.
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
import com.calnevan.common.util.Utils;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.List;

public class PhotosAdpater extends BaseAdapter {
	/**
	 * Receives the position of the row whose remove button was tapped.
	 */
	public interface Icallback{
		public void updateObject(int index);
	}
	private List<Photos> list;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;
	/**
	 * Empty by default. The second constructor leaves it empty, so none of the tag-specific
	 * branches apply to that adapter.
	 */
	private String mTag="";
	/**
	 * Consulted only for the MeetingDetailActivity and TrainPlanDetailActivity tags.
	 */
	private boolean show=false;
	private Icallback mCallback;

	public PhotosAdpater(Context contex,String tag,List<Photos> imgList,ImageLoader loader) {
		list = imgList;
		mLayoutInflater = LayoutInflater.from(contex);
		mImageLoader = loader;
		mTag=tag;
	}
	
	
	public PhotosAdpater(Context contex,List<Photos> imgList,ImageLoader loader) {
		list = imgList;
		mLayoutInflater = LayoutInflater.from(contex);
		mImageLoader = loader;
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null && position >= 0 && position < list.size()) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 
	public void isShow(boolean cansubmit){
		this.show=cansubmit;
	}
	
	public void setCallback(Icallback callback){
		mCallback=callback;
	}

	static class HolderView {
		public ImageView iv;
		public ImageView remover;
		public TextView remark;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		HolderView holder = null;
		// getItem yields null for a position outside the list.
		final Photos mPhoto = (Photos) getItem(position);
		if (view == null) {
			holder = new HolderView();
			view = mLayoutInflater.inflate(R.layout.photos_item, null);
			holder.iv = (ImageView) view
					.findViewById(R.id.imageToShow);
			holder.remover=(ImageView)view.findViewById(R.id.remover);
			holder.remark=(TextView)view.findViewById(R.id.remark);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		String path="";
		// With the ScheduleTableDetailActivity tag the resource path is shown; every other tag
		// uses the photo path.
		if(!TextUtils.isEmpty(mTag)&&mTag.equals("ScheduleTableDetailActivity"))
			path = mPhoto.getResourcePath();
		else {
			path = mPhoto.getPhotoPath();
		}
		// A path containing "cache" is treated as a local file and given the file scheme. Anything
		// else is appended to the API base URL, so a null path becomes the base URL followed by
		// "null".
		if(path!=null&&path.contains("cache")){
			mImageLoader.displayImage("file://"+path, holder.iv);
		}
		else
			mImageLoader.displayImage(MarketAPI.getAPI_BASE_URL()+path, holder.iv);
		if(mTag.equals("AddDataUpActivity")){
			holder.remark.setVisibility(View.VISIBLE);
			holder.remark.setText(Utils.checkUtils(mPhoto.getRemark()));
		}else{
			holder.remark.setVisibility(View.GONE);
		}
		// && binds tighter than ||, so AddDataUpActivity always shows the remover, while the
		// meeting and training tags also need show to be true.
		if(!TextUtils.isEmpty(mTag)&&(mTag.equals("MeetingDetailActivity")||mTag.equals("TrainPlanDetailActivity"))&&show||mTag.equals("AddDataUpActivity")){
			holder.remover.setVisibility(View.VISIBLE);
			holder.remover.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// mCallback must be set before a remover can be tapped. The listener is
					// replaced on every bind, so a recycled row reports its current position.
					mCallback.updateObject(position);
				}
			});
		}else{
			holder.remover.setVisibility(View.GONE);
		}
		return view;
	}

}
