/*
 * Collects event-search filters and opens EventRecordListActivity with them packed into a single
 * query string in the "params" extra. The filters are a date range, point, post, organization,
 * employee name, shift, event level, event status, project sort and sort status. Point and
 * organization come back from other activities through onActivityResult. Posts, shifts, levels,
 * statuses and project sorts are fetched through MarketAPI and arrive in onSuccess under a method
 * number. Each choice is kept twice: as display text in its field and as an id or code in a String
 * field, which the search button reads. Project sorts are requested once in initView, and their
 * statuses are looked up by sort name when a sort is picked.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.adapter.DictItemAdapter;
import com.calnevan.common.adapter.PeriodAdapter;
import com.calnevan.common.adapter.ProjectSortAdapter;
import com.calnevan.common.adapter.StationListAdapter;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.entity.ProjectSort;
import com.calnevan.common.entity.ProjectSortStatus;
import com.calnevan.common.util.CheckDate;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.PeriodListDialog;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.DialogStation;
import com.calnevan.common.weight.TypeDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 事件条件检索页面
 */
public class SearchEvent extends BaseActivity implements View.OnClickListener,
        ApiAsyncTask.ApiRequestListener {

    private TextView startTimeTv, endTimeTv;
    private ClearEditText hwdTxt, hwgTxt, orgTxt, classTxt, mEventLevelTxt,
            mEventStatusTxt;
    private ClearEditText empTxt;
    /**
     * Selection state read when the query is built. Each field starts empty, and an empty value is
     * still sent, as an empty filter.
     */
    String pointName = "";
    String pointRecId = "";
    String postName = "";
    String postRecId = "";
    String orgId = "";
    String className = "";
    String eventLevel = "";
    String eventStatus = "";
    public static final int RequestCode = 1;
    private ListView stationListView, list, levelList, statusList;
    private StationListAdapter stationListAdapter;
    private DialogStation stationDialog;
    /**
     * Posts of the chosen point. The case 18 response fills this list and stationListAdapter holds
     * the same list, so it is cleared and appended in place rather than replaced.
     */
    private ArrayList<HashMap<String, String>> stationList = new ArrayList<HashMap<String, String>>();
    private PeriodListDialog dialog;
    private PeriodAdapter periodAdapter;
    /**
     * Shift rows from the case 17 response, shared with periodAdapter in the same in-place way as
     * stationList.
     */
    ArrayList<HashMap<String, String>> periodList = new ArrayList<HashMap<String, String>>();
    private DictItemAdapter mAdapter;
    private TypeDialog levelDialog;
    private DictItemAdapter mStatusAdapter;
    private TypeDialog statusDialog = null;
    private TextView mSortTxt;
    private Spinner mSortStatusSpinner;
    /**
     * Replaced by the list delivered in case 77. The project sort dialog indexes it by the clicked
     * position.
     */
    private List<ProjectSort> mProjectSortList = new ArrayList<ProjectSort>();
    /**
     * Project sort name to its status list, filled in case 77. A later sort with the same name
     * overwrites an earlier one.
     */
    private HashMap<String, List<ProjectSortStatus>> mHashMap = new HashMap<String, List<ProjectSortStatus>>();
    DialogStation projectSortDialog = null;
    ListView projectSortListView = null;
    ProjectSortAdapter projectSortListAdapter = null;
    private ArrayAdapter<String> mSortStatusAdapter;
    /**
     * Backing list of mSortStatusAdapter. It is edited in place and must stay index-aligned with
     * mSortStatusList, because the spinner position indexes both.
     */
    private ArrayList<String> mSortStatusStrings = new ArrayList<String>();
    private List<ProjectSortStatus> mSortStatusList = null;
    private String projectSortName = "";
    private String projectSortNum = "";
    private String projectSortId = "";
    private String sortStatusName = "";
    private String sortStatusId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_event_record_input);
        initView();
    }

    private void initView() {

        TextView titleName = (TextView) findViewById(R.id.title);
        titleName.setText("事件跟踪");
        View btnSubmit = findViewById(R.id.save); // 记录保存按钮
        btnSubmit.setVisibility(View.INVISIBLE);
        View backBtn = findViewById(R.id.nav_btn_back);

        backBtn.setOnClickListener(this);

        /* Imageviews for date picker. */
        ImageView startTime = (ImageView) findViewById(R.id.startTimeIcon);
        ImageView endTime = (ImageView) findViewById(R.id.endTimeIcon);
        startTimeTv = (TextView) findViewById(R.id.TimeStart);
        endTimeTv = (TextView) findViewById(R.id.endTime);
        // Both ends of the range default to today's date, so an untouched search covers a single
        // day.
        startTimeTv.setText(Utils.getCurrentDate());
        endTimeTv.setText(Utils.getCurrentDate());
        // Constructed only for its effect on the two text views and icons; the reference is not
        // kept.
        new CheckDate(this, startTimeTv, endTimeTv, startTime, endTime);

        hwdTxt = (ClearEditText) findViewById(R.id.hwdResult);
        hwdTxt.setOnClickListener(this);
        /* 点位名称选择. */
        View pointImg = findViewById(R.id.hwdChoice_Img);
        pointImg.setOnClickListener(this);

        hwgTxt = (ClearEditText) findViewById(R.id.hwgResult);
        hwgTxt.setOnClickListener(this);
        View postImg = findViewById(R.id.hwgChoice_Img);
        postImg.setOnClickListener(this);

        View sub_btn = findViewById(R.id.searchButton); // 查询按钮
        sub_btn.setOnClickListener(this);


        /* 组织部门选择. */
        orgTxt = (ClearEditText) findViewById(R.id.orgResult);
        orgTxt.setOnClickListener(this);
        View orgImg = findViewById(R.id.orgChoice_Img);
        orgImg.setOnClickListener(this);
        /* 打卡用户姓名. */
        empTxt = (ClearEditText) findViewById(R.id.empResult);

        classTxt = (ClearEditText) findViewById(R.id.classResult);
        classTxt.setOnClickListener(this);

        View classImg = findViewById(R.id.classChoice_Img);
        classImg.setOnClickListener(this);

        mEventLevelTxt = (ClearEditText) findViewById(R.id.eventResult);
        mEventLevelTxt.setOnClickListener(this);

        View eventImg = findViewById(R.id.eventChoice_Img);
        eventImg.setOnClickListener(this);

        mEventStatusTxt = (ClearEditText) findViewById(R.id.statusResult);
        mEventStatusTxt.setOnClickListener(this);

        View statusImg = findViewById(R.id.statusChoice_Img);
        statusImg.setOnClickListener(this);

        mSortTxt = (TextView) findViewById(R.id.projectSortSpn);
        mSortTxt.setOnClickListener(this);

        mSortStatusSpinner = (Spinner) findViewById(R.id.projectSortStatusSpn);
        // The spinner shows mSortStatusStrings, which stays empty until a project sort is chosen.
        mSortStatusAdapter = new ArrayAdapter<String>(SearchEvent.this,
                R.layout.spinner_item, mSortStatusStrings);
        mSortStatusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSortStatusSpinner.setAdapter(mSortStatusAdapter);

        // Requests project sorts up front with the stored postRecId and pointRecId values. The
        // result lands in onSuccess case 77, and the progress indicator is cancelled there or in
        // onError.
        progressUtils = new ProgressUtils(this);
        progressUtils.show();
        MarketAPI.findProjectSort(getApplicationContext(), SearchEvent.this,
                sp.getString("postRecId", ""), sp.getString("pointRecId", ""));
    }


    private ArrayList<HashMap<String, String>> jsonToList(
            ArrayList<HashMap<String, String>> destList, String jsonData) {
        try {
            JSONArray array = new JSONArray(jsonData);
            List<Object> list = JsonHelper.toList(array);
            destList.clear();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> one = (HashMap<String, String>) list
                        .get(i);
                destList.add(one);
            }
            return destList;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return destList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back: {
                finish();
                break;
            }
            case R.id.searchButton: {
                // A field can be emptied without any selection callback running, so an empty field
                // resets its stored id here. Otherwise a cleared point, post or organization would
                // still filter the search.
                if (TextUtils.isEmpty(orgTxt.getText().toString())) {
                    orgId = "";
                }
                if (TextUtils.isEmpty(hwdTxt.getText().toString())) {
                    pointRecId = "";
                }
                if (TextUtils.isEmpty(hwgTxt.getText().toString())) {
                    postRecId = "";
                }
                // Builds the query string that EventRecordListActivity receives as "params".
                // The typed name is encoded, and unset filters still appear with an empty
                // value, e.g. "...&pointId=&postRecId=&orgId=...". normal is always 1.
                StringBuffer mBuffer = new StringBuffer();
                // The dates are appended exactly as displayed, without encoding.
                mBuffer.append("?detyRecordBeginTime="
                        + startTimeTv.getText().toString());
                mBuffer.append("&detyRecordEndTime="
                        + endTimeTv.getText().toString());
                mBuffer.append("&pointId=" + pointRecId);
                mBuffer.append("&postRecId=" + postRecId);
                mBuffer.append("&orgId=" + orgId);
                mBuffer.append("&empName=" + Uri.encode(empTxt.getText().toString()));
                mBuffer.append("&className=" + className);
                mBuffer.append("&normal=1");
                mBuffer.append("&eventLevel=" + eventLevel);
                mBuffer.append("&eventStatus=" + eventStatus);
                mBuffer.append("&projectSortId=" + projectSortId);
                mBuffer.append("&sortStatusId=" + sortStatusId);
                Intent intent = new Intent(SearchEvent.this,
                        EventRecordListActivity.class);
                intent.putExtra("params", mBuffer.toString());
                startActivity(intent);
                break;
            }

            case R.id.hwdChoice_Img:
            case R.id.hwdResult: {
                // Point picker. Its result comes back under request code 100, where the point id
                // and name are stored.
                Intent intent = new Intent(this, GuardPointActivity.class);
                intent.putExtra("title",
                        getResources().getString(R.string.point));
                startActivityForResult(intent, 100);
                break;
            }
            case R.id.hwgChoice_Img:
            case R.id.hwgResult: {
                // Posts belong to a point, so with no point chosen a toast is shown and nothing
                // opens.
                if (TextUtils.isEmpty(pointName)) {
                    Utils.makeEventToast(getApplicationContext(),
                            getResources().getString(R.string.nopointchose),
                            false);
                    return;
                }
                // Posts are fetched only while the list is empty. The dialog opens at once and
                // fills when case 18 arrives. Picking a different point empties the list, so the
                // next open fetches that point's posts.
                if (stationList.size() == 0) {
                    progressUtils = new ProgressUtils(this);
                    progressUtils.show();
                    MarketAPI.findPatrolPost(getApplicationContext(),
                            SearchEvent.this, pointRecId);
                }
                if (stationDialog == null) {
                    stationDialog = new DialogStation(this,
                            R.layout.station_dialog_view);
                }

                stationDialog.show();

                stationListView = (ListView) stationDialog.getWindow()
                        .findViewById(R.id.stations);
                // The adapter is created once around stationList. Later in-place changes to the
                // list appear after notifyDataSetChanged.
                if (stationListAdapter == null) {
                    stationListAdapter = new StationListAdapter(this,
                            stationList, "");
                }
                stationListView.setAdapter(stationListAdapter);
                stationListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // The position indexes stationList, the same list the adapter
                                // displays. The row's "id" becomes the post filter.
                                HashMap<String, String> oneStation = stationList
                                        .get(position);
                                postName = oneStation.get("postName");
                                postRecId = oneStation.get("id");
                                hwgTxt.setText(postName);
                                stationDialog.dismiss();
                            }
                        });
                break;
            }

            case R.id.classResult:
            case R.id.classChoice_Img: {
                // Shifts are fetched once, when the list is still empty. This request uses the
                // stored pointRecId value, not the point picked on this screen.
                if (periodList.size() == 0) {
                    progressUtils = new ProgressUtils(this);
                    progressUtils.show();
                    MarketAPI.findClass(getApplicationContext(),
                            SearchEvent.this, sp.getString("pointRecId", ""));
                }
                if (dialog == null) {
                    dialog = new PeriodListDialog(SearchEvent.this,
                            R.layout.period_choice_dialog);
                }
                // As with posts, the dialog is shown before the data arrives, and case 17
                // refreshes periodAdapter.
                dialog.show();
                list = (ListView) dialog.getWindow().findViewById(
                        R.id.listPeriod);
                if (periodAdapter == null) {
                    periodAdapter = new PeriodAdapter(SearchEvent.this,
                            periodList);
                }
                list.setAdapter(periodAdapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        dialog.dismiss();
                        // Only the shift name is kept. It is sent as className in the query.
                        className = periodList.get(position).get("className");
                        classTxt.setText(className);
                    }
                });
                break;
            }

            case R.id.eventResult:
            case R.id.eventChoice_Img:
                // Levels are requested on every tap. The dialog itself is opened from onSuccess
                // case 28 by showDialog.
                progressUtils = new ProgressUtils(this);
                progressUtils.show();

                MarketAPI.getEventLevel(this.getApplicationContext(),
                        SearchEvent.this);
                return;

            case R.id.statusResult:
            case R.id.statusChoice_Img:
                // Statuses are requested on every tap and shown from onSuccess case 32 by
                // showStatusDialog.
                progressUtils = new ProgressUtils(this);
                progressUtils.show();

                MarketAPI.findEventStatus(this.getApplicationContext(),
                        SearchEvent.this);
                return;
            case R.id.orgResult:
            case R.id.orgChoice_Img: {
                // Organization picker. Its result comes back under request code 101 with orgName
                // and orgId.
                Intent intent = new Intent(this, findOrgActivity.class);
                intent.putExtra("Title",
                        getResources().getString(R.string.emporg));
                startActivityForResult(intent, 101);
                break;
            }
            case R.id.projectSortSpn:
                // The dialog and its adapter are built once. The adapter wraps whichever
                // mProjectSortList object exists at that moment.
                if (projectSortDialog == null) {
                    projectSortDialog = new DialogStation(SearchEvent.this,
                            R.layout.station_dialog_view);
                }
                projectSortDialog.show();
                projectSortListView = (ListView) projectSortDialog.getWindow()
                        .findViewById(R.id.stations);

                if (projectSortListAdapter == null) {
                    projectSortListAdapter = new ProjectSortAdapter(
                            SearchEvent.this, mProjectSortList);
                }
                projectSortListView.setAdapter(projectSortListAdapter);
                projectSortListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // Choosing a sort stores its name, number and id, then clears any
                                // earlier status choice so a status from the previous sort is
                                // never sent.
                                projectSortName = mProjectSortList.get(position)
                                        .getProjectSortName();
                                projectSortNum = mProjectSortList.get(position)
                                        .getProjectSortNum();
                                projectSortId = mProjectSortList.get(position)
                                        .getId();
                                mSortStatusStrings.clear();
                                sortStatusName = "";
                                sortStatusId = "";

                                // Statuses are found by sort name. If the name is not in mHashMap,
                                // the else branch below runs.
                                mSortStatusList = mHashMap.get(projectSortName);
                                if (mSortStatusList != null) {

                                    if (mSortStatusList.size() > 0) {
                                        for (int i = 0; i < mSortStatusList
                                                .size(); i++) {
                                            String mSortStatusName = mSortStatusList
                                                    .get(i).getSortStatusName();
                                            mSortStatusStrings
                                                    .add(mSortStatusName);
                                        }
                                    }
                                    // Refreshes the spinner after its backing strings were rebuilt
                                    // for the new sort.
                                    mSortStatusAdapter.notifyDataSetChanged();

                                    // sortStatusName and sortStatusId are set through this
                                    // listener and preset below to the first status. The
                                    // position indexes mSortStatusList, whose order
                                    // matches mSortStatusStrings.
                                    mSortStatusSpinner
                                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(
                                                        AdapterView<?> parent,
                                                        View view,
                                                        int position, long id) {
                                                    sortStatusName = mSortStatusList
                                                            .get(position)
                                                            .getSortStatusName();
                                                    sortStatusId = mSortStatusList
                                                            .get(position)
                                                            .getId();
                                                }

                                                @Override
                                                public void onNothingSelected(
                                                        AdapterView<?> parent) {
                                                }
                                            });
                                    if (mSortStatusList.size() > 0) {
                                        mSortStatusSpinner.setSelection(0);
                                        sortStatusName = mSortStatusList.get(0)
                                                .getSortStatusName();
                                        sortStatusId = mSortStatusList.get(0).getId();
                                    }
                                } else {
                                    // With no status list, the spinner shows an empty list and its
                                    // listener is removed, so sortStatusId stays empty.
                                    mSortStatusAdapter.notifyDataSetChanged();
                                    mSortStatusSpinner.setOnItemSelectedListener(null);
                                }
                                projectSortDialog.dismiss();
                                // The sort name is shown only after the status state has been
                                // updated.
                                mSortTxt.setText(projectSortName);
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 is Activity.RESULT_CANCELED, so a back-out from a picker leaves every selection
        // unchanged. Any other result code is processed.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 100: {
                try {
                    if (data != null) {
                        String newPointRecId = data.getStringExtra("Ids");
                        // Example: with point A and post P chosen, picking point B clears
                        // stationList, postName, postRecId and the post text. The next post open
                        // then fetches B's posts. Picking A again keeps P.
                        if (!TextUtils.equals(newPointRecId, pointRecId)) {
                            stationList.clear();
                            if (stationListAdapter != null) {
                                stationListAdapter.notifyDataSetChanged();
                            }
                            postName = "";
                            postRecId = "";
                            hwgTxt.setText("");
                        }
                        pointRecId = newPointRecId;
                        // The picker returns the id under "Ids" and the display name under
                        // "Names".
                        pointName = data.getStringExtra("Names");
                        hwdTxt.setText(pointName);
                    }
                } catch (Exception e) {

                }
                break;
            }

            case 101:
                try {
                    if (data != null) {
                        String orgName = data.getStringExtra("orgName");
                        orgTxt.setText(orgName);
                        // The name is only displayed, while orgId is what the query sends.
                        orgId = data.getStringExtra("orgId");
                    }

                } catch (Exception e) {

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(int method, Object obj) throws JSONException {
        // The progress indicator is cancelled for every response, whatever its method.
        if (progressUtils != null && progressUtils.isRunning())
            progressUtils.cancel();
        switch (method) {
            case 17: {// 根据点位标识查询班次信息
                try {
                    JSONArray periods = new JSONArray((String) obj);

                    List<Object> list = JsonHelper.toList(periods);

                    // Rows are appended to the list periodAdapter already holds, not swapped in.
                    for (int i = 0; i < list.size(); i++) {
                        periodList.add((HashMap<String, String>) list.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                periodAdapter.notifyDataSetChanged();
                break;
            }
            case 77:
                if (obj != null) {
                    // The list reference is replaced, and mHashMap gets one entry per sort name.
                    mProjectSortList = (List<ProjectSort>) obj;
                    if (mProjectSortList != null && mProjectSortList.size() > 0) {
                        for (int i = 0; i < mProjectSortList.size(); i++) {
                            String mSortName = mProjectSortList.get(i)
                                    .getProjectSortName();
                            mHashMap.put(mSortName, mProjectSortList.get(i)
                                    .getProjectSortStatusList());
                        }
                    }
                }
                break;
            case 18: {// 根据点位标识查询哨位
                try {
                    JSONArray stationArray = new JSONArray((String) obj);

                    List<Object> stationR = JsonHelper.toList(stationArray);
                    // Appends to stationList in place, so stationListAdapter sees the rows after
                    // the refresh below.
                    for (int j = 0; j < stationR.size(); j++) {
                        stationList.add((HashMap<String, String>) stationR
                                .get(j));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stationListAdapter.notifyDataSetChanged();
                break;
            }
            case 28: {
                // Level items are handed to showDialog.
                List<DictItem> list = (List<DictItem>) obj;
                showDialog(list);
                break;
            }
            case 32:
                // Status items are handed to showStatusDialog.
                List<DictItem> mStatusList = (List<DictItem>) obj;
                showStatusDialog(mStatusList);
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        // On failure the indicator is cancelled and the error text is shown. Lists fetched lazily
        // stay empty, so the next open requests them again.
        if (progressUtils != null && progressUtils.isRunning())
            progressUtils.cancel();
        Utils.makeEventToast(getApplicationContext(), errorInfo, true);
    }


    /**
     * Builds the level dialog on the first response only, binding the adapter and listener to that
     * first list. Later calls only show the dialog again and leave the list passed to them unused.
     */
    void showDialog(final List<DictItem> list) {
        if (levelDialog == null) {
            levelDialog = new TypeDialog(SearchEvent.this,
                    R.layout.type_list_dialog);
            levelDialog.show();
            levelList = (ListView) levelDialog.getWindow().findViewById(
                    R.id.type_list_duty);
            mAdapter = new DictItemAdapter(SearchEvent.this, list);
            levelList.setAdapter(mAdapter);
            levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    levelDialog.dismiss();
                    mEventLevelTxt.setText(list.get(position).getItemName());
                    // The field shows the item name, while eventLevel keeps the item code that
                    // goes into the query.
                    eventLevel = list.get(position).getItemCode();
                }
            });
        } else {
            levelDialog.show();
        }

    }

    /**
     * Works like showDialog for event statuses: built from the first list, then only re-shown.
     */
    void showStatusDialog(final List<DictItem> list) {
        if (statusDialog == null) {
            statusDialog = new TypeDialog(SearchEvent.this,
                    R.layout.type_list_dialog);
            statusDialog.show();
            statusList = (ListView) statusDialog.getWindow().findViewById(
                    R.id.type_list_duty);
            mStatusAdapter = new DictItemAdapter(SearchEvent.this, list);
            statusList.setAdapter(mStatusAdapter);
            statusList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            statusDialog.dismiss();
                            mEventStatusTxt
                                    .setText(list.get(position).getItemName());
                            // eventStatus keeps the item code, not the displayed name.
                            eventStatus = list.get(position).getItemCode();
                        }
                    });
        } else {
            statusDialog.show();
        }

    }

}
