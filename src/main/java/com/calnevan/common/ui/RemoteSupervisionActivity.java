/*
 * Shows a paged list of task records requested for the employee id stored in preferences under
 * "empRecId", and opens a report screen for a tapped row. initView builds the list, shows a
 * progress dialog and requests page 1, and onLoadMore asks for each later page. onSuccess and
 * onError handle results tagged 21: rows are appended to remoteList, which the adapter shares, so
 * each page adds to the rows before it. The page counter is advanced before each load-more request
 * and stepped back when that request fails.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.adapter.RomoteSupervisionAdapter;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RemoteSupervisionActivity extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener {
	
	/**
	 * Built over remoteList, so appending to that list and calling refresh is enough to update the
	 * rows on screen.
	 */
	private RomoteSupervisionAdapter romoteSupervisionAdapter;
	/**
	 * Holds the rows of every page loaded so far, in order; request casts each element back to a
	 * string map.
	 */
	private ArrayList<Object> remoteList = new ArrayList<Object>();
	/**
	 * One-based number of the last page requested.
	 */
	private int page = 1;
	private XListView xlvRemoteSupervision ;
	private TextView mInfo;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xlistview);
        initView();
    }
	
	 private void initView(){  	
	   	 final Button save=(Button)findViewById(R.id.save); 
	   	 save.setVisibility(View.INVISIBLE);
	   	 
	   	 Button backBtn=(Button)findViewById(R.id.nav_btn_back);
	     backBtn.setOnClickListener(this);
	     
	     TextView  text = (TextView)findViewById(R.id.title);
	     text.setText(getResources().getString(R.string.List_task));
	   	 xlvRemoteSupervision = (XListView)findViewById(R.id.listview);
	   	 mInfo = (TextView)findViewById(R.id.info);
	   	 
	   	 xlvRemoteSupervision.setPullLoadEnable(true);
	   	 xlvRemoteSupervision.setXListViewListener(this);
	   	 
	   	 // The adapter and this activity share the same list instance.
	   	 romoteSupervisionAdapter = new RomoteSupervisionAdapter(this, remoteList, 140, R.layout.remote_task_item );
	   	 xlvRemoteSupervision.setAdapter( romoteSupervisionAdapter );
	   	 // The footer stays hidden until onSuccess sees a full page.
	   	 findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
	   	
	   	 xlvRemoteSupervision.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	   		 @Override
				public void onItemClick(AdapterView<?> adapter, View view, int position,
						long id) {
	   			 // The tapped position is used directly as the index into remoteList.
	   			 request( position);
	   		 }
	   	 });
	   	 progressUtils = new ProgressUtils(this);
	   	 progressUtils.show();
	   	 // Page 1 is requested with a null fourth argument and an empty employee id when none is
	   	 // stored.
	   	 MarketAPI.loadRemtoeSupervisionList(getApplicationContext(), this, page, null, sp.getString("empRecId", ""));
	 }
	 
	  
	  void request(int mPosition){
		  try{
			   // The row map is converted to JSON and sent as the string extra "supervisionInfo";
			   // a bad index or a failed cast is printed and no screen opens.
			   HashMap<String,String> one = (HashMap<String,String>) remoteList.get(mPosition);
				JSONObject oneTaskInfo =(JSONObject) JsonHelper.toJSON(one);

			   Intent intent = new Intent(getApplicationContext(), SupervisionReportActivity.class);
			   intent.putExtra("supervisionInfo", oneTaskInfo.toString());

			   startActivity(intent);
			   }catch(Exception ex){ex.printStackTrace();}
	  	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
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
		// The counter moves first so that onError can undo it if this page fails.
		page++;
		MarketAPI.loadRemtoeSupervisionList(getApplicationContext(), this, page, null, sp.getString("empRecId", ""));
		xlvRemoteSupervision.stopLoadMore();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		 // The progress dialog is dismissed for every result, whatever its tag.
		 if(progressUtils!=null){progressUtils.cancel() ;}
			 switch (method) {
			 case 21:
				 ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>)obj;
	                // An empty first page shows the info text, while an empty later page only
	                // shows a toast.
	                if (list == null || list.size() == 0) {
	                    if (page == 1) {
	                        mInfo.setVisibility(View.VISIBLE);
	                        mInfo.setText(getResources().getString(R.string.noRelatedData));
	                    } else {
	                        Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
	                    }
	                } else {
	                	remoteList.addAll(list);
	                    // The footer shows only when the row count equals page times 10, that is,
	                    // when every page so far returned 10 rows: on page 2, 20 rows show it and
	                    // 17 hide it.
	                    if (page*10 == remoteList.size()) {
	                        findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
	                    } else {
	                        findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
	                    }
	                    romoteSupervisionAdapter.refresh();
	                }	 	
			 }
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		 if(progressUtils!=null){progressUtils.cancel();}
		switch (method) {
		case 21:
			// Stepping back means the next load-more asks for the same page again, and page 1 is
			// never lowered.
			if (page > 1) {
				page--;
			}
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		}
	}
}
