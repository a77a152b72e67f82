/*
 * Lets a user either report an event to chosen receivers or record how an event was handled,
 * depending on extras in the launching Intent. onCreate sets up the form in one of the two modes
 * and requests the status dictionary as request 32. onSuccess turns that reply into the spinner's
 * items and preselects the event's current status. In report mode the receiver is picked through
 * PersonnelDocActivity and the form is posted as request 33; in handling mode the deal button
 * posts request 34. Both replies carry status and msg, and a true status closes the screen with
 * RESULT_OK.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.entity.DutyRecord;
import com.calnevan.common.entity.Event;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报事件Activity
 */
public class SubmitEvent extends BaseActivity implements View.OnClickListener,
        ApiAsyncTask.ApiRequestListener {
    /**
     * 标识此界面从何而来
     */
    public static final String FromDutyRecordReport = "FromDutyRecordReport",
            FromEventListAdapter = "FromEventListAdapter";
    /**
     * 标识请求代码
     */
    public static final int RequestCode = 33;
    /**
     * Index into both statusList and statusNames, which are filled in the same order. It stays 0
     * until the status reply sets the default or the spinner reports a choice.
     */
    private int selectedStatus;
    /**
     * 显示当前事件状态的Spinner
     */
    private Spinner spinner;
    /**
     * 显示上报原因
     */
    private EditText reason;
    /**
     * 显示处理结果
     */
    private EditText dealResult;
    /**
     * 显示接收人
     */
    private TextView receivePerson;
    /**
     * 保存状态信息的集合
     */
    private ArrayList<HashMap<String, String>> statusList = new ArrayList<HashMap<String, String>>();
    /**
     * 显示状态信息的名称集合
     */
    private ArrayList<String> statusNames = new ArrayList<String>();
    /**
     * 标识是否已选择接收人
     */
    private boolean setPerson = false;

    /**
     * Comma-separated receiver ids from the picker's "ids" extra. It is null until a receiver is
     * picked, and it is passed back to the picker so earlier choices show as selected.
     */
    String ids;

    /**
     * These start empty because each launch path fills only some of them. A duty record supplies
     * just the status and id, so eventTrackId stays empty in the report query.
     */
    private String eventId = "", defaultStatus = "", createEmp = "",
            createTime = "", eventTrackId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.submit_event);
        initView();
        // The progress dialog covers the status request; onSuccess or onError cancels it.
        if (null != progressUtils && !progressUtils.isRunning()) {
            progressUtils.show();
        }
        getStatus();
    }

    /**
     * 初始化当前Activity的UI
     */
    private void initView() {
        // 返回键以及标题栏
        Button backBtn = (Button) this.findViewById(R.id.nav_btn_back);
        backBtn.setOnClickListener(this);
        Button saveBtn = (Button) this.findViewById(R.id.save);
        TextView titleName = (TextView) this.findViewById(R.id.title);
        spinner = (Spinner) findViewById(R.id.spinnerStatus);
        // 显示上报原因
        reason = (EditText) findViewById(R.id.reasonEditText);
        // 显示处理结果
        dealResult = (EditText) findViewById(R.id.dealEditText);
        // 得到启动此Activitiy携带的信息
        Intent intent = getIntent();
        String processResult = "";
        // A duty-record launch takes precedence; otherwise the Intent is expected to carry an
        // Event under "OneEvent".
        if (intent.getBooleanExtra(FromDutyRecordReport, false)) {
            DutyRecord record = (DutyRecord) intent
                    .getSerializableExtra("DutyRecord");
            defaultStatus = record.getStatusName();
            eventId = record.getId();
        } else {
            Event event = (Event) intent.getSerializableExtra("OneEvent");
            defaultStatus = event.getStatusName();
            eventId = event.getEventId();
            processResult = event.getProcessResult();
            createEmp = event.getCreateEmp();
            createTime = event.getCreateTime();
            eventTrackId = event.getId();
        }
        // Handling mode reuses the receiver row to show the current process result, hides the
        // reason and status rows, and swaps save for the deal button. receivePerson is never
        // assigned in this mode, and the picker that fills it can only be opened in report mode.
        if (intent.getBooleanExtra(FromEventListAdapter, false)) {
            titleName.setText("事件处理");
            saveBtn.setVisibility(View.GONE);
            TextView currentDealResult = (TextView) findViewById(R.id.receivePerson);
            TextView currentDealResultHint = (TextView) findViewById(R.id.receivePersonHint);
            currentDealResultHint.setText("当前处理:");
            currentDealResult.setText(processResult + "");
            currentDealResultHint.setTextColor(Color.GRAY);
            currentDealResult.setTextColor(Color.GRAY);
            TextView submitReson = (TextView) findViewById(R.id.submitReason);
            submitReson.setVisibility(View.GONE);
            reason.setVisibility(View.GONE);
            LinearLayout status = (LinearLayout) findViewById(R.id.ll_status);
            status.setVisibility(View.GONE);
            Button dealBtn = (Button) findViewById(R.id.dealBtn);
            dealBtn.setVisibility(View.VISIBLE);
            dealBtn.setOnClickListener(this);
        } else {
            titleName.setText("上 报");
            saveBtn.setOnClickListener(this);
            // 获得接收人
            receivePerson = (TextView) findViewById(R.id.receivePerson);
            receivePerson.setOnClickListener(this);
        }

    }

    /**
     * 获取事件状态选项
     */
    private void getStatus() {
        MarketAPI.getRequest(getApplicationContext(), this, 32);
    }

    /**
     * 将状态名称从事件状态的集合取出来保存到状态名称的集合中,用作spinner适配器
     */
    private void toStatusName(ArrayList<HashMap<String, String>> orgin,
                              ArrayList<String> status) {
        // Appends in source order, so each name in statusNames sits at the same index as its map
        // in statusList.
        for (int i = 0; i < orgin.size(); i++) {
            status.add(orgin.get(i).get("itemName"));
        }
    }

    /**
     * 上报事件
     */
    private void submitEvent(String reason, String deal, String id,
                             String event_itemCode, String event_itemName, String createName) {
        JSONObject details = new JSONObject();
        try {
            details.put("eventId", id);
            details.put("reportReason", reason);
            details.put("processResult", deal);
            details.put("statusId", event_itemCode);
            details.put("statusName", event_itemName);
            details.put("CreateName", createName);
            details.put("Remark", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Receivers travel in the query string, not the JSON body, e.g.
        // "?empRecIds=3,7&eventTrackId=" when eventTrackId was never set.
        String param = "?empRecIds=" + ids + "&eventTrackId=" + eventTrackId;
        // A fresh dialog is created for the post, and onSuccess or onError cancels it through the
        // same field.
        progressUtils = new ProgressUtils(this);
        progressUtils.show();
        MarketAPI.postRequest(getApplicationContext(), this, details,
                33, param);

    }

    /**
     * 处理事件
     */
    private void handleEvent(String eventId, String empRecId, String empId,
                             String empName, String reportReason, String processResult,
                             String statusId, String statusName, String createName,
                             String createTime) {
        JSONObject details = new JSONObject();
        try {
            details.put("eventId", eventId);
            details.put("empRecId", empRecId);
            details.put("empId", empId);
            details.put("empName", empName);
            details.put("processResult", processResult);
            details.put("statusId", statusId);
            details.put("statusName", statusName);
            details.put("createName", createName);
            details.put("createTime", createTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike submitEvent, this post sends no query string and shows no progress dialog.
        MarketAPI.postRequest(getApplicationContext(), this, details,
                34);
    }

    /**
     * 将获得的Json数据转化成List集合
     */
    private void jsonToList(ArrayList<HashMap<String, String>> destList,
                            String jsonData) {
        try {
            // Parsing happens before clear, so malformed JSON leaves destList as it was and the
            // exception is only printed.
            JSONArray array = new JSONArray(jsonData);
            @SuppressWarnings("unchecked")
            List<Object> list = JsonHelper.toList(array);
            destList.clear();
            for (int i = 0; i < list.size(); i++) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> one = (HashMap<String, String>) list
                        .get(i);
                destList.add(one);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 得到接收人的信息
     */
    private void getReceiver() {
        Intent i = new Intent(SubmitEvent.this, PersonnelDocActivity.class);
        i.putExtra("Title", "查询事件处理人员");
        i.putExtra("had_select_ids", ids);
        i.putExtra("fromWher", 136);
        // The reply returns to onActivityResult under this code and is used only when the picker
        // sets result code 1.
        startActivityForResult(i, RequestCode);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                // -1 is Activity.RESULT_OK, so the caller sees the same code as after a successful
                // post.
                setResult(-1);
                finish();
                break;
            case R.id.save:
                String reasonVal = reason.getEditableText().toString();
                String dealResultVal = dealResult.getEditableText().toString();
                // The status options from request 32 must have loaded first. An empty statusList
                // stops the save here.
                if (statusList.isEmpty()) {
                    Utils.makeEventToast(this.getApplicationContext(),
                            "事件状态未加载，请稍后重试", true);
                    break;
                }
                String itemCode = statusList.get(selectedStatus).get("itemCode");
                String itemName = statusList.get(selectedStatus).get("itemName");
                // Both a non-empty reason and a picked receiver are required; the processing
                // result may be empty.
                if (!reasonVal.equals("") && setPerson) {
                    submitEvent(reasonVal, dealResultVal, eventId + "",
                            itemCode, itemName,
                            sp.getString("empName", ""));
                } else {
                    Utils.makeEventToast(this.getApplicationContext(),
                            "上报理由，接收人不能为空，请检查确认后再上报", true);
                }
                break;
            case R.id.receivePerson:
                getReceiver();
                break;
            case R.id.dealBtn:
                if (dealResult.getEditableText().toString().equals("")) {
                    Utils.makeEventToast(getApplicationContext(), "请填写处理结果", true);
                } else if (statusList.isEmpty()) {
                    Utils.makeEventToast(getApplicationContext(), "事件状态未加载，请稍后重试", true);
                } else {
                    // The reason field is hidden in this mode, so its text is sent as it stands.
                    // The status sent is the preselected default, since the status row is hidden
                    // too.
                    handleEvent(eventId, sp.getString("empRecId", ""),
                            sp.getString("empId", ""),
                            sp.getString("empName", ""),
                            reason.getEditableText().toString(), dealResult
                                    .getEditableText().toString(), statusList.get(
                            selectedStatus).get("itemCode"), statusList
                            .get(selectedStatus).get("itemName"), createEmp,
                            createTime);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // receivePerson is non-null here because the picker is reachable only from report mode,
        // where initView assigns it.
        if (requestCode == SubmitEvent.RequestCode && resultCode == 1) {
            this.receivePerson.setText(data.getStringExtra("names"));
            this.ids = data.getStringExtra("ids");
            setPerson = true;
        }
    }

    /**
     * spinner 事件监听
     */
    private AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Only stores the index; the chosen status is read from statusList when the form is
            // sent.
            selectedStatus = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onSuccess(int method, Object result) {
        if (null != progressUtils && progressUtils.isRunning()) {
            progressUtils.cancel();
        }
        switch (method) {
            case 32:
                // The reply to 32 is a List<DictItem>; its JSON form carries itemCode and itemName.
                jsonToList(statusList, com.alibaba.fastjson.JSON.toJSONString(result));
                toStatusName(statusList, statusNames);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, statusNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                // 遍历状态名称集合，将获得的当前事件状态设置为默认值
                for (int i = 0; i < statusNames.size(); i++) {
                    if (statusNames.get(i).equals(defaultStatus)) {
                        this.selectedStatus = i;
                        // selectedStatus is set directly because the listener is attached only
                        // afterwards and so cannot be relied on to report this preselection.
                        spinner.setSelection(i, true);
                    }
                }
                // An event already marked handled keeps its status spinner from being clicked.
                if (defaultStatus.equals("已处理")) {
                    spinner.setClickable(false);
                }
                spinner.setOnItemSelectedListener(selectedListener);
                break;
            case 34:
            case 33:
                try {
                    // The reply is turned into text and parsed. msg and status must both be
                    // present; otherwise the JSONException is printed and the screen stays open.
                    JSONObject dataPost = new JSONObject(result + "");
                    String success = dataPost.getString("msg");
                    Boolean status = dataPost.getBoolean("status");
                    // On success the message is shown and the screen closes with RESULT_OK. On
                    // failure the message is shown and the form stays open for another try.
                    if (status) {
                        Utils
                                .makeEventToast(getApplicationContext(), success,
                                        false);
                        setResult(-1);
                        finish();
                    } else {
                        Utils.makeEventToast(getApplicationContext(), success,
                                true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onError(int method, int errorStatus, String error) {
        if (null != progressUtils && progressUtils.isRunning()) {
            progressUtils.cancel();
        }
        // No request code is checked, so a failed status load leaves statusList empty and the save
        // and deal guards refuse to send.
        Utils.makeEventToast(getApplicationContext(), error, true);
    }

}
