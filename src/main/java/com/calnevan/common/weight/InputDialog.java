/*
 * Dialog with no title bar whose content is the layout resource id passed to the two-argument
 * constructor. It is set in onCreate after the title is removed.
 */
package com.calnevan.common.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class InputDialog extends Dialog {
	private int layout;
	public InputDialog(Context context, int layout) {
		super(context);
		this.layout = layout;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title must be removed before setContentView, or Android throws when the feature is
		// requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
	}
	public InputDialog(Context context) {
		super(context);
	}
}
