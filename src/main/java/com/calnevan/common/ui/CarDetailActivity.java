/*
 * Displays one car's details, filling thirteen TextViews (car1 to car13) from the Car object
 * passed in the "car" extra. It also sends request 138 with the car's id. onSuccess ignores the
 * response, so the screen shows only the data passed in, and a failed request only shows a toast.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.entity.Car;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;

/*******************************************************************************************
 * 车辆详情
 ******************************************************************************************/
public class CarDetailActivity extends BaseActivity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener {
	private ScrollView basicinfo;

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_carinfo);
		// The intent must carry a Car under "car", as CarFileListActivity puts it. initView
		// dereferences it at once.
		Car mCar = (Car) getIntent().getSerializableExtra("car");
		initView(mCar);

	}

	/**
	 * Each field shows "" plus the Utils.checkUtils result for one Car getter, so every value
	 * comes from the passed object.
	 */
	private void initView(Car mCar) {
		// The request takes the id from the passed car.
		request(mCar.getId());
		basicinfo = (ScrollView) findViewById(R.id.infoView01);
		Button backBtn = (Button) findViewById(R.id.nav_btn_back_1);
		backBtn.setOnClickListener(this);
		Button saveBt = (Button) findViewById(R.id.savebutton);
		saveBt.setVisibility(View.GONE);
		TextView TitleName = (TextView) findViewById(R.id.title_10);
		TitleName.setText(getResources().getString(R.string.car_file));
		request(mCar.getId());
		((TextView) findViewById(R.id.car1)).setText("" + Utils.checkUtils(mCar.getCarTypeName()));
		((TextView) findViewById(R.id.car2)).setText("" + Utils.checkUtils(mCar.getCarNo()));
		((TextView) findViewById(R.id.car3)).setText("" + Utils.checkUtils(mCar.getOrgName()));
		((TextView) findViewById(R.id.car4)).setText("" + Utils.checkUtils(mCar.getLicensePlateColorName()));
		((TextView) findViewById(R.id.car5)).setText("" + Utils.checkUtils(mCar.getColorName()));
		((TextView) findViewById(R.id.car6)).setText("" + Utils.checkUtils(mCar.getEngineNo()));
		((TextView) findViewById(R.id.car7)).setText("" + Utils.checkUtils(mCar.getCarNunber()));
		((TextView) findViewById(R.id.car8)).setText("" + Utils.checkUtils(mCar.getGearName()));
		((TextView) findViewById(R.id.car9)).setText("" + Utils.checkUtils(mCar.getDisplacement()));
		((TextView) findViewById(R.id.car10)).setText("" + Utils.checkUtils(mCar.getIdentificationNo()));
		((TextView) findViewById(R.id.car11)).setText("" + Utils.checkUtils(mCar.getBuyDate()));
		((TextView) findViewById(R.id.car12)).setText("" + Utils.checkUtils(mCar.getLicencesDate()));
		((TextView) findViewById(R.id.car13)).setText("" + Utils.checkUtils(mCar.getMilesNow()));
	}

	/**
	 * For example, id "42" sends "?id=42" under code 138. This is the same code the list screen
	 * uses, but without rows or page.
	 */
	private void request(String id) {
		MarketAPI.getRequest(getApplicationContext(), this, 138, "?id=" + id);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_btn_back_1:
			finish();
			break;

		}
	}

	/**
	 * The response is not used, so nothing on screen changes when it arrives.
	 */
	@Override
	public void onSuccess(int method, Object object) throws JSONException {
		
	}

	/**
	 * A failure is only reported. The fields already filled from the passed car stay as they are.
	 */
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);	
	}

}
