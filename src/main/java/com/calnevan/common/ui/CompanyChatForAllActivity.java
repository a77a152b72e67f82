/*
 * Shows a paged list of chat records matched by the "params" query string, posts new messages, and
 * mirrors messages into a local MessageDB keyed by the empId stored in sp. Each fetched entry and
 * each non-empty message typed here is saved to that database, and on any request error the shown
 * list is replaced by the cached rows. Page number and mModelList are shared by refresh, load-more
 * and the result handlers; a result with code 146, like the refresh button, clears the list and
 * reloads page 1. Tapping a row opens DutyRecordDetailActivity with the row's sender, time and
 * content.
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
import com.calnevan.common.db.MessageDB;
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

public class CompanyChatForAllActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {
    ArrayList<ChatMsgEntity> mModelList = new ArrayList<ChatMsgEntity>();
    private XListView listview;
    private HashMap<String, Object> restParam = new HashMap<String, Object>();
    private ChatMsgViewAdapter mAdapter;
    private EditText mEditTextContent;
    private TextView infoTextView;
    private int page = 1;
    private String open = "开放";
    String params = "";
    private JSONObject oneEmp;
    /**
     * Created in onCreate before initView starts the first fetch, so it exists before any result
     * or error callback uses it.
     */
    private MessageDB messageDB;
    /**
     * Taken from the "status" extra and sent as authTypeName on every non-empty message.
     */
    private String status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat);
        // Must be set before initView, whose request can call back into onSuccess or onError.
        messageDB = new MessageDB(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.chat_back).setOnClickListener(this);
        findViewById(R.id.refresh).setOnClickListener(this);

        mEditTextContent = (EditText) findViewById(R.id.chat_editmessage);

        infoTextView = (TextView) findViewById(R.id.info1111);

        TextView mFriendName = (TextView) findViewById(R.id.chat_name);
        mFriendName.setText(sp.getString("empName", ""));

        Button mBtnSend = (Button) findViewById(R.id.chat_send);
        mBtnSend.setOnClickListener(this);
        infoTextView = (TextView) findViewById(R.id.info1111);

        listview = (XListView) findViewById(R.id.listview101);
        status = getIntent().getStringExtra("status");
        // Pull-up loading triggers onLoadMore, which fetches the next page.
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        mAdapter = new ChatMsgViewAdapter(this, mModelList);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                ChatMsgEntity mModel = mModelList.get(position);
                Intent intent = new Intent(CompanyChatForAllActivity.this, DutyRecordDetailActivity.class);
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

        // Query prefix for every fetch; findChatRecord appends the page size and number.
        params = getIntent().getStringExtra("params");

        if (progressUtils != null && !progressUtils.isRunning()) {
            progressUtils.show();
        }
        // First fetch of page 1 with the caller's query.
        findChatRecord();

    }

    private void findChatRecord() {
        // Example: params "?a=b" with page 3 gives "?a=b&pageSize=10&pageNo=3".
        MarketAPI.findChatRecord(getApplicationContext(), this, params + "&pageSize=10&pageNo=" + page);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back:
                finish();
                break;
            case R.id.refresh:
                // The list is cleared before page 1 is requested so the reply is not appended to
                // old rows; onLoad releases the footer at once.
                mModelList.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                findChatRecord();
                onLoad();
                break;
            case R.id.chat_send:
                submit();
                // Cleared after submit has read the text.
                mEditTextContent.setText("");
                break;
        }
    }

    protected void submit() {
        // 每次发送只带本次输入的内容
        restParam.clear();

        // Comes from the status extra rather than a fixed constant.
        String authTypeName = status;

        String content = mEditTextContent.getText().toString();
        if (content.length() > 0) {

            String createTime = MyDate.getDateEN();
            String sendTargetName = sp.getString("empName", "");
            String orgDataName = sp.getString("orgName", "");

            restParam.put("content", content);
            restParam.put("createTime", createTime);
            restParam.put("authTypeName", authTypeName);
            restParam.put("orgDataName", orgDataName);

            // The local copy is saved before the request is sent and is kept whether or not the
            // send succeeds.
            ChatMsgEntity entity = new ChatMsgEntity();
            entity.setContent(content);
            entity.setCreateTime(createTime);
            entity.setAuthTypeName(authTypeName);
            entity.setOrgDataName(orgDataName);
            messageDB.saveMsg(sp.getString("empId", ""), entity);

        }
        // An empty message still produces a request whose chat object holds only "emp".
        JSONObject data = generatFinalJSONData(oneEmp, restParam);
        if (progressUtils == null)
            progressUtils = new ProgressUtils(this);
        progressUtils.show();
        MarketAPI.sendChatRecord(getApplicationContext(), this, data, sp.getString("empRecId", ""));
    }

    private JSONObject generatFinalJSONData(JSONObject oneEmp, HashMap<String, Object> param) {
        // Adds "emp" to the caller's map in place before converting; returns null if conversion
        // throws JSONException.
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

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onError steps it back if a 145 request fails.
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
        if (progressUtils != null)
            progressUtils.cancel();
        switch (method) {
            case 145:

                if (obj != null) {
                    List<ChatMsgEntity> list = (List<ChatMsgEntity>) obj;
                    if (list.size() != 0) {
                        // Every entry of a non-empty page is written to the database before it is
                        // shown.
                        for (ChatMsgEntity entity : list) {
                            messageDB.saveMsg(sp.getString("empId", ""), entity);
                        }
                        mModelList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows noRelatedData and the break skips the footer
                        // update; an empty later page hides that text and toasts noMoreData.
                        if (page == 1) {
                            infoTextView.setVisibility(View.VISIBLE);
                            infoTextView.setText(getResources().getString(R.string.noRelatedData));
                            break;
                        } else {
                            infoTextView.setVisibility(View.GONE);
                            Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
                        }
                    }

                    // The footer stays only while every page so far was full. Example: page 3 with
                    // 30 rows shows it; 24 rows hide it.
                    if (page * 10 == mModelList.size())
                        findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
                    else
                        findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
                }
                break;

            case 146:

                // Here obj is the text to toast, then the list is rebuilt from page 1.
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
        if (method == 145 && page > 1)
            page--;
        // On an error with any code, the shown pages are discarded and replaced by every cached
        // row for this empId; page keeps its rolled-back value.
        List<ChatMsgEntity> list = messageDB.getMsg(sp.getString("empId", ""));
        mModelList.clear();
        mModelList.addAll(list);
        mAdapter.notifyDataSetChanged();
        Utils.makeEventToast(getApplicationContext(), errorInfo, true);

    }

}
