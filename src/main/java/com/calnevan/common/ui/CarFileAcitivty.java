/*
 * Search form for car records. Four inputs (plate number, engine number, car type name and
 * organisation) are trimmed, URL-encoded and joined into one query string, which is passed as
 * "params" to CarFileListActivity. The organisation can also be picked in findOrgActivity under
 * request code 101, and the picked name is written into its field.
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

/******************************************************************************************
 *车辆档案查询
 ******************************************************************************************/
public class CarFileAcitivty extends BaseActivity implements View.OnClickListener{

	private ClearEditText carTitleExt,engineNoExt,empOrgExt,carNumberTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findcarfile);
		initView();
	}
	
	private void initView() {
  		TextView TitleName = (TextView) findViewById(R.id.title);
  		TitleName.setText(getResources().getString(R.string.car_file));
  		findViewById(R.id.nav_btn_back).setOnClickListener(this);
  		findViewById(R.id.save).setVisibility(View.GONE);
  		findViewById(R.id.searchbutton).setOnClickListener(this);
  		carTitleExt = (ClearEditText) findViewById(R.id.carTitle);
		engineNoExt = (ClearEditText) findViewById(R.id.engineNo);
		carNumberTxt = (ClearEditText) findViewById(R.id.carNumber);
		empOrgExt = (ClearEditText) findViewById(R.id.empOrgText);
		findViewById(R.id.searchBtn11).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.searchbutton:
			StringBuffer params = new StringBuffer();
			// Uri.encode keeps spaces or "&" in a value from splitting the query. Empty fields are
			// still sent as empty values, e.g. "?carNo=&engineNo=...". The list screen then
			// appends "&rows=10&page=N".
			params.append("?carNo=" + Uri.encode(carNumberTxt.getText().toString().trim()));
			params.append("&engineNo=" + Uri.encode(engineNoExt.getText().toString().trim()));
			params.append("&carTypeName=" + Uri.encode(carTitleExt.getText().toString().trim()));
			params.append("&orgName=" + Uri.encode(empOrgExt.getText().toString().trim()));
			Intent intent = new Intent(CarFileAcitivty.this, CarFileListActivity.class);
			intent.putExtra("params", params.toString());
			startActivity(intent);
			break;
		case R.id.empOrgText:
		// Both ids open the organisation picker.
		case R.id.searchBtn11:
			//查找人员归属
			Intent i = new Intent(this, findOrgActivity.class);
			i.putExtra("Title", getResources().getString(R.string.org));
			// Request code 101 is matched in onActivityResult.
			startActivityForResult(i, 101);
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 (RESULT_CANCELED) leaves the organisation field unchanged.
		if (resultCode == 0) {
			return;
		}
		switch (requestCode) {
		case 101:
			if (data != null) {
				String OrgName = "";
				OrgName = data.getStringExtra("orgName");
				// Only the organisation name goes into the field, and it is used in the next
				// search as orgName.
				empOrgExt.setText(OrgName);
				String orgId = data.getStringExtra("orgId");
			}
			break;

		}	
	}
}
