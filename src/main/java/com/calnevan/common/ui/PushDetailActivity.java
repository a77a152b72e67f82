/*
 * Detail screen for one system message. onCreate shows a progress indicator and asks MarketAPI to
 * read the message, using the "id" extra and the stored empRecId. On success the callback fills
 * the layout shared with notice details; on error it shows a toast. Both callbacks cancel the
 * progress indicator first.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.entity.ClientNotification;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

/**
 * 系统消息详情：读取消息（服务器同时标记为已读），返回 RESULT_OK 使列表重新加载
 */
public class PushDetailActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 与通知详情同一布局：标题、时间、内容
		setContentView(R.layout.notice_detail);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.pushinfo));

		progressUtils.show();
		// The message id comes from the launching intent, and empRecId comes from sp, with an
		// empty string when it is absent.
		MarketAPI.readClientNotification(getApplicationContext(), this,
				getIntent().getStringExtra("id"), sp.getString("empRecId", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		progressUtils.cancel();
		switch (method) {
		// Only this method code fills the views and sets RESULT_OK; for any other code the
		// progress indicator is still cancelled, but nothing else happens.
		case 84:
			ClientNotification info = (ClientNotification) obj;
			((TextView) findViewById(R.id.txt1)).setText(info.getTitle());
			((TextView) findViewById(R.id.txt2)).setText(info.getSendTime());
			((TextView) findViewById(R.id.txt3)).setText(info.getContent());
			// 已读：列表返回后重新加载
			setResult(RESULT_OK);
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		progressUtils.cancel();
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}
}
