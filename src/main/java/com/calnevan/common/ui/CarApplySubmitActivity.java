/*
 * Collects a car-use request (applicant, car, start and end places, use and return dates, reason)
 * and sends it as one JSON record. The applicant and the car are chosen in separate list screens
 * opened for a result; CURRET_EMP records which picker was opened so onActivityResult knows which
 * fields to fill. The chosen ids and car details live in fields, not in the text boxes. Saving
 * asks for confirmation, then submit copies the form and those fields into restParam, wraps them
 * under "carRecord" and calls MarketAPI with this activity as listener; onSuccess and onError turn
 * the save button back on. All of this state goes into the instance-state bundle and is read back
 * in initView.
 */
package com.calnevan.common.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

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

public class CarApplySubmitActivity extends FragmentActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private Button save;
	/**
	 * View id of the last picker button pressed, 0 until one is pressed; both pickers use request
	 * code 1, so onActivityResult switches on this value instead.
	 */
	private int CURRET_EMP;

	/**
	 * Filled by the picker results, not by typing; they stay null until a pick is made and are
	 * submitted as they are.
	 */
	private String applyId, carId, carTypeName, oilNow, milesNow;
	/**
	 * Sent as the "emp" entry of the record; in this class it is assigned only when restored from
	 * the saved bundle.
	 */
	private JSONObject oneEmp;
	private ClearEditText car_applyPerson, car_applyCarNo, startPlace,
			destinatePlace, car_applyUse_date, car_apply_returnDate,
			car_use_affair;
	private TextView car_use_affair1, car_use_affair2;
	private ScrollView basicinfo;
	private ProgressUtils progressUtils;

	private String mCreateEmpId = "";
	private String mRecordEmpId = "";

	/**
	 * Reused across submits: each submit overwrites the same keys, and generatFinalJSONData adds
	 * "emp" to this same map.
	 */
	private HashMap<String, Object> restParam = new HashMap<String, Object>();
	/**
	 * Read in submit for the "empRecId" value; it is assigned after initView, so only code that
	 * runs after onCreate can use it.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_carfilesubmit);
		initView(savedInstanceState);
		sp = this.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These bundle keys must match the ones read back in initView. The form keys use the same
		// names as the request keys put into restParam.
		outState.putString("applyName", car_applyPerson.getText().toString());
		outState.putString("carNo", car_applyCarNo.getText().toString());
		outState.putString("outLocus", startPlace.getText().toString());
		outState.putString("endLocus", destinatePlace.getText().toString());
		outState.putString("applyDate", car_applyUse_date.getText().toString());
		outState.putString("expectReturnDate", car_apply_returnDate.getText()
				.toString());
		outState.putString("applyReason", car_use_affair.getText().toString());
		outState.putString("applyId", applyId);
		outState.putString("carId", carId);
		outState.putString("carTypeName", carTypeName);
		outState.putString("oilNow", oilNow);
		outState.putString("milesNow", milesNow);
		// Saved so that a picker result arriving after the activity is recreated still goes to the
		// right fields.
		outState.putInt("CURRET_EMP", CURRET_EMP);
		// Stored as its JSON text; when absent, getString returns null on restore and oneEmp stays
		// null.
		if (oneEmp != null) {
			outState.putString("oneEmp", oneEmp.toString());
		}
		super.onSaveInstanceState(outState);
	}

	private void initView(Bundle savedInstanceState) {
		this.findViewById(R.id.btn_back_car).setOnClickListener(this);
		save = (Button) findViewById(R.id.saveforcar);
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.titleforcar);
		title.setText(getResources().getString(R.string.ycsq));

		basicinfo = (ScrollView) this.findViewById(R.id.infoView11);

		car_applyPerson = (ClearEditText) this
				.findViewById(R.id.car_applyPerson);
		car_applyCarNo = (ClearEditText) this.findViewById(R.id.car_applyCarNo);
		startPlace = (ClearEditText) this.findViewById(R.id.startPlace);
		destinatePlace = (ClearEditText) this.findViewById(R.id.destinatePlace);
		car_applyUse_date = (ClearEditText) this
				.findViewById(R.id.car_applyUse_date);
		car_apply_returnDate = (ClearEditText) this
				.findViewById(R.id.car_apply_returnDate);
		car_use_affair = (ClearEditText) this.findViewById(R.id.car_use_affair);

		this.findViewById(R.id.car_applyPerson_iv).setOnClickListener(this);
		this.findViewById(R.id.car_applyCarNo_iv).setOnClickListener(this);

		ImageView start_time = (ImageView) findViewById(R.id.car_applyUse_btn);
		DatePickDialogUtil startDate = new DatePickDialogUtil(this,
				car_applyUse_date, start_time);
		ImageView end_time = (ImageView) findViewById(R.id.car_apply_returnBtn);
		DatePickDialogUtil endDate = new DatePickDialogUtil(this,
				car_apply_returnDate, end_time);
		
		car_use_affair1 = (TextView) findViewById(R.id.car_use_affair1);
		car_use_affair2 = (TextView) findViewById(R.id.car_use_affair2);

		/* onRestoreInstanceState */
		if (savedInstanceState != null) {
			car_applyPerson.setText(savedInstanceState.getString("applyName"));
			car_applyCarNo.setText(savedInstanceState.getString("carNo"));
			startPlace.setText(savedInstanceState.getString("outLocus"));
			destinatePlace.setText(savedInstanceState.getString("endLocus"));
			car_applyUse_date.setText(savedInstanceState.getString("applyDate"));
			car_apply_returnDate.setText(savedInstanceState
					.getString("expectReturnDate"));
			car_use_affair.setText(savedInstanceState.getString("applyReason"));
			applyId = savedInstanceState.getString("applyId");
			carId = savedInstanceState.getString("carId");
			carTypeName = savedInstanceState.getString("carTypeName");
			oilNow = savedInstanceState.getString("oilNow");
			milesNow = savedInstanceState.getString("milesNow");
			// The oil and mileage views are filled only from these fields, so they are set again
			// here after a restore.
			car_use_affair1.setText(oilNow);
			car_use_affair2.setText(milesNow);
			// getInt gives 0 when the key is missing, which matches no picker case.
			CURRET_EMP = savedInstanceState.getInt("CURRET_EMP");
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

	/**
	 * Puts oneEmp into the caller's map under "emp", converts the whole map with JsonHelper and
	 * returns {"carRecord": {...}}; on a JSONException it returns null, and submit sends that null
	 * on.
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

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_applyPerson_iv:
			CURRET_EMP = v.getId();
			Intent in = new Intent();
			in.setClass(getApplicationContext(), EmpListActivity.class);
			// Request code 1 here and for the car picker; the two replies are told apart by
			// CURRET_EMP.
			startActivityForResult(in, 1);
			break;
		case R.id.car_applyCarNo_iv:
			CURRET_EMP = v.getId();
			Intent in1 = new Intent();
			in1.setClass(getApplicationContext(), CarListActivity.class);
			startActivityForResult(in1, 1);
			break;
		case R.id.btn_back_car:
			finish();
			break;
		case R.id.saveforcar:
			save.setClickable(true);
			IsConfirm();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Cancel only closes the dialog; Sure closes it and then calls submit, so nothing is sent
	 * without confirmation.
	 */
	private void IsConfirm(){
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setTitle(getResources().getString(R.string.sys_tip));
		ad.setMessage("确认提交吗?");
		ad.setNegativeButton(getResources().getString(R.string.sys_cancel),
				new View.OnClickListener() {
					public void onClick(View arg0) {
						ad.dismiss();
					}
				});
		ad.setPositiveButton(getResources().getString(R.string.sys_sure),
				new View.OnClickListener() {

					public void onClick(View v) {
						ad.dismiss();
						submit();
					}

				});
	}

	/** 提交操作 */
	protected void submit() {
		// Read at submit time with no checks here; blank fields are sent as empty strings.
		final String remark1 = car_applyPerson.getText().toString();
		final String remark2 = car_applyCarNo.getText().toString();
		final String remark3 = startPlace.getText().toString();
		final String remark4 = destinatePlace.getText().toString();
		final String remark5 = car_applyUse_date.getText().toString();
		final String remark6 = car_apply_returnDate.getText().toString();
		final String remark7 = car_use_affair.getText().toString();

		restParam.put("applyName", remark1);
		restParam.put("carNo", remark2);
		restParam.put("outLocus", remark3);
		restParam.put("endLocus", remark4);
		restParam.put("applyDate", remark5);
		restParam.put("expectReturnDate", remark6);
		restParam.put("applyReason", remark7);
		// Null when no applicant was picked; HashMap accepts null values.
		restParam.put("applyId", applyId);
		
		restParam.put("carId", carId);
		restParam.put("carTypeName", carTypeName);
		restParam.put("oilNow", oilNow);
		restParam.put("milesNow", milesNow);
		
		JSONObject data = generatFinalJSONData(oneEmp, restParam);
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		progressUtils.show();
		// Kept unclickable while the request is out, so one tap sends one record; the 139 branches
		// of onSuccess and onError enable it again.
		save.setClickable(false);
		// The "empRecId" preference is sent with the record, or an empty string if it was never
		// stored.
		MarketAPI.sendCarRecord(getApplicationContext(), this, data,
				sp.getString("empRecId", ""));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs result code 1 rather than RESULT_OK (-1), so only replies that set that code fill
		// the form; a cancelled or empty reply changes nothing.
		if (resultCode == 1 && requestCode == 1 && data != null) {
			switch (CURRET_EMP) {
			case R.id.car_applyPerson_iv:
				Bundle bundle = data.getExtras();
				// Only the name is shown; the id goes into applyId and is what gets submitted.
				String empId = bundle.getString("empId");
				String empName = bundle.getString("empName");
				car_applyPerson.setText(empName);
				applyId = empId;
				break;
			case R.id.car_applyCarNo_iv:
                Bundle carBundle = data.getExtras();
                String carNo = carBundle.getString("carNo");
                String carIdd = carBundle.getString("carId");
                String carType = carBundle.getString("carTypeName");
                // Kept for submit and also shown in the two read-only views below.
                milesNow = carBundle.getString("milesNow");
                oilNow = carBundle.getString("oilNow");
                car_applyCarNo.setText(carNo);
                car_use_affair1.setText(oilNow);
                car_use_affair2.setText(milesNow);
                carId = carIdd;
                carTypeName = carType;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * For code 139, shows the returned message and starts MenuActivity with CLEAR_TOP and
	 * SINGLE_TOP, so an existing menu instance in the task is brought forward and the activities
	 * above it are cleared.
	 */
	public void onSuccess(int method, Object obj) throws JSONException {
		switch (method) {
		case 139:
			save.setClickable(true);
            Utils.makeEventToast(getApplicationContext(), (String) obj, true);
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

	/**
	 * The progress dialog is cancelled for any method code, but the button and the message are
	 * handled only for 139.
	 */
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 139:
			save.setClickable(true);
            Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0 makes a held key act once; the event still goes on to super after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (progressUtils != null) {
				progressUtils.cancel();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (progressUtils != null) {
			progressUtils.cancel();
			// Set to null so the dialog helper is not kept after the activity is gone.
			progressUtils = null;
		}
		super.onDestroy();
	}
}
