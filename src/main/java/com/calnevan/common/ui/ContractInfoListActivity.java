/*
 * Shows a paged list of contracts, ten per request, loaded with request code 103. A query prefix
 * from the Intent extra "params" gets "&rows=10&page=N" appended. Each reply's Contract objects
 * are appended to contractList, and matching display maps are appended to lstMap in the same order
 * for the SimpleAdapter. onLoadMore advances page and onError undoes that step. Tapping a row
 * opens ContractDetailActivity with that row's Contract.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.Contract;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ContractInfoListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,ApiAsyncTask.ApiRequestListener{
	private XListView listview;
	private SimpleAdapter adapter;
	private TextView infoTextView;
	/**
	 * Page numbers start at 1; onLoadMore raises this and onError lowers it again when a later
	 * page fails.
	 */
	private int page=1;
	private String params = "";
	/**
	 * lstMap and contractList grow together, so index i in both refers to the same contract; the
	 * item click relies on this.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private List<Contract> contractList = new ArrayList<Contract>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView(){
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.contractinfo));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView=(TextView) findViewById(R.id.info);
		listview=(XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// 如果一页只显示10条，不足10条不再显示加载更多条目
		 adapter = new SimpleAdapter(this, lstMap, R.layout.contractinfo_item, new String[] { "tmp1", "tmp2", "tmp3", "tmp4","tmp5","time" }, new int[] { R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4,R.id.txt5,R.id.time});
		listview.setAdapter(adapter);
		// The load-more footer stays hidden until onSuccess sees a full page.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Contract contract = contractList.get(position);
				Intent intent = new Intent(ContractInfoListActivity.this, ContractDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("contract", contract);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		params = getIntent().getStringExtra("params");
		// The progress indicator is shown only if it is not already running; both onSuccess and
		// onError cancel it.
		if(progressUtils!=null&&!progressUtils.isRunning()){
			progressUtils.show();
		}
		request();
	}
	private void request(){
		// On page 2 this sends params followed by &rows=10&page=2.
		MarketAPI.getRequest(getApplicationContext(), this, 103,params+"&rows=10&page="+page);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if(progressUtils!=null){
			progressUtils.cancel();
		}
		if(obj != null ){
			switch (method) {
			case 103:
				List<Contract> lists = (List<Contract>) obj;
				// A non-empty page is appended; it never replaces earlier pages.
				if(lists.size() != 0){
					infoTextView.setVisibility(View.GONE);
					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for(int i=0;i<lists.size();i++){
						Contract contract = lists.get(i);
						HashMap<String, String> hp = new HashMap<String, String>();
						hp.put("tmp1", "合同:"+Utils.checkUtils(contract.getContractName())+"/"+Utils.checkUtils(contract.getContractNo()));
						hp.put("tmp2", "客户:"+Utils.checkUtils(contract.getCustomerName())+"/"+Utils.checkUtils(contract.getCustomerNum()));
						hp.put("tmp3", "金额:"+Utils.checkUtils(contract.getContractAmount()));
						hp.put("tmp4",  Utils.checkUtils(contract.getStatesName()));
						hp.put("tmp5",  Utils.checkUtils(contract.getContractNo()));
						hp.put("time", Utils.checkUtils(contract.getCreateTime()));
						list.add(hp);
					}
					contractList.addAll(lists);
					lstMap.addAll(list);
					adapter.notifyDataSetChanged(); 
				}else{
					// An empty first page shows the no-data text and leaves via break, so the
					// footer keeps the hidden state set in initView; an empty later page only
					// shows a toast.
					if(page == 1){
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(R.string.noRelatedData));
						break;
					}else{
						Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
					}
				}
				// The footer shows only when every page so far was full: on page 2, 20 contracts
				// show it, while 15 hide it.
				if(page * 10 == contractList.size()){
					findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils!=null){
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
		// Rolling the page back makes the next load-more ask for the same page again.
		if(method == 103 && page > 1){
			page--;
		}
	}

	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// stopLoadMore is called right after the request is sent, not when its reply arrives.
		page++;
		request();
		listview.stopLoadMore();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;

		}
	}
}
