/*
 * Shows one PatrolRecord received from the list screen as the Serializable extra "patrolrecod".
 * Its text fields pass through Utils.checkUtils, and its photo is loaded from the API base URL
 * plus the record's photo path. Tapping the photo opens ZoomViewActivity with that full URL. A
 * request with code 137 is also sent with the record's id. onSuccess leaves the screen unchanged,
 * and onError toasts the message.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.entity.PatrolRecord;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;

public class PatrolRecordDetailActivity extends BaseActivity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {
	private ScrollView basicinfo;
	/**
	 * Relative photo path, kept so that onClick builds the same full URL that was loaded.
	 */
	private String recordPhoto_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.setContentView(R.layout.activity_patrolrecorddetail);
		// initView calls getId on this record, so the launcher must supply the extra.
		PatrolRecord mPatrolRecord = (PatrolRecord) getIntent().getSerializableExtra("patrolrecod");
		initView(mPatrolRecord);
	}

	private void initView(final PatrolRecord mPatrolRecord) {
		request(mPatrolRecord.getId());
		Button backBtn = (Button) findViewById(R.id.nav_btn_back1);
		backBtn.setOnClickListener(this);
		Button saveBtn = (Button) findViewById(R.id.save1);
		saveBtn.setVisibility(View.GONE);
		TextView TitleName = (TextView) findViewById(R.id.title_01);

		TitleName.setText(getResources().getString(R.string.patrol_recorddetail));

		request(mPatrolRecord.getId());
		((TextView) findViewById(R.id.patroltext2)).setText("" + Utils.checkUtils(mPatrolRecord.getPointName()));
		((TextView) findViewById(R.id.patroltext4)).setText("" + Utils.checkUtils(mPatrolRecord.getLocation()));
		((TextView) findViewById(R.id.patroltext5)).setText("" + Utils.checkUtils(mPatrolRecord.getPointInputType()));
		((TextView) findViewById(R.id.patroltext6)).setText("" + Utils.checkUtils(mPatrolRecord.getScanCode()));
		((TextView) findViewById(R.id.patroltext7)).setText("" + Utils.checkUtils(mPatrolRecord.getCreateTime()));
		((TextView) findViewById(R.id.patroltext13)).setText("" + Utils.checkUtils(mPatrolRecord.getMessage()));
		ImageView recordPhoto = (ImageView) findViewById(R.id.patrolrecordimg);
		recordPhoto_url = Utils.checkUtils(mPatrolRecord.getPhotoPath());
		// The click listener is attached only when a path exists, so a record without a photo
		// opens no zoom view.
		if (recordPhoto_url != null && !recordPhoto_url.equals("")) {
			loader.displayImage(MarketAPI.getAPI_BASE_URL() + recordPhoto_url, recordPhoto);
			recordPhoto.setOnClickListener(this);
		}
	}

	private void request(String id) {
		// Request code 137 with the query "?id=<record id>".
		MarketAPI.getRequest(getApplicationContext(), this, 137, "?id=" + id);
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.patrolrecordimg:
			// The zoom screen gets the absolute URL under the key "picpath".
			String mPath = MarketAPI.getAPI_BASE_URL() + recordPhoto_url;
			Intent intent = new Intent();
			intent.setClass(PatrolRecordDetailActivity.this, ZoomViewActivity.class);
			intent.putExtra("picpath", mPath);
			this.startActivity(intent);
			break;
		case R.id.nav_btn_back1:
			this.finish();
			break;
		}
	}
}
