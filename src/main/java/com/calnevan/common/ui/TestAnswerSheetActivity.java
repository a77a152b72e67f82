/*
 * Summarises a test paper answered on an earlier screen, passed in as "ALL", and either submits it
 * or returns the user to a chosen question. initData counts answered and correct questions, adds
 * up the scores of the correct ones, and builds mJsonData. submitSimulatePaper posts that array
 * with request code 126 along with paperRecId and the minutes elapsed since the "startTime" extra.
 * Tapping a grid cell returns that question's Loca with result -1.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.common.adapter.TestMatrixAdapter;
import com.calnevan.common.entity.PaperQuestModel;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TestAnswerSheetActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener {
	TextView mContentTxt;
	private String paperRecId = "";

	LinearLayout mLinearLayTip;
	private List<PaperQuestModel> list = null;
	/**
	 * Start time in milliseconds from the caller, defaulting to 0; used only to work out the exam
	 * time on submit.
	 */
	long startTime = 0;
	/**
	 * Answers payload for submission, holding one "questionLibRecId,answer" string for each
	 * answered question, e.g. "q7,A".
	 */
	private JSONArray mJsonData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sheet);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.submitAnswer));
		mLinearLayTip = (LinearLayout) findViewById(R.id.Sumtip);
		mContentTxt=(TextView) findViewById(R.id.content);
		Intent iFrom = getIntent();
		paperRecId = iFrom.getStringExtra("paperRecId");
		startTime = iFrom.getLongExtra("startTime", 0);
		list = (List<PaperQuestModel>) getIntent().getSerializableExtra("ALL");
		initData();
	}

	private void initData() {
		int count = list.size();
		int hasdone = 0;
		int right = 0;
		mJsonData = new JSONArray();
		double sumScore = 0;

		for (int i = 0; i < count; i++) {

			PaperQuestModel mPaperQuestModel = list.get(i);
			String empAnswer = mPaperQuestModel.getEmpAnswer();
			BigDecimal score = mPaperQuestModel.getScore();
			String correctAnswer = mPaperQuestModel.getCorrectAnswer();
			// Blank answers count as unanswered and are left out of the payload.
			if (!TextUtils.isEmpty(empAnswer)) {
				hasdone++;
				// An answer is right only on an exact string match with the correct answer; the
				// BigDecimal score goes through its string form to become a double.
				if (empAnswer.equals(correctAnswer)) {
					right++;
					sumScore += Double.parseDouble(score + "");
				}
				String questionLibRecId = mPaperQuestModel.getQuestionLibRecId();
				if (empAnswer == null) {
					empAnswer = "";
				}
				mJsonData.put(questionLibRecId + "," + empAnswer);
			}

		}
		// E.g. 10 questions, 7 answered and 5 right give 3 unanswered and 2 wrong.
		String content="总题数:" + count + ",已答题:"
				+ hasdone + ",未答题:" + (count - hasdone)
				+ ",答错:" + (hasdone - right)+"  "+"获得分数: "+sumScore;
		mContentTxt.setText(content);
		mLinearLayTip.setVisibility(View.VISIBLE);
		GridView gridview = (GridView) findViewById(R.id.menu);
		TestMatrixAdapter saImageItems = new TestMatrixAdapter(this, list);
		saImageItems.notifyDataSetChanged();
		gridview.setAdapter(saImageItems);

		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 126:
			// Code 126 is the submit response. Its text is shown, then the sheet closes and result
			// 1 closes the practice screen too.
			Utils.makeEventToast(getApplicationContext(), obj.toString(), false);
			setResult(1);
			this.finish();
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		switch (arg0.getId()) {
		case R.id.menu:
			PaperQuestModel item = list.get(position);
			String Loca = String.valueOf(item.getLoca());
			Intent data = new Intent();
			data.putExtra("Loca", Loca);
			// -1 is RESULT_OK; the caller gets the chosen question's Loca as a string in "Loca".
			setResult(-1, data);
			this.finish();

			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;

		case R.id.save:
			submitSimulatePaper();
			break;
		}
	}

	private void submitSimulatePaper() {
		long endTime = System.currentTimeMillis();
		// Integer division truncates to whole minutes, e.g. 150000 ms elapsed gives 2.
		long min = (endTime - startTime) / 60000;
		// The 4 is only the starting capacity; the buffer grows as parts are appended.
		StringBuffer buffer = new StringBuffer(4);
		buffer.append("?paperRecId=");
		buffer.append(paperRecId);
		buffer.append("&examTime=");
		buffer.append(min);
		progressUtils.show();
		MarketAPI.postRequest(getApplicationContext(), this, mJsonData,
				126, buffer.toString());
	}

}
