/*
 * Shows an answer sheet: a grid of locally stored questions with a tally of answered, unanswered
 * and starred ones, from which the user either jumps to a question or submits the whole paper.
 * onCreate reads the paper, employee and plan identifiers from the intent, then initData loads the
 * question rows from DatabaseHelper into lstImageItem and fillMatrix binds that list to the grid
 * through MatrixAdapter. Tapping a cell returns its location with RESULT_OK, while a confirmed and
 * successful submission returns result code 1.
 */
package com.calnevan.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.common.adapter.MatrixAdapter;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.AnswerSheet;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AnswerSheetActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener {
	TextView mContentTxt;
	/**
	 * Container for the summary text; initData makes it visible only after the questions have been
	 * loaded.
	 */
	LinearLayout mLinearLayTip;

	/**
	 * One map per question, keyed Loca, Type, State, Index, Id and sign; a grid position indexes
	 * this list directly.
	 */
	private List<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
	GridView gridview;
	MatrixAdapter saImageItems;

	/**
	 * Identifiers from the launching intent, sent back to the server when the paper is submitted.
	 */
	private String paperRecId = "";
	private String empRecId = "";
	private String planRecId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sheet);

		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.submitAnswer));
		mLinearLayTip = (LinearLayout) findViewById(R.id.Sumtip);
		mContentTxt = (TextView) findViewById(R.id.content);
		Intent intent = this.getIntent();
		paperRecId = intent.getStringExtra("paperRecId");
		empRecId = intent.getStringExtra("empRecId");
		planRecId = intent.getStringExtra("planRecId");
		initData();
		fillMatrix();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		int HasDone = 0;//已答
		int HasNone = 0;//未答
		int HasSignd = 0;//加星
		DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());
		List<AnswerSheet> sheetlist = db.findQuest();
		// When findQuest returns null, the grid stays empty and the summary is left as it is.
		if (sheetlist != null) {
			int count = sheetlist.size();
			for (int i = 0; i < count; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String mLoca = sheetlist.get(i).getQuesCurrloca();
				String mType = sheetlist.get(i).getQuesType();
				String mState = sheetlist.get(i).getQuesState();
				String mIndex = sheetlist.get(i).getQuesIndex();
				String quesId = sheetlist.get(i).getQuesId();
				String sign = sheetlist.get(i).getSign();
				// A state of "Y" counts as answered and "N" as unanswered; any other value falls
				// in neither tally, so the two need not add up to the total. States Y, Y, N, Y, N
				// give 3 answered, 2 unanswered and a total of 5.
				if (mState.equals("Y")) {
					HasDone += 1;
				}
				if (mState.equals("N")) {
					HasNone += 1;
				}
				// Stars are tallied apart from state, so one question can count as both answered
				// and starred.
				if (sign.equals("Y")) {
					HasSignd += 1;
				}
				map.put("Loca", mLoca);
				map.put("Type", mType);
				map.put("State", mState);
				map.put("Index", mIndex);
				map.put("Id", quesId);
				map.put("sign", sign);
				lstImageItem.add(map);
			}
			// The summary joins the total with the three tallies, e.g. total 5, answered 3,
			// unanswered 2, starred 1.
			String content = "总题数:" + count + ",已答题:" + HasDone + ",未答题:" + HasNone
					+ ",星标:" + HasSignd;
			mContentTxt.setText(content);
			mLinearLayTip.setVisibility(View.VISIBLE);
		}
	}

	private void fillMatrix() {
		// 找到展示控件
		gridview = (GridView) findViewById(R.id.menu);
		saImageItems = new MatrixAdapter(AnswerSheetActivity.this, lstImageItem);
		saImageItems.notifyDataSetChanged();
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:
			queryDialog();
			break;
		default:
			break;
		}
	}

	// 确认是否提交答卷
	private void queryDialog() {
		// Only the positive button goes on to submitPaper; the negative one just closes the
		// dialog.
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("答卷一旦提交后不能再进行答题,确定要提交吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								submitPaper();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		alertDialog.show();
	}

	// 提交答卷
	private void submitPaper() {
		// Builds a query such as "?paperRecId=P&empRecId=E&submitType=20&empName=N&planRecId=R";
		// the name comes from the preferences in sp with an empty default, and the capacity of 10
		// only sizes the buffer before it grows.
		final StringBuffer buffer = new StringBuffer(10);
		buffer.append("?paperRecId=");
		buffer.append(paperRecId);
		buffer.append("&empRecId=");
		buffer.append(empRecId);
		buffer.append("&submitType=");
		buffer.append(20);
		buffer.append("&empName=");
		buffer.append(sp.getString("empName", ""));
		buffer.append("&planRecId=");
		buffer.append(planRecId);
		// A new progress dialog is made for each submission; onSuccess and onError cancel it.
		progressUtils = new ProgressUtils(this);
		progressUtils.show();
		MarketAPI.getRequest(getApplicationContext(), this,
				123, buffer.toString());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// Only taps on the question grid are handled; the cell's stored location goes back so the
		// caller can jump to that question.
		switch (arg0.getId()) {
		case R.id.menu:
			String Loca = (String) lstImageItem.get(position).get("Loca");
			Intent data = new Intent();
			data.putExtra("Loca", Loca);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		// The server reply is shown as a toast, and result code 1 tells the caller the paper was
		// submitted, as distinct from RESULT_OK, which carries a location to jump to.
		case 123:
			Utils.makeEventToast(getApplicationContext(), obj.toString(), false);
			setResult(1);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Any failed request is toasted and the screen stays open, so the user can submit again.
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

}
