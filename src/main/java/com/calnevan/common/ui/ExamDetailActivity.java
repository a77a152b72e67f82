/*
 * Shows one exam plan, received as the Serializable "examplan" extra. The start button asks the
 * server whether the exam may begin. The request uses code 120 with the plan id followed by
 * /allowStartExam. On success, the reply text is split on commas into timeArr and passed to
 * ProcessActivity together with the plan's ids, name, duration and total score, plus the employee
 * record id from preferences. Errors only dismiss the dialog and show the server's message.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.entity.ExamPlan;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;

public class ExamDetailActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	private ExamPlan examplan = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.examinfo);
		// initView reads examplan without a check, so this extra must be present.
		examplan = (ExamPlan) getIntent().getSerializableExtra("examplan");
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);

		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.exam_arrange));
		((TextView) this.findViewById(R.id.plananme)).setText(Utils.checkUtils(examplan.getPlanAnme()));
		((TextView) this.findViewById(R.id.examname)).setText("《" + Utils.checkUtils(examplan.getExamName()) + "》");
		((TextView) this.findViewById(R.id.examduration)).setText(Utils.checkUtils(examplan.getExamDuration()));
		((TextView) this.findViewById(R.id.starttime)).setText(Utils.checkUtils(examplan.getStartTime()));
		((TextView) this.findViewById(R.id.invalidtime)).setText(Utils.checkUtils(examplan.getInvalidTime()));
		((TextView) this.findViewById(R.id.sumscore)).setText(Utils.checkUtils(examplan.getSumScore()));
		((TextView) this.findViewById(R.id.examaddr)).setText(Utils.checkUtils(examplan.getExamAddr()));
		((TextView) this.findViewById(R.id.remark)).setText(Utils.checkUtils(examplan.getRemark()));
		// The start button runs the allowStartExam request in onClick.
		findViewById(R.id.start_btn).setOnClickListener(this);
	}

	@Override
	public void onSuccess(int request, Object result) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (request) {
		case 120:
			// The reply is treated as comma-separated text; for example, "a,b" gives a two-element
			// timeArr.
			String[] timeArr = (result.toString()).split(",");
			Intent intent = new Intent();
			intent.putExtra("timeArr", timeArr);
			// paperRecId carries the exam id and planRecId the plan id, which are separate fields
			// of ExamPlan.
			intent.putExtra("paperRecId", examplan.getExamId());
			intent.putExtra("ExamName", examplan.getExamName());
			// Sent as an empty string when no employee record id is stored.
			intent.putExtra("empRecId", sp.getString("empRecId", ""));
			intent.putExtra("planRecId", examplan.getId());
			intent.putExtra("TotalTime", examplan.getExamDuration());
			intent.putExtra("TotalScore", examplan.getSumScore());
			intent.setClass(this, ProcessActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_btn:
			// Creates the progress dialog if none exists yet, since onSuccess and onError both
			// cancel it.
			if (progressUtils == null) {
				progressUtils = new ProgressUtils(this);
			}
			progressUtils.show();
			MarketAPI.getRequest(getApplicationContext(), this, 120, examplan.getId() + "/allowStartExam");
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
