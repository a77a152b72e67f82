/*
 * Shows a modal waiting dialog while a request runs, built lazily on first show and reused
 * afterwards.
 */
package com.calnevan.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.tortadex.R;

/**
 * 请求进行中的等待框
 */
public class ProgressUtils {

	private Context context;
	private ProgressDialog dialog;
	private String message;

	public ProgressUtils(Context context) {
		this(context, context.getString(R.string.util_progress_loading));
	}

	public ProgressUtils(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	/**
	 * 显示等待框；所属页面已在关闭时不显示
	 */
	public void show() {
		// An activity that is already finishing gets no dialog, because a window cannot be shown
		// for it.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setMessage(message);
			// The dialog cannot be closed by touching outside it; only cancel() or the back key
			// closes it.
			dialog.setCanceledOnTouchOutside(false);
		}
		// Calling show() twice does not stack a second window over the first.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void cancel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isRunning() {
		return dialog != null && dialog.isShowing();
	}
}
