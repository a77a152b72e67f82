/*
 * Collects search criteria for entry records (employee code, name, organization and mobile number)
 * and opens ApllyListActivity with them joined into a query string. The organization is chosen in
 * findOrgActivity, which starts when the organization field or its search icon is tapped.
 * onActivityResult puts the returned name in the field and keeps the returned id in empOrgId.
 * check() runs on the search button; it validates a non-blank phone number and sends empOrgId
 * rather than the visible organization text.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.util.CheckType;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.tortadex.R;

public class EntryFormRecordActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText empIdExt;// 人员编码
	private ClearEditText empNameExt;// 姓名
	private ClearEditText empOrgExt;// 所属单位
	private ClearEditText MobilephoneExt;// 联系电话

	private ImageView searchBtn; // 机构选择
	/**
	 * Holds the id of the organization picked in findOrgActivity, while the field itself shows
	 * only the name. check() resets it to empty when the organization field has been cleared, so
	 * an id left from an earlier pick is not sent.
	 */
	private String empOrgId = "";// 机构ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acticity_entryrecord);
		initView();

	}

	private void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		// The shared title bar's save button has no use on this search screen.
		findViewById(R.id.save).setVisibility(View.GONE);
		findViewById(R.id.searchButton).setOnClickListener(this);

		TextView TitleName = (TextView) this.findViewById(R.id.title);
		TitleName.setText(getResources().getString(R.string.entry_record));

		empIdExt = (ClearEditText) findViewById(R.id.empId);
		empNameExt = (ClearEditText) findViewById(R.id.empName);
		empOrgExt = (ClearEditText) findViewById(R.id.empOrg);
		searchBtn = (ImageView) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		empOrgExt.setOnClickListener(this);
		MobilephoneExt = (ClearEditText) findViewById(R.id.Mobilephone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.searchButton:
			check();
			break;
		case R.id.empOrg:
		case R.id.searchBtn:
			// Request code 101 is passed here, but onActivityResult matches the reply on result
			// code 101 only.
			Intent data = new Intent(this, findOrgActivity.class);
			data.putExtra("Title", getResources().getString(R.string.org));
			this.startActivityForResult(data, 101);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a query such as empId=E01&empName=&empOrg=&mobilePhone= and starts the list screen.
	 * Empty fields are still sent, as empty values, and every value is trimmed first.
	 */
	private void check() {

		String empId = empIdExt.getText().toString();
		String empName = empNameExt.getText().toString();
		if (empOrgExt.getText().toString().equals("")) {
			empOrgId = "";
		}
		String Mobilephone = MobilephoneExt.getText().toString();
		if (!Mobilephone.trim().equals("")) {
			// The phone is checked only when it is non-blank after trimming. A malformed number
			// shows a toast and nothing is launched.
			if (!CheckType.isMobileNO(Mobilephone)) {
				Utils.makeEventToast(getApplicationContext(),
						getResources().getString(R.string.phone_style), true);
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append("empId=" + empId.trim());
				sb.append("&empName=" + empName.trim());
				sb.append("&empOrg=" + empOrgId.trim());
				sb.append("&mobilePhone=" + Mobilephone.trim());
				Intent intent = new Intent(EntryFormRecordActivity.this,
						ApllyListActivity.class);
				intent.putExtra("findApllyList", sb.toString());
				this.startActivity(intent);
			}
		} else {
			// With a blank phone, the same query is built without validation and mobilePhone is
			// left empty.
			StringBuffer sb = new StringBuffer();
			sb.append("empId=" + empId.trim());
			sb.append("&empName=" + empName.trim());
			sb.append("&empOrg=" + empOrgId.trim());
			sb.append("&mobilePhone=" + Mobilephone.trim());
			Intent intent = new Intent(EntryFormRecordActivity.this,
					ApllyListActivity.class);
			intent.putExtra("findApllyList", sb.toString());
			this.startActivity(intent);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is tested, not requestCode. A null intent leaves both the field and
		// empOrgId unchanged.
		if (101 == resultCode) {
			if (data != null) {
				String orgName = data.getStringExtra("orgName");
				empOrgExt.setText(orgName);
				empOrgId = data.getStringExtra("orgId");
			}
		}
	}
}
