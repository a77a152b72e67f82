/*
 * Lists event records ten per page, starting from the filter string in the "params" extra, and
 * lets each record open one of several follow-up screens. findEventRecord appends pageSize and
 * pageNo to params. onSuccess with request code 80 appends the returned DutyRecordModel list to
 * mModelList, which DutyRecordListAdapter displays. Pulling up calls onLoadMore, which advances
 * page before requesting, and onError steps it back. When the handling screen returns result 1,
 * the list is cleared and reloaded from page 1 using the params it hands back.
 */
package com.calnevan.common.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.adapter.DutyRecordListAdapter;
import com.calnevan.common.entity.DutyRecordModel;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class EventRecordListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {

	private DutyRecordListAdapter mAdapter;
	private TextView infoTextView;
	private XListView listview;
	/**
	 * One-based page number sent as pageNo. It is also compared with mModelList's size to decide
	 * whether more pages may exist.
	 */
	private int page = 1;
	ArrayList<DutyRecordModel> mModelList = new ArrayList<DutyRecordModel>();
	/**
	 * Query prefix without paging fields. onActivityResult replaces it with the params returned by
	 * the handling screen.
	 */
	String params = "";

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.eventTrack));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);

		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);

		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		mAdapter = new DutyRecordListAdapter(this, mModelList, "EventRecordListActivity");
		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final DutyRecordModel mModel = mModelList.get(position);
				// Records whose status text equals the handled literal get two actions, event
				// detail and processing flow. Every other record, including one with no status
				// text, also gets the processing-report action first.
				final List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				// 已处理
				if (mModel.getEventStatusStr() != null
						&& mModel.getEventStatusStr().equals("已处理")) {
					HashMap<String, String> hp2 = new HashMap<String, String>();
					hp2.put("action", "事件详情");
					list.add(hp2);
					HashMap<String, String> hp3 = new HashMap<String, String>();
					hp3.put("action", "处理流程");
					list.add(hp3);
				} else {
					HashMap<String, String> hp = new HashMap<String, String>();
					hp.put("action", "处理上报");
					list.add(hp);
					HashMap<String, String> hp2 = new HashMap<String, String>();
					hp2.put("action", "事件详情");
					list.add(hp2);
					HashMap<String, String> hp3 = new HashMap<String, String>();
					hp3.put("action", "处理流程");
					list.add(hp3);
				}
				// The actions are shown as a list inside a dialog, with each row's title bound to
				// the "action" value.
				final Dialog dialog = new Dialog(EventRecordListActivity.this,
						R.style.dialog);
				dialog.setContentView(R.layout.dialog_txl);
				ListView mListView = (ListView) dialog
						.findViewById(R.id.listview);
				SimpleAdapter simpleAdapter = new SimpleAdapter(
						EventRecordListActivity.this, list,
						R.layout.txl_phone_item,
						new String[] { "action" }, new int[] { R.id.title });
				mListView.setAdapter(simpleAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The action is recognised by the clicked row's text, so these labels must
						// match the ones put into the list above. Any label other than detail or
						// report opens the EventList timeline.
						TextView ACTION = (TextView) view
								.findViewById(R.id.title);
						if (ACTION.getText().equals("事件详情")) {
							Intent intent = new Intent(
									EventRecordListActivity.this,
									DutyRecordDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("DutyRecordModel", mModel);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (ACTION.getText().equals("处理上报")) {
							// Started with request 301 so onActivityResult can reload afterwards.
							// The status goes as a string, along with the current filter params.
							Intent in = new Intent(
									EventRecordListActivity.this,
									UpdateEventDutyActivity.class);
							in.putExtra("EVENT_STATUS", ""
									+ mModel.getEventStatus());
							in.putExtra("EVENT_STATUS_NAME",
									mModel.getEventStatusStr());
							in.putExtra("EVENT_ID", mModel.getId());
							in.putExtra("params", params);
							startActivityForResult(in, 301);
						} else {
							Intent in = new Intent(
									EventRecordListActivity.this,
									EventList.class);
							in.putExtra("id", mModel.getId());
							startActivity(in);
						}
						// The dialog closes after any choice.
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		params = getIntent().getStringExtra("params");
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		findEventRecord();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is emptied and notified before the reload, so old rows are not shown, and
		// paging restarts at 1.
		if (resultCode == 1 && requestCode == 301) {
			params = data.getStringExtra("params");
			mModelList.clear();
			mAdapter.notifyDataSetChanged();
			page = 1;
			findEventRecord();
		}
	}

	private void findEventRecord() {
		// For page 3 the appended suffix is &pageSize=10&pageNo=3.
		MarketAPI.findEventRecord(getApplicationContext(), this, params + "&pageSize=10&pageNo="
				+ page);
	}

	@Override
	public void onSuccess(int request, Object result) throws JSONException {
		if (progressUtils != null)
			progressUtils.cancel();
		switch (request) {
		case 80:
			if (result != null) {
				List<DutyRecordModel> list = (List<DutyRecordModel>) result;
				// An empty first page shows the no-data text and breaks out before the footer
				// logic; an empty later page only shows a toast.
				if (list.size() == 0) {
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(
								R.string.noRelatedData));
						break;
					} else {
						Utils.makeEventToast(this, getResources().getString(
								R.string.noMoreData), false);
					}
				} else {
					mModelList.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
				// The footer stays visible only when every loaded page was full. For example, page
				// 2 with 20 rows shows it, while 17 rows hide it.
				if (page * 10 == mModelList.size()) {
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.GONE);
				}
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		// Undoes the increment from onLoadMore, so the next pull asks for the same page again.
		if (method == 80 && page > 1) {
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-to-refresh has no action here.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page++;
		findEventRecord();
		// The load-more spinner stops right after the request is sent, not when the reply arrives.
		onLoad();
	}

	private void onLoad() {
		listview.stopLoadMore();
	}
}
