/*
 * Shows a paged list of duty records in an XListView and opens a detail screen for a tapped
 * record. Each request sends the query string from the launching intent with pageSize=10 and the
 * current page number. Each non-empty result for method 30 is appended to mModelList, which the
 * adapter displays. Pulling up to load more raises page and requests the next page, and an error
 * on method 30 lowers page again. The load-more footer is shown only while the list length equals
 * page times ten.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calnevan.common.adapter.DutyRecordListAdapter;
import com.calnevan.common.entity.DutyRecordModel;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DutyRecordListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {

	private XListView listview;
	private TextView infoTextView;
	private DutyRecordListAdapter mAdapter;
	/**
	 * Shared by the adapter and the item click handler, so a row position indexes straight into
	 * this list; records are only ever appended here.
	 */
	ArrayList<DutyRecordModel> mModelList = new ArrayList<DutyRecordModel>();
	
	/**
	 * Page numbers start at 1. onLoadMore raises the number and a failed load-more lowers it again,
	 * so page counts the pages requested without error.
	 */
	private int page=1;
	/**
	 * Query prefix taken from the launching intent's "params" extra; the paging arguments are
	 * added to it on every request.
	 */
	String params ="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.dutyRecord));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView=(TextView) findViewById(R.id.info);
		
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		mAdapter = new DutyRecordListAdapter(this, mModelList, "DutyRecordListActivity");
		listview.setAdapter(mAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DutyRecordModel mModel = mModelList.get(position);
				Intent intent = new Intent(DutyRecordListActivity.this,DutyRecordDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("DutyRecordModel", mModel);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		params = getIntent().getStringExtra("params");
		if(progressUtils!=null&&!progressUtils.isRunning())
			progressUtils.show();
		findDutyRecord();
	}
	
	private void findDutyRecord(){
		// Example: with params "a=1" and page 2 the request string is "a=1&pageSize=10&pageNo=2".
		MarketAPI.findDutyRecord(getApplicationContext(), this, params+"&pageSize=10&pageNo="+page); 
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if(progressUtils!=null)
			progressUtils.cancel();
		switch (method) {
		// Method code 30 is the duty record query, and its result arrives already parsed into a
		// list of models.
		case 30: // Obj is : List<DutyRecordModel> //
			if(obj!=null){
				@SuppressWarnings("unchecked")
				List<DutyRecordModel> list=(List<DutyRecordModel>) obj;
				if(list.size()==0){
					// An empty first page means nothing matched, so the info text is shown and the
					// break skips the footer update; an empty later page only shows a toast.
					if(page==1){
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(R.string.noRelatedData));
						break;
					}else{
						Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
						}
				}else{
					mModelList.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
				// The footer stays only while every requested page came back full. After two pages
				// of 10 the list holds 20 = 2*10 and it stays; a short page of 7 gives 17 and
				// hides it, as does an empty third page (20 against 30).
				if(page*10==mModelList.size())
					findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
				else
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils!=null&&progressUtils.isRunning())
			progressUtils.cancel();
		// Undo the increment made in onLoadMore so the next pull asks for the same page again; a
		// failed first page leaves page at 1.
		if(method==30&&page>1)
			page--;
		Utils.makeEventToast(getApplicationContext(),errorInfo, true);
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
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// page is raised before the request so findDutyRecord asks for the next page.
		page++;
		findDutyRecord();
		// The load-more indicator is stopped right after sending the request, not when the
		// response comes back.
		onLoad();
	}

	private void onLoad() {
		listview.stopLoadMore();

	}

}
