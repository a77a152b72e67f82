/*
 * Displays one guest message, passed by the caller as the Serializable extra "customerMessages",
 * in read-only text fields. The save button is hidden, and the back button only finishes. The
 * caller must put that extra, because initView reads its fields without a null check.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.entity.CustomerMessages;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

/** 
 * 宾客留言详细信息
 */
public class GuestMessageDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/** 留言内容 */
	private TextView message;
	/** 信息滚动区域 */
	private ScrollView basicinfo;
	/** 提示内容 */
	private String mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/** 无标题栏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Called after requestWindowFeature, because Android rejects feature requests once content
		// has been set.
		super.setContentView(R.layout.activity_guestmessage_detail);
		
		/** 接收传递参数 */
		CustomerMessages mCustomerMessages = (CustomerMessages) getIntent().getSerializableExtra("customerMessages");
		
		/** 初始化视图 */
		initView(mCustomerMessages);
	}

	/*** 初始化内容 */
	private void initView(CustomerMessages mCustomerMessages) {
		basicinfo = (ScrollView) findViewById(R.id.infoView01);
		
		/** 返回按钮 */
		Button backBtn = (Button) findViewById(R.id.nav_btn_back_1);
		backBtn.setOnClickListener(this);
		
		/** 保存按钮 */
		Button save = (Button) findViewById(R.id.savebutton);
		save.setVisibility(View.GONE);
		
		/** 标题 */
		TextView TitleName = (TextView) findViewById(R.id.title_10);
		TitleName.setText(getResources().getString(R.string.guest_message_detail));
		
		((TextView) findViewById(R.id.guestmessage1)).setText(""+Utils.checkUtils(mCustomerMessages.getTableName()));
		((TextView) findViewById(R.id.guestmessage2)).setText(""+Utils.checkUtils(mCustomerMessages.getRoomName()));
		((TextView) findViewById(R.id.guestmessage3)).setText(""+Utils.checkUtils(mCustomerMessages.getCustomerName()));
		((TextView) findViewById(R.id.guestmessage4)).setText(""+Utils.checkUtils(mCustomerMessages.getMessageTime()));
		
		message = (TextView) findViewById(R.id.guestmessage5);
		// Every space in the message becomes a line break, so "table 5 water" shows as three
		// lines.
		mInfo = Utils.checkUtils(mCustomerMessages.getMessageContent()).replace(" ", "\n");
		message.setText(mInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back_1:
			finish();
			break;
		default:
			break;
		}

	}

}
