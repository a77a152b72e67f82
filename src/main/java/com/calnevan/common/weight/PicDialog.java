/*
 * Dialog with no title bar that inflates the layout resource id passed to the two-argument
 * constructor. The id is applied in onCreate.
 */
package com.calnevan.common.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class PicDialog extends Dialog {
	private int layout;
	public PicDialog(Context context, int layout) {
		super(context);
		this.layout = layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android refuses feature
		// requests once content exists.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
	}
	public PicDialog(Context context) {
		super(context);
	}
}
