/*
 * Lets a user pick a start date, and optionally an end date, with one shared DatePickerDialog, and
 * writes each date as yyyy-MM-dd text into the given TextViews. Each constructor opens the dialog
 * on today's date and attaches click listeners, either to the text views or to separate image
 * buttons. A listener sets dateFlag to 0 for the start or 1 for the end before it shows the
 * dialog, and onDateSet uses that flag to choose which field to fill. An end is offered only once
 * start text exists, and it is kept only if it is not before the start.
 */
package com.calnevan.common.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class CheckDate implements DatePickerDialog.OnDateSetListener {
	private Context context;
	private TextView tvStart;
	private TextView tvEnd;
	private ImageView IvStart;
	private ImageView IvEnd;
	private DatePickerDialog diaDate;
	// 开始时间
	private int startYear, startMonth, startDay;
	// 结束时间
	private int endYear, endMonth, endDay;
	// 标记两次触发
	private int dateFlag;
	/**
	 * Also overwritten from tvStart's text whenever an end pick is requested.
	 */
	private String startDate = "";
	private String endDate = "";

	/**
	 * Start only: tvEnd stays null, and dateFlag only ever gets 0.
	 */
	public CheckDate(Context context, TextView tvStartDate) {
		this.context = context;
		this.tvStart = tvStartDate;
		// 获取开始时间
		Calendar c = Calendar.getInstance();
		startYear = c.get(Calendar.YEAR);
		startMonth = c.get(Calendar.MONTH);
		startDay = c.get(Calendar.DAY_OF_MONTH);
		diaDate = new DatePickerDialog(context, this, startYear, startMonth,
				startDay);
		tvStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择开始时间
				dateFlag = 0;
				diaDate.show();
			}
		});
	}

	public CheckDate(Context context, TextView tvStartDate, TextView tvEndDate) {
		this.context = context;
		this.tvStart = tvStartDate;
		this.tvEnd = tvEndDate;
		// 获取开始时间
		Calendar c = Calendar.getInstance();
		startYear = c.get(Calendar.YEAR);
		startMonth = c.get(Calendar.MONTH);
		startDay = c.get(Calendar.DAY_OF_MONTH);
		diaDate = new DatePickerDialog(context, this, startYear, startMonth,
				startDay);
		tvStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择开始时间
				dateFlag = 0;
				diaDate.show();
			}
		});
		tvEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//选择结束时间
				startDate = tvStart.getText().toString();
				if (!TextUtils.isEmpty(startDate)) {
					// 选择结束时间
					dateFlag = 1;
					diaDate.show();
				} else {
					Utils.makeEventToast(context, "请先选择开始日期", false);
				}
			}
		});
	}

	/**
	 * The pickers open from the image buttons, and this constructor puts no listener on the text
	 * views.
	 */
	public CheckDate(Context context, TextView tvStartDate, TextView tvEndDate,
			ImageView startBtn, ImageView endBtn) {
		this.context = context;
		this.tvStart = tvStartDate;
		this.tvEnd = tvEndDate;
		this.IvStart = startBtn;
		this.IvEnd = endBtn;
		// 获取开始时间
		Calendar c = Calendar.getInstance();
		startYear = c.get(Calendar.YEAR);
		startMonth = c.get(Calendar.MONTH);
		startDay = c.get(Calendar.DAY_OF_MONTH);
		diaDate = new DatePickerDialog(context, this, startYear, startMonth,
				startDay);
		IvStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择开始时间
				dateFlag = 0;
				diaDate.show();
			}
		});
		IvEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startDate = tvStart.getText().toString();
				if (!TextUtils.isEmpty(startDate)) {
					//选择结束时间
					dateFlag = 1;
					diaDate.show();
				} else {
					Utils.makeEventToast(context, "请先选择开始日期", false);
				}
			}
		});
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		String yy = String.valueOf(year);
		String mm;
		// monthOfYear is zero-based: 0 to 8 stand for the first nine months and get a leading
		// zero, so 2 becomes "03", while 9 to 11 give "10" to "12".
		if (monthOfYear <= 8)
			mm = "0" + String.valueOf(monthOfYear + 1);
		else
			mm = String.valueOf(monthOfYear + 1);
		String dd;
		// Day is one-based, so 1 to 9 are padded; for example, 5 becomes "05".
		if (dayOfMonth <= 9)
			dd = "0" + String.valueOf(dayOfMonth);
		else
			dd = String.valueOf(dayOfMonth);
		switch (dateFlag) {
		case 0:
			startYear = year;
			startMonth = monthOfYear;
			startDay = dayOfMonth;
			startDate = new StringBuilder(yy).append("-").append(mm)
					.append("-").append(dd).toString();
			tvStart.setText(startDate);
			break;
		case 1:
			endYear = year;
			endMonth = monthOfYear;
			endDay = dayOfMonth;
			// A gap of zero or more whole days is accepted, so an end on the same day as the start
			// is allowed.
			if (timeCompare() >= 0) {
				endDate = new StringBuilder(yy).append("-").append(mm)
						.append("-").append(dd).toString();
				tvEnd.setText(endDate);
			} else {
				// A rejected end clears both the stored string and the view, so getEndDate then
				// returns an empty string.
				endDate = "";
				tvEnd.setText(endDate);
				Utils.makeEventToast(context, "结束时间小于开始时间", false);
			}
			break;
		default:
			break;
		}
	}

	// 比较两个时间
	private int timeCompare() {
		// One Calendar is used for both moments, so the current time of day carries into each. The
		// millisecond gap is divided by 86,400,000 and truncated toward zero; for example, an end
		// one full day before the start gives -1.
		Calendar c = Calendar.getInstance();
		c.set(startYear, startMonth, startDay);
		long startSecond = c.getTimeInMillis();

		c.set(endYear, endMonth, endDay);
		long endSecond = c.getTimeInMillis();

		long day = (endSecond - startSecond) / (24 * 60 * 60 * 1000);
		return (int) day;
	}

	public String getStartDate() {
		return startDate;
	}

	/**
	 * Set only by an accepted end pick, and emptied again when an end pick is rejected.
	 */
	public String getEndDate() {
		return endDate;
	}
}
