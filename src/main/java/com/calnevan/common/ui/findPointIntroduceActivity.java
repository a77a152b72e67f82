/*
 * Shows one text loaded from the server. Depending on the FromWher extra, it requests a post's
 * duties by postRecId or a point's introduction by pointRecId. The title is set to the name plus a
 * label. On success it reads the matching JSON field into the text view; on error it cancels the
 * progress indicator and shows a toast.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.util.Constants;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点位介绍(fromWher=521，按 pointRecId 查)或岗位职责(fromWher=522，按 postRecId 查)
 */
public class findPointIntroduceActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,
		View.OnClickListener {
	private TextView mIntroduce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.point_introduce);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.INVISIBLE);
		mIntroduce = (TextView) findViewById(R.id.introduce);
		TextView title = (TextView) findViewById(R.id.title);
		Intent intent = getIntent();
		progressUtils.show();
		// Any other FromWher value, including a missing extra (default 0), takes the
		// point-introduction branch.
		if (intent.getIntExtra(Constants.FromWher, 0) == Constants.FromfindPostNameActivity) {
			title.setText(intent.getCharSequenceExtra(Constants.POSTNAME) + "-" + getString(R.string.Postduty));
			MarketAPI.findPostDuty(getApplicationContext(), this,
					"?postRecId=" + intent.getCharSequenceExtra(Constants.POSTRECID));
		} else {
			title.setText(intent.getCharSequenceExtra(Constants.POINTNAME) + "-" + getString(R.string.PointIntroduce));
			MarketAPI.findPointIntroduce(getApplicationContext(), this,
					"?pointRecId=" + intent.getCharSequenceExtra(Constants.POINTRECID));
		}
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		progressUtils.cancel();
		JSONObject one = new JSONObject((String) obj);
		// The method code chooses the field: "postDuty" for the post-duty request, otherwise
		// "pointIntroduce". optString returns an empty string when the field is missing.
		mIntroduce.setText(one.optString(method == MarketAPI.ACTION_FINDPOSTDUTY ? "postDuty" : "pointIntroduce"));
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		progressUtils.cancel();
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
