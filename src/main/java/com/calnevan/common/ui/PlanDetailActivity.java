/*
 * Read-only screen for one training plan. The TrainPlan from the "trainplan" extra is shown field
 * by field. Each value passes through Utils.checkUtils and gets a fixed label in front. The time
 * line and the creator line each combine two fields, and only the back button is wired.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.entity.TrainPlan;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

/**
 * 培训计划详情：只读显示 "trainplan" 传入的计划。
 */
public class PlanDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trainplan_detail);
		// Read before any view is filled, and the caller must supply a TrainPlan under this key.
		TrainPlan plan = (TrainPlan) getIntent().getSerializableExtra("trainplan");
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.trainplan));
		setText(R.id.subject, "主题: " + Utils.checkUtils(plan.getSubject()));
		setText(R.id.planCode, "编号: " + Utils.checkUtils(plan.getPlanCode()));
		setText(R.id.statusName, "状态: " + Utils.checkUtils(plan.getStatusName()));
		setText(R.id.trainItemName, "培训项目: " + Utils.checkUtils(plan.getTrainItemName()));
		setText(R.id.trainTypeName, "培训方式: " + Utils.checkUtils(plan.getTrainTypeName()));
		setText(R.id.org, "所属机构: " + Utils.checkUtils(plan.getOrgName()));
		setText(R.id.trainAddr, "培训地点: " + Utils.checkUtils(plan.getTrainAddr()));
		// Start and end are joined with " ~ ", so a plan from A to B shows the label followed by
		// "A ~ B".
		setText(R.id.time, "培训时间: " + Utils.checkUtils(plan.getStartTime()) + " ~ "
				+ Utils.checkUtils(plan.getEndTime()));
		setText(R.id.empname, "培训讲师: " + Utils.checkUtils(plan.getEmpName()));
		setText(R.id.num, "预期人数: " + Utils.checkUtils(plan.getTrainNum()));
		setText(R.id.recordemp, "记录人: " + Utils.checkUtils(plan.getRecordEmpName()));
		setText(R.id.createemp, "创建人: " + Utils.checkUtils(plan.getCreateEmp()) + "  创建时间: "
				+ Utils.checkUtils(plan.getCreateTime()));
	}

	/**
	 * Finds the view by id, casts it to TextView and sets the text, so every id passed in must be
	 * a TextView in trainplan_detail.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nav_btn_back) {
			finish();
		}
	}
}
