/*
 * Lists picked photos for upload. Each row shows a thumbnail from the local photoPath, an optional
 * editable description and a remove button. Edits and removals go straight into the list of maps
 * passed to the constructor, so the caller reads the photoDesc values and the remaining photos
 * from that same list. The menu tag DutyRecordActivity, compared without case, hides the
 * description field.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.calnevan.common.util.Utils;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上传图片--图片适配器
 * */
public class UploadImageAdapter extends BaseAdapter {
	LayoutInflater mLayoutInflater;
	ArrayList<HashMap<String, String>> mImageList;
	private String mMenu = "";
	private int index = -1;// list 下标
	private Context mContext;

	public UploadImageAdapter(Context context,ArrayList<HashMap<String, String>> imageList,String menu) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mImageList = imageList;
		this.mContext = context;
		this.mMenu = menu;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mImageList == null ? 0 : mImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageList != null && position >= 0
				&& position < mImageList.size() ? mImageList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = new ViewHolder();
		// A new row is inflated on every call and convertView is not reused, so the TextWatcher
		// and listeners added below are the only ones on their views.
		convertView = mLayoutInflater.inflate(R.layout.load_image_item_activity, null);
		viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imgResult);
		viewHolder.remove = (ImageView) convertView.findViewById(R.id.remove);
		viewHolder.text = (EditText) convertView.findViewById(R.id.picDesResult);
		
		final HashMap<String, String> imageMap = mImageList.get(position);
		if (mMenu.equalsIgnoreCase("DutyRecordActivity")) {
			viewHolder.text.setVisibility(View.GONE);
		}else{
			viewHolder.text.setText(imageMap.get("photoDesc"));
			viewHolder.text.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Focus is requested when the finger lifts, and false is returned so the
					// EditText still handles the touch and places its cursor.
					if(event.getAction() == MotionEvent.ACTION_UP){
						viewHolder.text.requestFocus();
					}
					return false;
				}
			});
			viewHolder.text.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					// Saves each keystroke into the row's map under photoDesc. position is the one
					// this row was built for, and notifyDataSetChanged after a removal rebuilds
					// the rows with fresh positions.
					mImageList.get(position).put("photoDesc", s.toString());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			viewHolder.text.clearFocus();
			if(index != -1){
				if(index == position){
					viewHolder.text.requestFocus();
				}
			}
		}
		
		// The thumbnail is decoded from the local path on each bind, with 150 and 150 passed to
		// Utils.compressBitmap.
		Bitmap bitmap = Utils.compressBitmap(imageMap.get("photoPath"), 150, 150);
		viewHolder.imageView.setImageBitmap(bitmap);
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file opens only when photoPath is non-empty.
				if(!TextUtils.isEmpty(imageMap.get("photoPath"))){
					Utils.openFile(imageMap.get("photoPath"), mContext);
				}
			}
		});
		
		viewHolder.remove.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				v.setFocusable(true);
				// Removes the entry from the caller's own list. notifyDataSetChanged then rebuilds
				// the rows so later entries shift up. Example: removing position 1 of three makes
				// the old position 2 the new position 1.
				mImageList.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public ImageView imageView;
		public ImageView remove;
		public EditText text;
	}
}
