/*
 * Shows a paged list of Approval records for the employee id stored in sp under "empRecId", and
 * opens TodayTaskDetail for a tapped row. getData runs once from initView: it shows the progress
 * dialog and saves the query in sb. Each pull-up of the XListView raises page and asks
 * MarketAPI.findUserList for ten more rows using that saved query. onSuccess appends rows to
 * approvalList and lstMap in the same order. onError closes the dialog and, for method 5, steps
 * page back.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.Approval;
import com.calnevan.common.util.FastJsonUtils;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayTask extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {
	static final String SelectedEmpId = "EmpId";
	static final String SelectedName = "name";
	static final String SelectedId = "selectedId";
	private SimpleAdapter adapter;
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private XListView listview;
	/**
	 * Number of the last requested page, starting at 1. onLoadMore raises it before each request,
	 * and onError lowers it again after a failed method 5 call.
	 */
	private int page = 1;
	/**
	 * Query saved by getData without a leading "?", such as "empRecId=E1", so that getPersonnDoc
	 * can append paging parameters to it. It is null until getData runs.
	 */
	private String sb = null;
	private TextView infoTextView;
	/**
	 * Holds approvals in display order, parallel to lstMap. The item click reads it by position,
	 * so both lists must grow together.
	 */
	private List<Approval> approvalList = new ArrayList<Approval>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	/**
	 * Starts the first request before the views are looked up. getData only touches the progress
	 * dialog and sb, so no view field is needed yet. An empty string is sent when sp holds no
	 * "empRecId".
	 */
	private void initView() {
		// 获取数据
		getData(sp.getString("empRecId", ""));
		// 返回按钮
		Button backBtn = (Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		// mSaveBtn
		((Button) findViewById(R.id.save)).setVisibility(View.GONE);
		// 提示信息
		infoTextView = (TextView) findViewById(R.id.info);

		listview = (XListView) findViewById(R.id.listview);
		// 标题
		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(getResources().getString(R.string.toDayTask));
		// Enables the pull-up footer, which calls onLoadMore. onSuccess hides the footer content
		// again when a first page has fewer than ten rows.
		listview.setPullLoadEnable(true);

		// 监听
		listview.setXListViewListener(this);

		// ListView的条目点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// position is used directly as an index into approvalList, which holds the same
				// rows in the same order as lstMap.
				Approval approval = approvalList.get(position);
				Intent intent = new Intent(TodayTask.this,
						TodayTaskDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("approval", approval);
				intent.putExtras(bundle);
				startActivity(intent);

			}

		});
	}

	/* 获取待办数据 */
	private void getData(String empRecId) {
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		if (!progressUtils.isRunning()) {
			progressUtils.show();
		}
		String param = "?empRecId=" + empRecId;
		sb = "empRecId=" + empRecId; // later pages keep the same query
		MarketAPI.getRequest(getApplicationContext(), this,
				35, param);
	}

	private void getPersonnDoc() {
		// Asks for ten rows per page. With sb "empRecId=E1" and page 2, the query becomes
		// "empRecId=E1&rows=10&page=2".
		String PageMc = "&rows=10&page=" + page;

		MarketAPI.findUserList(getApplicationContext(), this, sb + PageMc);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		page++;
		getPersonnDoc();
		// stopLoadMore runs right after the request is issued, not when its response arrives, so
		// the footer leaves its loading state at once.
		onLoad();
	}

	private void onLoad() {
		listview.stopLoadMore();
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

	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		List<Approval> lists = null;
		switch (method) {

			case 5:
				// Method 5 delivers an already parsed list. An empty result shows the no-data text
				// on page 1 or a no-more-data toast on later pages, then returns without touching
				// the adapter.
				lists = (List<Approval>) obj;
				int count = lists.size();
				if (count == 0) {
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(
								R.string.noRelatedData));
					} else {
						Utils.makeEventToast(this, getResources()
								.getString(R.string.noMoreData), false);
					}
					return;
				}

				HashMap<String, String> hp;
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < lists.size(); i++) {
					Approval approval = (Approval) lists.get(i);
					hp = new HashMap<String, String>();
					hp.put("empname", approval.getEmpName());
					hp.put("empid", approval.getEmpId());
					hp.put("emporgname", approval.getEmpOrgName());
					hp.put("id", approval.getId());
					list.add(hp);
				}

				approvalList.addAll(lists);
				lstMap.addAll(list);
				if (page == 1 || adapter == null) {
					// The adapter is built on page 1, or on a later page if none exists yet, and is
					// bound to lstMap, so later pages just append and notify.
					adapter = new SimpleAdapter(this, lstMap,
							R.layout.perdoclist_item, new String[] { "empname",
							"empid", "emporgname", "id" }, new int[] {
							R.id.txt1, R.id.txt2, R.id.txt3, R.id.recordId });

					listview.setAdapter(adapter);

					// Fewer than ten rows when the adapter is built means there is no further
					// page, so the footer content is hidden. For example, 7 rows hide it and 10
					// rows keep it.
					if (list.size() < 10) {// 不足10条，隐藏
						findViewById(R.id.xlistview_footer_content)
								.setVisibility(View.GONE);
					}
				} else {
					adapter.notifyDataSetChanged();
				}

				break;

			case 52:

				try {
					 // If parsing throws, lists stays null and the code below treats the response
					 // as empty.
					 lists = com.calnevan.common.util.FastJsonUtils
							.getBeanList(obj.toString(), Approval.class);

				} catch (Exception e) {
					e.printStackTrace();
				}

				if (lists != null && lists.size() > 0) {
					HashMap<String, String> hp2;
					List<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < lists.size(); i++) {
						Approval temp = (Approval) lists.get(i);
						hp2 = new HashMap<String, String>();
						hp2.put("empname", temp.getEmpName());
						hp2.put("empid", temp.getEmpId());
						hp2.put("emporgname", temp.getEmpOrgName());
						hp2.put("id", temp.getId());
						list2.add(hp2);
					}
					// Page 1 builds a fresh adapter over lstMap. Later pages only append and
					// notify, which relies on an adapter built by an earlier page.
					if (page == 1) {
						if (((ArrayList<HashMap<String, String>>) list2) != null) {
							approvalList.addAll(lists);
							lstMap.addAll((ArrayList<HashMap<String, String>>) list2);
							adapter = new SimpleAdapter(this, lstMap,
									R.layout.perdoclist_item, new String[] {
									"empname", "empid", "emporgname",
									"id" }, new int[] { R.id.txt1,
									R.id.txt2, R.id.txt3, R.id.recordId });

							listview.setAdapter(adapter);

							if (list2.size() < 10) {
								findViewById(
										R.id.xlistview_footer_content)
										.setVisibility(View.GONE);
							}
						}
					} else {
						if (((ArrayList<HashMap<String, String>>) list2) != null) {
							approvalList.addAll(lists);
							lstMap.addAll((ArrayList<HashMap<String, String>>) list2);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(
								R.string.noRelatedData));
					} else if (page > 1) {
						Utils.makeEventToast(this, getResources()
								.getString(R.string.noMoreData), false);
						findViewById(R.id.xlistview_footer_content)
								.setVisibility(View.GONE);
					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		// Rolling back lets the next onLoadMore ask for the same page again. For example, a failed
		// page 3 sets page back to 2, and the retry asks for 3.
		if (method == 5 && page > 1) {
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}

}
