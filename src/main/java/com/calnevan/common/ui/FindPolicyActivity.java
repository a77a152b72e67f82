/*
 * Collects a title keyword and passes it to PolicyListActivity as a "params" query. That screen
 * does the paging and the request.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.weight.ClearEditText;
import com.tortadex.R;

/**
 * 政策查询：按标题查询，结果在 PolicyListActivity 中分页显示。
 */
public class FindPolicyActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText title_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.policy_find_layout);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.policy));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		title_et = (ClearEditText) findViewById(R.id.title_et);
		findViewById(R.id.searchButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			// 列表界面在其后追加分页参数，例如 "?title=安全&rows=10&page=1"
			Intent intent = new Intent(this, PolicyListActivity.class);
			// The keyword is trimmed and URL-encoded so spaces and Chinese text stay intact in the
			// query. An empty box still sends "?title=" with nothing after it.
			intent.putExtra("params", "?title=" + Uri.encode(title_et.getText().toString().trim()));
			startActivity(intent);
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		}
	}
}
