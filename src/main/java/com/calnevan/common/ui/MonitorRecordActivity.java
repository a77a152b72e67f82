/*
 * Collects search conditions for supervision records and opens MonitorReportListActivity with them
 * as one query string. Start and end dates come from a single shared date dialog that writes into
 * whichever field tmpDate points at, and the guard point is picked in GuardPointActivity, whose
 * result fills pointRecId and the point field through onActivityResult.
 */
package com.calnevan.common.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.calnevan.common.weight.ClearEditText;
import com.tortadex.R;

import java.util.Calendar;

/**
 * 监督记录查询条件
 */
public class MonitorRecordActivity extends BaseActivity implements OnClickListener {
 
	private ClearEditText etMonitorTopic;//监督主题
	private ClearEditText etGuardPoint;//监督点
	private ClearEditText etStartTime;//监督开始时间
	private ClearEditText etEndTime;//监督结束时间  
	/**
	 * Points at etStartTime or etEndTime, set just before the date dialog opens; the dialog
	 * listener writes into it.
	 */
	private ClearEditText tmpDate;
	/**
	 * Set only by the guard point picker's result; request sends an empty value when none was
	 * picked.
	 */
	String pointRecId ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.activity_monitor_record_condition); 
		initView();
	}
	
	void initView() {

		((TextView) findViewById(R.id.title)).setText(getResources()
				.getString(R.string.monitor_record_title));
		Button btSearch = (Button) findViewById(R.id.searchButton);
		((Button) findViewById(R.id.save)).setVisibility(View.GONE);
		
		//查询条件输入框
		etMonitorTopic = (ClearEditText) findViewById(R.id.et_monitor_topic);
		etGuardPoint = (ClearEditText) findViewById(R.id.et_guard_point);
		etStartTime= (ClearEditText) findViewById(R.id.et_start_time);
		etEndTime = (ClearEditText) findViewById(R.id.et_end_time);
		
		/***************************** 点击事件监听 *****************************/
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		btSearch.setOnClickListener(this);
		findViewById(R.id.startBtn).setOnClickListener(this);
		findViewById(R.id.endBtn).setOnClickListener(this);
		findViewById(R.id.guardpointIV).setOnClickListener(this);
		// The point field itself opens the picker as well as its icon, sharing the same case.
		etGuardPoint.setOnClickListener(this);
		
	}
 
	@Override
	public void onClick(View v) {
		Intent intent = null ;
		switch (v.getId()) {
		
		case R.id.searchButton://搜索按钮
			request();
			break;
		case R.id.startBtn:
			tmpDate = etStartTime;
			// Both date buttons use dialog id 0, so the Activity creates it once and reuses it;
			// the listener still targets the right field because it reads tmpDate when a date is
			// set.
			showDialog(0);//打开日历
			break;
		case R.id.et_guard_point:
		case R.id.guardpointIV://选择监督点，结果在 onActivityResult 中返回
			intent = new Intent(MonitorRecordActivity.this ,GuardPointActivity.class);
			intent.putExtra("title", getResources().getString(R.string.point));	 
			// Request code 100 must match the case in onActivityResult.
			startActivityForResult(intent, 100);
			break;
		case R.id.endBtn:
			tmpDate = etEndTime;
			showDialog(0);//打开日历
			break;
		case R.id.nav_btn_back://返回按钮
			finish();
			break;
		default:
			break;
		}
	}
	
	
	void request() {  
		// Builds a form-style string such as
		// "subject=abc&pointRecId=&startCreateTime=...&endCreateTime=...&currentEmpRecId=..." from
		// the fields and the sp preferences inherited from BaseActivity.
		StringBuffer params = new StringBuffer();
		params.append("subject=");
		params.append(etMonitorTopic.getText().toString().trim());//监督主题
		params.append("&pointRecId=");
		if(TextUtils.isEmpty(pointRecId)){
			pointRecId = "";
		}
		params.append(pointRecId);
		params.append("&startCreateTime=");
		params.append(etStartTime.getText().toString());//开始时间
		params.append("&endCreateTime=");
		params.append(etEndTime.getText().toString());//结束时间
		params.append("&currentEmpRecId=");
		params.append(sp.getString("empRecId", ""));
		Intent intent = new Intent(getApplicationContext(), MonitorReportListActivity.class);
		intent.putExtra("forwhat", false);
		intent.putExtra("params", params.toString());
		startActivity(intent);
	}
	 
	@Override
	protected Dialog onCreateDialog(int id) {
		// The initial date is today's, taken when the dialog is first built; later openings reuse
		// that dialog.
		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMouth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);

		// this 当前类名 ; onDateSetListener 日期监听 mYear 年 mMouth 月 mDay 日
		return new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						String month , day ;
						// 日历控件的月份从 0 开始，需加 1，并补足两位
						if((monthOfYear + 1 )> 9){ //月份
							month = (monthOfYear + 1 )+"";
						}else{
							month = "0"+(monthOfYear + 1 ) ;
						}
						if(dayOfMonth > 9){ //日期
							day = dayOfMonth +"";
						}else{
							day = "0"+dayOfMonth;
						}
						String date = year+"-"+month+"-"+day;
						tmpDate.setText(date );
					}
				}, mYear, mMouth, mDay);
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of 0 (RESULT_CANCELED) leaves the current selection untouched.
		if(resultCode == 0){
			return ;
		}else{
			switch (requestCode) {
			case 100://监督点的选择返回
				if(data != null){
					// "Ids" becomes the pointRecId sent by request, while "Names" is only
					// displayed.
					pointRecId = data.getStringExtra("Ids");
					etGuardPoint.setText(data.getStringExtra("Names"));
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	
}
