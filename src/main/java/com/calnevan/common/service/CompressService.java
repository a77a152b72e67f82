package com.calnevan.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.calnevan.common.util.CompressImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行图片压缩的Service，目前采用本地调用的方式
 */
public class CompressService extends Service {

	/**
	 * actionId is handed back unchanged, so the caller can match each result to its request.
	 */
	public interface CompressCallback {
		// 压缩结果
		void compressResult(boolean isSuccess, String actionId);
	}

	private static final String TAG = "CompressService";

	// Binder given to clients
	private final IBinder mBinder = new LocalBinder();

	/**
	 * Class used for the client Binder. Because we know this service always
	 * runs in the same process as its clients, we don't need to deal with IPC.
	 */
	public class LocalBinder extends Binder {
		public CompressService getService() {
			// Return this instance of CompressService so clients can call public
			// methods
			return CompressService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public CompressService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "Alreayd create Compress Service");

	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "Already destroy Compress Service");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the system kills the service, it recreates it, but the intent is not redelivered;
		// compression only runs through the bound getService() calls.
		return START_STICKY;
	}

	/**
	 * Every doCompress call replaces this before compressing, so the result goes to whichever
	 * callback was stored last.
	 */
	private CompressCallback callback;

	/**
	 * 将图片压缩的实际压缩过程还是直接暴露一个压缩方法
	 * 
	 * @param compressCallback
	 * @param actionId
	 * @throws IOException
	 */
	public void doCompress(CompressCallback compressCallback, String info,
			String actionId) throws IOException {

		doCompressNew(compressCallback, info, actionId);
	}

	/**
	 * 压缩参数以json串传入
	 * 
	 * @param compressCallback
	 * @param info
	 * @param actionId
	 * @throws IOException
	 */
	private void doCompressNew(CompressCallback compressCallback, String info,
			String actionId) throws IOException {
		callback = compressCallback;

		Log.d(TAG, "going to perform compressAction");
		JSONObject jsonInfo;
		// A malformed string or a missing key lands in the JSONException catch, and then no
		// callback is invoked at all.
		try {
			jsonInfo = new JSONObject(info);
			String sourcePath = jsonInfo.getString(CompressInfo.sourcePahtKey);
			String destPath = jsonInfo.getString(CompressInfo.destPathKey);
			// getInt also accepts a numeric string, such as "200".
			int sizeLimted = jsonInfo.getInt(CompressInfo.sizeLimetedKey);

			doRealCompressOperation(sourcePath, destPath, sizeLimted, actionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行实际的压缩操作
	 * 
	 * @param sourcePath
	 * @param destPath
	 * @param sizeLimted
	 * @throws IOException
	 */
	private void doRealCompressOperation(String sourcePath, String destPath,
			int sizeLimted, String actionId) throws IOException {
		// IOExceptions other than FileNotFoundException propagate to the caller without any
		// callback.
		try {
			CompressImage cmpr = CompressImage.createCompresser();
			Long outPicSize = cmpr.compressImage(sourcePath, destPath,
					sizeLimted);

			// 针对压缩后图片的大小判断，如果与目标大小相比较大，那么就判断它失败
			Log.d("COMPRESS", String.valueOf(outPicSize) + "----" + sizeLimted);

			// Tolerance is five times the limit: with sizeLimted 200, outputs up to 1000 pass and
			// anything larger falls through.
			if (outPicSize <= (sizeLimted * 5)) {
				// 压缩成功后，删除压缩之前的照片
				File file = new File(sourcePath);
				// The source is removed only after the output is accepted; the result of delete()
				// is not checked.
				file.delete();
				Log.d(TAG,
						"successfully compress, in CompressHandler doCompress method");
				callback.compressResult(true, actionId);
				return;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (CompressImage.FileNotExistException e) {
			e.printStackTrace();
			Log.e(TAG, "图片源路径或者目标路径不正确");
		}
		// 执行到这里的，压缩都是失败的
		callback.compressResult(false, actionId);

	}
}
