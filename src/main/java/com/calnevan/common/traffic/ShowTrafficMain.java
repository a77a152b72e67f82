/*
 * Shows this device's mobile-data use for today and this month, both in total and for this app,
 * plus a per-day bar chart drawn by a local HTML page in a WebView. onCreate builds the views,
 * then getTodayUsed sums per-app mobile traffic on a worker thread and corrects it against the
 * stored daily record. The worker posts message 30 to the handler, which refreshes the labels and
 * chart on the main thread through initData. The four long counters are shared between that thread
 * and the UI and hold KB. They are divided by 1024 and formatted with df for display.
 */
package com.calnevan.common.traffic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.traffic.bean.TraficAnaly;
import com.calnevan.common.traffic.bean.TraficResultBean;
import com.calnevan.common.traffic.util.TraficUtil;
import com.calnevan.common.ui.BaseActivity;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowTrafficMain extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "ShowTrafficMain";
	WebView webView;
	RelativeLayout _layout;
	Dialog queryDialog;
	EditText warnVal;
	TextView g3Toval; // 今日3G流量累加
	TextView g3appToval;// 本程序今日3G流量累加
	TextView mon3gcount;// 本月3G流量累加
	TextView g3appmonval;// 本月本程序3G流量累加
	TextView restOfmon, tcsyHint;// 套餐剩余
	/**
	 * Pattern "#.##" with US symbols always uses a dot as the decimal mark, so the formatted text
	 * can be parsed back with Double.parseDouble; for example 1536 KB / 1024 gives "1.5".
	 */
	private DecimalFormat df;
	private long g3_Day = 0L; // 今日3G流量累加
	private long appg3_Day = 0L; // 本程序今日3G流量累加
	private long monG3 = 0L; // 本月3G流量累加
	private long monappG3 = 0L; // 本月本程序3G流量累加
	/**
	 * Runs on the thread that created the activity, so the worker thread in getTodayUsed hands its
	 * results to the views through this handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Every message closes the progress dialog opened in getTodayUsed, whatever its what
			// value.
			if (progressUtils != null) {
				progressUtils.cancel();
			}
			super.handleMessage(msg);

			switch (msg.what) {
			case 30:
				initData();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.traffic_main);
		initView();
		// Runs after initView, which has already drawn the chart and labels once with zeroed
		// counters; the worker's result redraws them.
		getTodayUsed(TraficUtil.LatestDate);
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		Button backBtn = (Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		Button seaCuralluidCount = (Button) findViewById(R.id.save);
		seaCuralluidCount.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title)).setText("流量监控");
		_layout = (RelativeLayout) this.findViewById(R.id.rl);
		webView = (WebView) findViewById(R.id.wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
		webView.getSettings().setSupportZoom(true); // 设置可以支持缩放
		webView.getSettings().setBuiltInZoomControls(true); // 设置出现缩放工具
		webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webView.setInitialScale(100);
		// Exposes this activity to the page script under the name ShowTrafficMain, so the page can
		// call its public methods such as gettrafficAnalys and setValue.
		webView.addJavascriptInterface(this, "ShowTrafficMain");
		webView.requestFocus();
		webView.loadUrl("file:///android_asset/trafficdataAnaly.html");

		g3Toval = (TextView) findViewById(R.id.g3Toval);
		g3appToval = (TextView) findViewById(R.id.g3appToval);
		mon3gcount = (TextView) findViewById(R.id.mon3gcount);
		g3appmonval = (TextView) findViewById(R.id.g3appmonval);

		Button seaDe = (Button) findViewById(R.id.searchBtn);
		seaDe.setOnClickListener(this);
		Button setBtn = (Button) findViewById(R.id.setBtn);
		setBtn.setOnClickListener(this);
		restOfmon = (TextView) findViewById(R.id.tcsy);
		tcsyHint = (TextView) findViewById(R.id.tcsyHint);
		// Must be created before initData below, which formats every value through df.
		df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		initData();
	}

	// 释放WebView资源
	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent before destroy is called on it.
		_layout.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * 生成本月每日流量柱形图数据(JSON)
	 */

	public String gettrafficAnalys() {
		// Setting the date to 1 and then rolling back one day wraps to the last day of the same
		// month without changing the month, so xDay is the month's length; for example 28 in a
		// non-leap February.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, 1);
		cal.roll(Calendar.DATE, -1);
		int xDay = cal.get(Calendar.DATE);
		List<TraficAnaly> listAnaly = new ArrayList<TraficAnaly>();
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		ArrayList<String[]> list = db.selectToMonth();
		TraficAnaly traficAnaly = null;
		Calendar calendar = Calendar.getInstance();
		int mDay = calendar.get(Calendar.DATE);
		for (int i = 0; i < xDay; i++) {
			// Today's bar takes the live g3_Day value and the label "今天 " rather than a stored
			// row.
			if (String.valueOf(mDay).equals(String.valueOf(i + 1))) {
				traficAnaly = new TraficAnaly("今天 ",
						Double.parseDouble(df.format((double) g3_Day / 1024)),
						"#62B801");
			} else {
				if (list.size() > 0) {
					for (int j = 0; j < list.size(); j++) {
						// Matches a row when the third "-" field of its date column, as text,
						// equals the day number as text; column 2 holds that day's traffic in KB.
						if (list.get(j)[0].split("-")[2].trim().equals(String
								.valueOf(i + 1).trim())) {
							traficAnaly = new TraficAnaly(String.valueOf(i + 1),
									Double.parseDouble(df
											.format(Double
													.valueOf(list.get(j)[2])
													/ (1024))), "#62B801");
							break;
						} else {
							// A row that does not match leaves a zero bar, which the next matching
							// row replaces before the break.
							traficAnaly = new TraficAnaly(String.valueOf(i + 1),
									0, "#62B801");
						}
					}
				} else {
					traficAnaly = new TraficAnaly(String.valueOf(i + 1), 0,
							"#62B801");
				}
			}
			listAnaly.add(traficAnaly);
		}

		String json = null;
		try {
			JSONArray array = new JSONArray();
			if (listAnaly != null && listAnaly.size() > 0) {
				for (TraficAnaly analy : listAnaly) {
					JSONObject item = new JSONObject();
					item.put("name", analy.getName());
					item.put("value", analy.getValue());
					item.put("color", analy.getColor());
					array.put(item);
				}
				// Each element is an object with name, value (in M, rounded to two places) and
				// color keys.
				json = array.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Shows the given value as a toast with a "kb" suffix; value must already be text.
	 */
	public void setValue(String name, String value) {
		Utils.makeEventToast(getApplicationContext(), " " + value + "kb", true);
	}

	private void initData() {
		// JSON output uses double quotes, so wrapping it in single quotes keeps it a valid string
		// literal for the page's setContentInfo.
		webView.loadUrl("javascript:setContentInfo('" + gettrafficAnalys()
				+ "')");
		// A negative monthly app total is shown as 0.
		monappG3 = monappG3 > 0 ? monappG3 : 0;
		g3Toval.setText(df.format((double) g3_Day / 1024) + " M");
		g3appToval.setText(df.format((double) appg3_Day / 1024) + " M");
		mon3gcount.setText(df.format((double) monG3 / 1024) + " M");
		g3appmonval.setText(df.format((double) monappG3 / 1024) + " M");
		confirmRest();
	}

	/**
	 * 确认剩余流量
	 */
	private void confirmRest() {

		String limit = TraficUtil.limit;
		if (limit == null || limit.equals("")) {
			return;
		}
		// The stored limit is in M and is scaled to KB to match monG3.
		long limits = Long.valueOf(limit) * 1024;// M to KB
		long rest = limits - monG3;
		// Compares the rounded remainder, so an overrun smaller than 0.005 M still counts as
		// remaining. For example, a limit of 100 gives 102400 KB; monG3 of 112640 leaves -10240
		// KB, which shows as "10.0 M" in red under the over-limit hint.
		if (Double.valueOf(df.format((double) rest / 1024)) < 0) {
			tcsyHint.setText(getResources().getString(R.string.outoflimit));
			restOfmon.setText(-Double.valueOf(df.format((double) rest / 1024))
					+ " M");
			restOfmon.setTextColor(Color.RED);
		} else {
			tcsyHint.setText(getResources().getString(R.string.surplus));
			restOfmon.setText(df.format((double) rest / 1024) + " M");
			restOfmon.setTextColor(Color.BLACK);
		}
	}

	/**
	 * 计算今日使用流量
	 */
	private void getTodayUsed(final String Latestday) {
		// The dialog is closed by the handler when message 30 arrives.
		progressUtils = new ProgressUtils(ShowTrafficMain.this);
		progressUtils.show();
		new Thread() {
			@Override
			public void run() {
				super.run();
				Message msg = new Message();
				// Adds up mobile traffic for every app; the entry whose package name equals this
				// app's also becomes the app's own day value.
				for (Map.Entry<String, TraficResultBean> entry : TraficUtil
						.getInstance(getApplicationContext()).getTraficInfo(
								getApplicationContext()).entrySet()) {
					TraficResultBean resultBean = entry.getValue();
					PackageInfo packageInfo;
					try {
						packageInfo = getApplicationContext()
								.getPackageManager().getPackageInfo(
										getApplicationContext()
												.getPackageName(), 0);
						String CurPacKName = packageInfo.packageName;
						String packName = resultBean.getPackName();
						long g3 = resultBean.getMobileNet(); // 3g耗费流量
						if (CurPacKName != null
								&& CurPacKName.equals(packName)) {
							appg3_Day = g3;
						}
						g3_Day += g3;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}

				// The month counters keep the raw sums taken before the daily correction below.
				monG3 = g3_Day;
				monappG3 = appg3_Day;
				DatabaseHelper db = new DatabaseHelper(getApplicationContext()); // 数据库对象
				// The row fields used here are 0 for the date (yyyy-MM-dd), 3 for the total mobile
				// value and 6 for this app's value.
				String[] strings = db.selectNow(Latestday);
				if (strings != null && strings.length > 0) {
					String ysdate = strings[0]; // 今日流量表中日期字段，格式yyyy-MM-dd
					Calendar calendar = Calendar.getInstance();
					int mYear = calendar.get(Calendar.YEAR);
					int mMonth = calendar.get(Calendar.MONTH) + 1;
					int mDay = calendar.get(Calendar.DAY_OF_MONTH);
					String Month, Day;
					if (mMonth < 10) {
						Month = "0" + mMonth;
					} else
						Month = String.valueOf(mMonth);
					if (mDay < 10) {
						Day = "0" + mDay;
					} else
						Day = String.valueOf(mDay);
					// Zero-padding month and day makes the text comparable with the stored date.
					String mdate = mYear + "-" + Month + "-" + Day;
					String g3Temp = strings[3]; // 今日3g当前流量值
					long ysg = Long.valueOf(g3Temp);
					long ysappg = Long.valueOf(strings[6]);
					// When the stored record is from today, its values replace the live sums.
					if (mdate.equals(ysdate)) {
						g3_Day = ysg;
						appg3_Day = ysappg;
						msg.what = 30;
						handler.sendMessage(msg);
						return;
					} else {
						// Otherwise today's use is taken as the live sums minus the stored values.
						g3_Day = g3_Day - ysg;// 今天流量清0，再统计
						appg3_Day = appg3_Day - ysappg; // 本应用今日流量清0，再统计
					}
				}
				msg.what = 30;
				handler.sendMessage(msg);
			}
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:
			// 流量排行
			Intent intent = new Intent();
			intent.setClass(this, TrafficCounter.class);
			startActivity(intent);
			break;
		case R.id.setBtn:
			// 设置流量套餐数值
			queryDialog();
			break;
		case R.id.btn_dialog_query:
			String warns = warnVal.getText().toString();
			if (!TextUtils.isEmpty(warns)) {
				queryDialog.dismiss();
				// TraficUtil.limit is set before confirmRest, which reads it; the value is also
				// saved under "limit" in the default shared preferences.
				TraficUtil.setLimit(warns);
				confirmRest();
				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor edit = settings.edit();
				edit.putString("limit", warns);
				edit.commit();
			} else {
				new AlertDialog.Builder(this)
						.setTitle(
								getResources().getString(R.string.sys_tip))
						.setMessage("请设置完成后再点击确认")
						.setPositiveButton(
								getResources().getString(R.string.sys_sure),
								null).show();
			}
			break;
		case R.id.btn_dialog_cancel:
			queryDialog.dismiss();
			break;
		case R.id.nav_btn_back:
			this.finish();
		}

	}

	private void queryDialog() {
		// A new dialog is built on every open, and its two buttons route to this activity's
		// onClick.
		queryDialog = new Dialog(this, R.style.dialog);
		queryDialog.setContentView(R.layout.dialog_set);
		warnVal = (EditText) queryDialog.findViewById(R.id.warnVal);
		Button btnDialogSubmit = (Button) queryDialog
				.findViewById(R.id.btn_dialog_query);
		Button btnDialogCancel = (Button) queryDialog
				.findViewById(R.id.btn_dialog_cancel);
		btnDialogSubmit.setOnClickListener(this);
		btnDialogCancel.setOnClickListener(this);
		String limit = TraficUtil.limit;
		// The field is prefilled with the current limit when one is set.
		if (limit != null && !limit.equals("")) {
			warnVal.setText(limit);
		}
		queryDialog.show();
	}

}
