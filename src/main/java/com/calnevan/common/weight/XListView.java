/*
 * Paged list whose only extra row is a load-more footer. The footer's logic lives in a
 * LoadMoreFooter made at construction, which gets every scroll-state change. Its callback forwards
 * a load request to the IXListViewListener. Screens switch loading on with setPullLoadEnable and
 * end each load with stopLoadMore.
 */
package com.calnevan.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 分页列表：没有表头行，点击位置就是数据的下标。表尾的 xlistview_footer_content 由各界面按
 * “可能还有下一页”显示或隐藏；它可见时，点击它或把列表滚到底都会加载下一页。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListViewListener;
	private LoadMoreFooter mFooter;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The list listens to its own scrolling so the footer can react when it comes to rest.
		super.setOnScrollListener(this);
		mFooter = new LoadMoreFooter(context, new Runnable() {
			@Override
			public void run() {
				// A load request made before setXListViewListener is dropped.
				if (mListViewListener != null) {
					mListViewListener.onLoadMore();
				}
			}
		});
		// 表尾不可选，点击它不会作为列表项传给 OnItemClickListener
		addFooterView(mFooter.view, null, false);
		// Disabled until a screen knows another page may exist; the test helpers also subtract
		// this footer when counting data rows.
		setPullLoadEnable(false);
	}

	public void setPullLoadEnable(boolean enable) {
		mFooter.setPullLoadEnable(enable);
	}

	public void stopLoadMore() {
		mFooter.stopLoadMore();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mFooter.onScrollStateChanged(this, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 由使用列表的界面实现。
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
