/*
 * Self-registration form that checks four fields in order and posts them as one URL-encoded query
 * string. The organisation is picked in findOrgForInActivity, started with request code 101, and
 * its returned "orgId" fills the org field. While a request is pending, a progress dialog shows
 * and the start button is unclickable. Both onSuccess and onError restore the button and show the
 * server's text for method 153.
 */
package com.calnevan.common.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

public class NewUserRegister extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	private EditText registerName;
	private EditText registerNo;
	private EditText registerPwd;
	private EditText registerOrg;// 注册 部门
	private TextView notice;
	private ImageView orgBtn;
	private Button startButton;
	private Context context;
	/**
	 * Set from the organisation picker's result. The org text field shows this id, and request()
	 * sends that field's text.
	 */
	private String empOrgId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_user);
		initView();
	}

	void initView() {
		// title
		((TextView) findViewById(R.id.title))
				.setText(R.string.register_for_tester);
		((Button) findViewById(R.id.save)).setVisibility(View.GONE);
		registerNo = (EditText) findViewById(R.id.registerNo);
		registerName = (EditText) findViewById(R.id.registerName);
		registerPwd = (EditText) findViewById(R.id.registerPwd);
		registerOrg = (EditText) findViewById(R.id.registerOrg);
		notice= (TextView) findViewById(R.id.notice);
		orgBtn = (ImageView) findViewById(R.id.orgBtn);
		orgBtn.setOnClickListener(this);
		startButton = (Button) findViewById(R.id.startBtn);
		startButton.setOnClickListener(this);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.startBtn:// 提交注册信息
			request();
			break;
		case R.id.orgBtn:
			Intent i = new Intent(this, findOrgForInActivity.class);
			i.putExtra("Title", getResources().getString(R.string.org));
			// The request code 101 is matched in onActivityResult to read the chosen organisation.
			startActivityForResult(i, 101);
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0 is RESULT_CANCELED, so backing out of the picker keeps the organisation chosen before.
		if (resultCode == 0)
			return;
		switch (requestCode) {
		case 101: {
			// A result with no data Intent leaves the field unchanged.
			if (data != null) {
				empOrgId = data.getStringExtra("orgId");
				registerOrg.setText(empOrgId);
			}
			break;
		}
		}
	}

	void request() {
		String resNO = registerNo.getText().toString();
		// The checks run in field order and stop at the first empty one, so only one prompt shows
		// at a time.
		if (TextUtils.isEmpty(resNO)) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.please_write_userID), false);// 提示输入用户ID
			return;
		}
		String resName = registerName.getText().toString();
		if (TextUtils.isEmpty(resName)) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.please_write_userName), false);// 提示输入用户姓名
			return;
		}
		String resPwd = registerPwd.getText().toString();
		if (TextUtils.isEmpty(resPwd)) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.please_write_userPwd), false);// 提示输入注册密码
			return;
		}
		String resOrg = registerOrg.getText().toString();
		if (TextUtils.isEmpty(resOrg)) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.please_write_userOrg), false);// 提示输入用户所属的部门
			return;
		}
		// Builds "empId=...&userName=...&password=...&orgId=..." from the form-encoded field text.
		StringBuilder sb = new StringBuilder();
		sb.append("empId=");
		// Uri.encode turns reserved characters into escapes, e.g. "a&b" becomes "a%26b", so a
		// value cannot split into an extra parameter.
		sb.append(Uri.encode(resNO));
		sb.append("&userName=");
		sb.append(Uri.encode(resName));
		sb.append("&password=");
		sb.append(Uri.encode(resPwd));
		sb.append("&orgId=");
		sb.append(Uri.encode(resOrg));	 
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		progressUtils.show();
		// Stops double submission; the button is made clickable again in onSuccess or onError.
		startButton.setClickable(false);
		MarketAPI.sendNewRegisterName(getApplicationContext(), this, sb.toString());

	}

 
	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Restored before the method switch, so the button works again whatever the reply.
		startButton.setEnabled(true);
		startButton.setClickable(true);
		switch (method) {
		case 153:{
				String RegisterResult = (String) obj;
				// The server's reply text is shown as is, and the form stays open.
				Utils.makeEventToast(getApplicationContext(), RegisterResult, false);
			
			break;
		}
			 

		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		startButton.setEnabled(true);
		startButton.setClickable(true);
		switch (method) {
		case 153:
			Utils.makeEventToast(getApplicationContext(), errorInfo, false);
			break;
		
		}
	}

}
