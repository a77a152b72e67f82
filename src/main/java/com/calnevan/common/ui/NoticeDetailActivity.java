/*
 * Read-only view of one notice. The Notice passed as a serializable extra fills three lines: the
 * title, the author-and-time line and the body. Each value passes through Utils.checkUtils before
 * display, and the back button finishes the activity.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.entity.Notice;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

/**
 * 公告详情：显示列表传来的公告（"notice"）。
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_detail);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.notice_detail));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		// The caller must put a Notice under "notice", because every text set below is read from
		// this object.
		Notice notice = (Notice) getIntent().getSerializableExtra("notice");
		((TextView) findViewById(R.id.txt1)).setText(Utils.checkUtils(notice.getTitle()));
		((TextView) findViewById(R.id.txt2)).setText(Utils.checkUtils(notice.getCreateEmp()) + "  "
				+ Utils.checkUtils(notice.getCreateTime()));
		((TextView) findViewById(R.id.txt3)).setText(Utils.checkUtils(notice.getContent()));
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so the check just filters out other views.
		if (v.getId() == R.id.nav_btn_back) {
			finish();
		}
	}
}
