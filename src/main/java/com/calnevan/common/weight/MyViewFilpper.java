/*
 * Question pager that shows one child at a time and will not move before the first page or after
 * the last. Every page change it makes is reported to a FilpperCallback.
 */
package com.calnevan.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 试题翻页容器：一页一题，首页之前、末页之后不再翻，每次换页都把新页下标交给 FilpperCallback。
 */
public class MyViewFilpper extends ViewFlipper {

	private int totalItemCounts;
	private FilpperCallback callback;

	public MyViewFilpper(Context context) {
		super(context);
	}

	public MyViewFilpper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotalItemCounts(int totalItemCounts) {
		this.totalItemCounts = totalItemCounts;
	}

	public void setCallback(FilpperCallback callback) {
		this.callback = callback;
	}

	@Override
	public void showNext() {
		// The bound is totalItemCounts, not the child count: with 5 items the move stops at index
		// 4, and while the count is unset (0) showNext never moves.
		if (getDisplayedChild() < totalItemCounts - 1) {
			switchTo(getDisplayedChild() + 1);
		}
	}

	@Override
	public void showPrevious() {
		if (getDisplayedChild() > 0) {
			switchTo(getDisplayedChild() - 1);
		}
	}

	/**
	 * 直接显示第 index 页（从 0 起）。
	 */
	public void switchTo(int index) {
		// Indexes outside the children are ignored, so the callback fires only for a page that is
		// actually shown.
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		setDisplayedChild(index);
		if (callback != null) {
			callback.subjectChange(index);
		}
	}
}
