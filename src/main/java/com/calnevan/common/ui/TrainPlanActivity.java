/*
 * Collects training-plan search criteria and opens TrainPlanListActivity with them as one query
 * string in the "params" extra. Employee and organization are picked in other activities.
 * EmpListActivity is started with request code 1 and findOrgActivity with 101. onActivityResult
 * copies the returned names into the fields and keeps the organization id in mOrgId. CheckDate
 * wires the start and end date fields to their icons.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.util.CheckDate;
import com.calnevan.common.weight.ClearEditText;
import com.tortadex.R;

public class TrainPlanActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText mEmpNameExt;// 员工姓名
	private ClearEditText mOrgExt;// 员工组织
	private ClearEditText mPlanCode;// 培训计划编号
	private ClearEditText mSubject;// 培训主题
	private ClearEditText mTrainItemName;// 培训事项
	private ClearEditText mStart;// 开始时间
	private ClearEditText mEnd;// 结束时间
	/**
	 * Organization id sent as orgId. It is set only from the findOrgActivity result and is cleared
	 * when the organization field is empty at search time.
	 */
	private String mOrgId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 调用父类
		// 去掉Activity上面的状态栏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trainplan_find_layout);
		initView();
	}

	/* 初始化 */
	private void initView() {
		// 点击后销毁当前页面
		findViewById(R.id.nav_btn_back).setOnClickListener(this); // 返回按钮的onclick事件
		findViewById(R.id.save).setVisibility(View.GONE);// 隐藏保存按钮
		Button mSerach = (Button)findViewById(R.id.searchButton);
		mSerach.setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.title);// 标题
		mTitle.setText(getResources().getString(R.string.trainplan));

		// 员工姓名
		findViewById(R.id.empname_iv).setOnClickListener(this);// 弹出选择员工界面
		mEmpNameExt = (ClearEditText) findViewById(R.id.empname_et);

		// 支部选择
		mOrgExt = (ClearEditText) findViewById(R.id.empOrg);
		findViewById(R.id.searchBtn).setOnClickListener(this);// 弹出组织选择界面的按钮

		// 开始时间
		mStart = (ClearEditText) findViewById(R.id.starttime_et);
		mEnd = (ClearEditText) findViewById(R.id.endtime_et);
		ImageView mStartIv = (ImageView) findViewById(R.id.start_time_btn);
		ImageView mEmdIv = (ImageView) findViewById(R.id.end_time_btn);
		// CheckDate receives both fields and both icons. The dates are then taken from the field
		// text when the search runs.
		new CheckDate(this, mStart, mEnd, mStartIv, mEmdIv);// 开始时间，终止时间的工具类

		// 培训计划编号
		mPlanCode = (ClearEditText) findViewById(R.id.planCode_et);
		// 培训主题
		mSubject = (ClearEditText) findViewById(R.id.subject);
		mTrainItemName = (ClearEditText) findViewById(R.id.trainItemName_et);

	}// 初始化结束

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.searchBtn:// 查询 支部列表
				Intent intent = new Intent(this, findOrgActivity.class);
				intent.putExtra("Title", getResources().getString(R.string.org));
				startActivityForResult(intent,101);
				break;
			case R.id.searchButton:// 查询按钮
				if(TextUtils.isEmpty(mOrgExt.getText()))
				{
					// A field cleared by hand would otherwise leave the old id behind, so the id
					// is dropped here to keep orgId in step with the visible text.
					mOrgId = "";
				}
				// 14 is only the starting capacity, and the buffer grows as needed. Every
				// parameter is always sent. With only plan code " P01 " filled, the query is
				// "?planCode=P01&subject=&trainItemName=&trainTimeStart=&trainTimeEnd=&empName=&orgId=".
				// Only planCode is trimmed.
				StringBuffer mBuffer = new StringBuffer(14);
				mBuffer.append("?planCode="); // 培训计划编号
				mBuffer.append(mPlanCode.getText().toString().trim());
				mBuffer.append("&subject="); // 培训主题
				mBuffer.append(mSubject.getText().toString());
				mBuffer.append("&trainItemName="); // 培训事项
				mBuffer.append(mTrainItemName.getText().toString());
				mBuffer.append("&trainTimeStart="); // 开始时间
				mBuffer.append(mStart.getText().toString());
				mBuffer.append("&trainTimeEnd="); // 结束时间
				mBuffer.append(mEnd.getText().toString());
				mBuffer.append("&empName="); // 员工姓名
				mBuffer.append(mEmpNameExt.getText().toString());
				mBuffer.append("&orgId="); //组织ID
				mBuffer.append(mOrgId);
				Intent intent1 = new Intent(this, TrainPlanListActivity.class);// 跳转到显示列表页面
				intent1.putExtra("params", mBuffer.toString());
				startActivity(intent1);  //跳转到培训计划显示列表的结果
				break;

			// 返回按钮
			case R.id.nav_btn_back:
				finish();
				break;

			case R.id.empname_iv:// 选人名字
				Intent intent2 = new Intent(this, EmpListActivity.class);
				startActivityForResult(intent2, 1);// 选人名字的请求为1
				break;

			default:
				break;
		}
	}

	// 获取请求改变的值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:// 传过来的数据
				// Only resultCode 1 with data is used. The name fills the field, while the
				// employee id is read but not put into the query.
				if (resultCode == 1 && data != null) {  //返回值为1， 正常执行
					Bundle bundle = data.getExtras();
					String empId = bundle.getString("empId");
					String empName = bundle.getString("empName");
					mEmpNameExt.setText(empName);
				}

				break;
			case 101:
				// There is no resultCode check here, so any result carrying data replaces both the
				// shown name and mOrgId.
				if (data != null) 
				{
					String orgName = data.getStringExtra("orgName");
					mOrgExt.setText(orgName);
					mOrgId = data.getStringExtra("orgId");
				}
			default:
				break;
		}

	}

}
