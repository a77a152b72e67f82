/*
 * Offers a client upgrade, downloads the installer on a background thread and opens it for
 * installing. checkUpdateInfo shows the prompt. Accepting opens a horizontal progress dialog and
 * starts downloadApk on a new thread, which reports to mHandler with percent updates, a finish
 * message or an error. mHandler runs on the thread that created this object, so the manager must
 * be built on the UI thread for the dialog calls in handleMessage. Cancelling sets interceptFlag,
 * which ends the read loop and skips the install.
 */
package com.calnevan.common.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.tortadex.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 客户端升级：提示有新版本 → 下载安装包(显示进度) → 打开安装界面
 */
public class UpgradeManager {

	/**
	 * Message codes sent from downloadApk to mHandler; only DOWN_UPDATE carries a value, the
	 * percentage in arg1.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;

	private Context mContext;
	/** 安装包下载地址 */
	private String downUrl;
	private ProgressDialog downloadDialog;
	/** 用户取消下载 */
	private volatile boolean interceptFlag = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				downloadDialog.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				downloadDialog.dismiss();
				Utils.makeEventToast(mContext, mContext.getString(R.string.util_download_failed), false);
				break;
			default:
				break;
			}
		}
	};

	public UpgradeManager(Context context, String downUrl) {
		this.mContext = context;
		this.downUrl = downUrl;
	}

	/**
	 * 提示发现新版本，确认后开始下载
	 */
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext)
				.setTitle(mContext.getString(R.string.util_update_title))
				.setMessage(mContext.getString(R.string.util_update_message))
				.setPositiveButton(mContext.getString(R.string.util_update_now),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								showDownloadDialog();
							}
						})
				.setNegativeButton(mContext.getString(R.string.util_update_later),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}

	private void showDownloadDialog() {
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setTitle(mContext.getString(R.string.util_update_downloading));
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMax(100);
		// Back and outside touches cannot close it, so the Cancel button is the only way out, and
		// it always sets interceptFlag.
		downloadDialog.setCancelable(false);
		downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				mContext.getString(R.string.util_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						interceptFlag = true;
						dialog.dismiss();
					}
				});
		downloadDialog.show();
		new Thread() {
			@Override
			public void run() {
				downloadApk();
			}
		}.start();
	}

	/**
	 * 下载到FileManager.updateFile(缓存目录apk/下)
	 */
	private void downloadApk() {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			FileManager.createApkFile(mContext.getPackageName());
			// Without updateFile the download has no target, so a missing directory is reported
			// the same way as a network error.
			if (FileManager.updateFile == null) {
				throw new IOException("no apk directory");
			}
			conn = (HttpURLConnection) new URL(downUrl).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("status " + conn.getResponseCode());
			}
			// getContentLength returns -1 when the server sends no length; then no progress is
			// posted and the bar stays at 0.
			int length = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(FileManager.updateFile);
			byte[] buf = new byte[4096];
			int count = 0;
			int n;
			// interceptFlag is read before every read, so a cancel stops the copy within one
			// 4096-byte chunk.
			while (!interceptFlag && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				count += n;
				if (length > 0) {
					// The product is taken as a long so large files do not overflow: 30,000,000
					// bytes times 100 is beyond the int range. Example: 1,048,576 of 4,194,304
					// bytes gives 25.
					mHandler.obtainMessage(DOWN_UPDATE, (int) (count * 100L / length), 0).sendToTarget();
				}
			}
			// After a cancel neither the finish nor the error message is sent, so the installer is
			// never opened.
			if (!interceptFlag) {
				mHandler.sendEmptyMessage(DOWN_OVER);
			}
		} catch (IOException e) {
			Utils.E("download " + downUrl + " failed: " + e);
			mHandler.sendEmptyMessage(DOWN_ERROR);
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	private void installApk() {
		// Runs only after DOWN_OVER, when updateFile has been fully written and closed.
		Utils.openFile(FileManager.updateFile.getAbsolutePath(), mContext);
	}
}
