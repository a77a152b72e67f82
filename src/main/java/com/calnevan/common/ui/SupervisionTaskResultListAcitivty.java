/*
 * Lists supervision result records page by page, using the "findSuperviseRecord" query from the
 * intent, and opens SupervisionResultDetail for a tapped record. The "forwhat" flag is read once
 * and forwarded to the detail screen. When it is false, the detail is started for result with
 * request code 300. A RESULT_OK reply resets paging and reloads page 1. onSuccess clears the list
 * on page 1 before appending, and onError steps a failed later page back.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.adapter.RomoteSupervisionAdapter;
import com.calnevan.common.entity.SupervisionReport;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;

public class SupervisionTaskResultListAcitivty extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener, XListView.IXListViewListener{

	private XListView xlvSupervisionResultTaskList;
	private TextView mInfo;
	/**
	 * Holds SupervisionReport objects; the click handler casts each entry back before passing it
	 * on.
	 */
	private ArrayList<Object> supReporList = new ArrayList<Object>();
	private RomoteSupervisionAdapter supervisionResultTaskAdapter;
	private int page = 1;
	private String param;
	private boolean isResultOrFeedBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		setContentView(R.layout.xlistview);
		initView();
	}
	
	void initView()
	{
		isResultOrFeedBack = getIntent().getBooleanExtra("forwhat",true);
		param = getIntent().getStringExtra("findSuperviseRecord");
		((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.supervision_result));
		((Button)findViewById(R.id.btSearch)).setVisibility(View.GONE);
		((Button)findViewById(R.id.save)).setVisibility(View.GONE);
		Button btnBack = (Button)findViewById(R.id.nav_btn_back);
		btnBack.setOnClickListener(this);
		xlvSupervisionResultTaskList = (XListView)findViewById(R.id.listview);
		mInfo = (TextView)findViewById(R.id.info);
		xlvSupervisionResultTaskList.setPullLoadEnable(true);
		xlvSupervisionResultTaskList.setXListViewListener(this);
		supervisionResultTaskAdapter = new RomoteSupervisionAdapter(this,supReporList,410,R.layout.perdoclist_item);
		xlvSupervisionResultTaskList.setAdapter(supervisionResultTaskAdapter);
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		xlvSupervisionResultTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent =  new Intent(getApplicationContext(),SupervisionResultDetail.class);
				// Passed as the Serializable "supervisionReport" extra, which the detail screen
				// reads in its initView.
				intent.putExtra("supervisionReport", (SupervisionReport)supReporList.get(position));
				intent.putExtra("forwhat", isResultOrFeedBack);
				// feedback mode waits for the detail screen to report a submitted feedback
				if(isResultOrFeedBack)
					startActivity(intent);
				else
					startActivityForResult(intent, 300);
			}
		});
		// Unlike the task list, this screen creates the spinner if BaseActivity has not.
		if(progressUtils==null)
			progressUtils =  new ProgressUtils(this);
		progressUtils.show();
		MarketAPI.loadSupervisonResultList(getApplicationContext(), this, page,param);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.nav_btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(resultCode == RESULT_OK&&requestCode==300)
		{
			// Resetting to page 1 makes onSuccess clear the old rows before appending the
			// refreshed first page; no spinner is shown for this reload.
			page=1;
			MarketAPI.loadSupervisonResultList(getApplicationContext(), this, page,param);
			
		}
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		page++;
		MarketAPI.loadSupervisonResultList(getApplicationContext(), this, page,param);
		xlvSupervisionResultTaskList.stopLoadMore();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		if(progressUtils!=null)
			progressUtils.cancel();
		switch (method) {
		case 25:
			// Clearing on reply rather than on request keeps the old rows visible until the new
			// page arrives.
			if(page==1)
				supReporList.clear();
			ArrayList<SupervisionReport> list = (ArrayList<SupervisionReport>)obj;
			if (list != null && list.size() == 0) {
				if (page == 1) {
					// Refreshing here makes rows just cleared for page 1 disappear before the
					// no-data text is shown.
					supervisionResultTaskAdapter.refresh();
					mInfo.setVisibility(View.VISIBLE);
					mInfo.setText(getResources().getString(
							R.string.noRelatedData));
				} else {
					Utils.makeEventToast(this, getResources().getString(
							R.string.noMoreData), false);
				}
				return;
			}
			supReporList.addAll(list);
			// For example, page 3 with 30 rows shows the load-more footer, while 27 rows hides it.
			if (page * 10 == supReporList.size()) {
				findViewById(R.id.xlistview_footer_content)
						.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.xlistview_footer_content)
						.setVisibility(View.GONE);
			}
			supervisionResultTaskAdapter.refresh();
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils!=null)
			progressUtils.cancel();
		switch (method) {
		case 25:
			Utils.makeEventToast(getApplicationContext(), errorInfo, false);
			// Only a failed later page is rolled back; page 1 stays at 1.
			if(page>1)
				page--;
			break;
		}

	}

}
