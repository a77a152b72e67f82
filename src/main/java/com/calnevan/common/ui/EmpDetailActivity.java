/*
 * Shows one employee's details, passed as a serialized Emp under the "emp" extra, and turns the
 * email and phone fields into contact actions. initView fills the icon and text fields once. Each
 * contact field gets a click listener that ignores blank values and otherwise opens an
 * AlertDialog. The tapped item's index picks a mail, call or SMS intent. The listeners read emp at
 * click time. Without the extra, every field keeps its layout text and no contact listeners are
 * attached.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.entity.Emp;
import com.calnevan.common.util.CheckType;
import com.tortadex.R;

public class EmpDetailActivity extends Activity implements View.OnClickListener{
	/**
	 * Assigned only in initView; the listeners below dereference it, which is why they are
	 * registered only inside the null check.
	 */
	private Emp emp;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.emp_detail);
		Button backBtn = (Button) this.findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		TextView titleTextView =(TextView) this.findViewById(R.id.title);
		titleTextView.setText(getResources().getString(R.string.txl_yginfo));
		Button saveButton =(Button)this.findViewById(R.id.save);
		// INVISIBLE rather than GONE keeps the space the button takes in the layout.
		saveButton.setVisibility(View.INVISIBLE);
		initView();
	}
	
	private void initView(){
		emp =(Emp)getIntent().getSerializableExtra("emp");
		if(emp!=null){
			//性别图标
			ImageView imgView =(ImageView)this.findViewById(R.id.img_name);
			// Only the exact string "女" selects the female icon; any other value, including null,
			// falls through to the male icon.
			if("女".equals(emp.getSex())){
				imgView.setImageResource(R.drawable.female_small);
			}else{
				imgView.setImageResource(R.drawable.male_small);
			}
			//姓名
			TextView empNameTextView =(TextView) this.findViewById(R.id.empName);
			// Shown as name/id, so a name A with id 007 reads A/007.
			empNameTextView.setText(emp.getEmpName()+"/"+emp.getEmpId());
			//部门
			TextView orgNameTextView =(TextView) this.findViewById(R.id.orgName);
			orgNameTextView.setText(emp.getEmpOrgName());
			//职位
			TextView positionTextView =(TextView) this.findViewById(R.id.position);
			positionTextView.setText(emp.getPosition());
			//电子邮箱
			TextView emailTextView =(TextView) this.findViewById(R.id.email);
			emailTextView.setText(emp.getEmail());
			emailTextView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Null, empty or whitespace-only addresses open no dialog.
					if(emp.getEmail()==null||emp.getEmail().trim().equals("")){
						return;
					}
					String[] actionStrings={"发邮件"};
				    // The single item sits at index 0, which the switch maps to a mailto:
				    // ACTION_SENDTO intent so a mail app opens addressed to this employee.
				    new AlertDialog.Builder(EmpDetailActivity.this).setTitle(emp.getEmail()).setItems(actionStrings, new DialogInterface.OnClickListener(){
				     public void onClick(DialogInterface dialog, int which){
				      switch(which){					     
				       case 0:
				        	Intent data=new Intent(Intent.ACTION_SENDTO);
				        	data.setData(Uri.parse("mailto:"+emp.getEmail()));
				        	startActivity(data);
				       break;
				      }
				     }
				    }).show();
				   }
				});
			//办公电话
			TextView workPhoneTextView =(TextView) this.findViewById(R.id.workPhone);
			workPhoneTextView.setText(emp.getWorkPhone());
			workPhoneTextView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(emp.getWorkPhone() ==null || emp.getWorkPhone().trim().equals("")){
						return;
					}
					// When CheckType.isMobileNO accepts the work number, the dialog offers call
					// and SMS. Otherwise it offers only calling. Each switch index matches the
					// position in its actionStrings array.
					if (CheckType.isMobileNO(emp.getWorkPhone())) {
						String[] actionStrings = { "拨打电话", "发送短信" };
						new AlertDialog.Builder(EmpDetailActivity.this)
								.setTitle(emp.getWorkPhone())
								.setItems(actionStrings,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													// android.intent.action.CALL places the call
													// directly instead of opening the dialer, and needs
													// the CALL_PHONE permission.
													Intent phoneIntent = new Intent(
															"android.intent.action.CALL",
															Uri.parse("tel:"
																	+ emp.getWorkPhone()));
													startActivity(phoneIntent);
													break;
												case 1:
													Uri uri = Uri
															.parse("smsto:"
																	+ emp.getWorkPhone());
													Intent it = new Intent(
															Intent.ACTION_SENDTO,
															uri);
													// The smsto: URI carries the recipient; the empty
													// sms_body opens the messaging app with no text.
													it.putExtra("sms_body", "");
													startActivity(it);
													break;
												default:
													break;
												}
											}
										}).show();
					} else {
						String[] actionStrings = { "拨打电话" };
						new AlertDialog.Builder(EmpDetailActivity.this)
								.setTitle(emp.getWorkPhone())
								.setItems(actionStrings,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													Intent phoneIntent = new Intent(
															"android.intent.action.CALL",
															Uri.parse("tel:"
																	+ emp.getWorkPhone()));
													startActivity(phoneIntent);
													break;
												default:
													break;
												}
											}
										}).show();
					}
				}
			});
			//手机电话
			TextView mobilePhoneTextView =(TextView) this.findViewById(R.id.mobilePhone);
			mobilePhoneTextView.setText(emp.getMobilePhone());
			mobilePhoneTextView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Unlike the work phone, a non-blank mobile number always gets both call and
					// SMS options without a format check.
					if(emp.getMobilePhone() ==null || emp.getMobilePhone().trim().equals("") ){
						return;
					}
						    String[] actionStrings = {"拨打电话", "发送短信" };
						    new AlertDialog.Builder(EmpDetailActivity.this).setTitle(emp.getMobilePhone()).setItems(actionStrings, new DialogInterface.OnClickListener() {
							     public void onClick(DialogInterface dialog, int which) {
							     switch (which) {
							      case 0:
							       Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+emp.getMobilePhone()));
							       startActivity(phoneIntent);
							       break;
							      case 1:
								   Uri uri = Uri.parse("smsto:"+emp.getMobilePhone());
								   Intent it = new Intent(Intent.ACTION_SENDTO, uri);
								   it.putExtra("sms_body", "");
								   startActivity(it);
							       break;
							      }
							     }
							    }).show();
				}
			});
			//用户状态
			TextView statusTextView =(TextView) this.findViewById(R.id.status);
			// Status is display text only; it gets no click action.
			statusTextView.setText(emp.getUserStatusName());
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is routed here; the contact fields use their own anonymous
		// listeners.
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	
}
