/*
 * Two-column photo wall built once in init; new photos are added only during measuring. Each
 * measure pass reads the host activity's public monitorlist field by reflection and appends the
 * entries after shownCount. Photos alternate between the columns and are loaded asynchronously by
 * ImageLoader. A photo, once placed, is never removed or moved, so the wall only ever grows with
 * the list.
 */
package com.calnevan.common.weight;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calnevan.common.entity.Sitemonitor;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.ArrayList;

/**
 * 动态监控照片墙：两列交替排放所在界面（DynamicMonitorWaterfallList）公开字段 monitorlist 中的照片。
 * 列表追加后界面调用 requestLayout，下次测量时补上新照片；点击照片按其在列表中的位置打开
 * ImagePagerActivity。两个界面类都按名称使用，控件本身不依赖界面包。
 */
public class WaterfallView extends ScrollView {

	/**
	 * Vertical columns of zero width and weight 1 inside one horizontal row, so they split the
	 * width equally.
	 */
	private LinearLayout[] columns = new LinearLayout[2];
	/** 已经放上墙的照片数 */
	private int shownCount = 0;

	public WaterfallView(Context context) {
		super(context);
		init(context);
	}

	public WaterfallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LinearLayout wall = new LinearLayout(context);
		wall.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			wall.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(wall, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// New children are added before the ScrollView measures, so they get sized in this same
		// pass rather than the next one.
		addNewPhotos();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@SuppressWarnings("unchecked")
	private void addNewPhotos() {
		ArrayList<Sitemonitor> list;
		try {
			// Any failure, such as no public monitorlist field on the context or a value that is
			// not an ArrayList, just skips adding; the context has to be the activity itself for
			// the field to be found.
			list = (ArrayList<Sitemonitor>) getContext().getClass().getField("monitorlist").get(getContext());
		} catch (Exception e) {
			return;
		}
		if (list == null) {
			return;
		}
		int space = (int) getResources().getDimension(R.dimen.waterfall_space);
		// Only entries after shownCount are added, so a measure pass with no new entries adds
		// nothing, and entries already shown stay even if the list shrinks.
		while (shownCount < list.size()) {
			// Kept in a final local so each click listener opens the pager at its own list
			// position.
			final int position = shownCount;
			ImageView image = new ImageView(getContext());
			image.setAdjustViewBounds(true);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setMinimumHeight((int) getResources().getDimension(R.dimen.waterfall_item_min_height));
			image.setBackgroundResource(R.drawable.water_fall_cell_bg);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClassName(getContext(), "com.calnevan.common.ui.ImagePagerActivity");
					intent.putExtra("position", position);
					getContext().startActivity(intent);
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(space, space, space, space);
			// Even positions go to the left column and odd ones to the right: with 5 photos the
			// left gets 0, 2, 4 and the right 1, 3.
			columns[position % columns.length].addView(image, lp);
			ImageLoader.getInstance().displayImage(MarketAPI.getAPI_BASE_URL() + list.get(position).getPhoto(), image);
			shownCount++;
		}
	}
}
