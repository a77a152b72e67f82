/*
 * Lists the employee's feedback entries in an XListView, ten rows per request. findFaqList asks
 * for the current page, onSuccess appends the rows to groupList, and onError rolls page back.
 * Pulling up increments page before asking. An OK result from FeedbackActivity resets to page 1
 * and reloads. Tapping a row opens FaqDetailActivity with that row's bean.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.adapter.FeedbackListViewAdapter;
import com.calnevan.common.entity.FeedbackBean;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 常见问题答复列表
 * 
 */
public class FaqListActivity extends BaseActivity implements
        ApiAsyncTask.ApiRequestListener, View.OnClickListener, XListView.IXListViewListener {
    /**
     * Holds the rows of every loaded page; the adapter is built over this same list, so appending
     * here and then notifying the adapter updates the screen.
     */
    private List<FeedbackBean> groupList = new ArrayList<FeedbackBean>();
    private TextView infoTextView;

    private FeedbackListViewAdapter listViewAdapter;

    /**
     * One-based page number sent in the query; it also tells the first load apart from later ones.
     */
    private int page = 1;
    private XListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xlistview);
        Button btnBack = (Button) findViewById(R.id.nav_btn_back);
        btnBack.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.feedback_title));
        Button save = (Button) findViewById(R.id.save);
        save.setBackgroundResource(R.drawable.nav_faq_btn_sel);
        save.setOnClickListener(this);

        infoTextView = (TextView) findViewById(R.id.info);
        listview = (XListView) findViewById(R.id.listview);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);

        if (progressUtils != null && !progressUtils.isRunning()) {
            progressUtils.show();
        }

        findFaqList();
        //item响应事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(FaqListActivity.this,
                        FaqDetailActivity.class);
                // position indexes groupList directly; the bean is passed as Serializable for
                // FaqDetailActivity to read back under "faq".
                intent.putExtra("faq", (Serializable) groupList.get(position));
                startActivity(intent);
            }
            
        });
    }

    /**
     * 加载常见问题列表
     */
    private void findFaqList() {
        // Builds the paging query from page, e.g. page 2 gives "&rows=10&page=2"; the employee id
        // comes from sp, defaulting to an empty string.
        MarketAPI.findFaqList(getApplicationContext(), this,
                sp.getString("empId", ""), "&rows=10&page=" + page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回按钮
        case R.id.nav_btn_back:
            finish();
            break;
        // 打开反馈页面
        case R.id.save:
            Intent intent = new Intent(this, FeedbackActivity.class);
            // Request code 333 is matched in onActivityResult to reload after a feedback entry is
            // saved.
            startActivityForResult(intent, 333);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 333) {
                // Clears the old rows and notifies the adapter before refetching page 1, so
                // entries that will be fetched again are not shown twice.
                groupList.clear();
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                page=1;
                findFaqList();
            }
        }
    }

    @Override
    public void onSuccess(int method, Object obj) throws JSONException {
        if (progressUtils != null && progressUtils.isRunning()) {
            progressUtils.cancel();
        }
        switch (method) {
        // 常见问题列表
        case 62:
            List<FeedbackBean> faqList = (List<FeedbackBean>) obj;
            groupList.addAll(faqList);
            // An empty page means no data at all on page 1, shown in infoTextView, but only the
            // end of the list on later pages, shown as a toast.
            int count = faqList.size();
            //列表数量等于零
            if (count == 0) {
                if (page == 1) {
                    infoTextView.setVisibility(View.VISIBLE);
                    infoTextView.setText(getResources().getString(
                            R.string.noRelatedData));
                } else {
                    Utils.makeEventToast(this, getResources().getString(
                            R.string.noMoreData), false);
                }
            } else {
                // Page 1, or a later page when there is no adapter yet, creates the adapter over
                // groupList. Later pages only notify it of the appended rows.
                if (page == 1 || listViewAdapter == null) {
                    infoTextView.setVisibility(View.GONE);
                    listViewAdapter = new FeedbackListViewAdapter(this,
                            groupList);
                    listview.setAdapter(listViewAdapter);
                    // With fewer than 10 rows, one request's worth, the load-more footer content
                    // is hidden; e.g. 7 rows hides it, 10 keeps it.
                    if (groupList.size() < 10) {
                        findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
                    }
                } else {
                    listViewAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        if (progressUtils != null && progressUtils.isRunning()) {
            progressUtils.cancel();
        }
        switch (method) {
        //常见问题列表
        case 62:
            // Undoes the increment from onLoadMore so the next pull asks for the same page again;
            // page never drops below 1.
            if (page > 1) {
                page--;
            }
            Utils.makeEventToast(getApplicationContext(), errorInfo, true);
            break;
        }

    }

    @Override
    public void onRefresh() {
    }

    /**
     * 停止加载更多
     */
    private void onLoad() {
        // Called right after the request is sent, so the footer's loading state ends without
        // waiting for the response.
        listview.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Advances page before the request so findFaqList fetches the next page.
        page++;
        findFaqList();
        onLoad();
    }
}
