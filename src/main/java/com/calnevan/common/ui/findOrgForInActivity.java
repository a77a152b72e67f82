/*
 * Reuses the whole organization picker and only replaces its data source with db.qryOrgIn, so
 * expand, collapse and the code-101 result work the same way.
 */
package com.calnevan.common.ui;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.PDFOutlineElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册用的机构选择：显示登录界面启动时（GetAllOrgForIn）存入 org_tab_in 的机构树
 */
public class findOrgForInActivity extends findOrgActivity {

	@Override
	protected ArrayList<List<PDFOutlineElement>> qryOrg(DatabaseHelper db) {
		return db.qryOrgIn();
	}
}
