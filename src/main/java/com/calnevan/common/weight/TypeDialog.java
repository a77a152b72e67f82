/*
 * Dialog with no title bar that shows the layout resource id passed to the two-argument
 * constructor. It closes when the user touches outside it.
 */
package com.calnevan.common.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class TypeDialog extends Dialog {
	private int layout;
	public TypeDialog(Context context, int layout) {
		super(context);
		this.layout = layout;
		// Only the two-argument constructor enables cancel-on-outside-touch; the one-argument
		// constructor keeps the platform default.
		setCanceledOnTouchOutside(true);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects feature requests after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
	}
	public TypeDialog(Context context) {
		super(context);
	}
}
