/*
 * Query form for patrol records and the entry point for adding one by scanning. The employee
 * button opens EmpListActivity for request 1, which returns empId and empName. Search builds a
 * query from empId and the three text fields and opens PatrolRecordListActivity with it as
 * "params". The add button opens CaptureActivity for request 100, and a scanned result is
 * submitted as request 107, whose "msg" reply is toasted.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.zxing.CaptureActivity;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检记录模块的入口
 */
public class PatrolRecordActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	private ClearEditText mEmpEt;
	private ClearEditText mLineEt;
	private ClearEditText mPatrolSituation;
	/**
	 * Set only by the employee picker, and sent with every search.
	 */
	String empId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.patrolrecord_query);
		initView();
	}

	private void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(getResources().getString(R.string.patrolrecord));

		findViewById(R.id.emp_chose_btn).setOnClickListener(this);

		//巡检人
		mEmpEt = (ClearEditText) findViewById(R.id.emp_et);
		//线路名
		mLineEt = (ClearEditText) findViewById(R.id.line_et);
		//巡检情况
		mPatrolSituation = (ClearEditText) findViewById(R.id.patrolsituation_et);

		findViewById(R.id.search_btn).setOnClickListener(this);
		//添加记录按钮
		findViewById(R.id.add_btn).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			this.finish();
			break;
		case R.id.emp_chose_btn:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), EmpListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.search_btn:
			// Clearing the name field also drops the picked ID, so a stale ID is not sent after
			// the name is removed.
			if (TextUtils.isEmpty(mEmpEt.getText())) {
				empId = "";
			}
			StringBuffer sb = new StringBuffer();
			//巡检人
			sb.append("?empId=" + empId);
			//巡检人名、线路名和巡检情况
			sb.append("&empName=" + (mEmpEt.getText().toString()));
			sb.append("&lineName=" + (mLineEt.getText().toString()));
			sb.append("&patrolSituation=" + (mPatrolSituation.getText().toString()));
			Intent intent3 = new Intent();
			intent3.setClass(this, PatrolRecordListActivity.class);
			intent3.putExtra("params", sb.toString());
			startActivity(intent3);
			break;
			case R.id.add_btn:
				Intent intent4 = new Intent(this, CaptureActivity.class);
				startActivityForResult(intent4, 100);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Only result code 1 with data is accepted; anything else leaves the field and empId
			// unchanged.
			if (resultCode != 1 || data == null)
				return;
			Bundle bundle = data.getExtras();
			empId = bundle.getString("empId");
			String empName = bundle.getString("empName");
			mEmpEt.setText(empName);
			break;
		case 100:
			// The scanner's success is signalled by result code -2. The scanned text becomes the
			// query of request 107 after a leading "?".
			if (-2 == resultCode) {
				String result = data.getStringExtra("result");
				if (!TextUtils.isEmpty(result)) {
					// A spinner is created here so that onSuccess or onError has one to cancel.
					progressUtils = new ProgressUtils(this);
					progressUtils.show();
					MarketAPI.getRequest(getApplicationContext(), this, 107,"?"+result);
				} else
					Utils.makeEventToast(getApplicationContext(), "扫描失败", false);
			}
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		case 107:
			// The reply's string form is parsed as JSON. A missing "msg" key makes getString throw
			// JSONException, which leaves this method through its throws clause.
			JSONObject mObj = new JSONObject(obj.toString());
			Utils.makeEventToast(getApplicationContext(), mObj.getString("msg"), false);
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

}
