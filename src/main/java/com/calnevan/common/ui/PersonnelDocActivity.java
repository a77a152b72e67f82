/*
 * Collects employee search criteria and hands them, as a query string, to whichever list screen
 * suits the caller. onCreate reads the "fromWher" extra into income, picks one of three layouts
 * and sets the route flags, looking up only the fields that the chosen layout contains. check
 * reads and validates those fields, builds the string and starts the target screen. Staff
 * selection screens are started for a result, and onActivityResult passes their data back to this
 * screen's own caller and finishes, while an organisation pick only fills the org field.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.util.CheckType;
import com.calnevan.common.util.DatePickDialogUtil;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.tortadex.R;

public class PersonnelDocActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for the staff pick when coming from event submission; onActivityResult matches
	 * it as the literal 33.
	 */
	public static final int RequestCode = 33;// 选择人员的requestcode
	// /巡查值班
	public static final int RequestCodeforMonitor = 1416;// 选择人员的requestcode
	private ClearEditText empIdExt;
	private ClearEditText empNameExt;
	private ClearEditText empOrgExt;
	private ClearEditText idCardExt;
	private ClearEditText contractEndDayExt;
	private ClearEditText MobilephoneExt; // 移动电话
	private ClearEditText subjectExt; // 事件主题
	/**
	 * Id of the organisation chosen through findOrgActivity; set in onActivityResult, never typed
	 * by the user.
	 */
	private String empOrgId = "";
	private ImageView searchBtn;
	// /是否从新建巡查任务
	private boolean IsFromCreChTask;
	// /是否从发送巡查值班跳转
	private boolean IsFromTransmitMonitor;
	// /是否从事件提報录入界面跳转
	private boolean IsFromSubmitEvent;
	// /是否从监督管理界面跳转
	private boolean IsFromSupervision;
	private String ids;
	public static final int FromTransmitMonitor = 133;
	public static final int FromSubmitEvent = 136;
	public static final int FromSupervision = 137;
	public static final String FromWher = "fromWher";
	public static final String ForWhat = "forWhat";
	/**
	 * 来源界面标识
	 */
	private int income;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// A missing extra gives 0, which matches none of the known values and so leads to the
		// plain personnel search with every route flag false.
		income = intent.getIntExtra(FromWher, 0);
		String fromTitle = intent.getStringExtra("Title");
		ids = intent.getStringExtra("had_select_ids");
		// Each branch sets all four flags, so at most one route is active; MobilephoneExt exists
		// in the submit-event and default layouts but not the supervision one, and idCardExt and
		// contractEndDayExt only in the default one.
		if (income == FromSubmitEvent) {
			setContentView(R.layout.acticity_entryrecord);
			IsFromSubmitEvent = true;
			IsFromCreChTask = false;
			IsFromTransmitMonitor = false;
			IsFromSupervision = false;
			MobilephoneExt = (ClearEditText) findViewById(R.id.Mobilephone);
		} else if (income == FromSupervision) {
			setContentView(R.layout.acticity_supervision);
			IsFromSupervision = true;
			IsFromSubmitEvent = false;
			IsFromCreChTask = false;
			IsFromTransmitMonitor = false;
			subjectExt = (ClearEditText) findViewById(R.id.subject);
		} else {
			setContentView(R.layout.acticity_persondoc);
			if (income == 130) {
				IsFromCreChTask = true;
				IsFromTransmitMonitor = false;
				IsFromSubmitEvent = false;
				IsFromSupervision = false;
			} else if (income == 420) {
				IsFromTransmitMonitor = true;
				IsFromCreChTask = false;
				IsFromSubmitEvent = false;
				IsFromSupervision = false;
			} else {
				IsFromCreChTask = false;
				IsFromTransmitMonitor = false;
				IsFromSubmitEvent = false;
				IsFromSupervision = false;
			}
			idCardExt = (ClearEditText) findViewById(R.id.idCard);
			contractEndDayExt = (ClearEditText) findViewById(R.id.contractEndDay);
			DatePickDialogUtil piDatePickDialogUtil = new DatePickDialogUtil(
					this, contractEndDayExt);
			MobilephoneExt = (ClearEditText) findViewById(R.id.Mobilephone);
		}
		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(fromTitle);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		findViewById(R.id.searchButton).setOnClickListener(this);
		empIdExt = (ClearEditText) findViewById(R.id.empId);
		empNameExt = (ClearEditText) findViewById(R.id.empName);
		empOrgExt = (ClearEditText) findViewById(R.id.empOrg);
		searchBtn = (ImageView) findViewById(R.id.searchBtn);
		empOrgExt.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		// Supervision search starts with the employee name stored in shared preferences under
		// "empName", or empty if none is stored.
		if (income == FromSupervision) {
			empNameExt.setText(sp.getString("empName", ""));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empOrg:
		case R.id.searchBtn:
			Intent i = new Intent(PersonnelDocActivity.this,
					findOrgActivity.class);
			String orgTitle = getResources().getString(R.string.org);
			i.putExtra("Title", orgTitle);
			// Request code 101 is handled in onActivityResult, which fills both the org name and
			// empOrgId.
			startActivityForResult(i, 101);
			break;
		case R.id.searchButton:
			check();
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void check() {

		String empId = empIdExt.getText().toString();
		String empName = empNameExt.getText().toString();
		String empOrgName = empOrgExt.getText().toString();
		// Drops a previously picked org id once the org text has been emptied, so the query does
		// not filter by an organisation the user no longer sees.
		if (TextUtils.isEmpty(empOrgName)) {
			empOrgId = "";
		}
		// For the default source with only empId " A7 " typed, the result is
		// "empId=A7&empName=&empOrg=&mobilePhone=&idCard=&contractEndDay=".
		StringBuffer params = new StringBuffer();
		params.append("empId=" + empId.trim());
		params.append("&empName=" + empName.trim());
		params.append("&empOrg=" + empOrgId);
		if (income == FromSupervision) {
			String subject = subjectExt.getText().toString();
			params.append("&subject=" + subject);
		}
		// The supervision layout has no mobile field, so it is read only for other sources; an
		// empty number passes, a non-empty one must satisfy CheckType.isMobileNO or the search
		// stops with a toast.
		if (income != FromSupervision) {
			String Mobilephone = MobilephoneExt.getText().toString();
			if (!TextUtils.isEmpty(Mobilephone)
					&& !CheckType.isMobileNO(Mobilephone)) {
				Utils.makeEventToast(
						getApplicationContext(),
						getResources().getString(R.string.mobile_style)
								.toString(), false);
				return;
			} else {
				params.append("&mobilePhone=" + Mobilephone);
			}
		}
		// 当录入时候就不需要在填写身份证和工作年限

		if (income != FromSubmitEvent && income != FromSupervision) {
			// Only the default layout has ID card and contract-end fields; an empty ID card is
			// accepted, a non-empty one must pass personIdValidation or the search stops.
			String idCard = idCardExt.getText().toString();
			String contractEndDay = contractEndDayExt.getText().toString();
			if (!TextUtils.isEmpty(idCard)
					&& !CheckType.personIdValidation(idCard)) {
				Utils.makeEventToast(
						getApplicationContext(),
						getResources().getString(R.string.staff_idcard_isright)
								.toString(), false);
				return;
			} else {
				params.append("&idCard=" + idCard);
			}
			params.append("&contractEndDay=" + contractEndDay);
		}
		// The pick routes pass "had_select_ids" and use request codes that onActivityResult
		// recognises, while the supervision and plain searches just start their list screen and
		// expect no reply.
		if (IsFromCreChTask) {
			Intent intent = new Intent(getApplicationContext(),
					StaffListActivity.class);
			intent.putExtra("Title",
					getResources().getString(R.string.chose_emp));
			intent.putExtra("had_select_ids", ids);
			// /巡查值班
			intent.putExtra("findUserList", params.toString()
					+ "&selectStatus=SUPERVISE_TASK");
			intent.putExtra("request_code", 130);
			startActivityForResult(intent, 130);
		} else if (IsFromTransmitMonitor) {
			Intent intent = new Intent(getApplicationContext(),
					StaffListActivity.class);
			intent.putExtra("Title",
					getResources().getString(R.string.select_staff));
			intent.putExtra("had_select_ids", ids);
			// /巡查值班
			intent.putExtra("findUserList", params.toString());
			intent.putExtra("request_code", 420);
			startActivityForResult(intent, 420);
		} else if (IsFromSubmitEvent) {
			Intent i = new Intent(PersonnelDocActivity.this,
					StaffListActivity.class);
			i.putExtra("Title",
					getResources().getString(R.string.select_thing_do_staff));
			i.putExtra("had_select_ids", ids);
			i.putExtra("findUserList", params.toString());
			i.putExtra("request_code", RequestCode);
			startActivityForResult(i, RequestCode);
		} else if (IsFromSupervision) {
			Intent i = new Intent(PersonnelDocActivity.this,
					FindSendSuperviseTaskActivity.class);
			i.putExtra("Title", getResources().getString(R.string.supervision));
			i.putExtra("findUserList", params.toString());
			startActivity(i);
		} else {
			Intent i = new Intent(PersonnelDocActivity.this,
					PersonnelDocListActivity.class);
			i.putExtra("Title", getResources().getString(R.string.dacx));
			i.putExtra("findUserList", params.toString());
			startActivity(i);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 is RESULT_CANCELED, so a cancelled child screen leaves this one open and
		// unchanged.
		if (resultCode != 0) {
			switch (requestCode) {
			case 101:
				if (data != null) {
					String orgName = data.getStringExtra("orgName");
					empOrgExt.setText(orgName);
					empOrgId = data.getStringExtra("orgId");
				}
				break;
			case 33:
				if (data != null) {
					// Forwarded with result 1 so the caller gets the picked staff data; this
					// screen finishes even when no data came back.
					setResult(1, data);
				}
				finish();
				break;
			case 1416:
				if (resultCode == 1) {
					if (data != null) {
						setResult(1, data);
					}
					finish();
				}
				break;
			case 130:
				if (data != null) {
					// The new-task and transmit routes reply with their own request code as the
					// result code, 130 and 420, instead of 1.
					setResult(130, data);
				}
				finish();
				break;
			case 420:
				if (data != null) {
					setResult(420, data);
				}
				finish();
				break;
			}
		}
	}

}
