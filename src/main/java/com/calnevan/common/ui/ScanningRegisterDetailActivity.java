/*
 * Shows the details of one record received in the intent extra "accountRegisterForIn": it fills
 * text views from the record's fields and loads an image whose path is built from its QR id.
 * Tapping the image opens ZoomViewActivity with the full image URL. It also sends a request tagged
 * 155 with the record id as a query string, and shows a toast for any error from it.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.entity.AccountRegisterForIn;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;

public class ScanningRegisterDetailActivity extends BaseActivity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener {
	private ScrollView basicinfo;
	/**
	 * Holds the image path relative to the API base URL and is reused by onClick.
	 */
	private String recordPhoto_url = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_scan_register_detail);
		// The extra must be present, because initView calls getId on the record straight away.
		AccountRegisterForIn mAccountRegisterForIn = (AccountRegisterForIn)this.getIntent().getSerializableExtra("accountRegisterForIn");
        this.initView(mAccountRegisterForIn);
	}

	private void initView(AccountRegisterForIn mAccountRegisterForIn) {  	
		// The record id is sent as "?id=" followed by the raw id, without encoding.
		request(mAccountRegisterForIn.getId());
		Button backBtn=(Button)findViewById(R.id.nav_btn_back1);
	    backBtn.setOnClickListener(this);
	     
	    Button save=(Button)findViewById(R.id.save1);
		save.setVisibility(View.GONE);
		
		TextView mapTitle1 = (TextView) findViewById(R.id.title_01);
	    mapTitle1.setText(this.getResources().getString(R.string.scan_for_register));
		
		
		request(mAccountRegisterForIn.getId());
		((TextView)findViewById(R.id.scan2)).setText(""+Utils.checkUtils(mAccountRegisterForIn.getEmpOrgName()));
		((TextView)findViewById(R.id.scan4)).setText(""+Utils.checkUtils(mAccountRegisterForIn.getEmpOrg()));
		((TextView)findViewById(R.id.scan5)).setText(""+Utils.checkUtils(mAccountRegisterForIn.getValidate()));
		((TextView)findViewById(R.id.scan6)).setText(""+Utils.checkUtils(mAccountRegisterForIn.getState()));
		((TextView)findViewById(R.id.scan7)).setText(""+Utils.checkUtils(mAccountRegisterForIn.getCreateTime()));
		
		 ImageView recordPhoto=(ImageView) findViewById(R.id.scan_img);
		 String qrId = Utils.checkUtils(mAccountRegisterForIn.getQrId());
		 // For example, a QR id of "A1" gives the path "/zcImg/A1.png".
		 recordPhoto_url = "/zcImg/"+qrId+".png";
		 if (recordPhoto_url != null && !recordPhoto_url.equals("")) {
			 // The base URL and the path are joined here, and onClick joins them the same way.
			 loader.displayImage(MarketAPI.getAPI_BASE_URL()+recordPhoto_url, recordPhoto);
			 recordPhoto.setOnClickListener(this);
		}
	 }
	
	private void request (String id){
  	  MarketAPI.getRequest( getApplicationContext(), this, 155, "?id="+id);
	}
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
	
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
	     	case R.id.scan_img:
	     		// The same joined URL is passed to the zoom screen as the "picpath" extra.
	     		String mPath = MarketAPI.getAPI_BASE_URL()+recordPhoto_url;
				Intent intent = new Intent();
				intent.setClass(this, ZoomViewActivity.class);
				intent.putExtra("picpath", mPath);
				startActivity(intent);
				break;
			case R.id.nav_btn_back1:
	      		ScanningRegisterDetailActivity.this.finish();
			    break;	
			     
	      } 
   }
	
}
