/*
 * Collects a monitoring subject, a guard point and a set of staff, submits them, and opens the
 * resulting task list. Tapping the guard point field or button opens GuardPointActivity with
 * request 100. The staff button opens PersonnelDocActivity with request 420. onActivityResult
 * stores the returned ids and names. request() validates the fields, posts them through MarketAPI
 * with this activity as listener, and locks the start button. onSuccess or onError unlocks it, and
 * onSuccess starts DynamicMonitorWaterfallList with the returned task.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicMonitoring extends BaseActivity implements ApiAsyncTask.ApiRequestListener ,View.OnClickListener{
	private EditText etMonitorSubject , etSendObj ,etGuardPoint;
	private Button startButton;
	/**
	 * Selection ids from the staff picker, handed back to it as had_select_ids on the next open;
	 * empIds, not this, goes into the request.
	 */
	private String ids;
	/**
	 * empIds and pointRecId start empty so the request body always carries both keys; with nothing
	 * picked it begins pointRecId=&empIds=.
	 */
	private String empIds = "";
	private String pointRecId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dynamic_monitoring);
		initView();
	}
	
	void initView(){
		((TextView)findViewById(R.id.title)).setText(R.string.dynamic_monitoring_title);
		((Button)findViewById(R.id.save)).setVisibility(View.GONE);
		etMonitorSubject = (EditText)findViewById(R.id.Ext1);
		etSendObj =(EditText)findViewById(R.id.Ext2);
		etGuardPoint = (EditText)findViewById(R.id.ExtHWD);
		etMonitorSubject.setOnClickListener(this);
		etGuardPoint.setOnClickListener(this);
		findViewById(R.id.hwdBtn).setOnClickListener(this);
		findViewById(R.id.fsdxBtn).setOnClickListener(this);
		startButton =(Button)findViewById(R.id.startBtn);
		startButton.setOnClickListener(this);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ExtHWD:
		case R.id.hwdBtn:			
			Intent intent = new Intent(getApplicationContext(),
					GuardPointActivity.class);
			intent.putExtra("title", getResources().getString(R.string.point));
			startActivityForResult(intent, 100);			
			break;
		case R.id.Ext2:
		case R.id.fsdxBtn:
			Intent intent1 = new Intent(getApplicationContext(), PersonnelDocActivity.class);
			intent1.putExtra("Title", getResources().getString(R.string.find_staff_list_title));
			intent1.putExtra("fromWher", 420);
			intent1.putExtra("had_select_ids", ids);
			startActivityForResult(intent1, 420);			
			break;
		case R.id.startBtn:
			request();
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	void request(){
		final String subjectName = etMonitorSubject.getText().toString();
		// The subject is mandatory; when it is empty the method only shows a toast and sends
		// nothing.
		if(TextUtils.isEmpty(subjectName)){
			Utils.makeEventToast(getApplicationContext(),getResources().getString(R.string.please_write_subject),  false);
		}else{
			final String gaurdPointName = etGuardPoint.getText().toString();
			final String sendObjectName = etSendObj.getText().toString();
			// At least one of guard point or send object must be filled; the send-object name is
			// used only in this check, while the staff choice travels as empIds.
			if(TextUtils.isEmpty(gaurdPointName)&&TextUtils.isEmpty(sendObjectName)){
				Utils.makeEventToast(getApplicationContext(),getResources().getString(R.string.please_guard_point),  false);
			}else{
				StringBuilder sb = new StringBuilder();
				// Only subject and point name are URI-encoded, so a subject "a b" is sent as
				// a%20b; pointRecId and empIds go in as the pickers returned them.
				sb.append("pointRecId=").append(pointRecId).append("&empIds=")
						.append(empIds).append("&subject=")
						.append(Uri.encode(subjectName)).append("&pointName=")
						.append(Uri.encode(gaurdPointName));
				if (progressUtils == null) {
					progressUtils = new ProgressUtils(DynamicMonitoring.this);
				}
				progressUtils.show();
				// Stays unclickable until onSuccess or onError re-enables it, so repeated taps
				// cannot send a second request while one is pending.
				startButton.setClickable(false);
				MarketAPI.sendDynamicMonitoring(getApplicationContext(), this,
						sb.toString());
			}			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is RESULT_CANCELED, so a cancelled picker leaves the earlier selection and
		// field text untouched.
		if (resultCode == 0)
			return;
		switch (requestCode) {
		case 100:
			if (data != null) {
				pointRecId = data.getStringExtra("Ids");
				etGuardPoint.setText(data.getStringExtra("Names"));
			}
			break;
		case 420:
			if (data != null) {
				empIds = data.getStringExtra("empIds");
				ids = data.getStringExtra("ids");
				etSendObj.setText(data.getStringExtra("names"));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		if(progressUtils != null)progressUtils.cancel();
		startButton.setClickable(true);
		JSONObject jObj = (JSONObject)obj;
		try {
			// Both keys must be present; a missing one throws JSONException, which is only logged,
			// so no list opens and the user stays here.
			String refreshTime =jObj.getString("nowTime");
			String taskId = jObj.getString("taskRecId");
			Intent intent = new Intent(getApplicationContext(), DynamicMonitorWaterfallList.class);
			intent.putExtra("refreshTime", refreshTime);
			intent.putExtra("taskRecId", taskId);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils != null)progressUtils.cancel();
		startButton.setClickable(true);
		// Only method 66 shows the server message; other failures just close the progress and
		// unlock the button.
		switch (method) {
		case 66:
			Utils.makeEventToast(getApplicationContext(), errorInfo, false);
			break;
		default:
			break;
		}
		
	}

}
