/*
 * Lists a table's guest messages page by page, ten rows per request, and opens a message's detail
 * when it is tapped. initView reads tableName, saleId, tableId and params from the intent, then
 * requests page 1 with code 148. onLoadMore raises page and requests the next page, and onError
 * steps page back so a failed page is asked for again. mCustomerMessagesList and lstMap get one
 * entry per message in the same order, so a list position indexes both. The save button restarts
 * from page 1 and also opens a MorePopWindow for the sale and table.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.CustomerMessages;
import com.calnevan.common.util.MorePopWindow;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/** 
 * 宾客留言列表
 */
public class GuestOrderMessageActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,ApiAsyncTask.ApiRequestListener {
	
	/** 返回按钮 */
	private Button setButton;
	/** 新消息 */
	private String newComing = "新";
	/** 餐号标号  */
	private String saleID;
	/** 接收消息传递ID */
	private String statuschange;
	/** XListView  */
	private XListView listview;
	/** XListView适配器 */
	private SimpleAdapter adapter;
	/** 传递列表参数 */
	private String params = "";
	/** 信息提示 */
	private TextView mInfoTextView;
	/** 保存按钮-private */
	private Button save;
	/** 标记页数 */
	private int page = 1;
	/** 表标号 */
	private String tableId;
	/** 表名称 */
	private String tableName;
	/** 重新装入Map */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	/** 存储List返回数据 */
	private List<CustomerMessages> mCustomerMessagesList = new ArrayList<CustomerMessages>();
	/** 状态 */
	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 无标题栏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview_forguest);
		initView();
	}

	/**
	 * 初始化内容
	 */
	private void initView() {
		
		/** 获取传递信息 */
		Intent intent = getIntent();
		tableName = intent.getStringExtra("tableName");
		saleID = intent.getStringExtra("saleId");
		tableId = intent.getStringExtra("tableId");
		
		((TextView) findViewById(R.id.title)).setText(tableName);
		setButton = (Button) findViewById(R.id.nav_btn_back);
		setButton.setOnClickListener(this);
		
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(this);
		mInfoTextView = (TextView) findViewById(R.id.info);
		// The list is paged: request always sends the current page number, and onSuccess clears
		// old rows only for page 1.
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		
		/** 填充适配器 */
		adapter = new SimpleAdapter(this, lstMap, R.layout.remote_task_item,new String[] { "tmp1","tmp2","tmp3","tmp4"}, 
				new int[] { R.id.txt1,R.id.txt5,R.id.txt2,R.id.txt3});
		status = (TextView) findViewById(R.id.txt5);
		listview.setAdapter(adapter);
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		
		/* 点击留言：变更状态并查看详情 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is used directly as an index into mCustomerMessagesList.
				CustomerMessages mCustomerMessages = mCustomerMessagesList.get(position);
				
				statuschange = mCustomerMessages.getId();
				
				/* 查询状态变更 */
				statusChange(statuschange);
		        
				// The status change is only sent here; the detail screen opens at once without
				// waiting for that request's response.
				Intent intentqueryAll = new Intent(GuestOrderMessageActivity.this, GuestMessageDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("customerMessages", mCustomerMessages);
				intentqueryAll.putExtras(bundle);
				startActivity(intentqueryAll);
			}
		});
		/* 获取宾客留言查询参数 */
		params = intent.getStringExtra("params");
		/* 进度弹出框 */
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		/* 查询宾客留言 */
		request();
	}

	private void request() {
		// Adds paging to the caller's params; with page 2 it appends "&rows=10&page=2".
		MarketAPI.getRequest(getApplicationContext(), this, 148, params+"&rows="+10+"&page="+page);
	}

	/**
	 * 状态变更
	 * @param statuschange 变更ID
	 */
	private void statusChange(String statuschange) {
		
		StringBuffer sb = new StringBuffer();
		/* 变更参数传递 */
		sb.append("customerMessageId="+statuschange);
		// Sends "customerMessageId=" plus the id; its success response falls into the default
		// branch of onSuccess and changes nothing here.
		MarketAPI.saveStatusChange(getApplicationContext(), this, sb.toString());
	}

	@Override
	public void onSuccess(int method, Object object) throws JSONException {

		// Cancelled on any success, including the status-change response.
		if (progressUtils != null) {
			progressUtils.cancel();
		}

		switch (method) {
		/** 宾客留言列表 */
		case 148:
			if (object != null) {
				List<CustomerMessages> lists = (List<CustomerMessages>) object;
				if (lists.size() != 0) {
					mInfoTextView.setVisibility(View.GONE);
					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < lists.size(); i++) {
						CustomerMessages mCustomerMessages = lists.get(i);
						
						HashMap<String, String> hp = new HashMap<String, String>();
						/* 餐台名称/包房名称 */
						hp.put("tmp1",Utils.checkUtils(mCustomerMessages.getTableName()) +"/" +Utils.checkUtils(mCustomerMessages.getRoomName()));
						hp.put("tmp3", Utils.checkUtils(mCustomerMessages.getCustomerName()));
						hp.put("tmp4", Utils.checkUtils(mCustomerMessages.getMessageContent()));
						
						/** 消息状态判断 */
						String status = Utils.checkUtils(mCustomerMessages.getMessageStatus());
						
						/** 消息判断显示新 */
						if ("N".equals(status)) {
							// Only a status of exactly "N" puts "新" in the status column; other
							// rows leave it blank.
							hp.put("tmp2", newComing);
						}
						list.add(hp);
					}
					
					/* 第一页时清空原有数据 */
					if (page == 1) {
						// Page 1 replaces what was shown; later pages are appended after the
						// existing rows.
						mCustomerMessagesList.clear();
						lstMap.clear();
					}
					mCustomerMessagesList.addAll(lists);
					lstMap.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					if (page == 1) {
						mInfoTextView.setVisibility(View.VISIBLE);
						mInfoTextView.setText(getResources().getString(R.string.noRelatedData));
						// An empty first page shows the no-data text and skips the footer update
						// below.
						break;
					} else {
						Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
					}
				}

				// The footer shows only when every requested page came back full: page 2 with 20
				// messages shows it, with 17 hides it.
				if (page*10 == mCustomerMessagesList.size()) {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 148:
			if (page > 1) {
				// Undoes the page increase from onLoadMore so the next load asks for the same
				// page; page never drops below 1.
				page--;
			}
			Utils.makeEventToast(getApplicationContext(), errorInfo, false);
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
		// The page is raised before the request, and onError lowers it again if that request
		// fails.
		page++;
		request();
		// The loading footer stops right after sending, not when the response arrives.
		listview.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:
			// The row maps and mCustomerMessagesList are cleared together here, and the list
			// restarts at page 1.
			page = 1;
			lstMap.clear();
			mCustomerMessagesList.clear();
			adapter.notifyDataSetChanged();
			// Requests page 1 again, and its response refills the cleared lists.
			request();
			listview.stopLoadMore();
			
			// The popup is anchored below the save button and opens while the refresh request is
			// still in flight.
			MorePopWindow morePopWindow = new MorePopWindow(GuestOrderMessageActivity.this,saleID,tableId);
			morePopWindow.showAsDropDown(save);
			break;
		default:
			break;
		}
	}
}
