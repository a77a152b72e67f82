/*
 * Lets the user build an attendance-history query and passes it to HistoryAttendanceListActivity
 * as one query string. The employee is prefilled from the shared preferences and can be replaced
 * by a pick from EmpListActivity. An organization can be picked through findOrgActivity, and both
 * picks come back through onActivityResult into empId and orgId. Attendance types fill a spinner
 * from the local dictionary table, or from a network request answered in onSuccess when that table
 * is empty. Selecting an entry maps it back to a DictItem code in attenTypeId, so typelist and
 * list must stay in step, with the placeholder at index 0.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.util.CheckDate;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAttendanceActivity extends BaseActivity implements
		View.OnClickListener,ApiAsyncTask.ApiRequestListener{
	private ClearEditText empExt;
	private ClearEditText orgExt;
	private ImageView start_time;
	private ImageView end_time;
	private ClearEditText tvStartDate;
	private ClearEditText tvEndDate;
	private CheckDate date;
	private Spinner typeSpinner;
	/**
	 * Spinner labels: index 0 holds the placeholder and index i holds the name of list entry i -
	 * 1, once either source has filled it.
	 */
	private List<String> typelist = new ArrayList<String>();
	private ArrayAdapter<String> typeadapter;
	/**
	 * Query values appended to the search string as they are; an empty string is sent when nothing
	 * was chosen.
	 */
	private String attenTypeId = "";
	private String empId = "";
	/**
	 * Dictionary entries behind the spinner, null until loaded and replaced wholesale by a network
	 * reply.
	 */
	private List<DictItem> list = null;
	private String orgId="";

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);        
	        requestWindowFeature(Window.FEATURE_NO_TITLE);      
	        setContentView(R.layout.acticity_queryattendance);
	        initView();	        
	 }
	     
	   private void initView() {
		   findViewById(R.id.nav_btn_back).setOnClickListener(this);
		   findViewById(R.id.save).setVisibility(View.GONE);
		   Button mSerach = (Button) findViewById(R.id.searchButton);
		   mSerach.setOnClickListener(this);
		   TextView TitleName = (TextView) findViewById(R.id.title);
		   TitleName.setText(getResources().getString(R.string.lskq));
		   
		   empExt = (ClearEditText) findViewById(R.id.empExt);
		   // Prefills the employee from the stored login values, and empId is set to match, so a
		   // search with no changes uses this employee.
		   empExt.setText(sp.getString("empName", ""));
		   empId = sp.getString("empId", "");

		   orgExt = (ClearEditText)findViewById(R.id.et_end_time1);
		   tvStartDate = (ClearEditText) findViewById(R.id.et_start_time);
		   tvEndDate = (ClearEditText) findViewById(R.id.et_end_time);
		   start_time = (ImageView) findViewById(R.id.start_time);
		   end_time = (ImageView) findViewById(R.id.end_time);
		   date = new CheckDate(this, tvStartDate, tvEndDate, start_time, end_time);
		   typeSpinner = (Spinner) findViewById(R.id.typeV1);

		   empExt.setOnClickListener(this);
		   findViewById(R.id.choseEmpIv).setOnClickListener(this);
		   findViewById(R.id.end_time1).setOnClickListener(this);
			// 从数据库中读取数据
			DatabaseHelper db = new DatabaseHelper(getApplicationContext());
			// Attendance types are read from the local database first, and the network is asked
			// only when that yields nothing.
			list = db
					.findDictsByDictCode(new String[] { "ATTENDANCE_TYPE" });
			if (list != null && list.size() > 0) {
				typelist.add(getResources().getString(R.string.plese_select));
				for (int i = 0; i < list.size(); i++) {
					typelist.add(list.get(i).getItemName());
				}
			} else {
				// 无数据库数据，去后台读数据
				getTypeList();
			}
			// The adapter is bound to typelist itself, so labels added later in onSuccess appear
			// after notifyDataSetChanged without a new adapter.
			typeadapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, typelist);
			// 设置下拉列表的风格
			typeadapter
					.setDropDownViewResource(R.layout.spinner_dropdown_item);
			// 将adapter 添加到spinner中
			typeSpinner.setAdapter(typeadapter);

			// 添加事件Spinner事件监听
			typeSpinner.setOnItemSelectedListener(listener());

			
	   }
	   /**
		 * 获取考勤类型
		 * 
		 * */
		private void getTypeList() {
			// The progress dialog stays up until onSuccess or onError cancels it, since this
			// activity is passed as the request listener.
			progressUtils = new ProgressUtils(this);
			progressUtils.show();
			MarketAPI.getAttendType(getApplicationContext(), this);
		}
	   
	   @Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.searchButton: {
				
				 // A cleared employee field also clears empId, so the query carries no id from an
				 // earlier pick.
				 if (TextUtils.isEmpty(empExt.getText())) {
						empId = "";
				 }
				 String startdate = tvStartDate.getText().toString();
				 String enddate = tvEndDate.getText().toString();
				 // Builds key=value pairs joined by ampersands, e.g.
				 // empId=7&attenTypeId=&startTime=...&orgId=&endTime=..., with the dates taken as
				 // raw field text; the list screen appends paging to it.
				 StringBuffer sb = new StringBuffer();
				 sb.append("empId="+empId);
				 sb.append("&attenTypeId="+attenTypeId);
				 sb.append("&startTime="+startdate);
				 sb.append("&orgId="+orgId);
				 sb.append("&endTime="+enddate);
				 Intent intent = new Intent();
				 intent.setClass(this, HistoryAttendanceListActivity.class);
				 intent.putExtra("params", sb.toString());
			     startActivity(intent);
					
			
				break;
			}
			case R.id.choseEmpIv: {
				Intent intent = new Intent();
				intent.setClass(this.getApplicationContext(), EmpListActivity.class);
				// Request code 1 is matched in onActivityResult together with result code 1.
				this.startActivityForResult(intent, 1);
				break;
			}
			// 组织机构选择
			case R.id.end_time1: {
				Intent i = new Intent(this, findOrgActivity.class);
				i.putExtra("Title", getResources().getString(R.string.org));
				// The organization reply is recognised in onActivityResult by result code 101.
				startActivityForResult(i, 101);
				break;
			}

			case R.id.nav_btn_back:             
	            this.finish();
				break;

			default:
				break;
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// An employee pick needs both codes equal to 1 and non-null data before empId and the
			// shown name are replaced.
			if (resultCode == 1 && requestCode == 1) {
				if(data !=null){
				   Bundle bundle=data.getExtras();
				   this.empId = bundle.getString("empId");
				   String empName = bundle.getString("empName");
			       empExt.setText(empName);
				}

			}
									
			else if (resultCode == 101) {
				if (data != null) {

					// Organization picks are matched on the result code alone, and the shown name
					// and orgId are replaced together.
					String orgName = data.getStringExtra("orgName");
					orgExt.setText(orgName);
					this.orgId = data.getStringExtra("orgId");
				}

			}
		}
		private AdapterView.OnItemSelectedListener listener() {
			return new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					parent.setVisibility(View.VISIBLE);
					// Resolves the chosen label back to a code by text match, and the placeholder
					// resets attenTypeId to empty. With labels [placeholder, A, B], picking B sets
					// attenTypeId to the code of list.get(1).
					String type = typeSpinner.getSelectedItem().toString();
					// Starts at 1 because the placeholder added before the types sits at position 0,
					// so entry i matches list.get(i - 1).
					for (int i = 1; i < typelist.size(); i++) {
						if (type.equals(typelist.get(i))) {
							attenTypeId = list.get(i - 1).getItemCode();
						}
						if (type.equals(getResources()
								.getString(R.string.plese_select))) {
							attenTypeId = "";
						}
					}

				}

				public void onNothingSelected(AdapterView<?> parent) {
					parent.setVisibility(View.VISIBLE);
				}
			};
		}
		
		@Override
		public void onSuccess(int method, Object obj) {
			if (progressUtils != null)
				progressUtils.cancel();

			switch (method) {
			case 11:
				// Replaces list with the reply so that spinner indexes line up with these entries;
				// an empty reply only shows a toast and leaves the spinner unchanged.
				list = (ArrayList<DictItem>) obj;
				if (list.size() == 0) {
					// 弹出提示框：无相关数据
					Utils.makeEventToast(this, getResources().getString(
							R.string.noRelatedData), true);
				} else {
					// 将该类型名称放到Spinner下拉列表中
					typelist.add(getResources().getString(R.string.plese_select));
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							typelist.add(list.get(i).getItemName());
						}
						typeadapter.notifyDataSetChanged();
					}

				}
				break;

			default:
				break;
			}

		}

		@Override
		public void onError(int method, int statusCode, String errorInfo) {
			if (progressUtils != null)
				progressUtils.cancel();
			switch (method) {
			case 11:
				// 提示错误信息
				Utils.makeEventToast(getApplicationContext(), errorInfo, true);
				break;

			default:
				break;
			}

		}
		
}
