/*
 * Shows one guest's bill: a totals line above a list of ordered items with prices and cancel
 * marks. initView reads the "params" extra and sends two requests with it, code 150 for the totals
 * and code 149 for the item rows. Their responses arrive separately in onSuccess, which branches
 * on the code. Item data goes both into saleItemList and, as display maps, into lstMap, which the
 * SimpleAdapter reads directly, so notifyDataSetChanged after adding is what refreshes the list.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.SaleAccount;
import com.calnevan.common.entity.SaleItem;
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
 * 宾客账目详细信息
 */
public class GuestAccountDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {

	/** XListView  */
	private XListView listview;
	/** XListView适配器 */
	private SimpleAdapter adapter;
	/** 传递列表参数 */
	private String params = "";
	/** 信息提示 */
	private TextView infoTextView;
	/** 总结算 */
	private TextView textforSum;
	/** 标记页数 */
	private int page = 1;
	/** 重新装入Map */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	/** 存储List返回数据 */
	private List<SaleItem> saleItemList = new ArrayList<SaleItem>();
	/** 取消原因 */
	private String cancelReason;
	/** 总结账金额 */
	private String accountNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 无标题栏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview114);
		initView();
	}

	/**
	 * 初始化内容
	 */
	private void initView() {
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.accountItem));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView = (TextView) findViewById(R.id.info);
		textforSum = (TextView) findViewById(R.id.textforsum);
		listview = (XListView) findViewById(R.id.listview);
		// Pull-to-load is enabled, but the footer is hidden below until a response fills a full
		// page.
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		
		/** 填充适配器 */
		adapter = new SimpleAdapter(this, lstMap, R.layout.guest_account_item,
				new String[] { "tmp1", "tmp2", "tmp3", "tmp4", "tmp5", "time"}, 
				new int[] { R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.time});
		// The adapter wraps lstMap itself, so rows appear only after lstMap changes and
		// notifyDataSetChanged is called.
		listview.setAdapter(adapter);
		// Hidden until the first item response decides whether a full page came back.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		/* 获取宾客账目查询参数 */
		Intent intent = getIntent();
		// The same params string is sent unchanged with both requests.
		params = intent.getStringExtra("params");
		/* 进度弹出框 */
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		/* 查询总的宾客账目 */
		MarketAPI.getRequest(getApplicationContext(), this, 150, params);
		/* 查询宾客账目明细 */
		request();
	}

	private void request() {
		// Item detail request, answered in onSuccess under code 149.
		MarketAPI.getRequest(getApplicationContext(), this, 149, params);
	}

	@Override
	public void onSuccess(int method, Object object) throws JSONException {

		// Whichever of the two responses arrives first cancels the spinner, even if the other
		// request is still pending.
		if (progressUtils != null) {
			progressUtils.cancel();
		}

		// A null result leaves the screen unchanged for either request code.
		if (object == null)
			return;
		switch (method) {
		case 149:
			List<SaleItem> lists = (List<SaleItem>) object;
			if (lists.size() != 0) {
				infoTextView.setVisibility(View.GONE);
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				/* 绑定XListView */
				for (int i = 0; i < lists.size(); i++) {
					SaleItem saleItem = lists.get(i);
					
					HashMap<String, String> hp = new HashMap<String, String>();
					// Builds "name/quantity+unit": foodName "Tea", quantity "2", unit "pot" gives
					// "Tea/2pot", and the next line gives "单价:  15元/pot" for price "15".
					hp.put("tmp1", Utils.checkUtils(saleItem.getFoodName()) +"/" +Utils.checkUtils(saleItem.getQuantity())
							+Utils.checkUtils(saleItem.getUnit()));
					hp.put("tmp2", "单价:  "+Utils.checkUtils(saleItem.getPrice())+"元/"+Utils.checkUtils(saleItem.getUnit()));
					hp.put("tmp3", "小计:  "+Utils.checkUtils(saleItem.getAmount())+"元");
					hp.put("time", Utils.checkUtils(saleItem.getCreateTime()));
					
					/** 取消原因 */
					cancelReason = saleItem.getCancelreason();
					// Any non-null cancel reason, even an empty one, marks the row "已取消"; no tmp5
					// key is ever put, so that column gets no value from these maps.
					if (cancelReason != null) {
						hp.put("tmp4", "已取消");
					} 
					list.add(hp);
				}
				
				/** 添加数据 */
				saleItemList.addAll(lists);
				lstMap.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				// page is never changed in this class, so it is always 1 here and an empty result
				// shows the no-data text; the break also skips the footer update.
				if (page == 1) {
					infoTextView.setVisibility(View.VISIBLE);
					infoTextView.setText(getResources().getString(R.string.noRelatedData));
					break;
				} else {
					Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
				}
			}
			// The footer shows only when the list holds exactly page*10 items: with page 1, 10
			// items show it and 7 hide it.
			if (page * 10 == saleItemList.size()) {
				findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
			}
			break;
		case 150:
			SaleAccount saleAccount = (SaleAccount) object;
			/** 计算总金额数 */
			String sum = "总金额:"+Utils.checkUtils(saleAccount.getFixAmount())+"元"
					+",折扣:"+Utils.checkUtils(saleAccount.getDiscount())+"元"
					+",应支付金额:"+Utils.checkUtils(saleAccount.getTotalAmount())+"元";
			// The totals line is shown only when the payable amount is non-null; fixAmount "100",
			// discount "10" and totalAmount "90" show "总金额:100元,折扣:10元,应支付金额:90元".
			accountNum = saleAccount.getTotalAmount();
			if (accountNum != null) {
				textforSum.setVisibility(View.VISIBLE);
				textforSum.setText(sum);
			} else {
				textforSum.setVisibility(View.GONE);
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
		case 149:
		case 150:
			// Both request codes show the server's error text as a toast; any rows or totals
			// already shown stay.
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
