/*
 * Shows the progress timeline of one event as an ExpandableListView whose groups are all expanded
 * and cannot be collapsed. The event id comes from the "id" extra, and getEvents sends it as an
 * eventId query through MarketAPI, with this activity as the listener. onSuccess parses the JSON
 * reply into Event objects and pairs each one with a one-item child list holding itself, then
 * gives both lists to StatusExpandAdapter. A later result with requestCode 333 and RESULT_OK
 * reloads the timeline.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calnevan.common.adapter.StatusExpandAdapter;
import com.calnevan.common.entity.Event;
import com.calnevan.common.util.FastJsonUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

public class EventList extends BaseActivity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	private ExpandableListView listView = null;
	private StatusExpandAdapter adapter;
	private String id = "";

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timeline);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText(R.string.eventList);
		Button backBtn = (Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		((Button) findViewById(R.id.save)).setVisibility(View.INVISIBLE);

		listView = (ExpandableListView) findViewById(R.id.listview);

		// If the extra is absent, id is null and string concatenation in getEvents turns the query
		// into eventId=null.
		id = getIntent().getStringExtra("id");
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		getEvents();
	}

	/**
	 * Returns the logged-in employee's name from the preferences, or an empty string when none is
	 * stored.
	 */
	public String currentLoginUserName() {
		return sp.getString("empName", "");
	};

	/*
	 * 加载事件进展列表
	 */
	private void getEvents() {
		String url = "?eventId=" + id;
		MarketAPI.getEvents(getApplicationContext(), this, url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode && 333 == requestCode) {
			getEvents();
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {

		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}

		switch (method) {
		/**
		 * 事件进展
		 */
		case 31:
			try {
				// 每个组下只放一个子项，即该组对应的事件本身
				List<Event> groupList = FastJsonUtils.getBeanList(
						obj.toString(), Event.class);
				List<List<Event>> childList = new ArrayList<List<Event>>();
				int i;
				for (i = 0; i < groupList.size(); i++) {
					List<Event> child = new ArrayList<Event>();
					child.add(groupList.get(i));
					childList.add(child);
				}
				adapter = new StatusExpandAdapter(EventList.this, groupList,
						childList);
				listView.setAdapter(adapter); // 设置Adapter到ExpandListView
				listView.setGroupIndicator(null);
				// Right after setAdapter no group is expanded, so the visible row count equals the
				// group count and each group is expanded exactly once.
				int groupCount = listView.getCount();
				for (i = 0; i < groupCount; i++) {
					listView.expandGroup(i);
				}

				// Returning true consumes every group click, which keeps the groups from
				// collapsing.
				listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});

			} catch (Exception e) {
				// A parse or adapter failure is only logged; the dialog is already dismissed, so
				// the list stays empty.
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		// The error text is shown as a toast; nothing is retried.
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}
}
