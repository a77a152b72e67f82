/*
 * Expandable list with a load-more footer. A LoadMoreFooter made at construction owns the footer
 * view and gets every scroll-state change. It runs a callback that forwards to the registered
 * IXListViewListener. Screens enable loading with setPullLoadEnable and call stopLoadMore once the
 * requested page has arrived.
 */
package com.calnevan.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 可展开的分页列表，表尾与 XListView 相同：xlistview_footer_content 可见时，点击它或把列表
 * 滚到底都会加载下一页。
 */
public class XExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListViewListener;
	private LoadMoreFooter mFooter;

	public XExpandableListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Registers the list itself as its scroll listener, so every scroll-state change reaches
		// the footer.
		super.setOnScrollListener(this);
		mFooter = new LoadMoreFooter(context, new Runnable() {
			@Override
			public void run() {
				// Until a listener is set, a load request from the footer does nothing.
				if (mListViewListener != null) {
					mListViewListener.onLoadMore();
				}
			}
		});
		// 表尾不可选，点击它不会作为列表项传给 OnItemClickListener
		addFooterView(mFooter.view, null, false);
		// The footer starts disabled; a screen has to enable it whenever more pages may exist.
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

	public interface IXListViewListener {
		public void onLoadMore();
	}
}
