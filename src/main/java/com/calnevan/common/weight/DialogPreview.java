/*
 * Dialog with no title bar that shows the layout resource id passed to the two-argument
 * constructor. The layout is inflated in onCreate, after the title feature is removed.
 */
package com.calnevan.common.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class DialogPreview extends Dialog {
	private int layout;
	private Context context;
	public DialogPreview(Context context, int layout) {
		super(context);
		this.layout = layout;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the title has to come before setContentView, because Android rejects window
		// feature requests once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
	}
	public DialogPreview(Context context) {
		super(context);
	}
}
