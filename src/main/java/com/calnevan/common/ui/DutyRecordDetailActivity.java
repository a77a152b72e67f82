/*
 * Shows one duty record received as the serializable "DutyRecordModel" extra, split across two
 * tabs: a scrolling panel of text fields and a panel listing the record's photos. initView fills
 * both panels once, and onClick swaps between them when a tab title is tapped. Tapping a photo
 * opens ZoomViewActivity with the photo's full address.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.adapter.PhotosAdpater;
import com.calnevan.common.entity.DutyRecordModel;
import com.calnevan.common.entity.Photos;
import com.calnevan.common.util.Utils;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.List;

/**
 * The tab views are kept in fields because onClick changes their colours, backgrounds and
 * visibility after initView has run.
 */
public class DutyRecordDetailActivity extends BaseActivity implements OnClickListener {
	private TextView title1; // 基本信息的标签
	private TextView title2;
	private TextView mInfo;
	private LinearLayout temp;
	private ScrollView basicinfo;
	private LinearLayout pzinfo;
	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_dutyrecord_detail);
		
		// The record has to be present in the intent, since initView reads its getters straight
		// away.
		DutyRecordModel mDutyRecord = (DutyRecordModel) getIntent().getSerializableExtra("DutyRecordModel");
		initView(mDutyRecord);
	}
	
	private void initView(final DutyRecordModel mDutyRecord) {
		
		((TextView) findViewById(R.id.title)).setText("记录详情");
		// The back button shares onClick with the two tab titles.
		findViewById(R.id.nav_btn_back).setOnClickListener(this);

		((Button) findViewById(R.id.save)).setVisibility(View.GONE);
		
		((TextView) findViewById(R.id.hwdTxt)).setText(mDutyRecord.getPointName() != null ? mDutyRecord.getPointName() : "");
		((TextView) findViewById(R.id.hwgTxt)).setText(mDutyRecord.getPostName() != null ? mDutyRecord.getPostName() : "");
		((TextView) findViewById(R.id.empnameTxt)).setText(mDutyRecord.getEmpName() != null ? mDutyRecord.getEmpName() : "");
		((TextView) findViewById(R.id.dutyDateTxt)).setText(mDutyRecord.getDetyRecordTime() != null ? mDutyRecord.getDetyRecordTime() : "");
		((TextView) findViewById(R.id.dutyClassTxt)).setText(mDutyRecord.getClassName() != null ? mDutyRecord.getClassName() : "");
		((TextView) findViewById(R.id.addrTxt)).setText(mDutyRecord.getAttendanceAddr() != null ? mDutyRecord.getAttendanceAddr() : "");
		((TextView) findViewById(R.id.projectSortTxt)).setText(mDutyRecord.getProjectSortName() != null ? mDutyRecord.getProjectSortName() : "");
		((TextView) findViewById(R.id.SortStatusTxt)).setText(mDutyRecord.getSortStatusName() != null ? mDutyRecord.getSortStatusName() : "");
		((TextView) findViewById(R.id.eventLevelTxt)).setText(mDutyRecord.getEventLevelStr() != null ? mDutyRecord.getEventLevelStr() : "");
		((TextView) findViewById(R.id.eventStatusTxt)).setText(mDutyRecord.getEventStatusStr() != null ? mDutyRecord.getEventStatusStr() + "" : "");
		((TextView) findViewById(R.id.descTxt)).setText(mDutyRecord.getDutyDesc() != null ? mDutyRecord.getDutyDesc() + "" : "");
		((TextView) findViewById(R.id.normalTxt)).setText(mDutyRecord.getNormalStr() != null ? mDutyRecord.getNormalStr() + "" : "");

		mInfo = (TextView) findViewById(R.id.info);
		mListView = (ListView) findViewById(R.id.listview);
		final List<Photos> mPhotos = mDutyRecord.getPhotosList();
		// An empty photo list shows the no-data text; otherwise the record's photo type name is
		// shown as a heading above the filled list.
		if (mPhotos!= null && mPhotos.size() == 0) {
			mInfo.setVisibility(View.VISIBLE);
			mInfo.setText(getResources().getString(R.string.noRelatedData));
		} else {
			mInfo.setVisibility(View.VISIBLE);
			mInfo.setText(mDutyRecord.getPhotoTypeName());
			PhotosAdpater mAdapter = new PhotosAdpater(this, mPhotos, loader);
			mListView.setAdapter(mAdapter);
		}
		// With an empty photo list there are no rows, so this listener never fires.
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position indexes mPhotos directly, so this relies on the adapter showing the
				// photos in list order.
				Photos mPhoto = mPhotos.get(position);
				if (mPhoto != null) {
					if (! TextUtils.isEmpty(mPhoto.getPhotoPath())) {
						// Photo paths are stored relative to the API base URL, for example base
						// plus the stored path.
						String mPath =  MarketAPI.getAPI_BASE_URL() + mPhoto.getPhotoPath();
						Intent intent = new Intent();
						intent.setClass(DutyRecordDetailActivity.this, ZoomViewActivity.class);
						intent.putExtra("picpath", mPath);
						startActivity(intent);
					} else {
						// A photo with an empty path gets a toast instead of opening the zoom
						// view.
						Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.imgpathError), false);
					}
				}
			}
			
		});
		
		// The tab strip background swaps between two drawables to mark which tab is selected.
		temp = (LinearLayout) findViewById(R.id.tab_layout);
		basicinfo = (ScrollView) findViewById(R.id.scl);
		pzinfo = (LinearLayout) findViewById(R.id.picView);
		
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title1.setOnClickListener(this);
		title2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The first tab shows the text panel and hides the photo panel; the selected title turns
		// white and the other black.
		case R.id.title1:
			temp.setBackgroundResource(R.drawable.tab1);
			title1.setTextColor(Color.WHITE);
			title2.setTextColor(Color.BLACK);
			basicinfo.setVisibility(View.VISIBLE);
			pzinfo.setVisibility(View.GONE);
			break;
		// The second tab does the reverse, showing the photo panel and hiding the text panel.
		case R.id.title2:
			title1.setTextColor(Color.BLACK);
			title2.setTextColor(Color.WHITE);
			temp.setBackgroundResource(R.drawable.tab2);
			basicinfo.setVisibility(View.GONE);
			pzinfo.setVisibility(View.VISIBLE);
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
}
