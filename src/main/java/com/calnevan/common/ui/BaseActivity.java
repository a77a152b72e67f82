/*
 * Common base for the screens below. onCreate gives each subclass the private "passwordFile"
 * preferences, a progress helper bound to this activity and the shared image loader, so a subclass
 * must call super.onCreate before it uses sp, progressUtils or loader. showBackTip asks the user
 * to confirm and closes the screen only when the positive button is pressed.
 */
package com.calnevan.common.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calnevan.common.util.ProgressUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有界面的基类：登录信息（passwordFile）、进度框、图片加载器。
 */
public class BaseActivity extends FragmentActivity {

	/** 登录后保存的用户信息 */
	protected SharedPreferences sp;
	protected ProgressUtils progressUtils;
	protected ImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		progressUtils = new ProgressUtils(this);
		loader = ImageLoader.getInstance();
	}

	/** 退出确认，确定后关闭当前界面 */
	public void showBackTip(String message) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
