/*
 * Lists meetings ten at a time in a list that loads more on pull, and opens MeetingDetailActivity
 * for a tapped row. The caller's params extra is the query prefix; request appends the page size
 * and the current page and sends code 111. Each reply is converted into display maps for lstMap,
 * and the matching Meeting objects are appended to mMeetingList in the same order, so one row
 * position indexes both. onLoadMore advances the page, and onError steps it back when that load
 * fails.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.Meeting;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MeetingListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,ApiAsyncTask.ApiRequestListener {

    private XListView listview;
    private SimpleAdapter adapter;
    private TextView mInfoTextView;

    /**
     * 1-based page number. onLoadMore increments it before a request, and onError decrements it if
     * that request fails.
     */
    private int page = 1;
    /**
     * Read from the intent extra. request concatenates it directly in front of "&rows=10&page=N".
     */
    private String params = "";
    /**
     * lstMap and mMeetingList are only ever appended together, so entry i of each describes the
     * same meeting.
     */
    private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
    private List<Meeting> mMeetingList = new ArrayList<Meeting>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xlistview);
        initView();
    }

  
    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.meeting));
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        findViewById(R.id.save).setVisibility(View.GONE);
        mInfoTextView = (TextView) findViewById(R.id.info);

        listview = (XListView) findViewById(R.id.listview);
        // Pull-to-load is enabled here. The footer content below is hidden until a full page
        // arrives.
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        adapter = new SimpleAdapter(this, lstMap, R.layout.meeting_item, new String[] {"title", "state", "remark",
                "place", "time", "recordemp","createemp","createtime"}, new int[] {R.id.title, R.id.state, R.id.remark, R.id.place,
                R.id.time, R.id.recordemp,R.id.createemp,R.id.createtime});
        listview.setAdapter(adapter);
        findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works because mMeetingList is in the same order as the adapter's maps.
                Meeting mMeeting = mMeetingList.get(position);
                Intent intent = new Intent(MeetingListActivity.this, MeetingDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passed under the key "meeting", which MeetingDetailActivity reads in onCreate.
                bundle.putSerializable("meeting", mMeeting);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        params = getIntent().getStringExtra("params");
        // The spinner is shown only when it is not already running.
        if (progressUtils != null && !progressUtils.isRunning()) {
            progressUtils.show();
        }
        request();
    }

    private void request() {
        // On page 3 the query is params + "&rows=10&page=3".
        MarketAPI.getRequest(getApplicationContext(), this, 111, params + "&rows=10&page=" + page);
    }

    @Override
    public void onSuccess(int method, Object obj) throws JSONException {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        switch (method) {
            case 111:
                if (obj != null) {
                    @SuppressWarnings("unchecked")
                    List<Meeting> lists = (List<Meeting>) obj;
                    // An empty first page shows the no-data text and returns before the footer
                    // check. An empty later page shows a toast and falls through, which hides the
                    // footer.
                    if (lists.size() == 0) {
                        if (page == 1) {
                            mInfoTextView.setVisibility(View.VISIBLE);
                            mInfoTextView.setText(getResources().getString(R.string.noRelatedData));
                            return;
                        } else {
                            Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
                        }
                    } else {
                        mInfoTextView.setVisibility(View.GONE);

                        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < lists.size(); i++) {

                            Meeting mMeeting = lists.get(i);
                            HashMap<String, String> hp = new HashMap<String, String>();
                            // Each display string is a fixed label plus the checked field. The map
                            // keys match the from array given to SimpleAdapter.
                            hp.put("title", "\u5173\u4e8e\u3010" + Utils.checkUtils(mMeeting.getTitle()) + "\u3011\u7684\u4f1a\u8bae:");
                            hp.put("state", Utils.checkUtils(mMeeting.getMeetingState()));
                            hp.put("remark", Utils.checkUtils(mMeeting.getRemark()));
                            hp.put("place", "\u4f1a\u8bae\u5730\u70b9: " + Utils.checkUtils(mMeeting.getMeetingPlace()));
                            hp.put("time", "\u4f1a\u8bae\u65f6\u95f4: " + Utils.checkUtils(mMeeting.getMeetingTime()));
                            hp.put("recordemp", "\u4f1a\u8bae\u8bb0\u5f55: " + Utils.checkUtils(mMeeting.getRecorder()));
                            hp.put("createemp", "\u53d1\u8d77\u4eba:" + Utils.checkUtils(mMeeting.getOriginator()));
                            hp.put("createtime", "\u53d1\u8d77\u65f6\u95f4:" + Utils.checkUtils(mMeeting.getCreateTime()));
                            list.add(hp);
                        }
                        // Both lists grow by the same count in the same order, keeping row
                        // positions aligned.
                        mMeetingList.addAll(lists);
                        lstMap.addAll(list);
                        adapter.notifyDataSetChanged();

                    }

                    // show the load-more footer only when the last page was full
                    if (page * 10 == mMeetingList.size()) {
                        // On page 2, 20 loaded meetings means both pages were full, so more may
                        // exist and the footer is shown. With 17 the second page was short and the
                        // footer is hidden.
                        findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
                        
                    } else {
                        
                        findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
                    }
                }
                break;


        }
    }

    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Only a failed load-more is rolled back, so the next pull asks for the same page again. A
        // failed first page stays at 1.
        if (method == 111 && page > 1) {
            page--;
        }
        Utils.makeEventToast(getApplicationContext(), errorInfo, false);
    }


    @Override
    public void onRefresh() {

    }


    @Override
    public void onLoadMore() {
        // The page is advanced before the request and rolled back in onError if it fails. stopLoadMore is
        // called immediately rather than when the reply arrives.
        page++;
        request();
        listview.stopLoadMore();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.nav_btn_back:
                this.finish();
                break;

        }
    }


}
