/*
 * Collects a resignation request: the employee picked on a list screen, a type chosen in a dialog,
 * a remark and an optional camera photo, then posts them as JSON after a confirm dialog. The
 * selection lives in shared fields (oneEmp, dimiss_type, imagePath, restParam) that the click
 * handlers, onActivityResult and selected() fill in, and that onSaveInstanceState and initView
 * carry across recreation. Saving, or ticking the handover checkbox, first requires an employee
 * and a non-zero type; the checkbox hands the same data to DimissionConfirmActivity instead of
 * posting. On a successful post the photo upload service is started when a photo exists, and the
 * screen finishes.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交辞职申请
 * 
 */
public class DimissionSubmitActivity extends FragmentActivity implements
		OnClickListener, TypeDialogFragment.ChoiceResult,
		ApiAsyncTask.ApiRequestListener {

	/**
	 * 谁离职按钮，谁离职结果，离职类型，离职类型按钮,备注,拍照上传离职证明
	 */
	private ImageButton whichOneBtn, typeBtn, takeBtn;
	private ClearEditText whichOneTextView, beizhu_editText;
	private TextView typeTextView;
	/**
	 * Employee JSON returned by the picker; null until one is chosen, and checked together with
	 * the name text before any submit.
	 */
	private JSONObject oneEmp;
	/**
	 * 职员常量
	 */
	public static final String EMPLIST = "EMPLIST";

	/**
	 * 0 means no type chosen yet; selected() sets it to 10, 20 or 30.
	 */
	private int dimiss_type = 0;
	// 有交接事项的复选框
	private CheckBox handOverCheckBox;

	/**
	 * Request code for the employee picker; onActivityResult expects result code 1 and an "emp"
	 * extra for it.
	 */
	public static final int RequestCode = 133;
	/**
	 * 保存按钮
	 */
	private Button saveButton;
	private SharedPreferences sp;
	/**
	 * Reused across submits: submit() overwrites every key each time and generatFinalJSONData adds
	 * "emp".
	 */
	private HashMap<String, Object> restParam = new HashMap<String, Object>();
	private ProgressUtils progressUtils;
	private ImageView dismssIV;
	/**
	 * Null until a photo is taken, and set before the camera starts so it names the target file; a
	 * cancelled capture sets it to "".
	 */
	private String imagePath = null;
	/**
	 * Bundle keys passed to DimissionConfirmActivity; DimissionPhotoKey holds the same
	 * "dinissionPhoto" key that submit() sends.
	 */
	public static String EmpKey = "emp", TypeIdKey = "typeId",
			DimissionPhotoKey = "dinissionPhoto";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dimissionsubmit);
		initView(savedInstanceState);
		// initView does not read sp, so loading it afterwards is enough; submit() and
		// takePicture() read empRecId and empId from it.
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 备注信息
		outState.putString("remark", beizhu_editText.getText().toString());
		// 离职类型(中文)
		outState.putString("dismissType", typeTextView.getText().toString());
		// 离职类型(id)
		outState.putInt("dimiss_type", dimiss_type);
		// 图片照片
		outState.putString("imagePath", imagePath);
		// 员工对象
		if (oneEmp != null) {
			// Stored as a string because a Bundle cannot hold a JSONObject; initView parses it
			// back.
			outState.putString("oneEmp", oneEmp.toString());
		}
		// 离职人员名字
		outState.putString("empName", whichOneTextView.getText().toString());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Added after the time-based file name and empId, e.g. dir + name + empId + "Z.jpg".
	 */
	static final String IMAGE_SUFFIX = "Z" + ".jpg";

	/**
	 * 视图初始化
	 * 
	 * @param savedInstanceState
	 */
	private void initView(Bundle savedInstanceState) {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(this.getResources().getString(R.string.lzsq));
		findViewById(R.id.save).setVisibility(View.GONE);

		saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(this);

		whichOneBtn = (ImageButton) findViewById(R.id.whichOneBtn);
		whichOneBtn.setOnClickListener(this);

		whichOneTextView = (ClearEditText) findViewById(R.id.whichOne_result);
		whichOneTextView.setOnClickListener(this);

		typeTextView = (TextView) findViewById(R.id.choice_result);
		typeBtn = (ImageButton) findViewById(R.id.performer_imgBtn);

		typeTextView.setOnClickListener(this);

		typeBtn.setOnClickListener(this);

		beizhu_editText = (ClearEditText) findViewById(R.id.beizhu_editText);
		takeBtn = (ImageButton) findViewById(R.id.take_picBtn);
		dismssIV = (ImageView) findViewById(R.id.dismssiv);

		dismssIV.setOnClickListener(this);

		takeBtn.setOnClickListener(this);

		handOverCheckBox = (CheckBox) findViewById(R.id.ifDoMoreBtn);
		handOverCheckBox.setOnClickListener(this);

		// On recreation the form is refilled from the saved bundle; if the employee JSON fails to
		// parse, oneEmp stays null and save asks for an employee again.
		if (savedInstanceState != null) {
			beizhu_editText.setText(savedInstanceState.getString("remark"));
			dimiss_type = savedInstanceState.getInt("dimiss_type");
			typeTextView.setText(savedInstanceState.getString("dismissType"));
			whichOneTextView.setText(savedInstanceState.getString("empName"));
			imagePath = savedInstanceState.getString("imagePath");
			if (!TextUtils.isEmpty(imagePath)) {
				mLoader.displayImage("file://" + imagePath, dismssIV);
			}
			try {
				String savedEmp = savedInstanceState.getString("oneEmp");
				if (savedEmp != null) {
					oneEmp = new JSONObject(savedEmp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Puts the employee into the caller's map, converts the map with JsonHelper and wraps it as
	 * {"dimissionRecord": {..., "emp": {...}}}; returns null when conversion throws.
	 */
	private JSONObject generatFinalJSONData(JSONObject oneEmp,
			HashMap<String, Object> param) {
		param.put("emp", oneEmp);
		JSONObject data = new JSONObject();
		try {
			JSONObject all = (JSONObject) JsonHelper.toJSON(param);
			data.put("dimissionRecord", all);
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveButton: {
			// Both the picked object and the shown name are required, so clearing the name field
			// also blocks submit.
			if (oneEmp != null && !TextUtils.isEmpty(whichOneTextView.getText().toString())) {
				if (dimiss_type != 0) {
					// 提交
					IsConfirm();
				} else {
					Utils.makeEventToast(getApplicationContext(), "请选择离职类型",
							false);
				}
			} else {
				Utils.makeEventToast(getApplicationContext(), "请选择离职人员",
						false);
			}
			break;
		}
		case R.id.whichOne_result:
		case R.id.whichOneBtn: {
			Intent intent = new Intent(this, findAllEmpActivity.class);
			// The chosen employee comes back in onActivityResult under RequestCode.
			startActivityForResult(intent, RequestCode);
		}
			break;
		case R.id.performer_imgBtn:
		case R.id.choice_result:
			showTypes();
			break;
		case R.id.take_picBtn:
			takePicture();
			break;
		case R.id.dismssiv: {
			if (!TextUtils.isEmpty(imagePath)) {
				Utils.openFile(imagePath, getApplicationContext());
			}
		}
			break;
		case R.id.ifDoMoreBtn: {
			// Same checks as save; on failure the box is unticked so it never stays checked
			// without a valid selection.
			if (oneEmp != null && !TextUtils.isEmpty(whichOneTextView.getText().toString())) {
				if (dimiss_type != 0) {
					Intent intentCon = new Intent(this,
							DimissionConfirmActivity.class);
					intentCon.putExtra(DimissionConfirmActivity.FromWhere,
							DimissionConfirmActivity.FromSubmitActivity);
					Bundle bundle = new Bundle();
					bundle.putString(EmpKey, oneEmp.toString());
					bundle.putString(TypeIdKey, String.valueOf(dimiss_type));
					// Photo path is "/upload" plus the suffix FileManager derives from the local
					// path, or "" without a photo, matching what submit() sends.
					bundle.putString(
							DimissionPhotoKey,
							TextUtils.isEmpty(imagePath) ? "" : "/upload"
									+ FileManager.getFileManager()
											.getFillSuffix(imagePath));
					// 备注信息
					bundle.putString("remark", beizhu_editText
							.getText().toString());
					intentCon.putExtras(bundle);
					// Request 30; a RESULT_OK reply unticks the handover box in onActivityResult.
					startActivityForResult(intentCon, 30);

				} else {
					Utils.makeEventToast(getApplicationContext(), "请选择离职类型",
							false);
					handOverCheckBox.setChecked(false);
				}

			} else {
				Utils.makeEventToast(getApplicationContext(), "请选择离职人员",
						false);
				handOverCheckBox.setChecked(false);
			}

			break;
		}
		case R.id.nav_btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the confirm dialog; submit() runs from its positive button, and cancel just
	 * dismisses.
	 */
	private void IsConfirm() {
		final MyAlertDialog ad = new MyAlertDialog(DimissionSubmitActivity.this);
		ad.setTitle(getResources().getString(R.string.sys_tip));
		ad.setMessage("确认提交离职申请吗?");
		ad.setNegativeButton(getResources().getString(R.string.sys_cancel),
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						ad.dismiss();
					}
				});
		ad.setPositiveButton(getResources().getString(R.string.sys_sure),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						submit();
					}
				});
	}

	protected void submit() {
		// 备注信息
		String remark = beizhu_editText.getText().toString();
		// Handover fields go as fixed defaults ("N" or empty); only remark, typeId and the photo
		// path come from the form.
		restParam.put("reason", "");
		restParam.put("stopInsurance", "");
		restParam.put("version", "");
		restParam.put("workHandover", "N");
		restParam.put("workHandoverPhoto", "");
		restParam.put("returnSecurityCard", "N");
		restParam.put("remark", remark);
		restParam.put("cardHandover", "N");
		restParam.put("dormitoryOutside", "N");
		restParam.put("typeId", String.valueOf(dimiss_type));
		restParam.put("dinissionPhoto", TextUtils.isEmpty(imagePath) ? "" : "/upload"
				+ FileManager.getFileManager().getFillSuffix(imagePath));
		// May be null if JSON conversion failed; it is passed to the API call as is.
		JSONObject data = generatFinalJSONData(oneEmp, restParam);
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		progressUtils.show();
		// Disabled until onSuccess or onError for method 24 re-enables it, so a second tap cannot
		// send twice.
		saveButton.setClickable(false);
		// 提交辞职信息
		MarketAPI.sendDismissionInfo(getApplicationContext(), this, data,
				sp.getString("empRecId", ""));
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
			// The full file path is fixed before the camera opens so onActivityResult can find the
			// picture at imagePath.
			imagePath = dismissPath + Utils.getCurrentFileName()
					+ sp.getString("empId", "") + IMAGE_SUFFIX;
			// 0x378 is the request code matched in onActivityResult.
			Utils.takePicture(this, 0x378, imagePath);
		}
	}

	/**
	 * 处理页面返回的结果
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reply from the handover confirm screen.
		case 30:
			try {
				if (resultCode == Activity.RESULT_OK) {
					handOverCheckBox.setChecked(false);
				}
			} catch (Exception e) {
			}
			break;
		case 0x378: {
			try {
				// Cancelling clears the path to "", so submit sends no photo and tapping the image
				// does nothing.
				if (resultCode == Activity.RESULT_CANCELED) {
					imagePath = "";
					return;
				}
				{
					// Records the photo in the local image table, then compresses the file in
					// place before showing it.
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
				mLoader.displayImage("file://" + imagePath, dismssIV);
			} catch (Exception e) {
			}
		}
			break;

		case RequestCode:
			// 谁离职
			try {
				// The picker signals a choice with result code 1, not RESULT_OK; a bad or missing
				// extra is swallowed and the previous employee stays.
				if (resultCode == 1) {
					JSONObject one = new JSONObject(
							data.getStringExtra("emp"));
					whichOneTextView.setText("" + one.get("empName"));
					oneEmp = one;
				}
			} catch (Exception e) {
			}
			break;
		}
	}

	/**
	 * 显示类型列表dialog
	 */
	private void showTypes() {
		TypeDialogFragment f = TypeDialogFragment
				.newInstance(TypeDialogFragment.DimssionType);
		f.show(getSupportFragmentManager(), "typelist");
	}

	/**
	 * 用户选择的结果
	 * 
	 * 10是书面申请，20是自动离职，30是辞退离职
	 */
	@Override
	public void selected(int one) {
		// An unknown value logs and blanks the label, while dimiss_type keeps its previous value.
		String str = "";
		switch (one) {
		case 10: {
			str = "书面申请";
			dimiss_type = 10;
			break;
		}
		case 20: {
			str = "自动离职";
			dimiss_type = 20;
			break;
		}
		case 30: {
			str = "辞退离职";
			dimiss_type = 30;
			break;
		}
		default: {
			Log.e("", "选择错误");
		}
		}
		typeTextView.setText(str);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		// 24 is the method id for this screen's submit; obj is the server message shown in the
		// toast.
		case 24:
			this.saveButton.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), (String) obj, true);
			// The photo is uploaded by the service only after the record is accepted.
			if (!TextUtils.isEmpty(imagePath)) {
				// 开启服务，上传图片
				Intent intent = new Intent(this.getApplicationContext(),
						UploadImageService.class);
				this.startService(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 24:
			this.saveButton.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press dismisses any progress dialog and finishes; repeats from a held key
		// are skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (progressUtils != null) {
				progressUtils.cancel();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One static loader shared by all instances of this screen.
	 */
	static ImageLoader mLoader = ImageLoader.getInstance();

	@Override
	protected void onDestroy() {
		if (this.progressUtils != null) {
			this.progressUtils.cancel();
			this.progressUtils = null;
		}
		// Clears both caches of the shared loader each time the screen is destroyed.
		mLoader.clearDiscCache();
		mLoader.clearMemoryCache();
		super.onDestroy();
	}
}
