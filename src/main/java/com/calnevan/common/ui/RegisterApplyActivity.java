/*
 * Submits a registration request for the organization the user enters or picks. The org button
 * opens findOrgActivity with request code 101 and copies the returned orgId extra into the text
 * field. The start button reads that field, sends it as empOrgId through
 * MarketAPI.sendNewRegisterNameForIn, and disables itself until onSuccess or onError reports back.
 * Both callbacks show a toast for code 154.
 */
package com.calnevan.common.ui;

import android.content.Intent;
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

/**
 * 注册申请的申请单位及提交申请按钮绑定的监听
 ***/
public class RegisterApplyActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	private ImageView orgBtn;
	private Button startButton;
	private EditText theComingOrg;
	/**
	 * Holds the last value returned by the org picker; request reads the text field instead.
	 */
	private String orgName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_apply_in);
		initView();
	}

	/** 布局初始化 */
	void initView() {
		((TextView) findViewById(R.id.title))
				.setText(R.string.new_account_apply);
		((Button) findViewById(R.id.save)).setVisibility(View.GONE);
		theComingOrg = (EditText) findViewById(R.id.theComingOrg);
		orgBtn = (ImageView) findViewById(R.id.orgBtn);
		orgBtn.setOnClickListener(this);

		startButton = (Button) findViewById(R.id.startBtn);
		startButton.setOnClickListener(this);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startBtn:
			request();
			break;
		case R.id.orgBtn:
			Intent i = new Intent(this, findOrgActivity.class);
			i.putExtra("Title", getResources().getString(R.string.org));
			startActivityForResult(i, 101);
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** 申请单位的返回值 **/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0, Activity.RESULT_CANCELED, leaves the field as it was.
		if (resultCode == 0)
			return;
		switch (requestCode) {
		case 101:
			if (data != null) {
				orgName = data.getStringExtra("orgId");
				theComingOrg.setText(orgName);
			}
			break;
		}
	}

	/** 提交申请 **/
	void request() {
		String resOrg = theComingOrg.getText().toString();
		// An empty field shows a toast and returns before the spinner or the button state changes.
		if (TextUtils.isEmpty(resOrg)) {
			Utils.makeEventToast(
					getApplicationContext(),
					getResources().getString(
							R.string.please_write_userOrg), false);
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("empOrgId=");
		sb.append(resOrg);
		if (progressUtils == null)
			progressUtils = new ProgressUtils(RegisterApplyActivity.this);
		progressUtils.show();
		// Disabled so repeated taps cannot send another request while one is pending; both
		// callbacks re-enable it.
		startButton.setEnabled(false);
		MarketAPI.sendNewRegisterNameForIn(getApplicationContext(), this,
				sb.toString());
	}

	@Override
	public void onSuccess(int method, Object data) {
		if (progressUtils != null)
			progressUtils.cancel();
		// Re-enabled before the method switch, so the button comes back for any response code.
		startButton.setEnabled(true);
		switch (method) {
		case 154:
			Utils.makeEventToast(getApplicationContext(), (String)data, false);
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();
		startButton.setEnabled(true);
		switch (method) {
		case 154:
			Utils.makeEventToast(getApplicationContext(), errorInfo, false);
			break;
		}
	}

}
