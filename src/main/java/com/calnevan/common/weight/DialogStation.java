/*
 * Dialog with no title bar whose layout is set immediately in the two-argument constructor rather
 * than later in onCreate.
 */
package com.calnevan.common.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class DialogStation extends Dialog {
	private int layout;
	public DialogStation(Context context, int layout) {
		super(context);
		// The feature request comes before setContentView, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
	}
	public DialogStation(Context context) {
		super(context);
	}
}
