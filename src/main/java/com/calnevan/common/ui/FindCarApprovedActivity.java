/*
 * Collects search terms for car applications and hands them to CarApprovedListActivity as a ready
 * query string in the "params" extra. The organization is chosen through findOrgActivity, started
 * with request code 101, and the chosen name is written into the org field when it returns. The
 * search reads all four fields at click time, so only their text carries over between searches.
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
public class FindCarApprovedActivity extends BaseActivity implements View.OnClickListener{


	/**
	 * Each field maps to one query key: the number field to applyNo, the plate field to carNo, the
	 * name field to applyName and the org field to orgName.
	 */
	private ClearEditText carApplyNameExt,carapplyNOExt,carApplyNumberTxt,orgtextExt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消Title  
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findcarapproved);
		initView();
	}
	private void initView() {

		TextView titleName=(TextView) this.findViewById(R.id.title);
		titleName.setText(this.getResources().getString(R.string.hcgl));
		//返回按钮
		View backBtn=  this.findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		View right_btn= this.findViewById(R.id.save);
		right_btn.setVisibility(View.GONE);

		View searchBtn=this.findViewById(R.id.searchBtnBtn);
		searchBtn.setOnClickListener(this);
		carApplyNameExt =(ClearEditText)this.findViewById(R.id.carApplyName);
		carapplyNOExt =(ClearEditText)this.findViewById(R.id.carapplyNO);
		carApplyNumberTxt =(ClearEditText)this.findViewById(R.id.carApplyNumber);
		orgtextExt=(ClearEditText)this.findViewById(R.id.orgtext);
		//查询条件组织
		View searchBtnOrg= this.findViewById(R.id.searchBtn);
		searchBtnOrg.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {

		Intent i;
		switch (view.getId()) {
		case R.id.searchBtn://所在组织
		case R.id.orgtext://组织
			i=new Intent(FindCarApprovedActivity.this,findOrgActivity.class);
			i.putExtra("Title", getResources().getString(R.string.org));
			// Request code 101 must match the case in onActivityResult, or the chosen organization
			// is ignored.
			startActivityForResult(i,101);
			break;
		case R.id.nav_btn_back://返回按钮
			this.finish();
			break;
		case R.id.searchBtnBtn:
			// Builds a query string that starts with '?' and holds the trimmed values, URL-encoded.
			// Empty fields are still sent, e.g.
			// "?applyNo=&carNo=A1&applyName=&orgName=".
			StringBuffer params = new StringBuffer();
			params.append("?applyNo=" + Uri.encode(carapplyNOExt.getText().toString().trim()));
			params.append("&carNo=" + Uri.encode(carApplyNumberTxt.getText().toString().trim()));
			params.append("&applyName=" + Uri.encode(carApplyNameExt.getText().toString().trim()));
			params.append("&orgName=" + Uri.encode(orgtextExt.getText().toString().trim()));

			Intent intent = new Intent(this,CarApprovedListActivity.class);
			intent.putExtra("params", params.toString());
			// The list activity receives only this string, not the separate field values.
			startActivity(intent);
			break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 0 is Activity.RESULT_CANCELED, so backing out of the picker leaves the org
		// field unchanged.
		if(resultCode==0){
			return;
		}

		switch (requestCode) {

		case 101://选择组织
			if(data!=null){

				String orgName = data.getStringExtra("orgName");
				// Only the name is stored, so the query filters by orgName text.
				orgtextExt.setText(orgName);
				String orgId = data.getStringExtra("orgId");

			}
			break;
		default:
			break;
		}
	}




}
