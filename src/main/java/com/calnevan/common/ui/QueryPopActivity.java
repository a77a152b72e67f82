/*
 * Collects query filters (a date, a class, an employee id and an organization) and hands them back
 * to the calling activity. The org field opens findOrgActivity with request code 101 and stores
 * the returned name and id. The class field calls MarketAPI.findClass, and a response under code
 * 17 is parsed into periodList and shown in a PeriodListDialog whose item taps fill mClassRecId
 * and the class name. The search button packs the four values into a string array and finishes.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevan.common.adapter.PeriodAdapter;
import com.calnevan.common.util.DatePickDialogUtil;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.PeriodListDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryPopActivity extends BaseActivity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	private TextView mEmpId, mDate, mClassName, mOrgId;
	/**
	 * Ids chosen in the pickers; if the user picks nothing they are returned as initialized.
	 */
	private String mEmpOrgId = "";
	private String mClassRecId = "";
	private PeriodListDialog dialog;
	private PeriodAdapter periodAdapter;
	/**
	 * Rebuilt on each code-17 response; periodItemListener reads this field, so a tap indexes the
	 * newest list.
	 */
	private ArrayList<HashMap<String, String>> periodList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.query_pop);
		findViewById(R.id.searchButton).setOnClickListener(this);
		mEmpId = (TextView) findViewById(R.id.empId);
		mDate = (TextView) findViewById(R.id.date);
		mClassName = (TextView) findViewById(R.id.className);
		mOrgId = (TextView) findViewById(R.id.org);
		new DatePickDialogUtil(this, mDate);
		mClassName.setOnClickListener(this);
		mOrgId.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			// The receiver of QUERY_ARGUMENTS depends on this order: date, class id, trimmed
			// employee id, org id.
			String[] mStrings = { mDate.getText().toString(), mClassRecId,
					mEmpId.getText().toString().trim(), mEmpOrgId };
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putStringArray("QUERY_ARGUMENTS", mStrings);
			intent.putExtras(mBundle);

			// The caller receives result code 1 together with the array.
			setResult(1, intent);
			finish();

			break;
		case R.id.org:
			Intent i = new Intent(this, findOrgActivity.class);
			i.putExtra("Title", getResources().getString(R.string.org));
			startActivityForResult(i, 101);
			break;
		case R.id.className:
			// Shows the spinner only if one exists and is not already running, so repeated taps do
			// not call show again.
			if (progressUtils != null && !progressUtils.isRunning()) {
				progressUtils.show();
			}
			MarketAPI.findClass(getApplicationContext(), this,
					sp.getString("pointRecId", ""));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0, Activity.RESULT_CANCELED, leaves the current org selection
		// unchanged.
		if (resultCode == 0)
			return;
		switch (requestCode) {
		case 101:
			if (data != null) {
				String orgName = data.getStringExtra("orgName");
				mOrgId.setText(orgName);
				mEmpOrgId = data.getStringExtra("orgId");
			}

			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void dealJsonData(String response, int mAction) throws JSONException {

		switch (mAction) {
		case 17:
			periodList = new ArrayList<HashMap<String, String>>();

			JSONArray periods = new JSONArray(response);
			List<Object> list = JsonHelper.toList(periods);
			for (int i = 0; i < list.size(); i++) {
				// Each element of the JSON array must convert to a map of strings, because it is
				// cast straight to HashMap.
				HashMap<String, String> onePeriod = (HashMap<String, String>) list
						.get(i);
				periodList.add(onePeriod);
			}

			break;
		}
	}

	private AdapterView.OnItemClickListener periodItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			dialog.dismiss();
			mClassRecId = periodList.get(position).get("id");
			mClassName.setText(periodList.get(position).get("className"));
		}
	};

	@Override
	public void onSuccess(int method, Object responseObj) throws JSONException {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}

		switch (method) {
		case 17:
			try {
				dealJsonData((String) responseObj, 17);

				periodAdapter = new PeriodAdapter(this, periodList);
				// The dialog is built and wired up once; later responses only show it again.
				if (dialog == null) {
					dialog = new PeriodListDialog(this,
							R.layout.period_choice_dialog);
					dialog.show();
					ListView list = (ListView) dialog.getWindow()
							.findViewById(R.id.listPeriod);
					list.setOnItemClickListener(periodItemListener);
					list.setAdapter(periodAdapter);
				} else {
					dialog.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onError(int action, int statusCode, String response) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		// A null or empty error text produces no toast.
		if (response != null && response.length() > 0) {
			Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
		}
	}
}
