/*
 * Loads the system help list once for the saved "empId" and shows each entry's title and content.
 * Paging is off. On a successful method 64 response, onSuccess builds a new SimpleAdapter from the
 * rows. An empty response shows the no-data label and sets no adapter.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.SystemHelp;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 操作指南：系统帮助列表，每行显示标题和内容
 */
public class HelpListActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,
		View.OnClickListener {
	private TextView infoTextView;
	private XListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.syshelp));
		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		// Load-more is turned off. This screen makes a single request and never asks for another
		// page.
		listview.setPullLoadEnable(false);

		progressUtils.show();
		MarketAPI.SystemHelpList(getApplicationContext(), this, sp.getString("empId", ""), "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {
		progressUtils.cancel();
		switch (method) {
		case 64:
			List<SystemHelp> helpList = (List<SystemHelp>) obj;
			if (helpList.size() == 0) {
				infoTextView.setVisibility(View.VISIBLE);
				infoTextView.setText(getResources().getString(R.string.noRelatedData));
				// break leaves the switch early, so no adapter is set for an empty list.
				break;
			}
			ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
			for (SystemHelp help : helpList) {
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("title", help.getTitle());
				row.put("content", help.getContent());
				rows.add(row);
			}
			// A new adapter is built for each response instead of updating an existing one, which
			// is enough because the list loads only once.
			listview.setAdapter(new SimpleAdapter(this, rows, R.layout.help_item,
					new String[] { "title", "content" }, new int[] { R.id.faqtitle, R.id.content }));
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		progressUtils.cancel();
		// Every error is shown as a toast whatever the method, after the progress dialog is
		// closed.
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}
}
