/*
 * Shows a paged list of chat messages for one employee and posts new messages to the server.
 * initView wires the views, reads the receiver name, empId and the "params" query string from the
 * intent, and requests page 1. Pages of ten entries are appended to mModelList, which the adapter
 * displays, and the page counter is shared by refresh, load-more and the result handlers. The
 * refresh button, and a result with code 146, clear the list and reload from page 1. Tapping a row
 * opens DutyRecordDetailActivity with that row's sender, time and content.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.common.adapter.ChatMsgViewAdapter;
import com.calnevan.common.entity.ChatMsgEntity;
import com.calnevan.common.entity.DutyRecordModel;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.MyDate;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPersonalActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
        ApiAsyncTask.ApiRequestListener {
    private Button refreshBtn;
    /**
     * Backing list owned by mAdapter; every change must be followed by notifyDataSetChanged so the
     * list view stays in step.
     */
    ArrayList<ChatMsgEntity> mModelList = new ArrayList<ChatMsgEntity>();
    private XListView listview;
    /**
     * Reused by every send; submit clears it first so a send never carries fields from an earlier
     * one.
     */
    private HashMap<String, Object> restParam = new HashMap<String, Object>();
    private ChatMsgViewAdapter mAdapter;
    private EditText mEditTextContent;
    private TextView infoTextView;
    /**
     * One-based page sent as pageNo; onLoadMore raises it before the request and onError lowers it
     * again if a 145 request fails.
     */
    private int page = 1;
    private String personal = "授权用户";
    /**
     * Both come from intent extras and are sent as sendTargetName and sendTarget.
     */
    private String receiver, empId;
    /**
     * Query string from the caller, used as the prefix of every fetch URL.
     */
    String params = "";
    private JSONObject oneEmp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat);
        initView();
    }

    private void initView() {
        findViewById(R.id.chat_back).setOnClickListener(this);
        refreshBtn = (Button) findViewById(R.id.refresh);
        refreshBtn.setOnClickListener(this);

        infoTextView = (TextView) findViewById(R.id.info1111);

        mEditTextContent = (EditText) findViewById(R.id.chat_editmessage);

        TextView mFriendName = (TextView) findViewById(R.id.chat_name);
        // The header shows the empName stored in sp, not the receiver passed in the intent.
        mFriendName.setText(sp.getString("empName", ""));

        Button mBtnSend = (Button) findViewById(R.id.chat_send);
        mBtnSend.setOnClickListener(this);

        listview = (XListView) findViewById(R.id.listview101);
        receiver = getIntent().getStringExtra("empName");
        empId = getIntent().getStringExtra("empId");

        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);
        mAdapter = new ChatMsgViewAdapter(this, mModelList);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // The click position is used directly as the index into mModelList.
                ChatMsgEntity mModel = mModelList.get(position);
                Intent intent = new Intent(ChatPersonalActivity.this, DutyRecordDetailActivity.class);
                Bundle bundle = new Bundle();
                // 详情界面读取 "DutyRecordModel"：发送人、时间和内容放入对应字段
                DutyRecordModel record = new DutyRecordModel();
                record.setEmpName(mModel.getCreateEmp());
                record.setDetyRecordTime(mModel.getCreateTime());
                record.setDutyDesc(mModel.getContent());
                bundle.putSerializable("DutyRecordModel", record);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        params = getIntent().getStringExtra("params");

        // Shows the dialog only if one already exists and is idle; submit creates it lazily when
        // it is missing.
        if (progressUtils != null && !progressUtils.isRunning()) {
            progressUtils.show();
        }
        findChatRecord();

    }

    private void findChatRecord() {
        // Example: params "?a=b" with page 2 gives "?a=b&pageSize=10&pageNo=2".
        MarketAPI.findChatRecord(getApplicationContext(), this, params + "&pageSize=10&pageNo=" + page);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back:
                finish();
                break;
            case R.id.refresh:
                // The list is cleared before page 1 is requested so the reply is not appended to
                // stale rows; onLoad stops the footer's loading state at once rather than on
                // reply.
                mModelList.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                findChatRecord();
                onLoad();
                break;
            case R.id.chat_send:
                submit();
                // Safe to clear here because submit has already read the text.
                mEditTextContent.setText("");
                break;
        }
    }

    protected void submit() {

        String content = mEditTextContent.getText().toString();
        // 每次发送只带本次输入的内容
        restParam.clear();
        // With empty input restParam stays empty, so the sent chat object holds only the "emp"
        // entry.
        if (content.length() > 0) {

            String createTime = MyDate.getDateEN();
            String authTypeName = personal;
            String sendTargetName = receiver;
            String orgDataName = sp.getString("orgName", "");
            String sendTarget = empId;

            restParam.put("content", content);
            restParam.put("createTime", createTime);
            restParam.put("authTypeName", authTypeName);
            restParam.put("sendTargetName", sendTargetName);
            restParam.put("orgDataName", orgDataName);
            restParam.put("sendTarget", sendTarget);
        }
        // Wraps the fields as {"chat": {...}}; data is null if the conversion threw.
        JSONObject data = generatFinalJSONData(oneEmp, restParam);
        if (progressUtils == null)
            progressUtils = new ProgressUtils(this);
        progressUtils.show();
        // The sender's empRecId from sp goes with the request alongside the JSON body.
        MarketAPI.sendChatRecord(getApplicationContext(), this, data, sp.getString("empRecId", ""));
    }

    private JSONObject generatFinalJSONData(JSONObject oneEmp, HashMap<String, Object> param) {
        // Adds "emp" to the caller's map in place, then converts the whole map; on JSONException
        // the trace is printed and null is returned.
        param.put("emp", oneEmp);
        JSONObject data = new JSONObject();
        try {
            JSONObject all = (JSONObject) JsonHelper.toJSON(param);
            data.put("chat", all);
        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * Left empty, so a pull-down does nothing; reloading goes through the refresh button.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; the footer is released immediately by onLoad.
        page++;
        findChatRecord();
        onLoad();
    }

    private void onLoad() {
        listview.stopLoadMore();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int method, Object obj) throws JSONException {
        // The progress dialog is dismissed for every result code.
        if (progressUtils != null)
            progressUtils.cancel();
        switch (method) {
            case 145:

                if (obj != null) {
                    List<ChatMsgEntity> list = (List<ChatMsgEntity>) obj;
                    if (list.size() != 0) {
                        mModelList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the noRelatedData text and the break leaves
                        // the switch, skipping the footer update; an empty later page only toasts
                        // noMoreData.
                        if (page == 1) {
                            infoTextView.setVisibility(View.VISIBLE);
                            infoTextView.setText(getResources().getString(R.string.noRelatedData));
                            break;
                        } else {
                            Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
                        }
                    }

                    // The footer shows only while every page so far came back full. Example: page
                    // 2 with 20 rows shows it; page 2 with 17 rows hides it.
                    if (page * 10 == mModelList.size())
                        findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
                    else
                        findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
                }
                break;

            case 146:

                // Here obj is the text to toast; the list is then rebuilt from page 1.
                Utils.makeEventToast(getApplicationContext(), (String) obj, true);
                mModelList.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                findChatRecord();
                onLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int method, int statusCode, String errorInfo) {
        if (progressUtils != null && progressUtils.isRunning())
            progressUtils.cancel();
        // Undoes the increment from onLoadMore so the next load-more retries the same page.
        if (method == 145 && page > 1)
            page--;
        Utils.makeEventToast(getApplicationContext(), errorInfo, true);

    }

}
