/*
 * Lists resignation records waiting for handover confirmation, ten per page, for the employee id
 * saved under "empRecId". Every request goes through findVerifyList with the shared page counter.
 * onSuccess replaces both lists on page 1 and appends on later pages, and keeps recordList and
 * listMap in the same order. Tapping a row packs that record's fields into a string array for
 * DismissHandOverActivity, and an OK result from that screen reloads from page 1.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.DimissionRecord;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 离职会签：待交接的离职记录，每页10条。点一条进入 DismissHandOverActivity 确认交接，返回 RESULT_OK 后重新加载。
 */
public class DismissionConfirmListActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {

	private XListView listview;
	private TextView infoTextView;
	private SimpleAdapter adapter;
	private int page = 1;
	private List<DimissionRecord> recordList = new ArrayList<DimissionRecord>();
	private List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dimission_confirm);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.handOverTitle));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		adapter = new SimpleAdapter(this, listMap, R.layout.dismissconfirmchild_item,
				new String[] { "name", "org", "type" }, new int[] { R.id.txt1, R.id.txt2, R.id.txt3 });
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DimissionRecord record = recordList.get(position);
				// 顺序为 DismissHandOverActivity 读取的顺序
				String[] args = { record.getDinissionPhoto(), record.getWorkHandover(),
						record.getWorkHandoverPhoto(), record.getReturnSecurityCard(),
						record.getCardHandover(), record.getDormitoryOutside(), record.getId(),
						record.getEmp().getEmpName() };
				Intent intent = new Intent(DismissionConfirmListActivity.this, DismissHandOverActivity.class);
				intent.putExtra("TO_SUBMIT_ARGUMENT", args);
				startActivityForResult(intent, 300);
			}
		});
		progressUtils.show();
		findVerifyList();
	}

	private void findVerifyList() {
		// The query string carries only rows and page. The employee id goes as a separate
		// argument, and an empty string is sent if none was saved.
		MarketAPI.findDismissVerify(getApplicationContext(), this, sp.getString("empRecId", ""),
				"rows=10&page=" + page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 300 is the request code used to open the handover screen. Any other result, including a
		// cancel, leaves the list unchanged.
		if (requestCode == 300 && resultCode == RESULT_OK) {
			page = 1;
			findVerifyList();
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		progressUtils.cancel();
		if (method != 41) {
			return;
		}
		List<DimissionRecord> list = (List<DimissionRecord>) obj;
		// On page 1 the old rows are dropped before the new ones are added, so a reload after a
		// handover shows a fresh first page instead of duplicates.
		if (page == 1) {
			recordList.clear();
			listMap.clear();
		}
		recordList.addAll(list);
		for (DimissionRecord record : list) {
			HashMap<String, String> hp = new HashMap<String, String>();
			hp.put("name", record.getEmp().getEmpName() + "/" + record.getEmp().getEmpId());
			hp.put("org", record.getEmp().getEmpOrgName());
			hp.put("type", record.getTypeName());
			listMap.add(hp);
		}
		adapter.notifyDataSetChanged();
		// The no-data label shows only when nothing at all is listed, as on an empty first page.
		// An empty later page keeps the earlier rows and gets the toast below instead.
		infoTextView.setVisibility(listMap.isEmpty() ? View.VISIBLE : View.GONE);
		infoTextView.setText(getResources().getString(R.string.noRelatedData));
		// A page shorter than 10 rows means the server has no more, so the load-more footer is
		// hidden. For example, 7 rows on page 2 hides it.
		if (list.size() < 10) {
			findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		}
		if (list.isEmpty() && page > 1) {
			Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		progressUtils.cancel();
		if (method == 41) {
			if (page > 1) {
				// Undoes the increment from onLoadMore so the next load-more asks for the same
				// page again. Page 1 is never lowered.
				page--;
			}
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page++;
		findVerifyList();
		listview.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
