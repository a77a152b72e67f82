/*
 * Shows one handover record passed in the launching intent under "HandoverDuty". The employee
 * names and ids, both class names, the description, the creation time and the attached photos are
 * filled in from that object at once. The equipment list is fetched from the server by the record
 * id and bound when the reply arrives. Two title tabs switch between the base-info and other-info
 * scroll views. If the intent carries no record, the views are still set up, but no request is
 * sent and no progress dialog is shown.
 */
package com.calnevan.common.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.adapter.PhotoListAdapter;
import com.calnevan.common.adapter.ShiftEquipmentAdapter;
import com.calnevan.common.entity.Equipment;
import com.calnevan.common.entity.HandoverDuty;
import com.calnevan.common.entity.PhotoType;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.SubListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ShiftRecordDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private SubListView mHandListView;
	private SubListView mPhotoListView;

	private LinearLayout temp;
	private TextView title1, title2;
	private ScrollView otherInfo, baseInfo;

	/**
	 * initView runs before the null check so the tabs, title and back button work even without a
	 * record; the progress dialog is created lazily and closed by onSuccess or onError.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.acticity_shiftrecord_detail);
		HandoverDuty mHandoverDuty = (HandoverDuty) getIntent()
				.getSerializableExtra("HandoverDuty");
		initView(mHandoverDuty);
		if (mHandoverDuty == null)
			return;
		if (progressUtils == null)
			progressUtils = new ProgressUtils(this);
		progressUtils.show();
		// The record id becomes the query string, e.g. id 42 gives "?handoverDutyRecId=42".
		MarketAPI.findEquipments(getApplicationContext(), this, "?handoverDutyRecId="
				+ mHandoverDuty.getId());
	}

	private void initView(HandoverDuty mHandoverDuty) {
		temp = (LinearLayout) findViewById(R.id.tab_layout);
		otherInfo = (ScrollView) findViewById(R.id.otherInfo);
		baseInfo = (ScrollView) findViewById(R.id.baseInfo);
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title1.setText("交接班");
		title2.setText("相关事项");
		title1.setOnClickListener(this);
		title2.setOnClickListener(this);
		
		

		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.shiftRecords));
		findViewById(R.id.save).setVisibility(View.GONE);

		mHandListView = (SubListView) findViewById(R.id.objectList);
		mPhotoListView = (SubListView) findViewById(R.id.photoList);

		// Each name is joined to its id with a line break so each shows on two lines. The
		// creation-time text below appends the part of getCreateTime() after its first space to
		// the formatted date, so that string must contain a space or split(" ")[1] throws.
		if (mHandoverDuty != null) {
			((TextView) findViewById(R.id.Txt1)).setText(mHandoverDuty
					.getOldEmpName() + "\n" + mHandoverDuty.getOldEmpId());
			((TextView) findViewById(R.id.Txt2)).setText(mHandoverDuty
					.getNewEmpName() + "\n" + mHandoverDuty.getNewEmpId());
			((TextView) findViewById(R.id.Txt3)).setText(mHandoverDuty.getOldClassName());
			((TextView)findViewById(R.id.Txt4)).setText(mHandoverDuty.getNewClassName());
			((TextView)findViewById(R.id.Txt5)).setText(mHandoverDuty.getHandoverDesc());
				
			((TextView) findViewById(R.id.createTime)).setText(Utils.formatDateString(mHandoverDuty
					.getCreateTime(), this, "yyyy-MM-dd HH:mm:ss")
					+ mHandoverDuty.getCreateTime().split(" ")[1]);

			// Each PhotoType becomes a map with keys "photo" and "photoDesc" in list order; the
			// adapter is set only when there is at least one photo, so a null or empty list leaves
			// the photo list without an adapter.
			List<PhotoType> photoList = mHandoverDuty.getPhotosList();
			if (photoList != null && photoList.size() > 0) {
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>(
						photoList.size());
				for (int i = 0; i < photoList.size(); i++) {
					PhotoType mPhotoType = photoList.get(i);
					HashMap<String, String> hp = new HashMap<String, String>();
					hp.put("photo", mPhotoType.getPhotoPath());
					hp.put("photoDesc", mPhotoType.getRemark());
					list.add(hp);
				}

				// The last argument names this screen to the adapter.
				PhotoListAdapter mAdapter = new PhotoListAdapter(this, list, loader,
						"ShiftRecordDetailActivity");
				mPhotoListView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		case 93:
			// A null result leaves the equipment list without an adapter instead of showing an
			// empty one.
			if (obj != null) {
				List<Equipment> mEquipments = (List<Equipment>) obj;

				ShiftEquipmentAdapter mAdpter = new ShiftEquipmentAdapter(this,
						mEquipments);
				mHandListView.setAdapter(mAdpter);
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();

		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title1:
			temp.setBackgroundResource(R.drawable.tab1);
			title1.setTextColor(Color.WHITE);
			title2.setTextColor(Color.BLACK);
			baseInfo.setVisibility(View.VISIBLE);
			otherInfo.setVisibility(View.GONE);
			break;
		case R.id.title2:
			title1.setTextColor(Color.BLACK);
			title2.setTextColor(Color.WHITE);
			temp.setBackgroundResource(R.drawable.tab2);
			baseInfo.setVisibility(View.GONE);
			otherInfo.setVisibility(View.VISIBLE);
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
