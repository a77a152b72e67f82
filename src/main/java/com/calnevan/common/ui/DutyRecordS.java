/*
 * Loads duty records into an expandable list, ten per page, using a query string passed in the
 * intent. A cancelable progress dialog is shown until the first response, and cancelling it calls
 * Utils.Interrupt. Responses for method codes 28 and 30 arrive as JSON array text. initalData
 * parses each one into string maps tagged with FromEventTrack, and these are gathered in listData,
 * which backs the adapter. The first page rebuilds the adapter, later pages append to it and
 * notify it, and pulling up to load more raises pageNo and requests again.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.adapter.DutyRecordsAdapterWithExpand;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XExpandableListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DutyRecordS extends Activity implements View.OnClickListener, XExpandableListView.IXListViewListener, ApiAsyncTask.ApiRequestListener{
	private static final String TAG="DutyRecords";
	
	/**
	 * Scratch buffer that initalData clears and refills with one page; listData below collects all
	 * pages and is what the adapter shows.
	 */
	private ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
	private ArrayList<HashMap<String, String>> listData=new ArrayList<HashMap<String,String>>();
	private DutyRecordsAdapterWithExpand adapter;
	private XExpandableListView listView;
	private ProgressDialog progress;
	private String params="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_duty_record_view);
		Utils.sLogTag="DutyRecordS";
		inital();
	}
	private void inital(){  // Initalization //
		TextView title=(TextView)findViewById(R.id.title);
		title.setText(getResources().getString(R.string.eventTrack));
		Button back=(Button) findViewById(R.id.nav_btn_back);
		back.setOnClickListener(this);
		Button save = (Button) findViewById(R.id.save);
		save.setVisibility(View.INVISIBLE);
		params=	getIntent().getStringExtra("params");
		// The dialog is indeterminate and cancelable with cancelListener, so dismissing it by back
		// press runs Utils.Interrupt.
		if(progress==null){
			progress=ProgressDialog.show(this, getResources().getString(R.string.sys_tip), getResources().getString(R.string.dialog_tiping),true,true,cancelListener);
			progress.show();
		}
		getItem(); // loading items //
		// Initalization of List View //
		listView=(XExpandableListView) findViewById(R.id.resultList);
		listView.setGroupIndicator(null); // default value is the arrow image of ExpandableListView //
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}
	
	private void getItem(){
		// Example: params "a=1" on page 2 gives "?a=1&page=2&rows=10&type=Y".
		String finalUrl ="?"+params+"&page="+pageNo+"&rows=10&type=Y";
		MarketAPI.findDutyRecord(getApplicationContext(), this, finalUrl);  // API for selecting items //
	}
	private void initalData(String datas,ArrayList<HashMap<String, String>> list){
		JSONArray array;
		try {
			array = new JSONArray(datas);
			List<Object> orgin=JsonHelper.toList(array);
			// Clearing here makes the buffer hold only the current page, so listData.addAll adds
			// each page once; on a JSONException the exception is only printed and the buffer
			// keeps its previous contents.
			list.clear();
			for(int i=0;i<orgin.size();i++){
				 HashMap<String, String> one =(HashMap<String, String>) orgin.get(i);
				 // Each record gets FromEventTrack set to "true" before it reaches the adapter.
				 one.put("FromEventTrack", "true");
				 list.add(one);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	private DialogInterface.OnCancelListener cancelListener=new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			Utils.E(getResources().getString(R.string.progressCanceled));
			Utils.Interrupt(); 
		}
	};
	private void onLoad(){
		listView.stopLoadMore();
	}
	@Override
	public void onLoadMore() {
		// pageNo is raised before getItem so the request carries the next page number.
		pageNo++;
		getItem();
		// Stops the load-more spinner at once rather than when the response arrives.
		onLoad();
	}
		
	/**
	 * Page counter starting at 1, read by getItem for the request and by onSuccess to tell the
	 * first page from later ones.
	 */
	private int pageNo=1;
	@Override
	public void onSuccess(int method, Object obj) {
		// Nulling progress makes the dialog dismiss only once; it is not shown again for later
		// pages.
		if(progress!=null){
			progress.dismiss();
			progress=null;
		}
		switch (method){
		case 28:
			// An empty page is recognised only by comparing the response with the exact text "[]".
			if(obj.equals("[]")){
				if(pageNo==1){
					// Content is empty //
					TextView t=(TextView)findViewById(R.id.info);
					t.setText(getResources().getString(R.string.noRelatedData));
					t.setVisibility(View.VISIBLE);
				}else if(pageNo>1){
					Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.noMoreData), false);
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE); // Footer is to be hidden //
				}
			}else{
				// The first page clears listData and builds a new adapter. Fewer than 10 records
				// hides the footer, since a short page means there are no more records.
				if(pageNo==1){
					listData.clear();
					Utils.D(getResources().getString(R.string.eventList)+obj);
					initalData(obj.toString(), list);
					listData.addAll(list);
					adapter=new DutyRecordsAdapterWithExpand(listData,listData,this);
					listView.setAdapter(adapter);
					if(listData.size()<10){
						findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
					}
				}else{
					Utils.D(getResources().getString(R.string.eventList2)+obj);
					initalData(obj.toString(), list);
					listData.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		// Handled like method 28 but without debug logging. A later page also builds the adapter
		// if none exists yet.
		case 30:
			if(obj.equals("[]")){
				if(pageNo==1){
					// Content is empty //
					TextView t=(TextView)findViewById(R.id.info);
					t.setText(getResources().getString(R.string.noRelatedData));
					t.setVisibility(View.VISIBLE);
				}else if(pageNo>1){
					Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.noMoreData), false);
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE); // Footer is to be hidden //
				}
			}else{
				if(pageNo==1){
					listData.clear();
					initalData(obj.toString(), list);
					listData.addAll(list);
					adapter=new DutyRecordsAdapterWithExpand(listData,listData,this);
					listView.setAdapter(adapter);
					if(listData.size()<10){
						findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
					}
				}else{
					initalData(obj.toString(), list);
					listData.addAll(list);
					if(adapter==null){
						adapter=new DutyRecordsAdapterWithExpand(listData,listData,this);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}		
	}
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progress!=null){
			progress.dismiss();
			progress=null;
		}
		// Errors from any method are only shown as a toast after the dialog is dismissed; pageNo
		// keeps its raised value.
		Utils.makeEventToast(getApplicationContext(),errorInfo,false);
	}
}
