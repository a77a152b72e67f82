/*
 * Shows one Policy taken from the "policy" extra. Its title, remark, creator and time fill the
 * first tab, and request code 110 with the policy id fetches its attached files for the second
 * tab. The two title views switch tabs by swapping the tab background, text colors and visible
 * panel. Tapping a file row reads the path text from the row and downloads it on a background
 * thread through Utils.loadFile. The returned local path is then posted to the handler, which
 * opens it with ACTION_VIEW and a MIME type from Utils.getMIMEType.
 */
package com.calnevan.common.ui;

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
import com.calnevan.common.entity.ContractFile;
import com.calnevan.common.entity.Policy;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * 描述：政策详情
 */
public class PolicyDetailActivity extends BaseActivity implements View.OnClickListener,  ApiAsyncTask.ApiRequestListener {

	private LinearLayout temp;
	private ListView listView;
	private LinearLayout pzinfo;
	private ScrollView basicinfo;
	private ContractFileListAdapter adapter;
	private TextView title1;
	private TextView title2;
	private TextView infoText;
	private static final int LOADFILE =1;

	/**
	 * Created with the activity on the main thread, so the LOADFILE message from the download
	 * thread is handled, and the viewer started, on the main thread.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case LOADFILE:
				// A null result from the download opens nothing.
				if(m.obj!=null){
					String url = m.obj.toString();
					Intent intent1 = new Intent();			
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.setAction(Intent.ACTION_VIEW);
					String type = Utils.getMIMEType(new File(url));
					// The MIME type is derived from the local file, so the system picks an app
					// that handles that type.
					intent1.setDataAndType(Uri.fromFile(new File(url)), type);// 设置intent的data和Type属性。
					startActivity(intent1);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.policy_detail_layout);
		Policy policy = (Policy) getIntent().getSerializableExtra("policy");
		
		initView(policy);
	}

	private void initView(Policy policy) {
		temp = (LinearLayout) findViewById(R.id.tab_layout);
		basicinfo = (ScrollView) findViewById(R.id.infoView);
		pzinfo = (LinearLayout) findViewById(R.id.picView);
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title1.setOnClickListener(this);
		title2.setOnClickListener(this);
		infoText = (TextView) findViewById(R.id.info);
		// The file request is sent before the remaining views are filled, and its result arrives
		// later in onSuccess.
		request(policy.getId());
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.policy));
		
		((TextView) findViewById(R.id.txt1)).setText(Utils
				.checkUtils(policy.getTitle()));
		((TextView) findViewById(R.id.txt2)).setText(Utils
				.checkUtils(policy.getRemark()));
		((TextView) findViewById(R.id.txt3)).setText(Utils
				.checkUtils(policy.getCreateEmp()));
		((TextView) findViewById(R.id.txt4)).setText(Utils
				.checkUtils(policy.getCreateTime()));
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The path comes from the row's Name text view rather than the adapter data, and
				// it is appended to the API base URL before downloading.
				final TextView path = (TextView) view.findViewById(R.id.Name);
				if (TextUtils.isEmpty(path.getText())) {
					Utils.makeEventToast(getApplicationContext(), "文件路径错误", false);
					} else {
						// The download runs off the main thread, and its result reaches the UI
						// only through the handler message.
						new Thread(){
							public void run() {
								String file = Utils.loadFile(MarketAPI.getAPI_BASE_URL()+path.getText().toString());
								Message msg=new Message();
								msg.what=LOADFILE;
								msg.obj = file;
								handler.sendMessage(msg);
							};
						}.start();
			}
			}
		});
	}

	private void request(String id) {
		// Example: id 7 gives the query "?id=7".
		MarketAPI.getRequest(getApplicationContext(), this,
				110, "?" + "id="+id);
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		switch (method) {
		case 110:
			if (obj == null)
				return;
			List<ContractFile> list = (List<ContractFile>) obj;
			// An empty list shows the no-data text. Otherwise a new adapter replaces the list
			// contents on each success.
			if (list == null || list.size() == 0) {
				infoText.setVisibility(View.VISIBLE);
				infoText.setText(getResources()
						.getString(R.string.noRelatedData));
			}else{
				infoText.setVisibility(View.GONE);
				adapter = new ContractFileListAdapter(PolicyDetailActivity.this, list,"ContractDetailActivity",loader);
				listView.setAdapter(adapter);
			}
			break;
		}
	}
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// Every error code is shown as a toast with the server's message.
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The first tab shows the basic-info scroll view, and the second tab shows the attachment
		// panel.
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
		default:
			break;
		}
	}
}
