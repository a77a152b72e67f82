/*
 * Handles the handover step for an existing resignation record. A string array passed in the
 * Intent presets four checkboxes, the employee name and an already uploaded photo, and also gives
 * the record id. The user can take a new photo; on save the checkbox states and photo path are
 * sent as a query string to verifyDimissionRecord, and the reply for method 42 is shown as a
 * toast. If a new photo was taken, the upload service is started and MenuActivity replaces the
 * task. sp, progressUtils and loader are inherited from BaseActivity.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;

/**
 * 离职交接页面
 * 
 */
public class DismissHandOverActivity extends BaseActivity implements
		OnClickListener, ApiAsyncTask.ApiRequestListener {

	private String typeID = "";
	private String mPhotoPath = "";
	// 是否已完成工作交接复选框
	private CheckBox ifJobDone_checkBox;
	// 是否已提交身份证复选框
	private CheckBox ifCardSubmit_checkBox;
	// 是否已能换证件复选框
	private CheckBox ifEquipSubmit_checkBox;
	// 是否宿舍搬离复选框
	private CheckBox ifDormMove_checkBox;
	// 工作交接照片
	private ImageView handOverPhoto_iv;
	// 保存
	private Button saveButton;
	// 离职人员
	private TextView whichOneResult;
	// 要传递的交接信息
	private String[] mStrings;
	/**
	 * imagePath holds a newly taken photo and stays null or "" when none is taken, so the server
	 * photo from the extras is used.
	 */
	private String remark = "", imagePath = null;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the layout and handlers are set up, so taps and save() see the earlier
		// photo.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dismiss_handover);
		initView(savedInstanceState);

	};

	private void initView(Bundle savedInstanceState) {
		// 设置头部标题
		TextView title = ((TextView) findViewById(R.id.title));
		title.setText(this.getResources().getString(R.string.handOverTitle));

		findViewById(R.id.save).setVisibility(View.GONE);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		ifJobDone_checkBox = (CheckBox) findViewById(R.id.jobDone_checkBox);
		ifCardSubmit_checkBox = (CheckBox) findViewById(R.id.idCardSubmit_checkBox);
		ifEquipSubmit_checkBox = (CheckBox) findViewById(R.id.equibSubmit_checkBox);
		ifDormMove_checkBox = (CheckBox) findViewById(R.id.dormMove_checkBox);
		findViewById(R.id.take_picBtn).setOnClickListener(this);
		handOverPhoto_iv = (ImageView) findViewById(R.id.handOverPhoto_iv);
		handOverPhoto_iv.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(this);
		whichOneResult = (TextView) findViewById(R.id.whichOne_result);
		findViewById(R.id.whichOneBtn).setVisibility(View.GONE);
		initData();
	}

	/**
	 * @Title: initData
	 * @Description 初始化离职交接数据.
	 */
	private void initData() {
		// The extras must exist and hold an array of at least eight entries, or initData throws.
		mStrings = getIntent().getExtras().getStringArray(
				"TO_SUBMIT_ARGUMENT");
		// 0 1 2 3 4 5 6 7
		// mPhotoPath, workHandover, workHandoverPhoto, returnSecurityCard,
		// cardHandover, dormitoryOutside, id, empName
		if (!TextUtils.isEmpty(mStrings[1])) {
			Boolean isWorkHandover = mStrings[1].equals("Y");
			if (isWorkHandover) {
				ifJobDone_checkBox.setChecked(true);
			} else {
				ifJobDone_checkBox.setChecked(false);
			}
		}
		if (!TextUtils.isEmpty(mStrings[3])) {
			Boolean isReturnSecurityCard = mStrings[3].equals("Y");
			if (isReturnSecurityCard) {
				ifCardSubmit_checkBox.setChecked(true);
			} else {
				ifCardSubmit_checkBox.setChecked(false);
			}
		}
		if (!TextUtils.isEmpty(mStrings[4])) {
			Boolean isCardHandover = mStrings[4].equals("Y");
			if (isCardHandover) {
				ifEquipSubmit_checkBox.setChecked(true);
			} else {
				ifEquipSubmit_checkBox.setChecked(false);
			}
		}
		if (!TextUtils.isEmpty(mStrings[5])) {
			Boolean isCardHandover = mStrings[5].equals("Y");
			if (isCardHandover) {
				ifDormMove_checkBox.setChecked(true);
			} else {
				ifDormMove_checkBox.setChecked(false);
			}
		}
		if (!TextUtils.isEmpty(mStrings[0])) {
			mPhotoPath = mStrings[0];
		}
		if (!TextUtils.isEmpty(mStrings[2])) {
			// Index 2 is a server-relative path, turned into a URL by prefixing the API base URL.
			loader.displayImage(MarketAPI.getAPI_BASE_URL() + mStrings[2],
					handOverPhoto_iv);
		}
		if (!TextUtils.isEmpty(mStrings[7])) {
			whichOneResult.setText(mStrings[7]);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveButton: {
			save();
			break;
		}
		case R.id.handOverPhoto_iv: {
			// A new local photo takes precedence; otherwise the server photo opens in
			// ZoomViewActivity.
			if (!TextUtils.isEmpty(imagePath)) {
				Utils.openFile(imagePath, getApplicationContext());
			} else {
				if (!TextUtils.isEmpty(mStrings[2])) {
					String mPath = MarketAPI.getAPI_BASE_URL() + mStrings[2];
					Intent intent = new Intent();
					intent.setClass(this, ZoomViewActivity.class);
					intent.putExtra("picpath", mPath);
					startActivity(intent);
				}
			}
		}
			break;
		case R.id.take_picBtn: {
			takePicture();
			break;
		}
		case R.id.nav_btn_back: {
			final MyAlertDialog ad = new MyAlertDialog(
					DismissHandOverActivity.this);
			ad.setTitle(getResources().getString(R.string.sys_tip));
			ad.setMessage(getResources().getString(R.string.out_dismiss));
			ad.setNegativeButton(
					getResources().getString(R.string.sys_cancel),
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							ad.dismiss();
						}
					});
			ad.setPositiveButton(
					getResources().getString(R.string.sys_sure),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
							// Leaving is confirmed with RESULT_OK so the caller knows the user
							// backed out.
							DismissHandOverActivity.this.setResult(Activity.RESULT_OK);
							finish();
						}
					});
		}
			break;
		}
	}

	/**
	 * @Title: save
	 * @Description 保存离职交接信息
	 *
	 */
	private void save() {
		// Builds a form-style query, e.g. "currentEmpRecId=…&dimRecId=<index
		// 6>&stopInsurance=N&workHandover=Y&…".
		StringBuffer sb = new StringBuffer();
		sb.append("currentEmpRecId=" + sp.getString("empRecId", ""));
		sb.append("&dimRecId=" + mStrings[6]);
		sb.append("&stopInsurance=N");
		sb.append("&workHandover="
				+ String.valueOf(ifJobDone_checkBox.isChecked() ? "Y" : "N"));
        // New photo first ("/upload" plus suffix), then the existing server path; with neither,
        // the field is omitted.
        if (!TextUtils.isEmpty(imagePath)) {
            sb.append("&workHandoverPhoto="
                    + "/upload"
                    + FileManager.getFileManager().getFillSuffix(imagePath));
        } else if (!TextUtils.isEmpty(mStrings[2])) {
            sb.append("&workHandoverPhoto=" + mStrings[2]);
        }
		sb.append("&returnSecurityCard="
				+ String.valueOf(ifCardSubmit_checkBox.isChecked() ? "Y" : "N"));
		sb.append("&cardHandover="
				+ String.valueOf(ifEquipSubmit_checkBox.isChecked() ? "Y" : "N"));
		sb.append("&dormitoryOutside="
				+ String.valueOf(ifDormMove_checkBox.isChecked() ? "Y" : "N"));
		if (this.progressUtils == null) {
			this.progressUtils = new ProgressUtils(this);
		}
		this.progressUtils.show();
		// Re-enabled by onSuccess or onError for method 42.
		saveButton.setClickable(false);
		MarketAPI.verifyDimissionRecord(getApplicationContext(), this,
				sb.toString());
	}

	/**
	 * 用拍照的方法添加图片
	 */
	private void takePicture() {
		String dismissPath = FileManager.getFileManager().createDismissDir();
		if (dismissPath == null) {
			Utils.makeEventToast(getApplicationContext(), getResources()
					.getString(R.string.found_not_image_path), true);
		} else {
			// Same naming as the submit screen: dir + time-based name + empId + "Z.jpg".
			imagePath = dismissPath + Utils.getCurrentFileName()
					+ sp.getString("empId", "") + "Z" + ".jpg";
			Utils.takePicture(this, 0x378, imagePath);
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
		switch (requestCode) {
		case 0x378: {
			try {
				// Clearing the path makes save() and taps fall back to the server photo.
				if (resultCode == Activity.RESULT_CANCELED) {
					imagePath = "";
					return;
				}
				{
					DatabaseHelper db = null;
					if (null == db) {
						db = new DatabaseHelper(this);
					}
					ContentValues cv = new ContentValues();
					cv.put("key", Utils.getCurrentFileName());
					cv.put("image_path", imagePath);
					db.insertImageTable(cv);
				}
				Utils.compreeFileAndBitmap(imagePath);
				// A scaled bitmap from Utils is shown directly rather than through the image
				// loader.
				Bitmap bitmap = Utils.compressBitmap(imagePath, 75, 150);
				handOverPhoto_iv.setImageBitmap(bitmap);
			} catch (Exception e) {
			}
		}
			break;
		}

	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (this.progressUtils != null) {
			this.progressUtils.cancel();
		}
		// The SDK string is parsed so FLAG_ACTIVITY_CLEAR_TASK is added only on API 11 and above;
		// on older versions 0 adds nothing.
		final int mVersionCode = Integer.valueOf(Build.VERSION.SDK);
		switch (method) {
		case 42:
			Utils.makeEventToast(getApplicationContext(), (String) obj, true);
			this.saveButton.setClickable(true);
			// Without a new photo the screen stays open after the toast; with one it starts the
			// upload and moves to MenuActivity.
			if (!TextUtils.isEmpty(imagePath)) {
				// 开启服务，上传图片
				Intent intent = new Intent(this.getApplicationContext(),
						UploadImageService.class);
				this.startService(intent);
				// NEW_TASK with CLEAR_TASK rebuilds the task around MenuActivity, so back does not
				// return to this form.
				this.startActivity(new Intent(this, MenuActivity.class)
				// 防止多次进入到MenuActivity
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
						.addFlags(
								(mVersionCode >= 11) ? Intent.FLAG_ACTIVITY_CLEAR_TASK
										: 0)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (this.progressUtils != null) {
			this.progressUtils.cancel();
		}
		switch (method) {
		case 42:
			this.saveButton.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		default:
			break;
		}
	}

}
