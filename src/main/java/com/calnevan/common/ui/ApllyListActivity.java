/*
 * Lists entry records page by page and opens UpdEntryFormActivity for the tapped record. The query
 * prefix comes from the "findApllyList" extra, and findApllyList adds paging to it and hands it to
 * MarketAPI, whose replies land in onSuccess. Two parallel lists, approvalList for the Approval
 * objects and lstMap for the row maps, keep the same order so a row position indexes both. When
 * the detail screen returns RESULT_OK, the page resets to 1 and onSuccess clears both lists before
 * refilling them.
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
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApllyListActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener, XListView.IXListViewListener {
	public static String SelectedId = "selected";
	public static String SelectedName = "name";
	private SimpleAdapter adapter;
	private XListView listview;
	private List<Approval> approvalList = new ArrayList<Approval>();
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private int page = 1;
	private TextView infoTextView;
	private String params = null;
	/**
	 * Request code for the detail screen; onActivityResult reloads only for a result that comes
	 * back under this code.
	 */
	public static final int RequestDetailCode = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		TextView titleTxt = (TextView) findViewById(R.id.title);
		titleTxt.setText(getResources().getString(R.string.entry_record));
		Button save = (Button) findViewById(R.id.save);
		save.setVisibility(View.GONE);
		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The tapped Approval goes to the detail screen as a Serializable in the bundle
				// under "approval".
				Approval approval = approvalList.get(position);
				Intent intent = new Intent(ApllyListActivity.this,
						UpdEntryFormActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("approval", approval);
				intent.putExtras(bundle);
				startActivityForResult(intent, RequestDetailCode);
			}
		});
		// 获取其它activity传递过来的参数值
		Intent intent = getIntent();
		params = intent.getStringExtra("findApllyList");
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		progressUtils.show();
		findApllyList();
	}

	private void findApllyList() {
		// Page 2, for example, gives the prefix followed by "&rows=10&page=2".
		StringBuilder pgMc = new StringBuilder();
		pgMc.append("&rows=10");
		pgMc.append("&page=");
		pgMc.append(page);
		MarketAPI
				.findApllyList(getApplicationContext(), this, params + pgMc);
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

	private void onLoad() {
		listview.stopLoadMore();

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page advances before the request; onError steps it back if the request fails.
		page++;
		findApllyList();
		// Ends the footer's loading state at once; the new rows arrive later through onSuccess.
		onLoad();
	}

	/**
	 * 当子页面修改后，返回查询
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == RequestDetailCode) {
				// Restarting at page 1 makes onSuccess clear the old rows, so edited records
				// replace the list instead of being appended to it; any other request or result
				// code leaves the list untouched.
				page = 1;
				findApllyList();
			}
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
		case 45:
			// On page 1 both lists are emptied in place and the adapter, which still refers to
			// lstMap, is told before the new rows arrive.
			if (page == 1) {
				approvalList.clear();
				lstMap.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			List<Approval> lists = (List<Approval>) obj;
			int count = lists.size();
			// An empty page 1 is shown in the info text; an empty later page only raises a
			// no-more-data toast.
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
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < lists.size(); i++) {
					Approval approval = lists.get(i);
					HashMap<String, String> hp = new HashMap<String, String>();
					// The row label joins name and employee id with a slash, as in "Name/ID".
					hp.put("name", approval.getEmpName() + "/"
							+ approval.getEmpId());
					hp.put("org", approval.getEmpOrgName());
					hp.put("status", approval.getApprovalStatusName());
					hp.put("id", approval.getId());
					// Splits createTime at spaces and puts the first two pieces on two lines, so
					// "D T" becomes "D\nT"; a non-null value is assumed to hold a space, and a
					// null one shows as empty.
					hp.put("time", approval.getCreateTime() != null ? approval
							.getCreateTime().split(" ")[0]
							+ "\n"
							+ approval.getCreateTime().split(" ")[1] : "");
					list.add(hp);
				}
				approvalList.addAll(lists);
				lstMap.addAll(list);
				// A new adapter is created on the first page, or on a later page if none exists yet.
				// Later pages reuse it through notifyDataSetChanged.
				if (page == 1 || adapter == null) {
					adapter = new SimpleAdapter(this, lstMap,
							R.layout.dismissrecordlist_item, new String[] {
									"name", "org", "status", "id", "time" },
							new int[] { R.id.txt1, R.id.txt2, R.id.txt3,
									R.id.recordId, R.id.txt4 });
					listview.setAdapter(adapter);
					// Fewer than 10 rows on the first page means no further page exists, so the
					// load-more footer is hidden.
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
			progressUtils.cancel();
		}
		switch (method) {
		case 45:
			// Undoes the increment from onLoadMore so a retry reloads the same page; page 1 stays
			// at 1.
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
