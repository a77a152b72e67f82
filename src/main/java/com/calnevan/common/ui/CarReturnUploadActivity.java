/*
 * Shows a vehicle-use record received as the "carRecord" intent extra and lets the user enter the
 * return mileage, fuel and date, then posts every field as a JSON "carRecord" object. onCreate
 * fills read-only text views and copies the record's ids into fields through initView, then
 * restores any typed return values through initViewUpload. The save button checks the three
 * inputs, asks for confirmation, and only then calls submit, which collects the view text into
 * restParam and sends it through MarketAPI. Responses come back through onSuccess and onError,
 * which either return to MenuActivity or re-enable the save button. A record that already holds
 * all three return values is shown locked, with the save button hidden.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.entity.CarRecord;
import com.calnevan.common.util.DatePickDialogUtil;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CarReturnUploadActivity extends FragmentActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener{
	/**
	 * Field bag that submit fills and generatFinalJSONData turns into JSON; entries stay between
	 * submits and later values overwrite earlier ones.
	 */
	private HashMap<String, Object> restParam = new HashMap<String, Object>();
	private ScrollView basicinfo;
	private SharedPreferences sp;
	private Button save;
	private TextView car_record1,car_record2,car_record3,car_record4,car_record5,car_record6,car_record7,car_record8,car_record9,car_record10,car_record11,car_record12;
	private ClearEditText car_recordtxt3,car_recordtxt2,car_recordtxt1;
	/**
	 * Ids and status copied from the record in initView; they are not shown on screen but are sent
	 * back unchanged in submit.
	 */
	private String applyId;
	private String carId;
	private String status;
	private String carTypeId;
	private ProgressUtils progressUtils;
	private JSONObject oneEmp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏 
		super.setContentView(R.layout.activity_car_return_upload);
		CarRecord mCarRecord = (CarRecord)getIntent().getSerializableExtra("carRecord");
		// initView must run before initViewUpload, because it looks up the three edit fields that
		// the restore step writes into.
		initView(mCarRecord);
		initViewUpload(savedInstanceState);
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read back in initViewUpload, or typed values are lost
		// when the activity is recreated.
		outState.putString("oilReturn", car_recordtxt2.getText().toString());
		outState.putString("milesReturn", car_recordtxt1.getText().toString());
		outState.putString("returnDate", car_recordtxt3.getText().toString());
		super.onSaveInstanceState(outState);
	}
	private void initViewUpload(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			car_recordtxt1.setText(savedInstanceState.getString("milesReturn"));
			car_recordtxt2.setText(savedInstanceState.getString("oilReturn"));
			car_recordtxt3.setText(savedInstanceState.getString("returnDate"));
			// No "oneEmp" entry is written in onSaveInstanceState, so this branch only runs if the
			// bundle gets that key elsewhere; a parse failure leaves oneEmp as it was.
			String savedEmp = savedInstanceState.getString("oneEmp");
			if (savedEmp != null) {
				try {
					oneEmp = new JSONObject(savedEmp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	private void initView(CarRecord mCarRecord) {
		String id = mCarRecord.getId();
		// Sends a code-143 request with the record id as the query, e.g. id "7" gives "?id=7"; a
		// failure is reported in onError's 143 branch.
		request(id);
		//数据和界面绑定
		basicinfo = (ScrollView) findViewById(R.id.infoView10);
		Button backBtn = (Button)findViewById(R.id.nav_btn_back_2);
		backBtn.setOnClickListener(this);
		findViewById(R.id.save_button).setVisibility(View.VISIBLE);
		
		save = (Button) findViewById(R.id.save_button);
		save.setOnClickListener(this);
		
		TextView TitleName = (TextView) findViewById(R.id.title_2);
		TitleName.setText(getResources().getString(R.string.hcglsb));
		
		request(mCarRecord.getId());
		car_record1 = (TextView) findViewById(R.id.car_record1);
		car_record1.setText(""+Utils.checkUtils(mCarRecord.getApplyNo()));
		car_record2 = (TextView) findViewById(R.id.car_record2);
		car_record2.setText(""+Utils.checkUtils(mCarRecord.getApplyName()));
		car_record3 = (TextView) findViewById(R.id.car_record3);
		car_record3.setText(""+Utils.checkUtils(mCarRecord.getApplyDate()));
		car_record4 = (TextView) findViewById(R.id.car_record4);
		car_record4.setText(""+Utils.checkUtils(mCarRecord.getExpectReturnDate()));
		car_record5 = (TextView) findViewById(R.id.car_record5);
		car_record5.setText(""+Utils.checkUtils(mCarRecord.getOutLocus()));
		car_record6 = (TextView) findViewById(R.id.car_record6);
		car_record6.setText(""+Utils.checkUtils(mCarRecord.getEndLocus()));
		car_record7 = (TextView) findViewById(R.id.car_record7);
		car_record7.setText(""+Utils.checkUtils(mCarRecord.getApplyReason()));
		car_record8 = (TextView) findViewById(R.id.car_record8);
		car_record8.setText(""+Utils.checkUtils(mCarRecord.getCarNo()));
		car_record9 = (TextView) findViewById(R.id.car_record9);
		car_record9.setText(""+Utils.checkUtils(mCarRecord.getCarTypeName()));
		car_record10 = (TextView) findViewById(R.id.car_record10);
		car_record10.setText(""+Utils.checkUtils(mCarRecord.getMilesNow()));
		car_record11 = (TextView) findViewById(R.id.car_record11);
		car_record11.setText(""+Utils.checkUtils(mCarRecord.getOilNow()));
		car_record12 = (TextView) findViewById(R.id.car_record12);
		car_record12.setText(""+Utils.checkUtils(mCarRecord.getCreateTime()));
		
		applyId = Utils.checkUtils(mCarRecord.getApplyId());
		carId = Utils.checkUtils(mCarRecord.getCarId());
		status = Utils.checkUtils(mCarRecord.getStatus());
		carTypeId = Utils.checkUtils(mCarRecord.getCarTypeId());
		
		car_recordtxt3 = (ClearEditText) findViewById(R.id.car_recordtxt3);
		car_recordtxt1 = (ClearEditText) findViewById(R.id.car_recordtxt1);
		car_recordtxt2 = (ClearEditText) findViewById(R.id.car_recordtxt2);
		
		ImageView start_time = (ImageView) findViewById(R.id.hcsj_timeBtn);
		// Hands the return-date field and its calendar icon to DatePickDialogUtil.
		new DatePickDialogUtil(this, car_recordtxt3, start_time);
		// The form is read-only only when all three return values exist; if even one is null, the
		// fields stay editable and empty.
		if(mCarRecord.getMilesReturn() != null && mCarRecord.getOilReturn() != null && mCarRecord.getReturnDate() != null){
			save.setVisibility(View.INVISIBLE);
			start_time.setVisibility(View.GONE);
			car_recordtxt1.setGravity(Gravity.CENTER);
			car_recordtxt1.setEnabled(false);
			car_recordtxt2.setGravity(Gravity.CENTER);
			car_recordtxt2.setEnabled(false);
			// The date field is right-aligned while the two number fields are centred, presumably
			// to suit the layout, and input is disabled on all three.
			car_recordtxt3.setGravity(Gravity.RIGHT);
			car_recordtxt3.setEnabled(false);
			car_recordtxt1.setText(""+Utils.checkUtils(mCarRecord.getMilesReturn()));
			car_recordtxt2.setText(""+Utils.checkUtils(mCarRecord.getOilReturn()));
			car_recordtxt3.setText(""+Utils.checkUtils(mCarRecord.getReturnDate()));
		}
	}
	private void request(String id) {
		MarketAPI.getRequest(getApplicationContext(), this, 143, "?id="+id);
	}
	/**
	 * Mutates the given map by adding oneEmp under "emp", converts the whole map, and wraps it as
	 * {"carRecord": {...}}. It returns null if the conversion throws JSONException.
	 */
	private JSONObject generatFinalJSONData(JSONObject oneEmp,
			HashMap<String, Object> param) {
		param.put("emp", oneEmp);
		JSONObject data = new JSONObject();
		try {
			JSONObject all = (JSONObject) JsonHelper.toJSON(param);
			data.put("carRecord", all);
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_btn_back_2:
			finish();
			break;
		case R.id.save_button:
			save.setClickable(true);
			// The fields are checked in order (mileage, then fuel, then date), and each failed
			// check shows its own toast and stops before the confirmation dialog opens.
			if (car_recordtxt1 == null || car_recordtxt1.getText().toString().length() == 0) {
				Utils.makeEventToast(getApplicationContext(),"请输入还车里程",false);
				return;
			}
			if (car_recordtxt2 == null || car_recordtxt2.getText().toString().length() == 0) {
				Utils.makeEventToast(getApplicationContext(),"请输入还车油量",false);
				return;
			}
			if (car_recordtxt3 == null || car_recordtxt3.getText().toString().length() == 0) {
				Utils.makeEventToast(getApplicationContext(),"请输入还车时间",false);
				return;
			}
			IsConfirm();
			break;
		}
	}
	private void IsConfirm() {//点击保存按钮，弹出对话框并实现其点击事件。
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setTitle(getResources().getString(R.string.sys_tip));
		ad.setMessage("确认提交吗?");
		ad.setNegativeButton(getResources().getString(R.string.sys_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		// Only the positive button leads to submit; cancel just closes the dialog, so nothing is
		// sent.
		ad.setPositiveButton(getResources().getString(R.string.sys_sure), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				submit();
			}
		});
	}
	protected void submit() {
		// The read-only fields are sent back from their displayed text, which went through
		// Utils.checkUtils, rather than from the original record values.
		String remark1 = car_record1.getText().toString();
		String remark2 = car_record2.getText().toString();
		String remark3 = car_record3.getText().toString();
		String remark4 = car_record4.getText().toString();
		String remark5 = car_record5.getText().toString();
		String remark6 = car_record6.getText().toString();
		String remark7 = car_record7.getText().toString();
		String remark8 = car_record8.getText().toString();
		String remark9 = car_record9.getText().toString();
		String remark10 = car_record10.getText().toString();
		String remark11 = car_record11.getText().toString();
		String remark12 = car_record12.getText().toString();
		// Note the reversed pairing: txt3 is the date, txt2 the fuel and txt1 the mileage,
		// matching the keys below.
		String remark13 = car_recordtxt3.getText().toString();
		String remark14 = car_recordtxt2.getText().toString();
		String remark15 = car_recordtxt1.getText().toString();
		restParam.put("applyNo", remark1);
		restParam.put("applyName", remark2);
		restParam.put("applyDate", remark3);
		restParam.put("expectReturnDate", remark4);
		restParam.put("outLocus", remark5);
		restParam.put("endLocus", remark6);
		restParam.put("applyReason", remark7);
		restParam.put("carNo", remark8);
		restParam.put("carTypeName", remark9);
		restParam.put("milesNow", remark10);
		restParam.put("oilNow", remark11);
		restParam.put("createTime", remark12);
		restParam.put("returnDate", remark13);
		restParam.put("oilReturn", remark14);
		restParam.put("milesReturn", remark15);
		restParam.put("applyId", applyId);
		restParam.put("carId", carId);
		restParam.put("carTypeId", carTypeId);
		restParam.put("status", status);
		JSONObject data = generatFinalJSONData(oneEmp,restParam);
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
			
		}
		progressUtils.show();
		// Save stays unclickable while the request is in flight; it is clickable again only in the
		// 144 branches of onSuccess and onError.
		save.setClickable(false);
		MarketAPI.sendCarReturnInfo(getApplicationContext(), this, data, "");
	}
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		switch (method) {
		case 144:
			save.setClickable(true);
			Utils.makeEventToast(getApplicationContext(),(String)obj,true);
			// CLEAR_TOP together with SINGLE_TOP reuses an existing MenuActivity in the task and
			// finishes the activities above it, including this one.
			Intent i = new Intent(this, MenuActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// The progress dialog is closed for every error code before the branch-specific handling
		// runs.
		if(progressUtils != null){
			progressUtils.cancel();
		}
		switch (method) {
		case 143:
			Utils.makeEventToast(getApplicationContext(), errorInfo,
					false);
			break;
		case 144:
			save.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), errorInfo,true);
 
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press is handled here (repeat count 0); held-key
		// repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(progressUtils != null){
				progressUtils.cancel();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Nulling the reference after cancelling keeps a later callback from reusing a dialog tied
		// to this destroyed window.
		if(progressUtils != null){
			progressUtils.cancel();
			progressUtils = null;
		}
		super.onDestroy();
	}
}
