/*
 * List that measures to the total height of all its rows, so it sits inside a scroll view without
 * scrolling on its own.
 */
package com.calnevan.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表：按全部行的高度测量，自身不滚动。
 */
public class SubListView extends ListView {

	public SubListView(Context context) {
		super(context);
	}

	public SubListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec can carry next to its two mode bits;
		// AT_MOST with it makes ListView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
