/*
 * Shows one contract passed in the launching Intent and the files attached to it. initView fills
 * the labelled fields from the contract's getters and asks MarketAPI for the attachment list with
 * request code 104. onSuccess binds that list to the ListView or shows a no-data message. Tapping
 * a row runs a download on a worker thread and posts the result as a LOADFILE message to handler,
 * which opens the file with ACTION_VIEW. The two tab titles switch between the info scroll view
 * and the attachment panel.
 */
package com.calnevan.common.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.adapter.ContractFileListAdapter;
import com.calnevan.common.entity.Contract;
import com.calnevan.common.entity.ContractFile;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.File;
import java.util.List;

import org.json.JSONException;

public class ContractDetailActivity extends BaseActivity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener{
	private ListView listView;
	private TextView title1,title2, infoText;
	private ScrollView basicinfo;
	private LinearLayout temp, pzinfo;
	private ContractFileListAdapter adapter;
	/**
	 * Message code shared by the download thread and handler; it is the only code handler acts on.
	 */
	private final static int LOADFILE = 1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_contractdetail);
		// initView calls getContractNo on this object at once, so the launching Intent must carry
		// a Contract under the key "contract".
		Contract contract = (Contract) getIntent().getSerializableExtra("contract");
		initView(contract);
	}

	private void initView(Contract contract){
		temp = (LinearLayout) findViewById(R.id.tab_layout);
		basicinfo = (ScrollView) findViewById(R.id.infoView);
		pzinfo = (LinearLayout) findViewById(R.id.picView);
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title1.setOnClickListener(this);
		title2.setOnClickListener(this);
		infoText = (TextView) findViewById(R.id.info);
		// Passes this activity as listener with code 104, so the reply arrives in onSuccess or
		// onError, both of which switch on that code.
		request(contract.getContractNo());
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		// The shared title bar's save button has no use on this screen, so it is hidden.
		findViewById(R.id.save).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.contractinfo));
		((TextView) findViewById(R.id.txt4)).setText(""+Utils.checkUtils(contract.getContractTypeName()));// 类型
		((TextView) findViewById(R.id.txt3)).setText(""+Utils.checkUtils(contract.getStatesName()));// 状态
		((TextView) findViewById(R.id.txt1)).setText(Utils.checkUtils(contract.getContractName())+"/"+Utils.checkUtils(contract.getContractNo()));//合同名称
		((TextView) findViewById(R.id.txt2)).setText(Utils.checkUtils(contract.getCustomerName())+"/"+Utils.checkUtils(contract.getCustomerNum()));//客户
		((TextView) findViewById(R.id.txt5)).setText(""+Utils.checkUtils(contract.getContractAmount()));// 合同金额
		((TextView) findViewById(R.id.txt6)).setText(""+Utils.checkUtils(contract.getStartDate()));// 签订日期
		((TextView) findViewById(R.id.txt7)).setText(""+Utils.checkUtils(contract.getEndDate()));// 到期日期
		((TextView) findViewById(R.id.txt8)).setText(""+Utils.checkUtils(contract.getContractLine()));// 合同工程名称
		((TextView) findViewById(R.id.txt9)).setText(""+Utils.checkUtils(contract.getContact()));// 联系人
		((TextView) findViewById(R.id.txt11)).setText(""+Utils.checkUtils(contract.getCapitalPlan()));// 资金计划
		((TextView) findViewById(R.id.txt12)).setText(""+Utils.checkUtils(contract.getDeliveryTime()));// 交货时间
		((TextView) findViewById(R.id.txt13)).setText(""+Utils.checkUtils(contract.getConNumber()));// 签约单号
		((TextView) findViewById(R.id.txt14)).setText(Utils.checkUtils(contract.getOrgName())+"/"+Utils.checkUtils(contract.getOrg()));// 所属机构
		((TextView) findViewById(R.id.txt15)).setText(""+Utils.checkUtils(contract.getRemark()));// 备注
		//---关联附件列表
		listView = (ListView) findViewById(R.id.listview);
		// Each row's Name text is treated as a server-relative file path, for example files/a.doc,
		// and is appended to the API base URL before the download.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,long id) {
				final TextView path = (TextView)view.findViewById(R.id.Name);
				// An empty path is reported with a toast and no thread is started.
				if (TextUtils.isEmpty(path.getText())) {
					Utils.makeEventToast(getApplicationContext(), "文件路径错误", false);
				} else {
					// Utils.loadFile runs on a new thread so the tap handler returns at once; its
					// result is sent to the main-thread handler because startActivity and toasts
					// are done there.
					new Thread() {
						public void run() {
							String file = Utils.loadFile(MarketAPI.getAPI_BASE_URL()+ path.getText().toString());
							Message msg = new Message(); 
							msg.what = LOADFILE; 
							// The result may be null, and handler then does nothing.
							msg.obj = file; 
							handler.sendMessage(msg);
						};
					}.start();
				}
			}
		});
	}
	/**
	 * Builds a query such as ?contractNo=C001; the number is appended as-is, with no URL encoding.
	 */
	private void request(String contractNo){
		MarketAPI.getRequest(getApplicationContext(), this, 104,"?contractNo="+contractNo);
	}
	/**
	 * Created as a field initializer, so it is bound to the thread that builds the activity, and
	 * handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADFILE: 
				if(msg.obj != null){
					// The returned string is used as a local file path; its MIME type from
					// Utils.getMIMEType decides which installed app can open it.
					String url = msg.obj.toString();
					Intent intent = new Intent(); 
					// NEW_TASK lets the viewer start in its own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					intent.setAction(android.content.Intent.ACTION_VIEW); 
					String type = Utils.getMIMEType(new File(url));
					intent.setDataAndType(Uri.fromFile(new File(url)), type); 
					// If no installed app accepts this type, the user gets a toast instead of a
					// crash.
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Utils.makeEventToast(getApplicationContext(), getString(R.string.util_no_app_to_open), false);
					}
				}
				break;
			}
		}
	};

	
	/**
	 * title1 shows the basic-info scroll view and title2 shows the attachment panel; the tab1/tab2
	 * background and the white/black text colours mark the active tab.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title1:
			temp.setBackgroundResource(R.drawable.tab1);
			title1.setTextColor(Color.WHITE);
			title2.setTextColor(Color.BLACK);
			basicinfo.setVisibility(View.VISIBLE);
			pzinfo.setVisibility(View.GONE);
			break;
		case R.id.title2:
			title1.setTextColor(Color.BLACK);
			title2.setTextColor(Color.WHITE);
			temp.setBackgroundResource(R.drawable.tab2);
			basicinfo.setVisibility(View.GONE);
			pzinfo.setVisibility(View.VISIBLE);
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		}
	}
	/**
	 * Only code 104 is handled; obj is cast to a list of ContractFile, and a null obj leaves the
	 * screen unchanged.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		switch (method) {
		case 104:
			if(obj != null){
				List<ContractFile> list = (List<ContractFile>) obj;
				if(list == null || list.size() == 0){
					infoText.setVisibility(View.VISIBLE);
					infoText.setText(getResources().getString(R.string.noRelatedData));
				}else{
					infoText.setVisibility(View.GONE);
					// A new adapter is built on each success instead of updating the old one, so
					// the list shows only the latest reply.
					adapter = new ContractFileListAdapter(this, list, "ContractDetailActivity",loader);
					listView.setAdapter(adapter);
				}
			}
			break;
		}
	}

	/**
	 * Toasts the server's error text for any request code and changes no view.
	 */
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}
}
