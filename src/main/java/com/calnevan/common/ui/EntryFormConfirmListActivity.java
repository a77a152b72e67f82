/*
 * Lists new hires waiting for entry sign-off by the current employee, ten per page, and opens
 * EntryFormConfirmInstActivity with the tapped person's contract and security-card details.
 * request builds the query from the saved "empId" and the page counter. onSuccess keeps empList
 * and lstMap aligned by index, clears both on page 1, and uses the running total to decide whether
 * another page may exist. A successful sign-off (CONFIRM_CODE with RESULT_OK) resets to page 1 and
 * reloads.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.EmpModel;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 入职会签列表：分页列出待会签的入职人员，点击进入 EntryFormConfirmInstActivity，会签成功后刷新
 */
public class EntryFormConfirmListActivity extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener {

	/**
	 * Request code for the sign-off screen, checked again in onActivityResult.
	 */
	private static final int CONFIRM_CODE = 44;
	private List<EmpModel> empList = new ArrayList<EmpModel>();
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;
	private XListView listview;
	private TextView mInfo;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.confirmtitle));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		mInfo = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		adapter = new SimpleAdapter(this, lstMap, R.layout.entryconfirm_item,
				new String[] { "name", "org", "date" }, new int[] { R.id.txt1, R.id.txt2, R.id.txt3 });
		listview.setAdapter(adapter);
		// The footer stays hidden until a full page arrives, and onSuccess shows it again.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes empList. This lines up with lstMap because onSuccess fills both
				// from the same list in the same order.
				EmpModel emp = empList.get(position);
				Intent intent = new Intent(EntryFormConfirmListActivity.this, EntryFormConfirmInstActivity.class);
				intent.putExtra("empRecId", emp.getId());
				intent.putExtra("entrantEmpName", emp.getEmpName());
				intent.putExtra("hasContract", emp.getHasContract());
				intent.putExtra("hasSecurityCard", emp.getHasSecurityCard());
				intent.putExtra("ContractEndDay", emp.getContractEndDay());
				intent.putExtra("securrityProvePhoto", emp.getSecurrityProvePhoto());
				intent.putExtra("photo1", emp.getContractPhoto1());
				intent.putExtra("photo2", emp.getContractPhoto2());
				startActivityForResult(intent, CONFIRM_CODE);
			}
		});
		progressUtils.show();
		request();
	}

	private void request() {
		// For example, with empId "E01" on page 2 the query becomes
		// "currentEmpId=E01&rows=10&page=2".
		MarketAPI.findEntryConfirmList(getApplicationContext(), this,
				"currentEmpId=" + sp.getString("empId", "") + "&rows=10&page=" + page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 会签成功后从第一页重新加载
		if (requestCode == CONFIRM_CODE && resultCode == RESULT_OK) {
			page = 1;
			request();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nav_btn_back) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request. onError lowers it if the call fails, so a retry asks
		// for the same page.
		page++;
		request();
		listview.stopLoadMore();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {
		progressUtils.cancel();
		if (method != 43) {
			return;
		}
		List<EmpModel> list = (List<EmpModel>) obj;
		if (page == 1) {
			empList.clear();
			lstMap.clear();
		}
		// An empty first page shows the no-data label. An empty later page only shows a toast and
		// leaves the existing rows visible.
		if (list.size() == 0) {
			if (page == 1) {
				mInfo.setVisibility(View.VISIBLE);
				mInfo.setText(getResources().getString(R.string.noRelatedData));
			} else {
				Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
			}
		} else {
			mInfo.setVisibility(View.GONE);
		}
		for (EmpModel emp : list) {
			HashMap<String, String> hp = new HashMap<String, String>();
			hp.put("name", emp.getEmpName() + "/" + emp.getEmpId());
			hp.put("org", emp.getEmpOrgName());
			hp.put("date", emp.getApplyWorkDay());
			lstMap.add(hp);
		}
		empList.addAll(list);
		// The footer shows only when every page so far was full. After page 2, 20 entries keep it
		// visible and 17 hide it.
		findViewById(R.id.xlistview_footer_content).setVisibility(
				page * 10 == empList.size() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		progressUtils.cancel();
		// Only a method 43 failure on a later page steps back, but every failure is shown as a
		// toast, whatever the method.
		if (method == 43 && page > 1) {
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}
}
