/*
 * A service that uploads queued images on each start. imageService reads the pending records from
 * the database and passes them to MarketAPI.uploadImage with the service as the listener.
 * onSuccess, for method id 4, receives a map from record key to success flag. It then deletes the
 * local file and record for each success, and drops the record of a failure only when its file no
 * longer exists. onError stops the service.
 */
package com.calnevan.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 上传图片的服务
 */
public class UploadImageService extends Service implements ApiAsyncTask.ApiRequestListener {

	/**
	 * Shared by imageService and onSuccess; each start replaces it, so results are matched against
	 * the latest read.
	 */
	private ArrayList<HashMap<String, String>> dataImage;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		imageService();
	}

	/**
	 * 从数据库里面读出数据，将其上传
	 */
	public synchronized void imageService() {
		DatabaseHelper dbh = new DatabaseHelper(getApplicationContext());
		dataImage = dbh.findImageAllRecoder();
		// With nothing queued, no upload starts and the service is not stopped here.
		if(dataImage.size() == 0){
			// 没有需要上传的图片
			return;
		}else{
			MarketAPI.uploadImage(getApplicationContext(), this, dataImage);
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case 4:
			if(dataImage != null){
				HashMap<String, Boolean> result = (HashMap<String, Boolean>) obj;
				// 把符合删除的urllist传回数据中删除
				DatabaseHelper dbh = new DatabaseHelper(getApplicationContext());
				for (HashMap<String, String> imageList : dataImage) {

					Iterator<Map.Entry<String, String>> iter = imageList
							.entrySet().iterator();
					// Only the first entry of each record map is read, so each map is treated as a
					// single key-to-path pair.
					if (iter.hasNext()) {
						Map.Entry entry = iter.next();
						String savaOnDbKeyData = entry.getKey().toString();
						// result must hold every key read here, since unboxing a missing Boolean
						// throws NullPointerException.
						boolean isUploadSuccess = result.get(savaOnDbKeyData);
						String path = entry.getValue().toString();
						if (isUploadSuccess) {
							File file = new File(path);
							if (file.exists() && !file.isDirectory()) {
								file.delete();
							}
							dbh.deleteImageDate(savaOnDbKeyData, path);

						}else{
							File file = new File(path);
							// This reduces to "file does not exist": a failed upload whose file is
							// still present keeps its record for the next start.
							if (!file.exists() && !file.isFile()) {
								dbh.deleteImageDate(savaOnDbKeyData, path);
							}
						}

					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		this.stopSelf();
		onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
