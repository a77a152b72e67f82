/*
 * Lists register records fetched page by page under request tag 155, and opens a detail screen for
 * the record that is tapped. Two lists grow together: accountRegisterForInList holds the record
 * objects and lstMap holds the string maps that the SimpleAdapter binds to six text views. Because
 * both are appended in the same order, a row position indexes the matching record. The page
 * counter is advanced by onLoadMore, stepped back by onError for pages after the first, and
 * compared with the record count to show or hide the load-more footer.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.AccountRegisterForIn;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ScanFinishRegisterActivity extends BaseActivity implements View.OnClickListener , XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener{
	private int page = 1;
	private XListView listview;
	private SimpleAdapter adapter;
	/**
	 * The display row at each index matches the record at the same index in
	 * accountRegisterForInList.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private TextView infoTextView;
	/**
	 * Kept so the click handler can pass the full record rather than its display strings.
	 */
	private List<AccountRegisterForIn> accountRegisterForInList = new ArrayList<AccountRegisterForIn>();
	private String params = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
         this.requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.xlistview);
         this.initView();
	}

	private void initView() {
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText(this.getResources().getString(R.string.smzcee));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView = (TextView) this.findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// Keys bind in order: tmp1 to tmp5 fill carapprovedTxt1 to carapprovedTxt5, and timeTxt
		// fills the view of the same name.
		adapter = new SimpleAdapter(this, lstMap, R.layout.car_approved_list_item,
				new String[] { "tmp1", "tmp2", "tmp3", "tmp4", "tmp5","timeTxt" },
				new int[] { R.id.carapprovedTxt1, R.id.carapprovedTxt2, R.id.carapprovedTxt3, R.id.carapprovedTxt4,
								   R.id.carapprovedTxt5, R.id.timeTxt,});
		listview.setAdapter(adapter);
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The record is passed as a Serializable extra, so AccountRegisterForIn has to
				// implement Serializable for putSerializable to accept it.
				AccountRegisterForIn accountRegisterForIn = accountRegisterForInList.get(position);
				Intent intent = new Intent(ScanFinishRegisterActivity.this, ScanningRegisterDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("accountRegisterForIn", accountRegisterForIn);
				intent.putExtras(bundle);
				ScanFinishRegisterActivity.this.startActivity(intent);
			}
		});
		// An existing progress helper is reused rather than replaced.
		if (progressUtils == null) {
			progressUtils = new ProgressUtils (this);
		}
		progressUtils.show();
		MarketAPI.loadAllRegisterForIn(getApplicationContext(), this, page);
	}
	
	

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// A null result returns early, so the footer and the info text keep their state.
		if (obj == null) {
			return;
		}
		switch (method) {
			case 155:
				List<AccountRegisterForIn> lists = (List<AccountRegisterForIn>) obj;
				if (lists.size() != 0) {
					infoTextView.setVisibility(View.GONE);
					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < lists.size(); i++) {
						AccountRegisterForIn accountRegisterForIn = lists.get(i);
						HashMap<String, String> hp = new HashMap<String, String>();
						// Each field goes through Utils.checkUtils before display.
						hp.put("tmp1", Utils.checkUtils(accountRegisterForIn.getValidate()));
						hp.put("tmp2", Utils.checkUtils(accountRegisterForIn.getEmpOrg()));
						hp.put("tmp3", Utils.checkUtils(accountRegisterForIn.getEmpOrgName()));
						hp.put("tmp4", Utils.checkUtils(accountRegisterForIn.getState()));
						// The fifth text view is always given an empty string.
						hp.put("tmp5", "");
						hp.put("timeTxt", Utils.checkUtils(accountRegisterForIn.getCreateTime()));
						list.add(hp);
					}
					// Both lists are appended in the same call so their indexes stay aligned.
					accountRegisterForInList.addAll(lists);
					lstMap.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(this.getResources().getString(R.string.noRelatedData));
						// This break skips the footer check below, so an empty first page leaves
						// the footer as it was.
						break;
					} else {
						Utils.makeEventToast(this, this.getResources().getString(R.string.noMoreData), false);
					}
	            }
				// With pages of 10, page 3 holding 30 records shows the footer, while 25 records
				// hide it.
				if (page*10 == accountRegisterForInList.size()) {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Only tag 155 rolls the page back, and page 1 is never lowered, but the error text is
		// shown for any tag.
		if (method == 155 && page > 1) {
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The counter moves first so that onError can undo it if this page fails.
		page++;
		MarketAPI.loadAllRegisterForIn(getApplicationContext(), this, page);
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
