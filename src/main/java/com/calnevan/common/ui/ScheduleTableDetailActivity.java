/*
 * Shows one schedule table handed in by its caller, with its basic fields on one tab and, on the
 * other, a list of attached files fetched from the server by the table's photo value. initView
 * fills the text fields and starts the attachment request, and the reply in onSuccess builds the
 * list adapter. Tapping a row downloads the file named in its Name view on a background thread,
 * then posts the result to handler, which opens the file with another app. title1 and title2
 * switch tabs by swapping which panel is visible.
 */
package com.calnevan.common.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.adapter.ScheduleTableListAdapter;
import com.calnevan.common.entity.ScheduleTable;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * 排班项目信息和排班设置信息
 * 
 * 
 */
public class ScheduleTableDetailActivity extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	/**
	 * Gets a new adapter on each successful attachment reply.
	 */
	private ListView listView;
	private ScheduleTableListAdapter adapter;

	/**
	 * Each tab click makes one of basicinfo and pzinfo visible and the other gone.
	 */
	private ScrollView basicinfo;// 基本信息
	private LinearLayout pzinfo;// 排班设置信息
	private TextView title1, title2, infoText;

    /**
     * Its background drawable marks which tab is selected.
     */
    private LinearLayout temp;
    /**
     * Message code the download thread sets so handler knows the message carries the downloaded
     * file's path.
     */
    private static final int LOADFILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.scheduletable_detail_layout);

        // Set by the list screen under the "scheduleTable" key; initView calls its getters at
        // once, so the activity needs this extra to open.
        ScheduleTable scheduleTable = (ScheduleTable) getIntent()
                .getSerializableExtra("scheduleTable");
        initView(scheduleTable);
    }


    private void initView(ScheduleTable scheduleTable) {
        temp = (LinearLayout) findViewById(R.id.tab_layout);
        basicinfo = (ScrollView) findViewById(R.id.infoView);
        pzinfo = (LinearLayout) findViewById(R.id.picView);
        title1 = (TextView) findViewById(R.id.title1);
        title2 = (TextView) findViewById(R.id.title2);
        title1.setOnClickListener(this);
        title2.setOnClickListener(this);

        infoText = (TextView) findViewById(R.id.info);
        // The attachment list is filled later, when onSuccess receives method 127.
        request(scheduleTable.getPhoto());

        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        findViewById(R.id.save).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText(getResources()
                .getString(R.string.scheduletable));
        ((TextView) findViewById(R.id.txt1)).setText(Utils
                .checkUtils(scheduleTable.getPhotoName()));
        ((TextView) findViewById(R.id.txt2)).setText(Utils
                .checkUtils(scheduleTable.getDataCode()));
        ((TextView) findViewById(R.id.txt3)).setText(Utils
                .checkUtils(scheduleTable.getCreateEmp()));
        ((TextView) findViewById(R.id.txt4)).setText(Utils
                .checkUtils(scheduleTable.getCreateTime()));

        listView = (ListView) findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row's Name text is a server-relative path that is appended to the API base
                // URL for the download.
                final TextView path = (TextView) view.findViewById(R.id.Name);
                if (TextUtils.isEmpty(path.getText())) {
                    Utils.makeEventToast(getApplicationContext(),
                            "文件路径错误", false);
                } else {
                    // The download runs off the main thread so it does not block the screen, and
                    // its result goes to handler instead of being used here.
                    new Thread() {
                        public void run() {
                            String file = Utils.loadFile(MarketAPI
                                    .getAPI_BASE_URL() + path.getText().toString());
                            Message msg = new Message();
                            msg.what = LOADFILE;
                            msg.obj = file;
                            handler.sendMessage(msg);
                        }

                        ;
                    }.start();
                }
            }
        });

    }

    // 更新文件的handler
    private Handler handler = new Handler() {
        // handler is built as a field with no Looper argument, so it belongs to the thread that
        // constructs the activity and handleMessage runs there, where startActivity and toasts are
        // called.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADFILE:
                    // A null download result means nothing is opened and no message is shown.
                    if (msg.obj != null) {
                        String url = msg.obj.toString();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        // The returned string is treated as a local file path, and its MIME type
                        // lets the system choose an app; if no app can handle it, the catch below
                        // shows a toast instead.
                        String type = Utils.getMIMEType(new File(url));
                        intent.setDataAndType(Uri.fromFile(new File(url)), type);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Utils.makeEventToast(getApplicationContext(), getString(R.string.util_no_app_to_open), false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
	 * 获取排班设置表附件
	 */
	private void request(String query) {
		// Replies to this request are tagged with method 127, which onSuccess checks.
		MarketAPI.getRequest(getApplicationContext(), this,
				127, "?photo=" + query);
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		switch (method) {
		case 127:
			if (obj != null) {
				List<ScheduleTable> list = (List<ScheduleTable>) obj;
				// A non-empty reply hides the info text and installs a fresh adapter; an empty
				// reply shows the no-data text instead.
				if (list != null && list.size() != 0) {
					infoText.setVisibility(View.GONE);
					adapter = new ScheduleTableListAdapter(this, list,
							"ScheduleTableDetailActivity", loader);
					listView.setAdapter(adapter);
				} else {
					infoText.setVisibility(View.VISIBLE);
					infoText.setText(getResources()
							.getString(R.string.noRelatedData));
				}
			}
			break;

			default :
				break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// This screen uses no progress indicator, so errors only show the message.
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title1:
			// The two cases mirror each other: the selected title turns white and the other black,
			// and the tab background and panel visibility switch with them.
			temp.setBackgroundResource(R.drawable.tab1);
			title1.setTextColor(Color.WHITE);
			title2.setTextColor(Color.BLACK);
			basicinfo.setVisibility(View.VISIBLE);
			pzinfo.setVisibility(View.GONE);
			break;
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
