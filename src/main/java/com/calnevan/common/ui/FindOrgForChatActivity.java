/*
 * Reuses the org tree from findOrgActivity under its own title. select opens the organization chat
 * for the chosen node and passes its name, its id and a query string that starts with the org id.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calnevan.common.entity.PDFOutlineElement;
import com.tortadex.R;

/**
 * 机构聊天：在机构树中选中一个机构后，打开与该机构的聊天（ChatForOrganizationActivity）。
 */
public class FindOrgForChatActivity extends findOrgActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.chat_org_title));
	}

	@Override
	protected void select(PDFOutlineElement org) {
		Intent intent = new Intent(this, ChatForOrganizationActivity.class);
		intent.putExtra("orgName", org.getOutlineTitle());
		intent.putExtra("orgId", org.getId());
		// 查询以 '?' 开头，聊天界面在后面接分页参数
		intent.putExtra("params", "?authTypeName=机构&orgData=" + org.getId());
		startActivity(intent);
	}
}
