/*
 * Shows a paged list of employees fetched from the server and returns the tapped one to the
 * calling activity. initView reads a query prefix from the "params" extra, shows a progress
 * indicator and requests page 1, and onLoadMore advances the page counter and requests the next
 * page. Replies arrive in onSuccess, which appends the Approval objects to approvalList and their
 * row maps to listMap in the same order, so a row position indexes both lists. onError rolls the
 * page counter back after a failed request.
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

import com.alibaba.fastjson.JSON;
import com.calnevan.common.entity.Approval;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllEmpList extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {

	private Button backBtn;
	public static String SelectedId = "selectedId";
	public static String SelectedName = "name";
	public static String SelectedEmpId = "EmpId";
	private XListView listview;
	private SimpleAdapter adapter;
	/**
	 * Every loaded Approval in display order; the click handler looks rows up here by position, so
	 * it must grow in step with listMap.
	 */
	private List<Approval> approvalList = new ArrayList<Approval>();
	private List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
	private int page = 1;
	private TextView infoTextView;
	/**
	 * Query prefix from the launching intent's "params" extra; each request appends its paging
	 * suffix to it.
	 */
	private String sb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		TextView titleTxt = (TextView) findViewById(R.id.title);
		titleTxt.setText(getResources().getString(R.string.chose_emp));
		backBtn = (Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		Button save = (Button) findViewById(R.id.save);
		save.setVisibility(View.GONE);
		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		Intent intent = getIntent();
		sb = intent.getStringExtra("params");
		// Reuses the inherited progress dialog if one exists and shows it only when it is not
		// already showing.
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		if (!progressUtils.isRunning()) {
		progressUtils.show();
		}
		getAllEmp();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The tapped Approval is serialized to JSON and returned under "emp" with result
				// code 1, where the caller reads it.
				Approval approval=approvalList.get(position);
				String jsonData = JSON.toJSONString(approval);
				Intent in = new Intent();
				in.putExtra("emp", jsonData);
				setResult(1, in);
				finish();
			}
		});
	}

	private void getAllEmp() {
		// Builds the paging suffix, so page 3 gives "&rows=10&page=3" after the prefix; the reply
		// comes back through onSuccess or onError.
		StringBuilder PageMc = new StringBuilder();
		PageMc.append("&rows=10&page=");
		PageMc.append(page);
		MarketAPI.FindAllEmp(getApplicationContext(), this, sb + PageMc);
	}

	@Override
	public void onRefresh() {

	}

	private void onLoad() {
		listview.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request; if the request fails, onError steps it back so the
		// same page is asked for again.
		page++;
		getAllEmp();
		// Ends the footer's loading state at once; the rows themselves arrive later in onSuccess.
		onLoad();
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
		if (progressUtils != null) {
			if (progressUtils.isRunning()) {
				progressUtils.cancel();
			}
		}
		switch (method) {
		// Only results tagged 23 are handled; any other tag is ignored.
		case 23:
			List<Approval> list = (List<Approval>) obj;
			approvalList.addAll(list);
			int count = list.size();
			// An empty reply on page 1 means nothing matched and is shown in the info text; on a
			// later page it means the end was reached and is shown as a toast.
			if (count == 0) {
				if (page == 1) {
					infoTextView.setVisibility(View.VISIBLE);
					infoTextView.setText(getResources().getString(
							R.string.noRelatedData));
				} else {
					Utils.makeEventToast(this,
							getResources().getString(R.string.noMoreData),
							false);
				}
			} else {
				List<HashMap<String, String>> lstmap = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < count; i++) {
					Approval approval = list.get(i);
					HashMap<String, String> hp = new HashMap<String, String>();
					hp.put("empname", approval.getEmpName());
					hp.put("empid", approval.getEmpId());
					hp.put("emporgname", approval.getEmpOrgName());
					hp.put("id", approval.getId());
					lstmap.add(hp);
				}
				listMap.addAll(lstmap);
				if (page == 1 || adapter == null) {
					// The adapter is built for page 1, or for a later page if none exists yet. Later
					// pages grow listMap in place and only notify.
					adapter = new SimpleAdapter(this, listMap,
							R.layout.perdoclist_item, new String[] { "empname",
									"empid", "emporgname", "id" }, new int[] {
									R.id.txt1, R.id.txt2, R.id.txt3,
									R.id.recordId });
					listview.setAdapter(adapter);
					// A first page with fewer than 10 rows, the page size, means no further page
					// exists, so the load-more footer is hidden.
					if (list.size() < 10) {
						findViewById(R.id.xlistview_footer_content)
								.setVisibility(View.GONE);
					}
				} else {
					adapter.notifyDataSetChanged();
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			if (progressUtils.isRunning()) {
				progressUtils.cancel();
			}
		}
		switch (method) {
		case 23:
			// Undoes the increment from onLoadMore so a retry requests the same page; page 1 never
			// drops below 1.
			if (page > 1) {
				page--;
			}
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;

		default:
			break;
		}
	}

}
