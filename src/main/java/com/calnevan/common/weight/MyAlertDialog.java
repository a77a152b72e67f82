/*
 * Wraps a title-less Dialog with a custom layout that holds a title, a message and two buttons.
 * The dialog shows as soon as it is built, so later setters change a dialog that is already
 * visible. Because it cannot be cancelled, callers close it with dismiss(), usually from their
 * button listeners.
 */
package com.calnevan.common.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tortadex.R;

/**
 * 提示对话框：构造时即显示，按钮在设置后才出现。
 */
public class MyAlertDialog {

	private Dialog dialog;
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;

	public MyAlertDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_alert_dialog);
		// 只能用按钮关闭，调用方在按钮里做的收尾才不会被跳过
		dialog.setCancelable(false);
		titleView = (TextView) dialog.findViewById(R.id.alert_title);
		messageView = (TextView) dialog.findViewById(R.id.alert_message);
		positiveButton = (Button) dialog.findViewById(R.id.alert_positive);
		negativeButton = (Button) dialog.findViewById(R.id.alert_negative);
		dialog.show();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		// The listener does not close the dialog; it must call dismiss() itself, or the dialog
		// stays open.
		positiveButton.setOnClickListener(listener);
		positiveButton.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
		negativeButton.setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
