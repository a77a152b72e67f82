/*
 * Dialog with no title bar whose content is the layout resource id passed to the two-argument
 * constructor. It applies that id in onCreate.
 */
package com.calnevan.common.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class DialogAddPic extends Dialog {
	private int layout;
	public DialogAddPic(Context context, int layout) {
		super(context);
		this.layout = layout;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView; requesting it afterwards
		// makes Android throw an AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
	}
	public DialogAddPic(Context context) {
		super(context);
	}
}
