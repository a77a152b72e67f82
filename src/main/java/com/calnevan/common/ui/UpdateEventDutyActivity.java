/*
 * Lets the user record how an event was handled. The event id, its current status code and name,
 * and an opaque "params" string arrive as intent extras. On start it shows a progress dialog and
 * loads the status dictionary (method 32) into mStatusList. Tapping the status opens a list dialog
 * that is built once and shows that same list. Save checks that a status and a description are
 * present, sends a JSON object built from shared preferences (method 81), and on success returns
 * result code 1 with "params" and finishes.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.DictItemAdapter;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.TypeDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEventDutyActivity extends BaseActivity implements View.OnClickListener,
	ApiAsyncTask.ApiRequestListener{
	

	private EditText mDutyDesc;
	private TextView mEventStatus;
	private TypeDialog statusDialog=null;
	private DictItemAdapter mStatusAdapter;
	private ListView statusList;
	/**
	 * Status code that is sent to the server, while eventStatusStr holds the name that is shown.
	 * Both start from the intent and are replaced together when the user picks an item.
	 */
	private String eventStatus = "";
	private String eventId = "";
	private String eventStatusStr = "";
	/**
	 * Handed back unchanged in the result intent so the caller can restore its own state.
	 */
	private String params = "";

	/**
	 * The same list instance is given to the dialog's adapter, so it must be changed in place and
	 * never reassigned.
	 */
	List<DictItem> mStatusList = new ArrayList<DictItem>();
	
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_eventduty);
		
		initView();
		
	}
	


	private void initView() {
	    ((TextView) findViewById(R.id.title)).setText("事件处理");
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		
		Button saveBtn = (Button)findViewById(R.id.saveButton);
		saveBtn.setOnClickListener(this);
		
		mEventStatus = (TextView)findViewById(R.id.eventStatusResult);
		ImageView eventStatusIv = (ImageView)findViewById(R.id.eventStatusIv);
		mEventStatus.setOnClickListener(this);
		eventStatusIv.setOnClickListener(this);
		
		mDutyDesc = (EditText)findViewById(R.id.dutyDesc);
		
		Intent intent = getIntent();
		eventStatus = intent.getStringExtra("EVENT_STATUS"); 
		eventStatusStr = intent.getStringExtra("EVENT_STATUS_NAME");
		mEventStatus.setText(eventStatusStr);
		eventId = intent.getStringExtra("EVENT_ID");
		params =intent.getStringExtra("params");

		findViewById(R.id.saveButton).setOnClickListener(this);
		
		// The spinner covers the status dictionary load started on the next line.
		progressUtils = new ProgressUtils(UpdateEventDutyActivity.this);
		progressUtils.show();
		MarketAPI.findEventStatus(getApplicationContext(), this);
	}


	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		// The spinner is cancelled on every reply, whatever the request was.
		if(progressUtils != null){
			progressUtils.cancel();
		}
		switch (method) {
		case 32:
			// The list is refilled in place, so an adapter built earlier sees the loaded items.
			mStatusList.clear();
			mStatusList.addAll((List<DictItem>)obj);
			// The adapter only exists after the dialog has been opened once. Before that, the
			// loaded items are picked up when the adapter is built.
			if(mStatusAdapter != null){
				mStatusAdapter.notifyDataSetChanged();
			}
			break;
		case 81:
			Utils.makeEventToast(getApplicationContext(), (String)obj, false);
			Intent in = new Intent();
			in.putExtra("params", params);
			// Result code 1 with the original params tells the caller the update went through.
			this.setResult(1, in);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils != null){
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), (String)errorInfo, false);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.saveButton:
			String mDesc = mDutyDesc.getText().toString();
			// A status passed in by the intent already satisfies this check, so picking one is
			// only needed when none was supplied. TextUtils.isEmpty treats null the same as empty.
			if(TextUtils.isEmpty(eventStatus)){
				Utils.makeEventToast(getApplicationContext(), "请选择事件处理状态", false);
			} else if(TextUtils.isEmpty(mDesc)){
				Utils.makeEventToast(getApplicationContext(), "请填写事件描述", false);
			} else{
				JSONObject mJson = new JSONObject();
				try {
					mJson.put("eventId", eventId);
					// Missing preferences are sent as empty strings rather than left out.
					mJson.put("empId", sp.getString("empId", ""));
					mJson.put("empName", sp.getString("empName", ""));
					mJson.put("empRecId", sp.getString("empRecId", ""));
					mJson.put("orgId", sp.getString("orgId", ""));
					mJson.put("orgName", sp.getString("orgName", ""));
					mJson.put("eventDesc", mDesc);
					mJson.put("eventStatus", eventStatus);
					mJson.put("eventStatusStr", eventStatusStr);
					
					progressUtils = new ProgressUtils(UpdateEventDutyActivity.this);
					progressUtils.show();
					MarketAPI.updateEventDuty(getApplicationContext(), this,mJson);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.eventStatusResult:
		// The status text and its icon both open the same picker.
		case R.id.eventStatusIv:
			showStatusDialog(mStatusList);
			break;
		}
		
		
	}
	
void showStatusDialog(final List<DictItem> list){
		
		// The first call builds the dialog, list view, adapter and click listener. Later calls
		// only show the existing dialog again.
		if (statusDialog==null) {
			statusDialog = new TypeDialog(this, R.layout.type_list_dialog);
			statusDialog.show();
			statusList =  (ListView) statusDialog.getWindow().findViewById(R.id.type_list_duty);
			mStatusAdapter = new DictItemAdapter(this,list);
			statusList.setAdapter(mStatusAdapter);
			statusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					statusDialog.dismiss();
					// The position indexes the list captured at build time, which is mStatusList,
					// the same list the adapter displays.
					eventStatusStr = list.get(position).getItemName();
					mEventStatus.setText(eventStatusStr);
					eventStatus = list.get(position).getItemCode();
				}
			});
		}
		else {
			statusDialog.show();
		}
	}

	
}
