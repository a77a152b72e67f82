/*
 * Lets the user take a photo or pick one from the gallery, and returns a local file path. A click
 * builds a target path in the work-report directory, then either launches the camera to write
 * there or starts an image picker. When the result comes back, onActivityResult copies a picked
 * image to that path. It then compresses the file, records it in the image table and returns it as
 * "photo_path".
 */
package com.calnevan.common.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择照片：拍照或从相册选取。照片存入工作汇报目录并登记到待上传图片表，路径以"photo_path"返回
 */
public class SelectPicActivity extends BaseActivity implements View.OnClickListener {

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	/**
	 * Chosen at click time and needed again in onActivityResult. It is saved in
	 * onSaveInstanceState because the activity can be recreated while the camera or picker is in
	 * front.
	 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_pic_layout);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			finish();
			return;
		}
		String dir = FileManager.getFileManager().createWorkReportDir();
		if (dir == null) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.found_not_image_path), true);
			return;
		}
		// The name is the directory, plus Utils' current file name, plus the stored empId, plus
		// IMAGE_SUFFIX. Both buttons use this path.
		imagePath = dir + Utils.getCurrentFileName() + sp.getString("empId", "") + ScheduDuty.IMAGE_SUFFIX;
		if (v.getId() == R.id.btn_take_photo) {
			Utils.takePicture(this, TAKE_PHOTO, imagePath);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture or pick leaves this screen open with nothing recorded.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PICK_PHOTO) {
			// 相册中的照片复制到工作汇报目录，与拍照的照片一样上传
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				FileOutputStream out = new FileOutputStream(imagePath);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.found_not_image_path), true);
				return;
			}
		}
		// Both request codes reach this point: a camera photo is already at imagePath, and a
		// picked one has just been copied there.
		Utils.compreeFileAndBitmap(imagePath);
		ContentValues cv = new ContentValues();
		cv.put("key", Utils.getCurrentFileName());
		cv.put("image_path", imagePath);
		new DatabaseHelper(this).insertImageTable(cv);
		Intent intent = new Intent();
		intent.putExtra("photo_path", imagePath);
		setResult(RESULT_OK, intent);
		finish();
	}
}
