/*
 * Read-only detail screen for one event record passed as a JSON string in the "oneRecord" extra.
 * The JSON is turned into a map by JsonHelper, and each value is copied into its text view. The
 * "reported" flag is shown in words, and the photo path is joined to the API base URL and loaded
 * into the image view. The save and deal buttons are hidden, so the only action is going back.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.util.JsonHelper;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneTrackEventView extends BaseActivity {
	public static final String TAG = "OneTrackEventView";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.one_track_event_view);
		inital();
	}

	private void inital() {

		TextView title = (TextView)findViewById(R.id.title);
		title.setText("记录详情");
		
		Button save = (Button)findViewById(R.id.save);
		save.setVisibility(View.INVISIBLE);
		Button backBtn = (Button)findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OneTrackEventView.this.finish();
			}
		});
		
		final String data = this.getIntent().getStringExtra("oneRecord");
		try {
			// Malformed JSON is caught below and leaves the views with their layout defaults.
			Map<String, Object> oneData = JsonHelper.toMap(new JSONObject(data));
			Log.d(TAG, "data:" + oneData.toString());

			
			TextView eventType = (TextView)findViewById(R.id.eventType);
			TextView eventLevel = (TextView)findViewById(R.id.eventLevel);
			TextView happenTime = (TextView)findViewById(R.id.happenDate);
			TextView submitPerson = (TextView)findViewById(R.id.submitPerson);
			TextView position = (TextView)findViewById(R.id.position);
			TextView state = (TextView)findViewById(R.id.postName);
			TextView report = (TextView)findViewById(R.id.report);
			TextView desc = (TextView)findViewById(R.id.desc);
			ImageView img = (ImageView)findViewById(R.id.ImgDesc);
			Button dealBtn = (Button)findViewById(R.id.dealBtn);
			
			dealBtn.setVisibility(View.INVISIBLE);
			
			
			// String concatenation turns a missing key into the text "null".
			eventType.setText("" + oneData.get("eventTypeName"));
			eventLevel.setText(oneData.get("eventLevel")+"");
			happenTime.setText("" + oneData.get("eventTime"));
			submitPerson.setText("" + oneData.get("empName"));
			position.setText("" + oneData.get("pointName"));
			state.setText("" + oneData.get("statusName"));
			
			String reported = "";
			// Only "Y" and "N" are turned into words; any other value leaves the field empty.
			if("Y".equals(oneData.get("reported"))){
				reported = "是";
			}else if("N".equals(oneData.get("reported"))){
				reported = "否";
			}
			report.setText(reported);
			
			desc.setText("" + oneData.get("eventDesc"));
			
			// The photo value is added straight after the base URL, so it must be a path relative
			// to that URL.
			String url = MarketAPI.getAPI_BASE_URL( ) + oneData.get("photo");
			loader.displayImage(url,img);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
}
