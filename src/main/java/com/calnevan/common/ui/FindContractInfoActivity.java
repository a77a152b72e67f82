/*
 * Collects search terms for contracts and opens ContractInfoListActivity with them as one query
 * string in the "params" extra. The organization is chosen through findOrgActivity, started with
 * request code 101, and the chosen name fills the org field on return. Each search reads the
 * fields at click time.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.weight.ClearEditText;
import com.tortadex.R;

/**
 * 跳转到查询界面
 * 
 */
public class FindContractInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * empNameExt is sent as customerName, contractIdExt as contractNo, contractNameTxt as
	 * contractName and empOrgExt as orgName.
	 */
	private ClearEditText empNameExt,contractIdExt,contractNameTxt,empOrgExt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消Title  
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acticity_findcontract);

		initView();
	}
	private void initView() {

		TextView titleName=(TextView) this.findViewById(R.id.title);
		titleName.setText(this.getResources().getString(R.string.contractinfo));
		//返回按钮
		View backBtn=  this.findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		View right_btn= this.findViewById(R.id.save);
		right_btn.setVisibility(View.GONE);

		View searchBtn=this.findViewById(R.id.searchButton);
		searchBtn.setOnClickListener(this);
		empNameExt =(ClearEditText)this.findViewById(R.id.empName);
		contractIdExt =(ClearEditText)this.findViewById(R.id.contractId);
		contractNameTxt =(ClearEditText)this.findViewById(R.id.contractName);
		empOrgExt=(ClearEditText)this.findViewById(R.id.empOrg);
		//查询条件组织
		View searchBtnOrg= this.findViewById(R.id.searchBtn);
		searchBtnOrg.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {

		Intent i;
		switch (view.getId()) {
		case R.id.searchBtn://所在组织
		case R.id.empOrg://申请部门
			i=new Intent(FindContractInfoActivity.this,findOrgActivity.class);
			i.putExtra("Title", getResources().getString(R.string.org));
			// Request code 101 must match the case handled in onActivityResult.
			startActivityForResult(i,101);
			break;
		case R.id.nav_btn_back://返回按钮
			this.finish();
			break;
		case R.id.searchButton://查找按钮
			// Values are trimmed and URL-encoded, and empty ones still appear, e.g.
			// "?contractNo=&contractName=X&customerName=&orgName=".
			StringBuffer params = new StringBuffer();
			params.append("?contractNo=" + Uri.encode(contractIdExt.getText().toString().trim()));
			params.append("&contractName=" + Uri.encode(contractNameTxt.getText().toString().trim()));
			params.append("&customerName=" + Uri.encode(empNameExt.getText().toString().trim()));
			params.append("&orgName=" + Uri.encode(empOrgExt.getText().toString().trim()));

			Intent intent = new Intent(this,ContractInfoListActivity.class);
			intent.putExtra("params", params.toString());
			// The target activity gets only the encoded string, not the separate values.
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 0 is Activity.RESULT_CANCELED, so a cancelled pick keeps the current org
		// text.
		if(resultCode==0){
			return;
		}

		switch (requestCode) {

		case 101://选择组织
			if(data!=null){

				String orgName = data.getStringExtra("orgName");
				// Only the name reaches the query, through the orgName key.
				empOrgExt.setText(orgName);
				String orgId = data.getStringExtra("orgId");

			}
			break;
		default:
			break;
		}
	}

}
