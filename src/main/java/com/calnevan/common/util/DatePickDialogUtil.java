/*
 * Opens a date dialog bound to a TextView. A click on the text view, or on the image view with the
 * second constructor, inflates a DatePicker seeded from the text as yyyy-MM-dd, or from today if
 * the text is blank, and shows an AlertDialog. Each date change is formatted into dateTime and
 * shown as the title, and the positive button writes dateTime into the text view. datePicker must
 * be set before init, and ad before onDateChanged runs.
 */
package com.calnevan.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortadex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 显示日期选择器
 */
public class DatePickDialogUtil implements DatePicker.OnDateChangedListener{
	private DatePicker datePicker;
	private AlertDialog ad;
	private String dateTime;
	private Activity activity;
	private TextView inputDate; // 文本框位置
	private ImageView mImageView;//带图片的控件

	/**
	 * 日期输入构造函数
	 * 
	 * @param activity
	 *            ：调用的父activity
	 */
	public DatePickDialogUtil(Activity activity, TextView inputDate) {
		this.activity = activity;
		this.inputDate = inputDate;
		inputDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateTimePickDialog();
			}
		});
	}

	public DatePickDialogUtil(Activity activity, TextView inputDate,
			ImageView mImage) {
		this.activity = activity;
		this.inputDate = inputDate;
		this.mImageView = mImage;
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateTimePickDialog();
			}
		});
	}

	/**
	 * Registers this object as the picker's change listener.
	 */
	public void init(DatePicker datePicker) {
		Calendar calendar = Calendar.getInstance();
		if (inputDate.getText().toString().trim() != null
				&& !"".equals(inputDate.getText().toString().trim())) {
			calendar = getCalendarByInitData(inputDate.getText().toString()
					.trim());
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DAY_OF_MONTH), this);
	}

	/**
	 * 通过传入参数"2013-01-01" 初始化日历
	 * 
	 * @param initDateTime
	 * @return
	 */
	private Calendar getCalendarByInitData(String initDateTime) {
		// Reads fixed positions, so the text needs at least ten characters: "2013-05-09" gives
		// 2013, 05 and 09, and month 4 because Calendar months start at 0. Shorter text throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		Calendar calendar = Calendar.getInstance();
		String yy = initDateTime.substring(0, 4);
		String mm = initDateTime.substring(5, 7);
		String dd = initDateTime.substring(8, 10);
		calendar.set(Integer.parseInt(yy), Integer.parseInt(mm) - 1, Integer
				.parseInt(dd));
		// Depends on the datePicker field, which dateTimePickDialog assigns before calling init.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DAY_OF_MONTH), this);
		return calendar;
	}

	/**
	 * 弹出日期时间选择框方法
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	public AlertDialog dateTimePickDialog() {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.common_date, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		init(datePicker);
		// Build.VERSION.SDK is a string, so it is parsed before the comparison with API level 11.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			datePicker.setCalendarViewShown(false);
		}
		ad = new AlertDialog.Builder(activity).setTitle(
				inputDate.getText().toString()).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
						
					}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								inputDate.setText(inputDate.getText().toString());
							}
						}).show();
		// Runs once ad exists, so that dateTime and the title hold the starting date even if the
		// user changes nothing.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Reads the picker and not the arguments, which lets the call above pass null and zeros.
		calendar.set(datePicker.getYear(), datePicker.getMonth()
				, datePicker.getDayOfMonth());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateTime = sdf.format(calendar.getTime());
		ad.setTitle(dateTime);

	}

}
