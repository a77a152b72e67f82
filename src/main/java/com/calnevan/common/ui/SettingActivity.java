package com.calnevan.common.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.net.SimpleDdns;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.net.MarketAPI;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tortadex.R;

import org.apache.http.Header;

public class SettingActivity extends Activity implements OnClickListener {
	public final static String BasicAdress = "address";
	private ClearEditText ext1;
	private ClearEditText ext2;
	private Button backBtn;
	private Button submitBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		initView();

	}

	private void initView() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String linkInfo = preferences.getString(BasicAdress, "");

		// An empty stored value falls back to the API's current base URL, so the fields always
		// start from some address.
		if (linkInfo.equals("") || linkInfo == null) {
			linkInfo = MarketAPI.getAPI_BASE_URL();
		}

		int startIndex = linkInfo.lastIndexOf("/")+1;
		int endIndex = linkInfo.lastIndexOf(":");
		String curIp = linkInfo.substring(startIndex, endIndex);
		String curPort = linkInfo.substring(linkInfo.lastIndexOf(":") + 1);

		ext1 = (ClearEditText) findViewById(R.id.ext1);
		ext2 = (ClearEditText) findViewById(R.id.ext2);

		ext1.setText(curIp);
		ext2.setText(curPort);

		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(getResources().getString(R.string.set_title));
		
		Button imgBtn1 = (Button) findViewById(R.id.save);
		imgBtn1.setVisibility(View.INVISIBLE);

		submitBtn = (Button) findViewById(R.id.submitImgBtn);
		submitBtn.setOnClickListener(this);

		backBtn = (Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitImgBtn:
			String updIp = ext1.getText().toString();
			String updPort = ext2.getText().toString();
			// A click with either field empty does nothing at all.
			if (!updIp.equals("") && !updPort.equals(""))
				save(updIp, updPort);
			break;
		case R.id.nav_btn_back:
			this.finish();
			break;
		}
	}

	private void save(final String updIP, final String updPORT) {
		if (updIP.equals("") || updIP == null) {
			Utils.makeEventToast(this, "请输入IP/域名", false);
			return;
		}
		if (updPORT.equals("") || updPORT == null) {
			Utils.makeEventToast(this, "请输入端口", false);
			return;
		} 
		
		final String serviceUrl = "http://" + updIP + ":" + updPORT;
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = settings.edit();
		// The address is saved before any resolution, so the raw '#' form persists even if the
		// lookup fails.
		edit.putString(SettingActivity.BasicAdress, serviceUrl);
		edit.commit();
		
		if (serviceUrl.startsWith("http://#")
				|| serviceUrl.startsWith("http://＃")) {
			// The raw URL is set first because onSuccess reads it back through getAPI_BASE_URL as
			// the input to transferUrl.
			MarketAPI.setAPI_BASE_URL(serviceUrl);
			SimpleDdns.SendRequest(serviceUrl, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int paramInt,
						Header[] headers, String sUrl) {
					String sNewUrl = SimpleDdns.transferUrl(MarketAPI.getAPI_BASE_URL(), sUrl,
							SettingActivity.this);
					MarketAPI.setAPI_BASE_URL(sNewUrl);
					FinalAlert();
				}

				// On failure the base URL stays the raw '#' form, a message is shown and the screen
				// stays open.
				@Override
				public void onFailure(int paramInt,
						Header[] headers, String s, Throwable paramThrowable) {
					Utils.makeEventToast(SettingActivity.this, "域名解析失败", false);
				}
			});
		} else {
			MarketAPI.setAPI_BASE_URL(serviceUrl);
			FinalAlert();
		}
	}

	void FinalAlert() {
		final MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.setTitle(getResources().getString(R.string.sys_tip));
		alertDialog.setMessage(getResources().getString(R.string.setting_tip));
		alertDialog.setPositiveButton(getResources()
				.getString(R.string.sys_sure),
				new OnClickListener() {
					// Dismissing and finishing together returns the user to the previous screen
					// once the new address has been applied.
					public void onClick(View v) {
						alertDialog.dismiss();
						finish();
					}
				});
	}
}
