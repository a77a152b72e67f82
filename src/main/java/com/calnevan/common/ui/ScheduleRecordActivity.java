/*
 * Shows a paged list of duty registrations fetched from the server ten rows at a time, starting
 * with today's date as the duty-date filter. getData builds the query from the four filter fields
 * and the page counter. The reply comes back through onSuccess or onError, which replace or extend
 * mList, the list the adapter displays. The query screen's result replaces the filter fields in
 * onActivityResult. Both a new search and a successful add reset page to 1, so the next reply
 * replaces the list instead of appending to it, while load-more increments page before fetching
 * and onError steps it back.
 */
package com.calnevan.common.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.adapter.ScheduleRecordListAdapter;
import com.calnevan.common.entity.SchedulingDuty;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 值班登记页面
 * 
 */
public class ScheduleRecordActivity extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the query
     * screen's result from the add screen's.
     */
    public static final int QUERY_CODE = 300;
    public static final int ADD_CODE = 301;

    /**
     * Passed to mAdapter when it is created and never reassigned afterwards, only cleared and
     * refilled before notifyDataSetChanged.
     */
    private List<SchedulingDuty> mList = new ArrayList<SchedulingDuty>();
    private XListView mListView;
    private ScheduleRecordListAdapter mAdapter = null;
    /**
     * Filter values reused for every page request until the query screen returns new ones.
     */
    private String mDutyDate = "", mClassRecId = "", mEmpId = "", mOrgId = "";
    private TextView mInfo;
    /**
     * Page number starting at 1, sent with each request; page * 10 is also the row count a list
     * holds when every page so far came back full.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.schedule_record_list);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        Button addBtn = (Button) findViewById(R.id.btadd);
        addBtn.setText(getResources().getString(R.string.moac));
        addBtn.setOnClickListener(this);
        mInfo = (TextView) findViewById(R.id.info);
        findViewById(R.id.filter_edit).setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        mAdapter = new ScheduleRecordListAdapter(this, mList);
        mListView.setAdapter(mAdapter);

        // The indicator is created on first use and shown only if it is not already running, so an
        // indicator already on screen is left as it is.
        if (progressUtils == null) {
            progressUtils = new ProgressUtils(this);
        }
        if (!progressUtils.isRunning()) {
            progressUtils.show();
        }
        /**
         * 使用当前时间作为值班日期条件
         */
        mDutyDate = Utils.getCurrentDate();
        getData();
    }

    /**
     * 取服务器端值班登记数据
     */
    private void getData() {
        StringBuffer mArguments = new StringBuffer();
        // Each filter value is appended URL-encoded, so an empty value still sends its key. The empName
        // key is filled from mEmpId, the third entry of QUERY_ARGUMENTS.
        mArguments.append("?dutyDate=" + Uri.encode(mDutyDate));
        mArguments.append("&classRecId=" + Uri.encode(mClassRecId));
        mArguments.append("&empName=" + Uri.encode(mEmpId));
        mArguments.append("&orgId=" + Uri.encode(mOrgId));
        // The page size 10 here must match the page * 10 check in onSuccess that decides whether
        // the load-more footer is shown.
        mArguments.append("&rows=10");
        mArguments.append("&page=" + page);
        MarketAPI.findSchedulingDuty(getApplicationContext(), this, mArguments
                .toString());
    }

    @Override
    public void onSuccess(int method, Object obj) throws JSONException {
        // The indicator is dismissed before the method is checked, so it closes on any reply.
        if (progressUtils != null && progressUtils.isRunning()) {
            progressUtils.cancel();
        }
        switch (method) {
        case 76:
            if (obj != null) {
                // On page 1 the old rows are dropped first, so a new search or a refetch after
                // adding replaces the list; later pages append.
                if (page == 1) {
                    mList.clear();
                }
                List<SchedulingDuty> mSchedulingDutyList = (List<SchedulingDuty>) obj;
                // An empty first page shows the no-data text, while an empty later page only shows
                // a toast and keeps the rows already loaded.
                if (mSchedulingDutyList.size() == 0) {
                    if (page == 1) {
                        mInfo.setVisibility(View.VISIBLE);
                        mInfo.setText(getResources().getString(
                                R.string.noRelatedData));
                    } else {
                        Utils.makeEventToast(getApplicationContext(),
                                getResources()
                                        .getString(R.string.noMoreData), false);
                    }
                } else {
                    mInfo.setVisibility(View.GONE);
                }
                mList.addAll(mSchedulingDutyList);
                // The footer stays visible only while every page so far came back full: with page
                // 2 and 20 rows it shows, but with page 2 and 17 rows it hides, since a short page
                // means nothing more to load.
                if (page * 10 == mList.size()) {
                    findViewById(R.id.xlistview_footer_content).setVisibility(
                            View.VISIBLE);
                } else {
                    findViewById(R.id.xlistview_footer_content).setVisibility(
                            View.GONE);
                }

                mAdapter.notifyDataSetChanged();
            }
            break;
        default:

            break;
        }
    }

    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        if (progressUtils != null && progressUtils.isRunning()) {
            progressUtils.cancel();
        }
        // Undoes the increment made by onLoadMore, so the next load-more asks for the same page
        // again; page 1 is never lowered.
        if (method == 76 && page > 1) {
            page--;
        }
        Utils.makeEventToast(getApplicationContext(), errorInfo, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.nav_btn_back:
            finish();
            break;
        case R.id.filter_edit:// 查询按钮的点击事件
            Intent intent = new Intent(getApplicationContext(),
                    QueryPopActivity.class);
            startActivityForResult(intent, QUERY_CODE);
            break;
        case R.id.btadd:// 新增值班登记
            intent = new Intent(getApplicationContext(), ScheduleTask.class);
            startActivityForResult(intent, ADD_CODE);
            break;
        default:

            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 在这里获取查询表单的数据
        if (requestCode == QUERY_CODE && resultCode == 1 && data != null) {
            Bundle mBundle = data.getExtras();
            String[] mStrings = mBundle.getStringArray("QUERY_ARGUMENTS");
            mDutyDate = mStrings[0];
            mClassRecId = mStrings[1];
            mEmpId = mStrings[2];
            mOrgId = mStrings[3];
            // The new values are stored even when all four are empty, but only a set with at least
            // one non-empty value triggers a fresh fetch from page 1.
            if (!TextUtils.isEmpty(mDutyDate) || !TextUtils.isEmpty(mClassRecId)
                    || !TextUtils.isEmpty(mEmpId) || !TextUtils.isEmpty(mOrgId)) {
                if (progressUtils == null) {
                    progressUtils = new ProgressUtils(this);
                }
                if (!progressUtils.isRunning()) {
                    progressUtils.show();
                }
                page = 1;
                getData();
            }
        }
        /**
         * 当新增数据成功时，刷新列表
         */
        if (requestCode == ADD_CODE && resultCode == Activity.RESULT_OK) {
            // Unlike a new search, this refetch shows no progress indicator.
            page = 1;
            getData();
        }
    }

    private void onLoad() {
        // Called right after getData starts the request, so the footer's loading state ends
        // without waiting for the reply.
        mListView.stopLoadMore();
    }

    /**
     * Left empty, so a pull-down refresh starts no request.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
        onLoad();
    }

}
