/*
 * Shows a paged list of records fetched by MarketAPI.findDimissionList, using a query string from
 * the launching intent plus rows=10 and the current page. onSuccess either resets the list on page
 * 1 or appends to it, and keeps dimissionrecordList and listMap in the same order so a tapped
 * row's position picks the matching record. A tapped row opens the detail screen with request code
 * 300, and an OK result from it restarts at page 1. Load-more raises the page number, and an empty
 * or failed later page lowers it again.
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

public class DimissionRecordListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {
	private XListView listview;
	/**
	 * Query string from the intent; each request appends the paging parameters to it.
	 */
	private String sb = null;
	/**
	 * Current page, starting at 1. It is raised before each load-more request and lowered when
	 * that page comes back empty or fails, so the next load-more asks for the same page again.
	 */
	private int page = 1;// 加载更多页数
	private SimpleAdapter adapter;
	/**
	 * Row maps bound to the adapter; entry i describes dimissionrecordList entry i.
	 */
	private List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
	private List<DimissionRecord> dimissionrecordList = new ArrayList<DimissionRecord>();
	private TextView infoTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		
		TextView titleName=(TextView) findViewById(R.id.title);
		titleName.setText(getResources().getString(R.string.dismiss_record));
		
		
		infoTextView = (TextView) findViewById(R.id.info);

		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes dimissionrecordList directly, which works because both
				// lists are cleared and appended together.
				DimissionRecord dimissionrecord = dimissionrecordList.get(position);
				Intent intent = new Intent(DimissionRecordListActivity.this,
						DimissionRecordDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("dimissionrecord", dimissionrecord);
				intent.putExtras(bundle);
				startActivityForResult(intent, 300);
			}
		});
		sb = getIntent().getStringExtra("findDimissionList");
		if (progressUtils != null && !progressUtils.isRunning()) {
		progressUtils.show();
		}
		findDimissionList();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the detail screen's OK result, set after a successful recall, triggers a reload;
		// resetting page to 1 makes onSuccess clear the old rows first.
		if ((resultCode == RESULT_OK)&&(requestCode==300)) {
			page=1;
			findDimissionList();
		}
	}

	private void findDimissionList(){
		// For example, page 3 gives "&rows=10&page=3"; the 10 matches the full-page size checked
		// in onSuccess.
		String PageMc = "&rows=" + 10 + "&page=" + page;																				
		MarketAPI.findDimissionList(getApplicationContext(),this,sb+PageMc);
	}
	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		/***********************我的离职申请**************************/
		case 39:
			// A first-page response replaces everything, so both lists are emptied before the new
			// rows are added.
			if (page == 1) {
				listMap.clear();
				dimissionrecordList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			List<DimissionRecord> list = (List<DimissionRecord>) obj;
			dimissionrecordList.addAll(list);
			Utils.I(String.valueOf(list.size()));
			int count = list.size();
			// An empty first page shows the no-data text. An empty later page lowers page by one
			// and toasts, so an empty page 4 sets page back to 3.
			if (count == 0) {
				if (page == 1) {
					infoTextView.setVisibility(View.VISIBLE);
					infoTextView.setText(getResources().getString(R.string.noRelatedData));
					break;
				} else {
					page--;
					Utils.makeEventToast(this,
							getResources().getString(R.string.noMoreData),
							false);
					break;
				}
			}
			HashMap<String, String> hp;
			List<HashMap<String, String>> lst = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < list.size(); i++) {
				DimissionRecord dimissionrecord = list.get(i);
				hp = new HashMap<String, String>();
				hp.put("name",
						dimissionrecord.getEmp().getEmpName() + "/"
								+ dimissionrecord.getEmp().getEmpId());
				hp.put("org", dimissionrecord.getEmp().getEmpOrgName());
				hp.put("status", dimissionrecord.getStatusName());
				// The time column splits at spaces and puts the first two pieces on separate
				// lines, so "A B" becomes "A\nB"; a non-null value needs at least one space, and
				// null gives an empty cell.
				hp.put("time", dimissionrecord.getCreateTime()!=null ?( dimissionrecord.getCreateTime().split(" ")[0] + "\n"+
						dimissionrecord.getCreateTime().split(" ")[1] ):"");
				hp.put("id", dimissionrecord.getId());
				lst.add(hp);
			}
			listMap.addAll(lst);

			// The adapter is created on page 1, or on a later page if none exists yet, over
			// listMap. Later pages only change listMap and notify.
			if (page == 1 || adapter == null) {
				adapter = new SimpleAdapter(this, listMap,
						R.layout.dismissrecordlist_item, new String[] { "name",
								"org", "status", "id","time" }, new int[] {
								R.id.txt1, R.id.txt2, R.id.txt3,
								R.id.recordId ,R.id.txt4});
				listview.setAdapter(adapter);
				// A first batch of under 10 rows means there is no further page, so the load-more
				// footer is hidden; this check runs only when the adapter is created.
				if (list.size() < 10) {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);// 当读取完数据后
				}
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 39:
			// A failed later page lowers page so the same page is asked for on the next load-more;
			// page 1 is never lowered.
			if (page > 1) {
				page--;
			}
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;			
		default:
			break;
		}
	}


	/**
	 * Pull-to-refresh does nothing; only load-more and the detail screen's result fetch data
	 * again.
	 */
	@Override
	public void onRefresh() {
	}

	private void onLoad() {
		listview.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// stopLoadMore runs right after the request is sent, not when the response arrives.
		page++;
		findDimissionList();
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
}
