/*
 * Lists policies page by page and opens PolicyDetailActivity for a tapped row. Each request uses
 * code 109 with the caller's "params" extra plus 10 rows and the current page. onSuccess maps each
 * Policy into an adapter row and keeps mPolicyList and lstMap in the same order, so one position
 * indexes both. Loading more advances page before requesting, and onError steps it back so the
 * same page is asked for next time.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.Policy;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 描述：政策列表
 */
public class PolicyListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {
	
	private XListView listview;
	private SimpleAdapter adapter;
	private TextView mInfoTextView;
	private int page = 1;
	private String params = "";
	/**
	 * Rows for the SimpleAdapter, whose keys tmp1 to tmp5 and time map in order to txt1 to txt5
	 * and the time view.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String,String>>();
	private List<Policy> mPolicyList = new ArrayList<Policy>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.policy));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		mInfoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);

		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		adapter = new SimpleAdapter(this,
				lstMap, R.layout.contractinfo_item, new String[] {
					"tmp1", "tmp2","tmp3",
					"tmp4", "tmp5","time" }, new int[] { R.id.txt1,
						R.id.txt2,
						R.id.txt3,
						R.id.txt4,
						R.id.txt5,
						R.id.time });
		listview.setAdapter(adapter);
		// The footer stays hidden until a response shows a full page.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mPolicyList directly, which relies on it being filled in
				// step with lstMap.
				Policy mPolicy = mPolicyList.get(position);
				Intent intent = new Intent(
						PolicyListActivity.this,
						PolicyDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("policy", mPolicy);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// Used as the start of every query. request appends the paging, so page 2 adds
		// "&rows=10&page=2".
		params = getIntent().getStringExtra("params");
		if(progressUtils != null && !progressUtils.isRunning())
			progressUtils.show();
		request();
	}

	private void request() {
		MarketAPI.getRequest(getApplicationContext(), this,
				109, params + "&rows=10&page=" + page);
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		case 109:
			if (obj == null)
				return;
			List<Policy> lists = (List<Policy>) obj;
			// The page size of 10 is fixed both in the query and in the footer check below.
			if (lists.size() != 0) {
				mInfoTextView.setVisibility(View.GONE);
				List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
				for (int i = 0; i < lists.size(); i++) {
					Policy mPolicy = lists.get(i);
					HashMap<String, String> hp = new HashMap<String, String>();
					hp.put("tmp1", Utils.checkUtils(mPolicy.getTitle()));
					hp.put("tmp2", Utils.checkUtils(mPolicy.getRemark()));
					hp.put("tmp3", Utils.checkUtils(mPolicy.getCreateEmp()));
					hp.put("tmp5", Utils.checkUtils(mPolicy.getId()));
					hp.put("time", Utils.checkUtils(mPolicy.getCreateTime()));
					list.add(hp);
				}
				// Page 1 replaces the current rows, and later pages append to them.
				if (page == 1){
					mPolicyList.clear();
					lstMap.clear();
				}
				mPolicyList.addAll(lists);
				lstMap.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				// An empty first page shows the no-data text and breaks before the footer is
				// touched; an empty later page only shows a toast.
				if (page == 1){
					mInfoTextView.setVisibility(View.VISIBLE);
					mInfoTextView.setText(getResources().getString(R.string.noRelatedData));
					break;
				}else
					Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
			}
			// The footer is shown only when exactly page*10 policies are held. For example, page 3
			// with 30 shows it, and page 3 with 24 hides it.
			if (page * 10 == mPolicyList.size())
				findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
		// Undoes the increment from onLoadMore, and never goes below page 1.
		if (method == 109 && page > 1)
			page--;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		page++;
		request();
		// The loading state is cleared as soon as the request is sent, not when it returns.
		listview.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		}
	}

}
