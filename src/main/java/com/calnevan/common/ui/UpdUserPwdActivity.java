/*
 * Lets the user change their password. The employee id is taken from the inherited preferences,
 * and three masked fields hold the old password, the new one and its confirmation. check() runs a
 * chain of validations and shows a toast for the first one that fails. If every check passes, it
 * sends a form-encoded request through MarketAPI and passes this activity as the listener. The
 * reply comes back in onSuccess or onError, keyed by request code 61. On success the stored
 * password is cleared and the login screen is opened.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;

public class UpdUserPwdActivity extends BaseActivity implements
        ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	private EditText ext1;
	private ClearEditText ext2;
	private ClearEditText ext3;
	private ClearEditText ext4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.app_upduserinfo);
		initView();
	}
	
	private void initView() {
		ext1 = (EditText) findViewById(R.id.ext1);
		ext2 = (ClearEditText) findViewById(R.id.ext2);
		ext3 = (ClearEditText) findViewById(R.id.ext3);
		ext4 = (ClearEditText) findViewById(R.id.ext4);
		// The id field is filled from the "empId" preference and falls back to an empty string
		// when it is absent.
		ext1.setText(sp.getString("empId", "")
				.toString());
		// All three password fields are masked the same way.
		ext2.setInputType(InputType.TYPE_CLASS_TEXT
		        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		ext3.setInputType(InputType.TYPE_CLASS_TEXT
		        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		ext4.setInputType(InputType.TYPE_CLASS_TEXT
		        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button submitBtn = (Button) findViewById(R.id.submitImgBtn);
		submitBtn.setOnClickListener(this);
		Button backBtn = (Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		Button save = (Button) findViewById(R.id.save);
		save.setVisibility(View.GONE);
		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(getResources().getString(R.string.updpwd));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitImgBtn:
			check();
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		}
	}
	
	private void check() {
		String empId = ext1.getText().toString();
		String oldPwd = ext2.getText().toString();
		String newPwd = ext3.getText().toString();
		String newPwdTo = ext4.getText().toString();
		
		// Checks run in a fixed order: old filled, new filled, new differs from old, new at most
		// 16 chars, confirmation filled, new matches confirmation. Only the first failure is
		// reported.
		if (oldPwd.trim().equals("") || oldPwd == null) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.opwd_tip), true);
		} else if (newPwd.trim().equals("") || newPwd == null) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.npwd_set_tip), true);
		} else if (newPwd.equals(oldPwd)) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.rput_error_tip), true);
		} else if (newPwd.length() > 16) {
			Utils.makeEventToast(getApplicationContext(), "密码长度超出了限定的位数(最大长度16位)", true);
		} else if (newPwdTo.trim().equals("") || newPwdTo == null) {
			Utils.makeEventToast(getApplicationContext(), getResources()
					.getString(R.string.rnpwd_tip), true);
		} else if (!newPwd.trim().equals(newPwdTo.trim())) {
			Utils.makeEventToast(getApplicationContext(), getResources()
					.getString(R.string.rputnpwd_error_tip), true);
		} else {
			// The body is built as key=value pairs joined by "&", with values URL-encoded,
			// e.g. "empId=7&oldPwd=a&newPwd=b".
			StringBuffer sb = new StringBuffer();
			sb.append("empId=" + Uri.encode(empId));
			sb.append("&oldPwd=" + Uri.encode(oldPwd));
			sb.append("&newPwd=" + Uri.encode(newPwd));
			// The progress dialog is created on the first valid submit and reused on later ones.
			if (progressUtils == null) {
				progressUtils = new ProgressUtils(UpdUserPwdActivity.this);
			}
			progressUtils.show();
			// The call returns at once, and its outcome arrives in onSuccess or onError with
			// method 61.
			MarketAPI
					.saveAccountUpd(getApplicationContext(), this, sb.toString());
		}
	}
	
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		// The spinner is only cancelled if it is still showing, so a reply after it was dismissed
		// does nothing extra.
		if(progressUtils != null && progressUtils.isRunning()){
			progressUtils.cancel();
		}
		switch (method) {
		case 61:
			Utils.makeEventToast(getApplicationContext(), (String)obj, false);
			// The saved "PASSWORD" preference is emptied before the login screen starts.
			sp.edit().putString("PASSWORD","").commit();
			Intent intent = new Intent();
			intent.setClass(UpdUserPwdActivity.this, LoginActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils != null && progressUtils.isRunning()){
			progressUtils.cancel();
		}
		switch (method) {
		case 61:
			Utils.makeEventToast(getApplicationContext(), (String)errorInfo, false);
			break;

		default:
			break;
		}
	}
}
