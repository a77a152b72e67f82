/*
 * Shows a paged list of patrol point records fetched with request code 137, using the "params"
 * query from the launching intent plus "&rows=10&page=N". Each successful response appends its
 * records to patrolRecordList and appends matching display rows to lstMap. The two lists grow
 * together, so a tapped row's position picks the record that is sent to
 * PatrolRecordDetailActivity. Load-more advances page before requesting, and onError steps it back
 * so the same page is asked for again. The footer is shown only while every loaded page has been
 * full.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.PatrolRecord;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class PatrolPointRecordListActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {
	private TextView infoTextView;
	private XListView listview;
	/**
	 * One-based page number sent with each request; onLoadMore raises it and a failed 137 request
	 * lowers it again.
	 */
	private int page = 1;
	/**
	 * Query prefix from the launching intent; request appends paging to it, so "?x=1" with page 2
	 * becomes "?x=1&rows=10&page=2".
	 */
	private String params = "";
	/**
	 * Scratch value reset for each record in onSuccess: the "<图片>" marker when the record has a
	 * photo path, otherwise null.
	 */
	private String imageTitle = null;
	private SimpleAdapter adapter;

/*
 * 列表适配器显示的数据
 */
	private List<HashMap<String, Object>> lstMap = new ArrayList<HashMap<String, Object>>();
	/**
	 * Records kept in the same order as the rows in lstMap, so one list position indexes both.
	 */
	private List<PatrolRecord> patrolRecordList = new ArrayList<PatrolRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();

	}

	private void initView() {
		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(getResources().getString(R.string.patrol_record));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// Keys tmp1..tmp3 fill the three text views of each row, and the adapter reads lstMap
		// itself, so appending to lstMap and calling notifyDataSetChanged is what shows new rows.
		adapter = new SimpleAdapter(this, lstMap, R.layout.patrolpoint_record, new String[] { "tmp1", "tmp2", "tmp3" },

		new int[] { R.id.patrolrecordtxt1, R.id.patrolrecordtxt2, R.id.patrolrecordtxt3 });
		//将数据加入适配器，并且将适配器加入ListView当中
		listview.setAdapter(adapter);
		// Footer stays hidden until a response shows a full page.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selected record goes to the detail screen as a Serializable extra under the
				// key "patrolrecod", which that screen reads back.
				PatrolRecord mpatrolrecod = patrolRecordList.get(position);
				Intent intent = new Intent(PatrolPointRecordListActivity.this, PatrolRecordDetailActivity.class);
				Bundle bundle = new Bundle();
				//绑定数据
				bundle.putSerializable("patrolrecod", mpatrolrecod);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		params = this.getIntent().getStringExtra("params");
		// The spinner is shown before the first request, and onSuccess or onError cancels it.
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		request();
	}

	private void request() {
		// Request code 137 tags this call, and onSuccess and onError check for it.
		MarketAPI.getRequest(getApplicationContext(), this, 137,
				params + "&rows=10&page=" + page);
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}

		if (null != obj) {
			switch (method) {
			case 137:
				List<PatrolRecord> lists = (List<PatrolRecord>) obj;
				if (lists.size() != 0) {
					infoTextView.setVisibility(View.GONE);
					List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < lists.size(); i++) {
						PatrolRecord deviceMaintrecord = lists.get(i);
						HashMap<String, Object> hp = new HashMap<String, Object>();
						// A record with a non-null photo path gets the image marker appended to
						// its message column.
						if (deviceMaintrecord.getPhotoPath() != null) {
							imageTitle = "<图片>";
						} else {
							imageTitle = null;
						}
						hp.put("tmp1", Utils.checkUtils(deviceMaintrecord.getPointName()));
						hp.put("tmp2", Utils.checkUtils(deviceMaintrecord.getCreateTime()));
						hp.put("tmp3",
								Utils.checkUtils(deviceMaintrecord.getMessage()) + Utils.checkUtils(imageTitle));
						list.add(hp);
					}
					// Both lists are appended in the same step to keep their indexes aligned.
					patrolRecordList.addAll(lists);
					lstMap.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// An empty first page shows the no-data text, and its break skips the footer
					// update. An empty later page only toasts "no more data" and then falls
					// through to the footer check.
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(R.string.noRelatedData));
						break;
					} else {
						Utils.makeEventToast(PatrolPointRecordListActivity.this,
								getResources().getString(R.string.noMoreData), false);
					}
				}
				// The footer is shown only when the total loaded equals page*10. For example, on
				// page 2, 20 records shows the footer and 15 records hides it.
				if (page * 10 == patrolRecordList.size()) {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
		// The page is rolled back so the next load-more retries the same page; page 1 is never
		// lowered.
		if (method == 137 && page > 1) {
			page--;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request so that the next page is asked for. stopLoadMore
		// runs right after queuing the request, without waiting for the response.
		page++;
		request();
		listview.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			this.finish();
			break;
		}
	}

}
