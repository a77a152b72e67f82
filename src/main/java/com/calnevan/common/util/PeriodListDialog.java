/*
 * Shows the given layout in a dialog with no title bar.
 */
package com.calnevan.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 无标题的班次选择框，内容为传入的布局(含列表listPeriod)
 */
public class PeriodListDialog extends Dialog {

	public PeriodListDialog(Context context, int layout) {
		super(context);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
	}
}
