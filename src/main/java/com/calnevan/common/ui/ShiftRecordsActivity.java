/*
 * Search form for handover records. On start it sends requests with codes 5 and 54 and a class
 * lookup keyed by the stored pointRecId. It also fetches the status list when the local
 * HANDOVER_STATUS dictionary is empty. Replies arrive in onSuccess by method code and fill the two
 * employee spinners, the period list and the status spinner. Selections are kept as list indexes,
 * with negative sentinels meaning nothing chosen, and the search button turns them into a query
 * string for ShiftRecordsListActivity.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.adapter.PeriodAdapter;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.Approval;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.PeriodListDialog;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.EditSpinner;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 交接班查询
 */
public class ShiftRecordsActivity extends BaseActivity implements
		android.view.View.OnClickListener, ApiAsyncTask.ApiRequestListener,
		EditSpinner.onSelectClick{
	private EditSpinner mDefaultSpinner;
	private EditSpinner mSpinner;
	private EditText mOldClassName;
	private EditText mNewClassName;
	/**
	 * One dialog is shared by both class fields; which field a pick updates depends on the item
	 * listener attached when it is opened.
	 */
	private PeriodListDialog dialog;

	private ListView listv;
	/**
	 * Stays null until a code 17 reply arrives, and the class fields ignore taps until then.
	 */
	private ArrayList<HashMap<String, String>> periodList = null;
	private PeriodAdapter periodAdapter;
	
	private List<Approval> handNamesOrgin;
	private List<String> handNames = new ArrayList<String>();
	
	/**
	 * Each index has its own sentinel (-3, -1, -19, -20) and onClick compares against exactly
	 * these values, so changing one means changing its check too.
	 */
	private int selectedPerson = -3;
	private int defaultSelectPerson = -1;
	private int selectedPeriod = -19;
	private int selectedPeriod2 = -20;
	private Spinner StatusSpn;
	/**
	 * An empty string means no status filter; it is still sent as an empty parameter.
	 */
	private String handoverStatus = "";
	private ArrayList<String> mStatusStrings = new ArrayList<String>();
	/**
	 * Dictionary items in the same order as mStatusStrings, shifted by one for the placeholder at
	 * index 0.
	 */
	private ArrayList<DictItem> mList;
	private ArrayAdapter<String> mStatusAdapter = null;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shiftrecords_search);

		initView();
		
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		
		progressUtils.show();
		// Every reply or error closes the shared progress dialog, so it disappears when the first
		// of these requests returns, not the last.
		MarketAPI.getRequest(getApplicationContext(), this, 5);
		MarketAPI.getRequest(getApplicationContext(), this, 54);
		MarketAPI.findClass(getApplicationContext(), this, sp.getString(
				"pointRecId", ""));
		
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		// This block depends on initView having run, since mStatusAdapter is created there; a
		// cached dictionary skips the status request entirely.
		mList = db.findDictsByDictCode(new String[] { "HANDOVER_STATUS" });
		if (mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				String statusName = mList.get(i).getItemName();
				mStatusStrings.add(statusName);
			}
			mStatusAdapter.notifyDataSetChanged();
		} else {
			if (progressUtils == null) {
				progressUtils = new ProgressUtils(this);
			}
			progressUtils.show();
    		MarketAPI.geHandoverStatus(getApplicationContext(), this);
		}
	}

	private void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(getResources()
				.getString(R.string.shiftRecords));

		mDefaultSpinner = (EditSpinner) findViewById(R.id.onduty_spinner);
		mSpinner = (EditSpinner) findViewById(R.id.shiftPerson_spinner);
		mOldClassName = (EditText) findViewById(R.id.jbbcExt);
		mNewClassName = (EditText) findViewById(R.id.jiebcExt);

		mOldClassName.setOnClickListener(this);
		mNewClassName.setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);

		findViewById(R.id.searchButton).setOnClickListener(this);
		
		StatusSpn = (Spinner) findViewById(R.id.StatusSpn);

		// The placeholder at index 0 means spinner position p maps to mList index p - 1.
		mStatusStrings.add(0, getResources().getString(R.string.plese_select));

		mStatusAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, mStatusStrings);

		mStatusAdapter
				.setDropDownViewResource(R.layout.spinner_dropdown_item);
		StatusSpn.setAdapter(mStatusAdapter);
		StatusSpn.setSelection(0);

		StatusSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// E.g. position 2 selects mList.get(1).getItemCode(); position 0 clears the
				// filter.
				if (position == 0) {
					handoverStatus = "";
				} else {
					handoverStatus = mList.get(position - 1)
							.getItemCode();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	@Override
	public void onSelect(String name, int position, String type) {
		if (type.equals("newType")) {
			selectedPerson = position;			
		} else {
			defaultSelectPerson = position;
		}
	}
	/**
	 * Names are appended in the same order as orgin, so a spinner index is also an index into
	 * handNamesOrgin. defaultSelectPerson becomes the index of the entry whose empId matches the
	 * stored empId, the last match winning; with no match it keeps its value.
	 */
	private void castOrgToSimple(List<Approval> orgin, List<String> dest) {
		for (int i = 0; i < orgin.size(); i++) {
			dest.add(orgin.get(i).getEmpName());
			
			if (sp.getString("empId", "") != null
					&& sp.getString("empId", "").equals(orgin.get(i).getEmpId()))
				defaultSelectPerson = i;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null)
			progressUtils.cancel();

		switch (method) {
		case 5:
			// Both spinners share the same name list; the default spinner is then preselected by
			// the stored employee name.
			handNamesOrgin = (List<Approval>) obj;
			castOrgToSimple(handNamesOrgin, handNames);
			mSpinner.initDatas(handNames, "newType", this);
			mDefaultSpinner
				.initDatas(handNames, "defaultType", this);
			mDefaultSpinner.setSelectItem(sp.getString("empName", ""), true);
			break;
			
		// obj is a JSON array string; each element becomes a map that the dialogs and search read
		// by its "className" key. If parsing fails, periodList stays empty but non-null, so the
		// dialogs open with no rows.
		case 17:
			try {
				periodList = new ArrayList<HashMap<String, String>>();
				JSONArray periods = new JSONArray((String) obj);
				List<Object> list = JsonHelper.toList(periods);
				for (int i = 0; i < list.size(); i++) {
					periodList.add((HashMap<String, String>) list.get(i));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		// The items are saved to the local database so later launches read them in onCreate
		// instead of asking the server; they are appended after the placeholder so the
		// one-position offset still holds.
		case 91:
			if (obj != null) {
				mList = (ArrayList<DictItem>) obj;
				if (mList != null && mList.size() > 0) {
					DatabaseHelper db = new DatabaseHelper(
							getApplicationContext());
					db.insertDicts(mList);

					for (int i = 0; i < mList.size(); i++) {
						String statusName = mList.get(i).getItemName();
						mStatusStrings.add(statusName);
					}
					mStatusAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();

		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		StringBuffer mStr;
		switch (v.getId()) {
		// Values left at their sentinels become empty parameters. For example, with only a status
		// chosen and no default employee, the string is
		// "?oldEmpName=&newEmpName=&oldClassName=&newClassName=&handoverStatus=" followed by the
		// item code.
		case R.id.searchButton:
			if (selectedPerson != -3 && selectedPeriod != -19) {
				
			}
			mStr = new StringBuffer();
			String newEmpName = "";
			String oldClassName = "";
			String newClassName = "";
			if (selectedPerson != -3) {
				Approval handNames = handNamesOrgin.get(selectedPerson);
				newEmpName = handNames.getEmpName();
			}
			if (selectedPeriod != -19) {
				oldClassName = periodList.get(selectedPeriod).get("className");
			}
			if (selectedPeriod2 != -20) {
				newClassName = periodList.get(selectedPeriod2).get("className");
			}
			
			String oldEmpName = "";
			// handNamesOrgin is checked because the employee reply may not have arrived when the
			// button is pressed.
			if (handNamesOrgin != null && defaultSelectPerson != -1) {
				Approval defaultHandNames = handNamesOrgin.get(defaultSelectPerson);
				oldEmpName = defaultHandNames.getEmpName();
			}
			
			mStr.append("?oldEmpName="+oldEmpName);
			mStr.append("&newEmpName="+newEmpName);
			mStr.append("&oldClassName="+oldClassName);
			mStr.append("&newClassName="+newClassName);
			mStr.append("&handoverStatus="+handoverStatus);
			
			intent = new Intent(this, ShiftRecordsListActivity.class);
			intent.putExtra("params", mStr.toString());
			startActivity(intent);
			break;
		// A fresh adapter is built on each open, and the dialog window's list gets the listener
		// that writes selectedPeriod.
		case R.id.jbbcExt: // 原值班
			if(periodList!=null){
			periodAdapter = new PeriodAdapter(this, periodList);
			
			if (dialog == null) {
				dialog = new PeriodListDialog(this, R.layout.period_choice_dialog);
			}
			dialog.show();

			listv = (ListView) dialog.getWindow().findViewById(
					R.id.listPeriod);
			listv.setOnItemClickListener(periodItemListener);
			listv.setAdapter(periodAdapter);
			}
			break;
		// Same as above, but with the listener that writes selectedPeriod2 and the new-class
		// field.
		case R.id.jiebcExt: // 接班班次
			if(periodList!=null){
			periodAdapter = new PeriodAdapter(this, periodList);
			
			if (dialog == null) {
				dialog = new PeriodListDialog(this, R.layout.period_choice_dialog);
			}
			dialog.show();

			listv = (ListView) dialog.getWindow().findViewById(
					R.id.listPeriod);
			listv.setOnItemClickListener(period2ItemListener);
			listv.setAdapter(periodAdapter);
			}
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	//Dialog界面事件
		private AdapterView.OnItemClickListener periodItemListener = new AdapterView.OnItemClickListener() {
			// The clicked position is stored as the old-class index and its class name shown in
			// the field; periodList is non-null here because the dialog only opens when it is set.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
				dialog.dismiss();
				selectedPeriod=position;
				mOldClassName.setText(periodList.get(position).get("className"));
			}
		};
		private AdapterView.OnItemClickListener period2ItemListener = new AdapterView.OnItemClickListener() {
			// Mirror of the listener above for the new-class index and field.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
				dialog.dismiss();
				selectedPeriod2=position;
				mNewClassName.setText(periodList.get(position).get("className"));
			}
		};
}
