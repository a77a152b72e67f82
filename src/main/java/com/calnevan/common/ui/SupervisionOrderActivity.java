/*
 * Lets the user compose and submit a remote supervision order. On creation it shows a progress
 * dialog and asks the server for a new order number, then fills the item spinner from the local
 * dictionary table, or loads the items from the server when the table is empty and caches them.
 * Executors are picked in PersonnelDocActivity, come back as parallel comma-separated strings and
 * become mList, and tapping one in the grid removes it. Saving checks that an item and at least
 * one executor are chosen, builds a JSON body with the sender's details from shared preferences,
 * and sends it. Both callbacks route by request code: 15 for items, 16 for sending, 90 for the
 * number.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.adapter.AbleGridViewAdapter;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.MyGridView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程督查详情
 */
public class SupervisionOrderActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	private EditText detailEdit;// 内容
	private EditText remarkEdit;// 备注
	/**
	 * Item code of the spinner selection, always set together with supervisionedName from the same
	 * DictItem.
	 */
	private String supervisionId;// 督办ID
	/**
	 * Name of the selected item; request() refuses to send while this is empty.
	 */
	private String supervisionedName;// 督办事项
	/**
	 * Stays empty until request 90 succeeds and stores the generated number, so a save before that
	 * sends an empty superviseNo.
	 */
	private String mSuperviseNo = "";// 督办事项编号
	/**
	 * Chosen executors, each map holding "empId", "empName" and "Id"; null until the picker first
	 * returns, then replaced whole on every pick.
	 */
	private ArrayList<HashMap<String, String>> mList = null;
	private AbleGridViewAdapter mAdapter = null;
	private MyGridView lvExecutor;
	private ArrayAdapter<String> itemAdapter = null;
	private Button saveButton;
	/**
	 * Spinner labels; the adapter wraps this list itself, so onSuccess appends to it and calls
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	private ArrayList<String> whereList = new ArrayList<String>();
	/**
	 * Dictionary items whose order matches whereList, so one spinner position indexes both.
	 */
	private ArrayList<DictItem> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_supervision_order);
		// progressUtils comes from BaseActivity and is created lazily here and at every other
		// place that shows it.
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		progressUtils.show();
		// Asynchronous; the number arrives in onSuccess with method 90, which fills and reveals
		// the superviseNo label.
		MarketAPI.createSuperviseNo(getApplicationContext(), this);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.supervision_order));
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.performer_addBtn).setOnClickListener(this);
		lvExecutor = (MyGridView) findViewById(R.id.lvExecutor);
		detailEdit = (EditText) findViewById(R.id.detail_edit);
		remarkEdit = (EditText) findViewById(R.id.remark_edit);
		Spinner itemSpinner = (Spinner) this.findViewById(R.id.issue_edit);
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		// 查询字典表中数据
		list = db.findDictsByDictCode(new String[] { "SUPERVIS_ITEM" });
		// Cached items fill the spinner at once; otherwise it stays empty until onSuccess case 15
		// appends the fetched names.
		if (list != null && list.size() > 0) {// 字典表有内容
			for (int i = 0; i < list.size(); i++) {
				whereList.add(list.get(i).getItemName());
			}
		} else { // 字典表无内容时调用网络请求
			if (progressUtils == null) {
				progressUtils = new ProgressUtils(this);
			}
			progressUtils.show();
			// The fetched items are saved into the database in onSuccess, so the next open reads
			// them from the dictionary table.
			MarketAPI.loadSupervisionWhereList(getApplicationContext(), this);
		}

		itemAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
				whereList);
		itemAdapter
				.setDropDownViewResource(R.layout.spinner_dropdown_item);
		itemSpinner.setAdapter(itemAdapter);
		itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int positon, long id) {
				// The position indexes list, whose order matches whereList whether the items came
				// from the database or the network.
				supervisionedName = list.get(positon).getItemName();
				supervisionId = list.get(positon).getItemCode();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.performer_addBtn:
			// Comma-terminated string of chosen "Id" values, e.g. Ids 7 and 9 give "7,9,"; empty
			// when nothing is chosen yet.
			String ids = "";
			if (mList != null && mList.size() > 0) {
				for (int i = 0; i < mList.size(); i++) {
					ids += mList.get(i).get("Id") + ",";
				}
			}
			Intent intent = new Intent(
					SupervisionOrderActivity.this,
					com.calnevan.common.ui.PersonnelDocActivity.class);
			intent.putExtra("Title", getResources()
					.getString(R.string.find_supervision));
			// 130 is also the request code, and onActivityResult expects the picker to finish with
			// result code 130.
			intent.putExtra("fromWher", 130);// 远程督查发起执行人
			intent.putExtra("had_select_ids", ids);// 已选择人员的id，逗号分隔
			startActivityForResult(intent, 130);
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:
			request();
			break;
		default:
			break;
		}
	}

	/**
	 * After validation, the save button stays unclickable until onSuccess case 16 or onError
	 * re-enables it, so a second tap cannot send a duplicate order while one is in flight.
	 */
	void request() {
		if (TextUtils.isEmpty(supervisionedName)) {
			Utils.makeEventToast(this, getResources().getString(
					R.string.where_empty), true);
		} else if (mList == null || mList.size() == 0) {
			Utils.makeEventToast(this, getResources().getString(
					R.string.please_select_tip), true);
		} else {
			HashMap<String, Object> strdata = new HashMap<String, Object>();
			try {
				strdata.put("typeId", 10);// 10远程督查、20绩效督办
				strdata.put("typeName", "远程督查");
				strdata.put("subject", supervisionedName);
				strdata.put("subjectId", supervisionId);
				// Sender identity comes from the shared preferences sp; a missing key is sent as
				// an empty string.
				strdata.put("empRecId", sp.getString("empRecId", ""));
				strdata.put("empId", sp.getString("empId", ""));
				strdata.put("empName", sp.getString("empName", ""));
				strdata.put("empOrg", sp.getString("orgId", ""));
				strdata.put("empOrgName", sp.getString("orgName", ""));
				strdata.put("superviseDesc", detailEdit.getText().toString());
				strdata.put("remark", remarkEdit.getText().toString());
				strdata.put("superviseNo", mSuperviseNo);
				// One JSON object per executor, where the map's "Id" becomes empRecId.
				JSONArray children = new JSONArray();
				for (int i = 0; i < mList.size(); i++) {
					JSONObject one = new JSONObject();

					HashMap<String, String> emp = mList.get(i);
					one.put("empId", emp.get("empId"));
					one.put("empName", emp.get("empName"));
					one.put("empRecId", emp.get("Id"));

					children.put(one);
				}
				strdata.put("children", children);
				if (progressUtils == null) {
					progressUtils = new ProgressUtils(this);
				}
				progressUtils.show();
				saveButton.setClickable(false);
				MarketAPI.sendSupervisionOrder(getApplicationContext(), this,
						(JSONObject) JsonHelper.toJSON(strdata));
			} catch (JSONException e) {
				// A put failure happens before the progress dialog is shown and the button
				// disabled, so the screen stays usable.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 0 is a cancel and leaves the current selection untouched.
		if (resultCode != 0) {
			switch (resultCode) {
			// Matches the result code the picker sets, not the request code.
			case 130:

				if (data != null) {
					String mStr = data.getStringExtra("names");
					String mIdStr = data.getStringExtra("ids");
					String mEmpId = data.getStringExtra("empIds");
					// The three extras are parallel lists and the loop runs over ids, so names and
					// empIds need at least as many entries; e.g. ids "7,9", empIds "a,b", names
					// "X,Y" give two maps. split drops trailing empty strings, so "7,9," still
					// gives two.
					String[] mEmpName = mStr.split(",");
					String[] mId = mIdStr.split(",");
					String[] mEmpIds = mEmpId.split(",");

					// The new list replaces the previous selection entirely, and a fresh adapter
					// is bound to it.
					mList = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < mId.length; i++) {
						HashMap<String, String> mHp = new HashMap<String, String>();
						mHp.put("empId", mEmpIds[i]);
						mHp.put("empName", mEmpName[i]);
						mHp.put("Id", mId[i]);
						mList.add(mHp);

					}
					mAdapter = new AbleGridViewAdapter(
							SupervisionOrderActivity.this, mList);
					lvExecutor.setAdapter(mAdapter);
					lvExecutor
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// The adapter holds mList itself, so after this removal both
									// the next had_select_ids and the sent children leave the
									// removed executor out.
									mList.remove(position);
									mAdapter.notifyDataSetChanged();

								}
							});
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());// 数据库实例
		if (progressUtils != null) {
			progressUtils.cancel();
		}

		switch (method) {
		case 15:// 督查事项列表
			// Replaces list so that spinner positions index the fetched items.
			list = (ArrayList<DictItem>) obj;
			if (list != null && list.size() > 0) {
				db.insertDicts(list); // 添加数据到数据库中
				for (int i = 0; i < list.size(); i++) {
					whereList.add(list.get(i).getItemName());
				}
				itemAdapter.notifyDataSetChanged();
			}
			break;
		case 16:// 发送督查单
			// Re-enabled before finishing; obj is the server's message and is shown as a toast.
			saveButton.setClickable(true);
			Utils.makeEventToast(getApplicationContext(),
					(String) obj, false);
			finish();
			break;
		case 90:// 生成督查编号
			// A null result leaves mSuperviseNo empty and the number label hidden.
			if (obj != null) {
				TextView mSuperviseNoTxt = (TextView) findViewById(R.id.superviseNo);
				mSuperviseNoTxt.setVisibility(View.VISIBLE);
				mSuperviseNo = (String) obj;
				mSuperviseNoTxt.setText(" 编号  :" + mSuperviseNo);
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

		// Runs for every failed request, including the number and item loads, and shows the
		// server's errorInfo.
		saveButton.setClickable(true);
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}
}
