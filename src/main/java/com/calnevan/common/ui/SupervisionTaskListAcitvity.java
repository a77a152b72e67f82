/*
 * Shows a paged list of remote supervision tasks, and the tapped task is handed back to the
 * calling screen. initView requests page 1 using the intent's "param" and the stored "empRecId";
 * onLoadMore requests each next page. onSuccess appends the raw maps to remoteList and labelled
 * GroupBean rows to groupList. Both lists grow in the same order, so a row position indexes the
 * matching map. A tap returns that map with result code 300, and the back button returns
 * RESULT_CANCELED.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.adapter.EntryApprovalAdapter;
import com.calnevan.common.entity.GroupBean;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SupervisionTaskListAcitvity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener, XListView.IXListViewListener {

	private XListView xlvRemoteSupervision;
	private TextView mInfo;
	String param;
	int page = 1;
	/**
	 * Kept index-aligned with groupList; the click handler relies on that to return the map behind
	 * a row.
	 */
	ArrayList<HashMap<String, String>> remoteList = new ArrayList<HashMap<String, String>>();
	EntryApprovalAdapter entryApprovalAdapter;
	ArrayList<GroupBean> groupList = new ArrayList<GroupBean>();

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		requestWindowFeature(1);
		setContentView(R.layout.xlistview);
		initView();
	}

	void initView() {
		((TextView) findViewById(R.id.title)).setText(getResources()
				.getString(R.string.TaskListTitle));
		((Button) findViewById(R.id.save)).setVisibility(View.INVISIBLE);
		param = getIntent().getStringExtra("param");
		Button back = (Button) findViewById(R.id.nav_btn_back);
		back.setOnClickListener(this);
		xlvRemoteSupervision = (XListView) findViewById(R.id.listview);
		this.mInfo = (TextView) findViewById(R.id.info);
		xlvRemoteSupervision.setPullLoadEnable(true);
		xlvRemoteSupervision.setXListViewListener(this);
		entryApprovalAdapter = new EntryApprovalAdapter(400,this,groupList);
		xlvRemoteSupervision.setAdapter(entryApprovalAdapter);
		findViewById(R.id.xlistview_footer_content)
				.setVisibility(View.GONE);
		xlvRemoteSupervision.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("remoteItem", remoteList.get(position));
				setResult(300, intent);
				finish();
			}
		});
		// The spinner is shown only if BaseActivity already created progressUtils, because this
		// class never creates one.
		if (progressUtils != null && !progressUtils.isRunning())
			progressUtils.show();
		MarketAPI.loadRemtoeSupervisionList(getApplicationContext(), this,
				page, param, sp.getString("empRecId", ""));
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; onError steps it back for method 21, so a
		// failed page is asked for again on the next load-more.
		page++;
		MarketAPI.loadRemtoeSupervisionList(getApplicationContext(), this,
				page, param, sp.getString("empRecId", ""));
		// The load-more indicator is stopped as soon as the request is issued, not when the reply
		// arrives.
		xlvRemoteSupervision.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		if(progressUtils!=null&&progressUtils.isRunning())
			progressUtils.cancel();
		switch (method) {
		case 21: {
			ArrayList<HashMap<String, String>> array = (ArrayList<HashMap<String, String>>) obj;
			// An empty page 1 shows the no-data text, and an empty later page only toasts; the
			// page counter keeps its advanced value in both cases.
			if (array != null && array.size() == 0) {
				if (page == 1) {
					mInfo.setVisibility(View.VISIBLE);
					mInfo.setText(getResources().getString(
							R.string.noRelatedData));
				} else {
					Utils.makeEventToast(this, getResources().getString(
							R.string.noMoreData), false);
				}
				return;
			}
			remoteList.addAll(array);
			for(HashMap<String, String> item:array)
			{
				GroupBean group = new GroupBean();
				group.setParam1("督查主题："+item.get("subject"));
				group.setParam2("发起单位:"+item.get("empOrgName"));
				group.setParam3("发起用户:"+item.get("empName"));
				group.setParam4("发起时间:"+item.get("createTime"));
				group.setParam5("督查说明:"+item.get("superviseDesc"));
				groupList.add(group);
			}
			// a full page of 10 means more items may follow
			if (page * 10 == remoteList.size()) {
				// For example, after page 2 a total of 20 rows shows the footer, while 15 rows
				// hides it.
				findViewById(R.id.xlistview_footer_content)
						.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.xlistview_footer_content)
						.setVisibility(View.GONE);
			}
			// Called after both lists are updated, so the adapter sees the new GroupBean rows.
			entryApprovalAdapter.refresh();
			break;
		}
		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils!=null&&progressUtils.isRunning())
			progressUtils.cancel();
		
		if (method == 21 && page > 1)
			page--;
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);

	}

}
