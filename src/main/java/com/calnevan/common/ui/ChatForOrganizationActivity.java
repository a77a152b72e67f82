/*
 * Organisation chat screen: loads messages ten per page into an XListView and posts new messages
 * as a JSON "chat" object. The query string comes from the "params" intent extra, with the page
 * size and number appended. Responses arrive in onSuccess by code: 145 appends a page of
 * ChatMsgEntity, and 146 shows the returned text, then clears the list and reloads page 1 so the
 * new message appears. The page counter is shared by load-more, refresh, the post-send reload and
 * the rollback in onError. Tapping a message opens DutyRecordDetailActivity with its sender, time
 * and content.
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

public class ChatForOrganizationActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {
	private EditText mEditTextContent;
	private XListView listview;
	ArrayList<ChatMsgEntity> mModelList = new ArrayList<ChatMsgEntity>();
	private ChatMsgViewAdapter mAdapter;
	private JSONObject oneEmp;
	private HashMap<String, Object> restParam = new HashMap<String, Object>();
	/**
	 * One-based page number of the last page requested; it is raised before each load-more request
	 * and lowered again if that request fails.
	 */
	private int page = 1;
	private String receiveOrg;
	private String orgId;
	/**
	 * Fixed value sent as "authTypeName" with every message.
	 */
	private String organization = "授权机构";
	private TextView infoTextView;
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.chat);
		initView();
	}

	private void initView() {
		findViewById(R.id.chat_back).setOnClickListener(this);
		findViewById(R.id.refresh).setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.chat_editmessage);
		infoTextView = (TextView) findViewById(R.id.info1111);
		TextView mFriendName = (TextView) findViewById(R.id.chat_name);
		mFriendName.setText(sp.getString("empName", ""));// 自己的名字
		Button mBtnSend = (Button) findViewById(R.id.chat_send);
		mBtnSend.setOnClickListener(this);

		listview = (XListView) findViewById(R.id.listview101);
		receiveOrg = getIntent().getStringExtra("orgName");
		orgId = getIntent().getStringExtra("orgId");
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);

		mAdapter = new ChatMsgViewAdapter(ChatForOrganizationActivity.this, mModelList);// 数据源
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChatMsgEntity mModel = mModelList.get(position);
				Intent intent = new Intent(ChatForOrganizationActivity.this,
						DutyRecordDetailActivity.class);
				Bundle bundle = new Bundle();
				// 详情界面读取 "DutyRecordModel"：发送人、时间和内容放入对应字段
				DutyRecordModel record = new DutyRecordModel();
				record.setEmpName(mModel.getCreateEmp());
				record.setDetyRecordTime(mModel.getCreateTime());
				record.setDutyDesc(mModel.getContent());
				bundle.putSerializable("DutyRecordModel", record);
				intent.putExtras(bundle);
				ChatForOrganizationActivity.this.startActivity(intent);
			}
		});
		// Must be read before findChatRecord below, since the field's "" initializer is replaced
		// here.
		params = getIntent().getStringExtra("params");
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();// 进度条
		}
		findChatRecord();
		
	}
	String params = "";
	private void findChatRecord() {
		// For example, page 2 builds params + "&pageSize=10&pageNo=2".
		MarketAPI.findChatRecord(getApplicationContext(), this, params+"&pageSize=10"+ "&pageNo=" + page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_back:
			finish();// 返回上一页
			break;
		case R.id.refresh:
			// A refresh drops every loaded message and starts again from page 1.
			mModelList.clear();
			mAdapter.notifyDataSetChanged();
			page = 1;
			findChatRecord();
			// The footer's loading state is stopped right after the request is sent, without
			// waiting for the reply.
			onLoad();
			break;
		case R.id.chat_send:
			submit();
			mEditTextContent.setText("");
			break;

		default:
			break;
		}
	}

	protected void submit() {
		String remark1 = mEditTextContent.getText().toString();
		// 每次发送只带本次输入的内容
		restParam.clear();
        if (remark1.length() > 0) {
            String remark2 = MyDate.getDateEN();
            String remark3 = organization;
            String remark4 = receiveOrg;
            String remark5 = orgId;
            restParam.put("content", remark1);
            restParam.put("createTime", remark2);
            restParam.put("authTypeName", remark3);
            restParam.put("orgDataName", remark4);
            restParam.put("orgData", remark5);
        }
		JSONObject data = generatFinalJSONData(oneEmp,restParam);
		if(progressUtils == null){
			progressUtils = new ProgressUtils(this);
		}
		progressUtils.show();
		MarketAPI.sendChatRecord(getApplicationContext(), this, data,sp.getString("empRecId", ""));
	}

	private JSONObject generatFinalJSONData(JSONObject oneEmp, HashMap<String, Object> param) {
		param.put("emp", oneEmp);// 用户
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
		page += 1;
		findChatRecord();
		onLoad();
	}

	private void onLoad() {
		listview.stopLoadMore();
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if(progressUtils != null){
			progressUtils.cancel();
		}
		switch (method) {
		case 145:
			if (obj != null) {
				@SuppressWarnings("unchecked")
				List<ChatMsgEntity> list = (List<ChatMsgEntity>) obj;
				// An empty first page shows the "no data" text and breaks out before the footer
				// check below; an empty later page only shows a toast.
				if (list.size() == 0) {
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(R.string.noRelatedData));
						break;
					} else {
						Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
					}
				} else {
					mModelList.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
				// The footer stays only while every page came back full, e.g. page 2 with 20 items
				// shows it, while 17 items hides it.
				if (page * 10 == mModelList.size()) {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
				}
			}
			break;
		case 146:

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
		if(progressUtils != null && progressUtils.isRunning()){
			progressUtils.cancel();
		}
		// Rolling back a failed load-more makes the next pull ask for the same page again; page 1
		// is never lowered.
		if (method == 145 && page > 1) {
			page -= 1;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}

}
