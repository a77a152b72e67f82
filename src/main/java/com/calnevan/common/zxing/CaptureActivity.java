/*
 * Scans a QR code from the camera preview. The camera is opened in onResume and released in
 * onPause, and preview starts once both the camera and the surface exist. Each preview frame's
 * luminance is binarised and decoded with QRCodeReader. The first frame that decodes sets the
 * result and finishes. The cancel button finishes without setting a result, so the caller gets the
 * default cancelled code.
 */
package com.calnevan.common.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.calnevan.common.util.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tortadex.R;

import java.io.IOException;

/**
 * 二维码扫描：相机的预览帧交给 zxing 解码，解出的文本放在 "result" 里，以结果码 -2 返回调用者
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, View.OnClickListener {
	/** 扫描成功的结果码 */
	public static final int RESULT_SCANNED = -2;

	private Camera camera;
	/** 预览帧的尺寸，打开相机时读取一次 */
	private Camera.Size previewSize;
	private SurfaceHolder holder;
	/**
	 * Set by the surface callbacks: onResume starts preview if the surface already exists,
	 * otherwise surfaceCreated does.
	 */
	private boolean hasSurface = false;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.btn_cancel_scan).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			// Every frame is later decoded with this size.
			previewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewCallback(this);
		} catch (RuntimeException e) {
			// 没有相机或相机被占用
			Utils.makeEventToast(getApplicationContext(), getString(R.string.camera_error), false);
			// Finishing right away means preview is never started without a camera.
			finish();
			return;
		}
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared first so no frame is delivered while the camera is being
			// stopped and released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 每一帧预览(NV21)都试着解码，解出即返回 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Frames keep arriving until onPause, so once the first hit has finished the activity,
		// later frames are ignored instead of setting the result again.
		if (isFinishing()) {
			return;
		}
		String text = decode(data, previewSize.width, previewSize.height);
		if (text != null) {
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_SCANNED, intent);
			finish();
		}
	}

	private String decode(byte[] data, int width, int height) {
		// Uses the whole frame with no crop and no mirroring; only the leading width*height
		// luminance bytes of the NV21 frame are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// A frame without a readable code is the normal case; null means wait for the next
			// frame.
			return null;
		} finally {
			// Clears the reader's state between frames, after success and failure alike.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
