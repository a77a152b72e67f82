/*
 * Builds a query for supervision feedback records and opens SupervisionTaskResultListAcitvity with
 * it. Supervision items come from the dictionary table, or from the server when it is empty, and
 * fill parallel name and code lists that a pick dialog uses. The type comes from a fixed string
 * array dialog, the unit from findOrgActivity and the supervision order from
 * SupervisionOrderConditionActivity, each pick storing an id in a field beside the visible text.
 * On search, an id whose visible field has been cleared is reset to empty, so the query carries
 * only criteria still on screen. The "forwhat" extra picks the title and is passed on.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 督办反馈结果查询
 */
public class SupervisionResultAcitivty extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	/**
	 * Holds the list dialog that is open, so its item listener can dismiss it; each tap builds a
	 * new one.
	 */
	private Dialog dialog;
	private ClearEditText typeSpinner;
	private ClearEditText checkPerformer;
	private ClearEditText checkSuperviseItem;
	private ClearEditText empOrg;
	private ClearEditText empId;
	private ClearEditText empName;
	private ArrayList<DictItem> list;
	/**
	 * Stays 0 until a type is picked, and while 0 the query sends an empty typeId.
	 */
	private int supervisionTypeId;// 远程督办为10，绩效督办为20
	/**
	 * Set from the "id" of the returned "remoteItem" and reset to empty when the checkPerformer
	 * field is cleared.
	 */
	private String supervisionOrderId;// 督办单Id,用在查询条件中
	private String superviseItemId;// 督办事项id，用于查询条件中
	private String orgId = "";
	private boolean isResultOrFeedBack;// true表示反馈结果查询，false表示查询督办任务的反馈结果

	/**
	 * Parallel lists: the same index gives the name and code of one item.
	 */
	private ArrayList<String> itemNameList = new ArrayList<String>();
	private ArrayList<String> itemCodeList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_supervision_result);
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		list = db.findDictsByDictCode(new String[] { "SUPERVIS_ITEM" });
		if (list != null && list.size() > 0) {// 在字典表中添加督查事项
			for (int i = 0; i < list.size(); i++) {
				itemNameList.add(list.get(i).getItemName());
				itemCodeList.add(list.get(i).getItemCode());
			}
		} else {// 字典表无此督查事项
			// 数据库查询为空，调用网络请求从服务器获取督查事项数据
			if (progressUtils == null) {
				progressUtils = new ProgressUtils(this);
			}
			progressUtils.show();
			// Items arrive in onSuccess case 15 and are appended; the item dialog is built from
			// itemNameList on each tap, so it shows whatever has arrived by then.
			MarketAPI.loadSupervisionWhereList(getApplicationContext(), this);
		}
		intiView();
	}

	/**
	 * 初始化页面
	 * 
	 */
	void intiView() {
		// Defaults to true when the extra is absent.
		isResultOrFeedBack = getIntent()
				.getBooleanExtra("forwhat", true);
		if (isResultOrFeedBack) {
			((TextView) findViewById(R.id.title)).setText(getResources()
					.getString(R.string.supervision_result));
		} else {
			((TextView) findViewById(R.id.title)).setText(getResources()
					.getString(R.string.supervision_result_faceback));
		}
		((Button) findViewById(R.id.save)).setVisibility(View.GONE);
		findViewById(R.id.searchButton).setOnClickListener(this);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		empId = (ClearEditText) findViewById(R.id.empId);
		empName = (ClearEditText) findViewById(R.id.empName);
		empOrg = (ClearEditText) findViewById(R.id.empOrg);
		typeSpinner = (ClearEditText) findViewById(R.id.typeSpinner);
		checkPerformer = (ClearEditText) findViewById(R.id.checkPerfomer);
		checkSuperviseItem = (ClearEditText) findViewById(R.id.checkSupervise);
		empOrg.setOnClickListener(this);
		typeSpinner.setOnClickListener(this);
		checkPerformer.setOnClickListener(this);
		checkSuperviseItem.setOnClickListener(this);

		// Each searchBtn shares its case with a field, so tapping either opens the same picker.
		findViewById(R.id.searchBtn1).setOnClickListener(this);
		findViewById(R.id.searchBtn2).setOnClickListener(this);
		findViewById(R.id.searchBtn3).setOnClickListener(this);
		findViewById(R.id.searchBtn4).setOnClickListener(this);
	}

	@Override
	@SuppressLint("CutPasteId")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empOrg:
		case R.id.searchBtn1:
			Intent orgIntent = new Intent(getApplicationContext(),
					com.calnevan.common.ui.findOrgActivity.class);
			orgIntent.putExtra("Title",
					getResources().getString(R.string.emporg));
			startActivityForResult(orgIntent, 101);
			break;
		case R.id.searchButton:// 开始查询
			String empId = this.empId.getText().toString();
			String empName = this.empName.getText().toString();
			
			StringBuffer param = new StringBuffer();
			param.append("typeId=");
			// typeId gets a value only when a type was picked and its field still has text. E.g.
			// type 20 picked and nothing else gives
			// "typeId=20&taskRecId=&empId=&empName=&superviseItem=&orgId=".
			if (supervisionTypeId != 0
					&& !TextUtils.isEmpty(((ClearEditText) findViewById(R.id.typeSpinner)).getText())) {
				param.append(supervisionTypeId);
			} else {
				param.append("");
			}
			if (TextUtils.isEmpty(checkPerformer.getText())) {
				supervisionOrderId = "";
			}
			// taskRecId, superviseItem and orgId are appended as stored, while empId and empName
			// go through Uri.encode.
			param.append("&taskRecId=");
			param.append(supervisionOrderId);
			param.append("&empId=");
			param.append(Uri.encode(empId.trim()));
			param.append("&empName=");
			param.append(Uri.encode(empName.trim()));
			if (TextUtils.isEmpty(checkSuperviseItem.getText())) {
				superviseItemId = "";
			}
			param.append("&superviseItem=");
			param.append(superviseItemId);
			if (TextUtils.isEmpty(empOrg.getText())) {
				orgId = "";
			}
			param.append("&orgId=");
			param.append(orgId);
			Intent in = new Intent(getApplicationContext(),
					SupervisionTaskResultListAcitivty.class);
			in.putExtra("forwhat", isResultOrFeedBack);// true反馈结果，false督办任务反馈结果
			in.putExtra("findSuperviseRecord", param.toString());
			// Started without a result request, so nothing comes back to this screen.
			startActivity(in);
			break;
		case R.id.typeSpinner:
		case R.id.searchBtn2:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.dialog_listview);
			ListView lvList = (ListView) dialog.findViewById(R.id.lvText);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, getResources()
							.getStringArray(R.array.supervision_type));
			lvList.setAdapter(adapter);
			dialog.show();
			lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog.dismiss();
					// Position 0 maps to 10 and any other position to 20, matching the type codes
					// on the supervisionTypeId field.
					if (position == 0) {
						supervisionTypeId = 10;
					} else {
						supervisionTypeId = 20;
					}
					((ClearEditText) findViewById(R.id.typeSpinner))
							.setText(getResources().getStringArray(
									R.array.supervision_type)[position]);
				}

			});
			break;

		case R.id.checkSupervise:
		case R.id.searchBtn3:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.dialog_listview);
			ListView lvList2 = (ListView) dialog.findViewById(R.id.lvText);
			ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, itemNameList);
			lvList2.setAdapter(itemAdapter);
			lvList2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			dialog.show();
			lvList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int positon, long id) {
					dialog.dismiss();
					// The position indexes itemNameList and itemCodeList in the same order, so the
					// shown name and stored code belong to one item.
					checkSuperviseItem.setText(itemNameList.get(positon));// 显示督查事项名称
					superviseItemId = itemCodeList.get(positon);// 获取督查事项id
				}

			});
			break;

		case R.id.checkPerfomer:
		case R.id.searchBtn4:
			Intent intent = new Intent(getApplicationContext(),
					SupervisionOrderConditionActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.find_supervision_thing));
			// The answer comes back with code 300 when SupervisionOrderConditionActivity forwards
			// the list screen's result.
			startActivityForResult(intent, 300);// 查询督查事件的结果需要获取
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 处理选择单位和督查事件的返回结果
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 0) {
			switch (requestCode) {
			case 101: {
				// The name is shown, while orgId is kept for the query.
				empOrg.setText(data.getStringExtra("orgName"));// 获取到选择的单位名称信息
				orgId = data.getStringExtra("orgId");
			}
				break;
			case 300:// 获取督查事件对象信息，如显示名称等
				@SuppressWarnings("unchecked")
				HashMap<String, String> remoteItem = (HashMap<String, String>) data
						.getSerializableExtra("remoteItem");
				// The chosen order's "id" goes into the query, and its "subject" is only shown.
				supervisionOrderId = remoteItem.get("id");
				checkPerformer.setText(remoteItem.get("subject"));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 网络请求成功回调
	 * 
	 * @param method
	 *            请求特征值
	 * @param obj
	 *            请求结果，为Object类型
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 15:// 获取到督办事项集合
			// This local list shadows the field of the same name, so the field keeps the items
			// read from the database.
			ArrayList<DictItem> list = (ArrayList<DictItem>) obj;
			if (list != null && list.size() > 0) {
				DatabaseHelper db = new DatabaseHelper(getApplicationContext());
				// Cached so that the next open reads the items from the dictionary table.
				db.insertDicts(list);
				for (int i = 0; i < list.size(); i++) {
					this.itemNameList.add(list.get(i).getItemName());// 获取到事件名称
																		// 保存在itemNameList
					this.itemCodeList.add(list.get(i).getItemCode());// 获取到事件id
																		// 保存在itemCodeList
				}
			}
			break;
		case 26:
			// The returned object's text is shown as the message.
			Utils.makeEventToast(getApplicationContext(), obj.toString(),
					false);
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求错误回调
	 * 
	 * @param method
	 *            请求特征值
	 * @param statusCode
	 *            状态码
	 * @param errorInfo
	 *            错误信息
	 */
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Errors are only shown; no stored criteria are reset.
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}
}
