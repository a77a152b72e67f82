/*
 * Records camera video with sound to a file while previewing it on a given surface, and reports
 * elapsed whole seconds to a Handler once per second. A single shared instance owns at most one
 * camera and one recorder at a time. startRecording always calls stopRecording first.
 * stopRecording cancels the tick timer, stops and frees the recorder, then locks and frees the
 * camera.
 */
package com.calnevan.common.util;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用后置摄像头录像(3gp)；录像时每秒向handler发送一次已录秒数(msg.what)
 */
public class MovieRecorder {

	private static MovieRecorder instance;

	private MediaRecorder mediaRecorder;
	private Camera camera;
	private Timer timer;
	private int seconds;

	private MovieRecorder() {
	}

	public static synchronized MovieRecorder getInstance() {
		if (instance == null) {
			instance = new MovieRecorder();
		}
		return instance;
	}

	public void startRecording(SurfaceView surfaceView, String path, final Handler handler) {
		// Frees any earlier session, so that Camera.open is not called while this instance still
		// holds the camera.
		stopRecording();
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			// The camera is unlocked so MediaRecorder can take it over; stopRecording locks it
			// again before releasing it.
			camera.unlock();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setCamera(camera);
			// MediaRecorder needs this order: sources first, then output format, then encoders and
			// video size, then prepare, then start.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOrientationHint(90);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setVideoSize(640, 480);
			mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			mediaRecorder.setOutputFile(path);
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			Utils.E("startRecording failed: " + e);
			// On any failure the partly built session is freed, and no seconds are ever sent to
			// the handler.
			stopRecording();
			return;
		}
		seconds = 0;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread, and the Handler delivers on its own looper; the first
				// message has what == 1 one second after start, then 2, 3 and so on.
				seconds++;
				handler.sendEmptyMessage(seconds);
			}
		}, 1000, 1000);
	}

	/**
	 * 停止录像并释放摄像头；未在录像时不做任何事
	 */
	public void stopRecording() {
		// The timer is cancelled first so no tick arrives after the recording has ended; every
		// field is nulled, so repeated calls do nothing.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				// 刚开始就停止时没有有效数据
				Utils.E("stopRecording: " + e);
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (camera != null) {
			camera.lock();
			camera.release();
			camera = null;
		}
	}
}
