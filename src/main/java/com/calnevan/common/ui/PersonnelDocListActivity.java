/*
 * Shows a paged list of personnel records from the server, and either opens a record's detail
 * screen or, when the title is "选择事件处理人", returns the tapped person to the caller. The intent's
 * Title and findUserList extras choose the request. The event-handler case sends request code 52
 * with params, and every other case calls findUserList with userListQuery; both append rows=10 and
 * the current page. onSuccess turns each Approval into a row map and keeps approvalList and lstMap
 * in the same order. onLoadMore advances page, and onError steps it back.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.Approval;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人员档案信息、督查任务时—选择督查人员、事件上报选择处理人
 * 
 */
public class PersonnelDocListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {

	private String TitleTag = "";
	private SimpleAdapter adapter;
	private TextView infoTextView;
	private XListView listview;
	/**
	 * Backs the SimpleAdapter and is filled in the same order as approvalList, so an item click
	 * can look up its Approval by list position.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();

	private String params = "";
	private boolean IsFroCreChTask = false;
	/**
	 * One-based page number, sent with every request and compared with the page size of 10 to
	 * decide whether the load-more footer stays visible.
	 */
	private int page = 1;
	private String userListQuery = null;// 人员档案列表查询
	private List<Approval> approvalList = new ArrayList<Approval>();
	/**
	 * Extra keys of the result intent returned when a handler is picked.
	 */
	final static String SelectedId = "selectedId";
	final static String SelectedName = "name";
	final static String SelectedEmpId = "EmpId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {

		Button backBtn = (Button) findViewById(R.id.nav_btn_back);// 返回按钮
		backBtn.setOnClickListener(this);
		Button saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setVisibility(View.GONE);
		this.infoTextView = (TextView) findViewById(R.id.info);
		this.listview = (XListView) findViewById(R.id.listview);
		TextView titleName = (TextView) findViewById(R.id.title);
		Intent intent=getIntent();
		defineIncome(intent);
		Utils.I("income from "+intent.getBooleanExtra("forWhat", false));
	
		TitleTag=intent.getStringExtra("Title");
		titleName.setText(TitleTag);
		userListQuery = intent.getStringExtra("findUserList");
		// When the caller sets forWhat and the title is the supervisor picker, the user-list query
		// gets an extra selectStatus filter.
		if (intent.getBooleanExtra("forWhat", false)&&TitleTag.equals("选择督查人员")) {// 从新增督查入口进入，督查人员列表请求参数多个selectStatus=SUPERVISE_TASK
			this.IsFroCreChTask = true;// 包含督查人员人员请求条件
			userListQuery = userListQuery + "&selectStatus=SUPERVISE_TASK";

		}

		if (TitleTag.equals("选择事件处理人")) {
			
			// Example: params "a=1" on page 1 gives "?a=1&rows=10&page=1".
			String param = "?" + this.params + "&rows=10&page=" + this.page;
			MarketAPI.getRequest(getApplicationContext(), this,
					52, param);
		
		} else {
			// The progress indicator is shown only on the findUserList path.
			if (progressUtils != null && !progressUtils.isRunning())
				progressUtils.show();
			getPersonnDoc();
		}
		this.listview.setPullLoadEnable(true);
		this.listview.setXListViewListener(this);
		adapter = new SimpleAdapter(this, lstMap,
				R.layout.dismissrecordlist_item, new String[] { "name", "org",
						"status", "id", "time" }, new int[] { R.id.txt1,
						R.id.txt2, R.id.txt3, R.id.recordId, R.id.txt4 });
		this.listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes approvalList directly, which holds because approvalList and
				// lstMap are cleared and appended together.
				Approval approval = approvalList.get(position);
				if (TitleTag.equals("选择事件处理人")) {

					Intent i = new Intent();
					i.putExtra(SelectedId, approval.getId() + "");
					i.putExtra(SelectedName, approval.getEmpName() + "");
					i.putExtra(SelectedEmpId, approval.getEmpId() + "");
					// Returns result code 1 with the record id, name and employee id as strings.
					setResult(1, i);
					finish();
					
				}else {
					Intent intent = new Intent(PersonnelDocListActivity.this,
							PersonnelDocDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("approval", approval);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * define income from where and set the params from the intent
	 * 
	 * @param intent
	 *            所携带的参数
	 */
	private void defineIncome(Intent intent) {
		Log.i("income from...", ""
				+intent.getBooleanExtra("forWhat", false));
		// Sets params, which only the code 52 request path reads.
		if (intent.getBooleanExtra("forWhat", false)&&TitleTag.equals("选择督查人员")) {// 从新增督查入口进入，督查人员列表请求参数多个selectStatus=SUPERVISE_TASK
			this.IsFroCreChTask = true;// 包含督查人员人员请求条件
			this.params = intent.getStringExtra("findUserList");
			this.params = this.params + "&selectStatus=SUPERVISE_TASK";
		} else {
			this.params = intent.getStringExtra("findUserList");// 拿到上传时设置的参数
		}
	}

	/**
	 * 获取人员档案信息
	 */
	private void getPersonnDoc() {
		// Example: on page 3 this appends "&rows=10&page=3" to userListQuery.
		String PageMc = "&rows=10&page=" + page;// 每页10行数据
		MarketAPI.findUserList(getApplicationContext(),
				PersonnelDocListActivity.this, userListQuery + PageMc);

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; onError undoes this for codes 5 and 52, so a
		// failed page is requested again next time.
		page++;
		if (TitleTag.equals("选择事件处理人")) {
			String param = "?" + this.params + "&rows=10&page=" + this.page;
			MarketAPI.getRequest(getApplicationContext(), this,
					52, param);
		} else {
			getPersonnDoc();
		}
		// Stops the footer's loading state at once, without waiting for the response.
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
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		case 52:
		case 5:
			if (obj == null)
				return;
			List<Approval> lists = (List<Approval>) obj;
			if (lists.size() != 0) {
				infoTextView.setVisibility(View.GONE);
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < lists.size(); i++) {
					Approval approval = lists.get(i);
					HashMap<String, String> hp = new HashMap<String, String>();
					// The name column shows "name/empId".
					hp.put("name", approval.getEmpName() + "/"
							+ approval.getEmpId());
					hp.put("org", approval.getEmpOrgName());
					hp.put("status", approval.getApprovalStatusName());
					hp.put("id", approval.getId());
					// The create time is split on spaces, so a value "D T" is shown as D on one
					// line and T on the next; a null time gives an empty cell.
					hp.put("time",
							approval.getCreateTime() != null ? approval
									.getCreateTime().split(" ")[0]
									+ "\n"
									+ approval.getCreateTime().split(" ")[1]
									: "");
					list.add(hp);
				}
				// Page 1 replaces the current rows, and later pages append to them.
				if (page == 1) {
					approvalList.clear();
					lstMap.clear();
				}
				approvalList.addAll(lists);
				lstMap.addAll(list);
			} else {
				// An empty first page shows the no-data text and breaks before the footer and
				// adapter are updated; an empty later page only shows a toast.
				if (page == 1) {
					infoTextView.setVisibility(View.VISIBLE);
					infoTextView.setText(getResources().getString(
							R.string.noRelatedData));
					break;
				} else
					Utils.makeEventToast(this, getResources().getString(
							R.string.noMoreData), false);
			}
			// The footer is shown only when the total equals page*10. For example, page 2 with 20
			// rows shows it, and page 2 with 17 rows hides it.
			if (page * 10 == approvalList.size())
				findViewById(R.id.xlistview_footer_content).setVisibility(
						View.VISIBLE);
			else
				findViewById(R.id.xlistview_footer_content).setVisibility(
						View.GONE);

			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();
		// Rolls back the page advanced by onLoadMore, and never goes below 1.
		if ((method == 5 || method == 52) && page > 1)
			page--;
		// Only code 5 errors are shown to the user.
		switch (method) {
		case 5:
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		default:
			break;
		}
	}
}
