/*
 * Shows notices in a paged list that starts at page 1 and adds a page on each load-more. noticeLit
 * is the list the adapter was built with, so replies for method 74 are appended to it and the
 * adapter is notified. Tapping a row passes that Notice as a Serializable extra to
 * NoticeDetailActivity. A failed load moves the page number back.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calnevan.common.adapter.NoticeListViewAdapter;
import com.calnevan.common.entity.Notice;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NoticeListActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,View.OnClickListener ,XListView.IXListViewListener{

	TextView infoTextView;
	XListView listView;
	private NoticeListViewAdapter listViewAdapter;
	int page = 1;
	/**
	 * Shared with listViewAdapter, so it must be changed in place rather than replaced.
	 */
	private List<Notice> noticeLit = new ArrayList<Notice>();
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
		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(getResources().getString(R.string.notice));
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		infoTextView = (TextView)findViewById(R.id.info);
		listViewAdapter = new NoticeListViewAdapter(getApplicationContext(), noticeLit);
		listView.setAdapter(listViewAdapter);
		// Hidden until a reply shows a full page of results.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NoticeListActivity.this,NoticeDetailActivity.class);
				intent.putExtra("notice", (Serializable)noticeLit.get(position));
				startActivity(intent);
			}
		});
		// The progress dialog is only shown if one already exists and is not running; none is
		// created here.
		if(progressUtils!=null && (!progressUtils.isRunning())){
			progressUtils.show();		
		}
		MarketAPI.loadNoticeList(getApplicationContext(), this,page,sp.getString("empRecId", ""));
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		page+=1;
		MarketAPI.loadNoticeList(getApplicationContext(), this,page,sp.getString("empRecId", ""));
		// Stops the footer animation right after sending, not when the reply arrives.
		listView.stopLoadMore();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if(progressUtils!=null && progressUtils.isRunning()){
			progressUtils.cancel();		
		}
		switch (method) {
		case 74:{
			 ArrayList<Notice> mapItems = (ArrayList<Notice>) obj;
			 // An empty page 1 shows the no-data text; an empty later page shows a toast.
			 if(mapItems.size()==0){
				if (page == 1) {
					infoTextView.setVisibility(View.VISIBLE);
					infoTextView.setText(getResources().getString(R.string.noRelatedData));
				} else {
					Utils.makeEventToast(this, getResources().getString(R.string.noMoreData),
							false);
				}
			 }else{
				 noticeLit.addAll(mapItems);
				 // The footer stays visible only when every page so far was full: at page 2, 20
				 // notices show it and 17 hide it.
				 if((page*(10))==noticeLit.size()){
						findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
					}
				 listViewAdapter.notifyDataSetChanged();
			 }
			
			break;
		}

		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils!=null && progressUtils.isRunning()){
			progressUtils.cancel();		
		}
		// Moves back the page that onLoadMore moved forward, so the next load-more asks for the
		// same page again.
		if(method==74 && page>1){
			page-=1;
		}
		// Every failure is shown as a toast, whatever the method.
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}


	
	
}
