/*
 * Binds a list of ItemInfo entries to photo rows, each with a name, an image loaded through the
 * supplied ImageLoader, and a take-photo button. Tapping an image that has a path opens
 * ZoomViewActivity with that path. Tapping the button passes the row index to
 * ItemCallback.performTakPic. A single shared loading listener calls ItemCallback.stopWaiting the
 * first time each distinct image URI finishes loading.
 */
package com.calnevan.common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tortadex.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能:
1.填充pic-listView的内容
2.为拍照按钮设置点击事件等
3.为照片添加监听器，在第一次照片从网络加载完毕后，通过回调函数来停止等待
 * **/
public class PicAdapter extends ArrayAdapter<ItemInfo> {

	public static final String TAG = "PicAdapter";

	public static final String ItemNameKey = "itemName";
	public static final String ItemId = "itemId";

	public static final String ItemURLKey = "itemURL";

	/**
	 * The same list handed to the superclass; getCount and getItem read it directly.
	 */
	private List<ItemInfo> array = null;
	private Context context;
	private ItemCallback callback;

	private FirstDisplayListener displayListener = new FirstDisplayListener();
	private ImageLoader loader;

	public PicAdapter(Context context, List<ItemInfo> array,
			ItemCallback callback, ImageLoader imageloader) {
		super(context, 0, array);
		this.array = array;
		this.context = context;
		this.callback = callback;
		this.loader = imageloader;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public ItemInfo getItem(int position) {

		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = null;
		if (array != null) {
			ItemInfo oneItem = getItem(position);
			Log.d("PMS",
					"path============="+position+"  " + oneItem.ImagPath);
			Item oneItemView;
			// New rows are inflated and their three views cached in the tag, and recycled rows
			// reuse the cached Item instead of looking the views up again.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.one_picllist_item, null);
				oneItemView = new Item();
				oneItemView.itemImag = (ImageView) convertView
						.findViewById(R.id.itemContent);
				oneItemView.itemName = (TextView) convertView
						.findViewById(R.id.itemName);
				oneItemView.takePicBtn = (ImageButton) convertView
						.findViewById(R.id.takeBtn);
				convertView.setTag(oneItemView);
			} else {
				oneItemView = (Item) convertView.getTag();
			}
			// 将Item的index动态设置为position
			oneItem.index = position;
			this.initalOneItem(oneItemView, oneItem, position);
			ret = convertView;
		}
		return ret;
	}

	/**
	 * @param itemView
	 *            一个Item的View
	 * @param content
	 *            PIC的一个Item
	 * @param index
	 *            从0开始的索引,
	 */
	private void initalOneItem(Item itemView, final ItemInfo content,
			final int index) {
		itemView.itemName.setText(content.ItemDetail);
		if (content.ImagPath != null && !content.ImagPath.equals("")) {
			
			Log.d("PMS", "image  path:" + index+content.ImagPath);
			loader.displayImage(content.ImagPath, itemView.itemImag,
					displayListener);
		} else {
			// Clearing the image keeps a recycled row from showing the previous row's picture when
			// this entry has no path.
			itemView.itemImag.setImageBitmap(null);
		}

		// Listeners are reattached on every bind so that they capture this row's content and index
		// rather than those of the row the view was recycled from.
		itemView.itemImag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!TextUtils.isEmpty(content.ImagPath)) {
					Intent intent = new Intent();
					intent.setClass(context,
							ZoomViewActivity.class);
					intent.putExtra("picpath",
							content.ImagPath);
					context.startActivity(intent);
				}
			}
		});
		itemView.takePicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.performTakPic(index);
			}
		});
	}

	public class Item {
		public TextView itemName;
		public ImageView itemImag;
		public ImageButton takePicBtn;

	}

	/**
	 * Records in a synchronized list each URI that has loaded once, so later loads of the same URI
	 * do not call stopWaiting again.
	 */
	private class FirstDisplayListener extends
			SimpleImageLoadingListener {

		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Loads that finish without a bitmap are ignored.
			if (loadedImage != null) {
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					displayedImages.add(imageUri);
					callback.stopWaiting();
				}
			}
		}
	}
}
