/*
 * The load-more footer shared by two list views. The owning list adds view as its footer and
 * passes a Runnable that fetches the next page. A click on the footer or a scroll that stops at
 * the last row calls startLoadMore, which sets mPullLoading so no second load starts until
 * stopLoadMore is called. setPullLoadEnable switches the footer on or off and resets that flag.
 */
package com.calnevan.common.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tortadex.R;

/**
 * XListView 与 XExpandableListView 共用的表尾：xlistview_footer_content 可见时，点击它或把列表
 * 滚到底都会加载下一页。
 */
class LoadMoreFooter {

	final View view;
	private final View mFooterContent;
	private final TextView mHintView;
	private final Runnable mOnLoadMore;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	LoadMoreFooter(Context context, Runnable onLoadMore) {
		mOnLoadMore = onLoadMore;
		view = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = view.findViewById(R.id.xlistview_footer_content);
		mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	/**
	 * 打开或关闭加载更多。
	 */
	void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clears any load in progress, so a load that was running when the footer was re-enabled
		// does not block the next one.
		mPullLoading = false;
		mHintView.setText(R.string.xlistview_footer_hint_normal);
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 本次加载结束，表尾恢复成可再次点击的状态。
	 */
	void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * 用户滚动停下时最后一行（表尾）已露出，就加载下一页。
	 */
	void onScrollStateChanged(AbsListView list, int scrollState) {
		// Fires only when scrolling stops with the last position in view, so a fling past the
		// bottom loads once, not on every frame.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && list.getCount() > 0
				&& list.getLastVisiblePosition() == list.getCount() - 1) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		// Ignored while disabled, while a load is already running, or while the footer content is
		// hidden.
		if (!mEnablePullLoad || mPullLoading || mFooterContent.getVisibility() != View.VISIBLE) {
			return;
		}
		mPullLoading = true;
		mHintView.setText(R.string.xlistview_header_hint_loading);
		// Runs on the UI thread, from a click or a scroll callback; the owner must call
		// stopLoadMore when the page arrives or fails.
		mOnLoadMore.run();
	}
}
