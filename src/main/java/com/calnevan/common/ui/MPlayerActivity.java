/*
 * Records a video to the path given in the "videoPath" extra using the shared MovieRecorder
 * instance, with a SurfaceView as the preview. The start button toggles between starting and
 * stopping through flag. While recording, a wake lock is held and elapsed seconds arrive as
 * msg.what on myHandler, which is handed to the recorder. Recording ends at 30 seconds or on a
 * second tap with result code 500; leaving without a path, or through back or home, gives result
 * 0.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calnevan.common.util.MovieRecorder;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

/**
 * @description 视频录制界面
 */
public class MPlayerActivity extends BaseActivity implements View.OnClickListener {

	private MovieRecorder mr;
	private SurfaceView surfaceView;
	private TextView tvTimeShow;
	private ImageButton btnStart;
	/**
	 * True while idle: the next tap starts recording. False while recording: the next tap calls
	 * close().
	 */
	private boolean flag = true;
	private PowerManager.WakeLock wakeLock;
	private String vedioPath;
	private int version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_medio_play);
		initView();
		vedioPath = getIntent().getStringExtra("videoPath");

	}

	@SuppressLint("NewApi")
	void initView() {
		// The API level is parsed from the string field. Level 14 and above puts a fill drawable
		// on the surface; older levels switch the window to a translucent format.
		version = Integer.parseInt(Build.VERSION.SDK);
		mr = MovieRecorder.getInstance();
		this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
				.newWakeLock(536870922, "ATAAW");
		tvTimeShow = (TextView) findViewById(R.id.tvTime);
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		if (version >= 14) {
			surfaceView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.surface_fill_bg));
		} else {
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
		}
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		btnStart = (ImageButton) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
	}

	/**
	 * Pads the seconds to two digits, so 7 shows "00:00:07" and 12 shows "00:00:12". Minutes are
	 * never shown, because recording is closed when the count reaches 30.
	 */
	void showTime(int msg) {

		String s = null;
		if (msg > 9) {
			s = msg + "";
		} else {
			s = "0" + msg;
		}
		tvTimeShow.setText("00:00:" + s);
		if (msg == 30) {
			Utils.makeEventToast(
					getApplicationContext(),
					getResources().getString(
							R.string.had_time), false);
			close();
		}
	}

	final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showTime(msg.what);
		}
	};

	@Override
	@SuppressLint("NewApi")
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btnStart:
			if (flag) {
				flag = false;
				// On level 16 and above, the fill drawable set in initView is removed from the
				// surface before recording starts.
				if (Integer.valueOf(Build.VERSION.SDK) >= 16) {
					surfaceView.setBackground(null);
				}
				btnStart.setBackgroundResource(R.drawable.medio_start_btn);
				if (wakeLock != null) {
					// With reference counting off, the single release in close() or onDestroy
					// frees the lock however many times it was acquired.
					wakeLock.setReferenceCounted(false);
				}
				wakeLock.acquire();
				tvTimeShow.setVisibility(View.VISIBLE);
				mr.startRecording(surfaceView, vedioPath, myHandler);
			} else {
				close();
			}
			break;
		}
	}

	/**
	 * Stops the recorder, releases the wake lock and resets the button, then returns result 500 to
	 * the caller and finishes.
	 */
	void close() {
		tvTimeShow.setVisibility(View.GONE);
		mr.stopRecording();
		if (wakeLock != null) {
			wakeLock.release();
		}
		flag = true;
		btnStart.setBackgroundResource(R.drawable.medio_read_btn);
		setResult(500);
		finish();
	}

	@Override
	protected void onResume() {
		// Without a target path, the activity stops the recorder, returns result 0 and finishes
		// before any recording can start.
		if (TextUtils.isEmpty(vedioPath)) {
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
			mr.stopRecording();
			setResult(0);
			finish();
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Because && binds tighter than ||, home stops recording even on repeats, while back stops
		// it only on its first press. super then handles the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			flag = true;
			btnStart.setBackgroundResource(R.drawable.medio_read_btn);
			mr.stopRecording();
			setResult(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases only a held lock; this covers exits that never pass through close().
		if (this.wakeLock != null && this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}
		mr.stopRecording();
		super.onDestroy();
	}
}
