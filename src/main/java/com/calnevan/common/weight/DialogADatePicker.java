/*
 * DialogFragment that opens a DatePickerDialog on today's date and, when a date is set, sends it
 * as a "year-MM-dd" string with an integer type to the host activity. getDateDialog hands out one
 * static instance and gives it a new arguments Bundle on each call. onCreateDialog reads the type
 * from those arguments, so the type reported is the one last passed in. The host activity must
 * implement DateResultBack, because onAttach casts it.
 */
package com.calnevan.common.weight;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DialogADatePicker extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {
	private DateResultBack search;
	private int type;
	private static final String Type = "type";
	private static DialogADatePicker sharedInstance;

	public static DialogADatePicker getDateDialog(int type) {
		if (sharedInstance == null) {
			sharedInstance = new DialogADatePicker();
		}
		// A new Bundle on each call replaces the shared instance's previous type, instead of
		// adding to it.
		Bundle bundle = new Bundle();
		bundle.putInt(Type, type);
		sharedInstance.setArguments(bundle);
		return sharedInstance;
	}

	/**
	 * 基于用户选择的时间，回调函数，让activity做后续处理
	 * 
	 */
	public interface DateResultBack {
		void setTime(String datetime, int type);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the attaching activity does not implement DateResultBack.
		search = (DateResultBack) activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		StringBuilder dateTime = new StringBuilder();
		dateTime.append(year + "-");
		// DatePicker months are zero-based, so one is added. Months and days below 10 get a
		// leading zero: monthOfYear 2 and dayOfMonth 5 become "-03-05". The year is appended
		// unpadded.
		dateTime.append((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1)
				: (monthOfYear + 1));
		dateTime.append("-");
		dateTime.append((dayOfMonth) < 10 ? "0" + (dayOfMonth) : (dayOfMonth));
		search.setTime(dateTime.toString(), type);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// The type is read from this fragment's arguments; the dialog opens on today's date.
		type = getArguments().getInt(Type);
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}
}
