/*
 * A transparent, untitled activity that raises a mobile-traffic alarm. It starts endless vibration
 * and the default alarm sound, then shows a dialog titled with the current minute. It reaches into
 * the dialog's private mShowing flag by reflection: the flag is cleared after show and set back to
 * true right before each dismiss. The dialog's button and onDestroy both stop the vibration and
 * sound; the button handler also finishes the activity.
 */
package com.calnevan.common.traffic;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;

import com.calnevan.common.ui.BaseActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RemindLimitActivity extends BaseActivity {

	private MediaPlayer mp = null;
	private Vibrator vibrator = null;
	/**
	 * Holds the reflected mShowing field and stays null if the lookup fails. In that case the set
	 * calls in the handlers throw into their empty catch, which skips dismiss.
	 */
	Field field = null;
	AlertDialog alertDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全透明
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Alpha 0 hides this activity's own window; the alert dialog is shown in its own window.
		lp.alpha = 0.0f;
		this.getWindow().setAttributes(lp);
		vibrator = (Vibrator) this.getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		// 震动规则：等待1000毫秒，震动100毫秒，暂停100毫秒，震动1000毫秒，然后重复
		long[] pattern = { 1000, 100, 100, 1000 };
		vibrator.vibrate(pattern, 0);// 会一直震动
		// Any failure here leaves the alarm silent, but the dialog is still built and shown.
		try {
			mp = new MediaPlayer();
			mp.setDataSource(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			mp.prepare();
			mp.start();
		} catch (Exception e) {
		}

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String d = f.format(new Date());

		// 流量报警弹窗
		alertDialog = new AlertDialog.Builder(this).setTitle(d + "流量报警")
				.setMessage("你本月使用的手机网络流量已超额定值,建议关闭网络连接。")
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						if (vibrator != null) {
							vibrator.cancel();
						}
						if (mp != null) {
							// Only stop is called here; the player is released in onDestroy.
							mp.stop();
						}
						try {

							// Restoring the flag before dismiss means dismiss sees the dialog as
							// showing.
							field.set(alertDialog, true);
							alertDialog.dismiss();
						} catch (Exception e) {
						}
						RemindLimitActivity.this.finish();
					}
				}).create();
		alertDialog.show();
		try {

			// The lookup runs on the superclass of the dialog's runtime class, and must run after
			// show.
			field = alertDialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为false，表示对话框已关闭
			field.set(alertDialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Repeats the cleanup so that vibration and sound end however the activity closes, and
		// releases the player.
		if (vibrator != null) {
			vibrator.cancel();
		}
		if (mp != null) {
			mp.release();
		}
		if (alertDialog != null) {
			try {
				field.set(alertDialog, true);
				alertDialog.dismiss();
			} catch (Exception e) { 
			}
		}
		super.onDestroy();
	}

	
}
