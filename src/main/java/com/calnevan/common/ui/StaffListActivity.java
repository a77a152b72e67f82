/*
 * Shows a paged, multi-select list of staff loaded from a query string passed in the launching
 * Intent, and returns the chosen entries to the caller when the back button is pressed. intiView
 * reads the extras, builds urlParm and fires the first page request. onSuccess merges each page
 * into staffList, pre-ticking entries whose id is in the caller's had_select_ids, and onLoadMore
 * fetches the next page. page is shared state: it rises before each load-more request, and onError
 * steps it back if that request fails. onClick joins the selected ids, names and employee ids into
 * comma-separated extras and uses the incoming request_code as the result code.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.adapter.StaffListAdapter;
import com.calnevan.common.entity.Approval;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StaffListActivity extends BaseActivity implements
        ApiAsyncTask.ApiRequestListener, View.OnClickListener,
        XListView.IXListViewListener {
    private XListView xlvStaff;
    private TextView mInfo;
    private StaffListAdapter staffListAdapter;
    private int page = 1;
    private Button btSearch;
    /**
     * Ids chosen earlier by the caller, split from a comma-separated extra. It stays null when
     * that extra is empty, and then loaded items keep the selection state they arrived with.
     */
    private String[] ids;
    /**
     * True while the toggle button shows the select-all label, false while it shows the inverse
     * label.
     */
    boolean isBoolean;

    private ArrayList<Approval> staffList = new ArrayList<Approval>();
    /**
     * Query prefix ending in "&page=", so appending page yields e.g. "...&rows=10&page=2" for the
     * second load.
     */
    String urlParm;
    private ArrayList<HashMap<String, String>> mChidren;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xlistview);

        intiView();
    }

    /**
     * 初始化view
     */
    void intiView() {
        Intent i = getIntent();
        if (null != i) {
            //已选人
            String had_select_ids = i.getStringExtra("had_select_ids");
            // Splits only on non-empty input, so ids stays null rather than holding a single empty
            // entry, which is what "".split(",") would give.
            if (!TextUtils.isEmpty(had_select_ids)) {
                ids = had_select_ids.split(",");
            }
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(i.getStringExtra("Title"));
            String findUserList = i.getStringExtra("findUserList");
            // The request code does two jobs: it picks the endpoint used below and it is the
            // result code passed to setResult.
            this.pageCode = i.getIntExtra("request_code", 0);

            btSearch = (Button) findViewById(R.id.btStop);
            btSearch.setVisibility(View.VISIBLE);
            btSearch.setText(getResources().getString(R.string.selectAll));
            btSearch.setOnClickListener(this);
            isBoolean = true;
            Button leftBtn = (Button) findViewById(R.id.nav_btn_back);
            leftBtn.setOnClickListener(this);
            Button rightBtn = (Button) findViewById(R.id.save);
            rightBtn.setVisibility(View.GONE);
            xlvStaff = (XListView) this.findViewById(R.id.listview);
            this.mInfo = (TextView) this.findViewById(R.id.info);

            xlvStaff.setPullLoadEnable(true);
            xlvStaff.setXListViewListener(this);
            staffListAdapter = new StaffListAdapter(StaffListActivity.this,
                    this.staffList);
            xlvStaff.setAdapter(staffListAdapter);
            // The load-more footer starts hidden; onSuccess shows it only once a full page has
            // arrived.
            findViewById(R.id.xlistview_footer_content).setVisibility(
                    View.GONE);

            if (null != progressUtils && !progressUtils.isRunning()) {
                progressUtils.show();
            }
            this.urlParm = findUserList + "&rows=" + 10 + "&page=";

            // Code 33 sends the query through the generic GET as request 52, with a leading "?".
            // Any other code uses findUserList. onSuccess handles replies 5 and 52 the same way.
            if (this.pageCode == 33) {
                MarketAPI.getRequest(getApplicationContext(),
                        this, 52, "?" + this.urlParm + page);
            } else {
                MarketAPI.findUserList(getApplicationContext(), this,
                        this.urlParm + page);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                StringBuffer sbId = new StringBuffer();
                StringBuffer sbName = new StringBuffer();
                StringBuffer empIds = new StringBuffer();

                // z counts selected entries so that a comma is written before every entry except
                // the first; three picks give "a,b,c" in each buffer.
                int z = 0;
                for (Approval a : staffList) {
                    if (a.isSelect()) {
                        if (z > 0) {
                            sbId.append(",");
                            sbName.append(",");
                            empIds.append(",");
                        }
                        z++;
                        sbId.append(a.getId());
                        sbName.append(a.getEmpName());
                        empIds.append(a.getEmpId());
                    }
                }
                // With nothing selected the caller gets a null Intent, so it must not read the
                // extras in that case.
                if (TextUtils.isEmpty(sbId.toString())) {
                    setResult(this.pageCode, null);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("ids", sbId.toString());
                    intent.putExtra("names", sbName.toString());
                    intent.putExtra("empIds", empIds.toString());
                    setResult(this.pageCode, intent);
                    finish();
                }
                break;
            case R.id.btStop:
                // Only the label alternates. The loop below flips each entry, so with 2 of 5
                // already ticked, one press leaves the other 3 ticked rather than selecting all.
                if (isBoolean) {
                    isBoolean = false;
                    btSearch.setText(getResources().getString(R.string.inverse));
                } else {
                    isBoolean = true;
                    btSearch.setText(getResources().getString(R.string.selectAll));
                }
                for (Approval a : staffList) {
                    if (a.isSelect()) {
                        a.setSelect(false);
                    } else {
                        a.setSelect(true);
                    }
                }
                staffListAdapter.refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and undone in onError if the request fails.
        // The footer spinner is stopped at once, without waiting for the reply, and every further
        // page is fetched through findUserList whatever the request code was.
        page++;
        xlvStaff.stopLoadMore();
        MarketAPI.findUserList(getApplicationContext(), this, this.urlParm + page);
    }

    int pageCode;

    @Override
    public void onSuccess(int method, Object result) {

        if (null != progressUtils && progressUtils.isRunning()) {
            progressUtils.cancel();
        }

        switch (method) {
            case 5:
            case 52:
                ArrayList<Approval> resule = (ArrayList<Approval>) result;
                // An empty page means there is no data on the first load and the end of the list
                // on later loads; page is not rolled back here.
                if (null != resule && resule.size() == 0) {
                    if (page == 1) {
                        mInfo.setVisibility(View.VISIBLE);
                        mInfo.setText(this.getResources().getString(
                                R.string.noRelatedData));
                    } else {
                        Utils.makeEventToast(this, this.getResources()
                                .getString(R.string.noMoreData), false);
                    }
                } else {
                    // When earlier ids exist, each new entry is ticked exactly when its id matches
                    // one of them and cleared otherwise.
                    if (null != ids && ids.length > 0)
                        for (Approval a : resule) {
                            a.setSelect(false);
                            for (String s : ids) {
                                if (a.getId().equals(s)) {
                                    a.setSelect(true);
                                }
                            }
                        }
                    staffList.addAll(resule);
                    // The footer shows only when the list holds exactly page × 10 rows. Page 2
                    // with 20 rows shows it; 17 rows hides it, since the last page was short.
                    if (page * 10 == staffList.size())
                        findViewById(R.id.xlistview_footer_content)
                                .setVisibility(View.VISIBLE);
                    else
                        findViewById(R.id.xlistview_footer_content)
                                .setVisibility(View.GONE);
                    staffListAdapter.refresh();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(int method, int errorStatus, String error) {
        if (null != progressUtils && progressUtils.isRunning()) {
            progressUtils.cancel();
        }
        // Only list requests past page 1 roll page back, so the next pull-up retries the same
        // page; a failed first load leaves page at 1.
        if ((method == 5 || method == 52) && page > 1) {
            page--;
        }
        Utils.makeEventToast(getApplicationContext(), error, false);
    }
}
