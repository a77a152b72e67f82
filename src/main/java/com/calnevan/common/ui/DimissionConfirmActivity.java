/*
 * Collects a departing employee's handover checklist and photo, then submits them as one dismissal
 * record. initView fills the form either from saved state or, when opened from the submit screen,
 * from intent extras, which also unlocks the save button. Pressing save reads the checkboxes into
 * the shared param map, wraps it as JSON under "dimissionRecord" and sends it through MarketAPI.
 * The reply comes back through onSuccess or onError. On success, the upload service is started if
 * any photo path is set, and the app returns to MenuActivity. Picking an employee goes through
 * WhichOneDialogFragment, whose whichOne callback copies that record's flags and photos into the
 * form.
 */
package com.calnevan.common.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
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
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//申请确认信息  
public class DimissionConfirmActivity extends FragmentActivity implements
        View.OnClickListener, ApiAsyncTask.ApiRequestListener, WhichOneDialogFragment.Callback {
	/**
	 * Value read from the FromWhere extra. Only 1 loads the employee, type, photo and remark from
	 * extras and locks the choice; FromOther, or a missing extra (read as 0), leaves the form
	 * empty and alreadyChoice false.
	 */
	public static int FromSubmitActivity = 1;// 1.代表从submitActivity跳过来的
	public static int FromOther = 2;
	public static String FromWhere = "fromWhere";
	/**
	 * Appended after the timestamp name and empId in takePicture to form the camera file name.
	 */
	final static String IMAGE_SUFFIX = "Z.jpg";
	/**
	 * Opened in initView on "passwordFile". It supplies empId for photo names and empRecId for the
	 * submit call.
	 */
	private SharedPreferences sp;
	
	private ImageButton takePhoto;

	// 存储所有数据的容器--自动换成json格式
	private HashMap<String, Object> param = new HashMap<String, Object>();

	/**
	 * File the camera writes to. It is set before the camera launches and cleared to "" on cancel.
	 * A non-empty value both fills workHandoverPhoto and starts the upload service after a
	 * successful submit.
	 */
	private String imagePath = null;// 交接照片的路径

	// 全部员工的列表
	private ArrayList<HashMap<String, Object>> empList = new ArrayList<HashMap<String, Object>>();
	// 当前选的是哪个员工---，后尽Json格式，方便下一步传递提交
	private JSONObject oneEmp;

	/**
	 * Taken from the "index" entry of the map chosen in whichOne and kept as a string.
	 */
	private String SelectedOneIndex = "0";
	// 存放被选中员工的离职记录列表
	private ArrayList<HashMap<String, Object>> dissmissRecordList = new ArrayList<HashMap<String, Object>>();
	// 定义那些控件

	/** 当前正在确认的员工 */
	private TextView whichOneResult;
	private ImageButton choiceWhich;

	private CheckBox ifJobDone_checkBox;
	private CheckBox ifCardSubmit_checkBox;
	private CheckBox ifEquipSubmit_checkBox;
	private CheckBox ifDormMove_checkBox;
	/** 交接照片 */
	private ImageView handOverPhoto_iv;

	private Button saveButton;

	/**
	 * typeID, photoPath and remark come from extras or saved state and go into the submission
	 * unchanged.
	 */
	private String typeID = "";
	/** 离职申请的照片 */
	private String photoPath = "";
	/** 备注信息 */
	private String remark = "";
	/** 如果非第一次进入，则已经进行过选择，不能让用户再选择了 */
	private boolean alreadyChoice = false;

	/**
	 * Created lazily on the first save, then cancelled by both onSuccess and onError.
	 */
	private ProgressUtils toastUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dismiss_handover);

		initView(savedInstanceState);

	}

	/**
	 * 初始化控件
	 */
	private void initView(Bundle savedInstanceState) {

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.handOverTitle));
		// Hides the title bar's save control; submission uses saveButton instead.
		findViewById(R.id.save).setVisibility(View.GONE);

		findViewById(R.id.nav_btn_back).setOnClickListener(this);

		saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(this);

		whichOneResult = (TextView) findViewById(R.id.whichOne_result);
		choiceWhich = (ImageButton) findViewById(R.id.whichOneBtn);

		/** whichOneResult组件的onclick事件 */
		whichOneResult.setOnClickListener(this);
		choiceWhich.setOnClickListener(this);
		ifJobDone_checkBox = (CheckBox) findViewById(R.id.jobDone_checkBox);
		ifCardSubmit_checkBox = (CheckBox) findViewById(R.id.idCardSubmit_checkBox);
		ifEquipSubmit_checkBox = (CheckBox) findViewById(R.id.equibSubmit_checkBox);

		ifDormMove_checkBox = (CheckBox) findViewById(R.id.dormMove_checkBox);

		takePhoto = (ImageButton) findViewById(R.id.take_picBtn);

		takePhoto.setOnClickListener(this);

		handOverPhoto_iv = (ImageView) findViewById(R.id.handOverPhoto_iv);

		sp = getSharedPreferences("passwordFile",
				Context.MODE_PRIVATE);// sp为本地手机存储
		// 保存、恢复数据
		if (savedInstanceState != null) {
			whichOneResult.setText(savedInstanceState.getString("empName"));

			Boolean workHandover = savedInstanceState
					.getBoolean("workHandover");
			if (workHandover)
				ifJobDone_checkBox.setChecked(true);
			Boolean returnSecurityCard = savedInstanceState
					.getBoolean("returnSecurityCard");
			if (returnSecurityCard)
				ifCardSubmit_checkBox.setChecked(true);
			Boolean cardHandover = savedInstanceState
					.getBoolean("cardHandover");
			if (cardHandover)
				ifEquipSubmit_checkBox.setChecked(true);
			Boolean dormitoryOutside = savedInstanceState
					.getBoolean("dormitoryOutside");
			if (dormitoryOutside)
				ifDormMove_checkBox.setChecked(true);

			typeID = savedInstanceState.getString("typeId");
			photoPath = savedInstanceState.getString("dinissionPhoto");
			imagePath = savedInstanceState.getString("imagePath");
			remark = savedInstanceState.getString("remark");
			// If parsing fails, oneEmp stays null and the submitted record then has no "emp"
			// entry.
			if (savedInstanceState.getString("oneEmp") != null)
				try {
					oneEmp = new JSONObject(savedInstanceState
							.getString("oneEmp"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			// Unchecked cast of the list that onSaveInstanceState stored as Serializable.
			empList = (ArrayList<HashMap<String, Object>>) savedInstanceState
					.getSerializable("empList");

		} else {
			Intent intent = getIntent();
			int from = intent.getIntExtra(DimissionConfirmActivity.FromWhere,
					0);
			// Coming from the submit screen, the employee is fixed: the picker button is hidden
			// and save is enabled.
			if (from == FromSubmitActivity) {
				alreadyChoice = true;
				choiceWhich.setVisibility(View.GONE);
				Bundle bundle = intent.getExtras();
				String empJson = bundle
						.getString(DimissionSubmitActivity.EmpKey);
				typeID = bundle
						.getString(DimissionSubmitActivity.TypeIdKey);
				photoPath = bundle
						.getString(DimissionSubmitActivity.DimissionPhotoKey);
				remark = bundle.getString("remark");
				// Invalid JSON leaves oneEmp null and the name blank, but alreadyChoice is already
				// true.
				try {
					oneEmp = new JSONObject(empJson);
					whichOneResult.setText(oneEmp
							.getString("empName"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 保存界面状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Every key written here must match the key initView reads back.
		outState.putString("empName", whichOneResult.getText().toString());
		outState.putBoolean("workHandover",
				ifJobDone_checkBox.isChecked());

		outState.putString("imagePath", imagePath);

		outState.putBoolean("returnSecurityCard",
				ifCardSubmit_checkBox.isChecked());

		outState.putString("remark", remark);

		outState.putBoolean("cardHandover",
				ifEquipSubmit_checkBox.isChecked());

		outState.putBoolean("dormitoryOutside",
				ifDormMove_checkBox.isChecked());

		outState.putString("typeId", typeID);
		outState.putString("dinissionPhoto", photoPath);
		if (oneEmp != null)
			outState.putString("oneEmp", oneEmp.toString());
		if (empList != null)
			outState.putSerializable("empList", empList);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.saveButton:
			// Save has no effect unless the activity was opened with FromSubmitActivity.
			if (alreadyChoice) {
				param.put("reason", "");
				// Flags are sent as "Y"/"N", the same encoding whichOne reads back.
				param.put("workHandover",
						ifJobDone_checkBox.isChecked() ? "Y" : "N");

				// The stored photo path is "/upload" plus the suffix FileManager derives from the
				// local imagePath, or "" when no photo was taken.
				param.put("workHandoverPhoto",
						TextUtils.isEmpty(imagePath) ? "" : "/upload" + FileManager.getFileManager().getFillSuffix(imagePath));// 交接照片
				param.put("returnSecurityCard",
						ifCardSubmit_checkBox.isChecked() ? "Y" : "N");
				param.put("remark", remark);
				param.put("cardHandover",
						ifEquipSubmit_checkBox.isChecked() ? "Y" : "N");// 装备提交
				param.put("dormitoryOutside",
						ifDormMove_checkBox.isChecked() ? "Y" : "N");
				param.put("typeId", typeID);
				param.put("dinissionPhoto",
						photoPath);
				// Adds "emp" to param, so the key stays in the map for later saves. Returns null
				// if JSON conversion fails.
				JSONObject data = generatFinalJSONData(oneEmp, param);
				Utils.I("提交离职申请：" + data);
				if (toastUtils == null) {
					toastUtils = new ProgressUtils(this);
				}
				toastUtils.show();
				saveButton.setOnClickListener(this);
				// The reply arrives in onSuccess or onError. empRecId defaults to "" when it is
				// not stored.
				MarketAPI.sendDismissionInfo(getApplicationContext(), this, data,
						sp.getString("empRecId", ""));

			}
			break;
		case R.id.whichOne_result:
		// Both the name text and the button open the same picker.
		case R.id.whichOneBtn:
			showConfirmEmps();
			break;
		case R.id.take_picBtn:
			takePicture();
			break;
		case R.id.nav_btn_back:
			// Builds a confirm dialog: cancel only dismisses it, while confirm sets RESULT_OK and
			// finishes.
			final MyAlertDialog ad = new MyAlertDialog(this);
			ad.setTitle(getResources().getString(R.string.sys_tip));
			ad.setMessage(getResources().getString(R.string.out_dismiss));
			ad.setNegativeButton(
					getResources().getString(R.string.sys_cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
						}
					});
			ad.setPositiveButton(getResources().getString(R.string.sys_sure),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
							setResult(RESULT_OK);
							finish();
						}
					});
			break;
		}
	}

	/**
	 * 方法描述：选择 要确认的员工
	 */
	private void showConfirmEmps() {
		WhichOneDialogFragment f = WhichOneDialogFragment
				.newInstance(WhichOneDialogFragment.DimissionConfirm);
		f.show(getSupportFragmentManager(), "typelist");
	}

	/**
	 * 方法描述：把所有数据封装在json中
	 * 
	 * @see DimissionConfirmActivity#onClick
	 * @param oneEmp
	 * @param param
	 * @return json格式的数据
	 */
	private JSONObject generatFinalJSONData(JSONObject oneEmp,
			HashMap<String, Object> param) {
		// Example: param {workHandover:"Y", typeId:"3", emp:{…}} becomes
		// {"dimissionRecord":{workHandover:"Y", typeId:"3", emp:{…}}}. The oneEmp null check means
		// a missing employee simply leaves "emp" out.
		JSONObject data = new JSONObject();
		if (oneEmp != null) {
			param.put("emp", oneEmp);
		}
		try {
			data.putOpt("dimissionRecord",
					(JSONObject) JsonHelper.toJSON(param));
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}

		return data;
	}

	/**
	 * 方法描述：拍照
	 */
	private void takePicture() {
		// A null directory shows a toast and leaves imagePath unchanged.
		String dismissPath = FileManager.getFileManager().createDismissDir();
		if (null == dismissPath) {
			Utils.makeEventToast(getApplicationContext(), getResources()
					.getString(R.string.found_not_image_path), true);
		} else {
			// File name is directory + current file name + empId + "Z.jpg". If no empId is stored,
			// that part is empty.
			imagePath = dismissPath + Utils.getCurrentFileName()
					+ sp.getString("empId", "") + IMAGE_SUFFIX;
			// Request code 888 is the case handled in onActivityResult.
			Utils.takePicture(this, 888, imagePath);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		/**
		 * 如果是直接从相机获取
		 */
		case 888:
			try {

				// Cancelling clears imagePath, so save sends "" for the handover photo. An upload
				// can still start if photoPath is set.
				if (resultCode == RESULT_CANCELED) {
					imagePath = "";
					return;
				}
				DatabaseHelper db=null;
				if (db == null) {
					db = new DatabaseHelper(this);
				}
				ContentValues cv = new ContentValues();
				String key = Utils.getCurrentFileName();
				// Records the new file in the image table, keyed by the current file name.
				cv.put("key", key);
				cv.put("image_path", imagePath);
				db.insertImageTable(cv);
				// Compresses the file, then decodes a small bitmap for the preview. Any exception
				// here is swallowed and the preview stays unchanged.
				Utils.compreeFileAndBitmap(imagePath);
				Bitmap bitmap = Utils.compressBitmap(imagePath, 75, 150);
				handOverPhoto_iv.setImageBitmap(bitmap);
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 将离职申请的json string ------parse into---->HashMap<String, Object>
	 * 
	 * @param jsonData
	 * @param dimissList
	 */
	private void parse(String jsonData,
			ArrayList<HashMap<String, Object>> dimissList) {

		try {
			// Each array element becomes a map of id, the emp object, typeId, the photo paths and
			// the "Y"/"N" flags. id and typeId become strings through "" + value. A JSONException
			// stops the loop, but records already added stay in dimissList.
			JSONArray dimissArray = new JSONArray(jsonData);
			for (int i = 0; i < dimissArray.length(); i++) {
				JSONObject oneRecord = dimissArray.getJSONObject(i);

				HashMap<String, Object> pageElement;// 装离职管理记录中的每页数据
				pageElement = new HashMap<String, Object>();
				HashMap<String, Object> empToType = new HashMap<String, Object>();
				empToType.put("id", "" + oneRecord.get("id"));
				empToType.put("emp", oneRecord.getJSONObject("emp"));
				empToType.put("typeId", "" + oneRecord.get("typeId"));
				empToType.put("dinissionPhoto", oneRecord.getString("dinissionPhoto"));
				empToType.put("workHandover", oneRecord.getString("workHandover"));
				empToType.put("workHandoverPhoto", oneRecord.getString("workHandoverPhoto"));
				empToType.put("returnSecurityCard", oneRecord.getString("returnSecurityCard"));
				empToType.put("cardHandover", oneRecord.getString("cardHandover"));
				empToType.put("dormitoryOutside", oneRecord.getString("dormitoryOutside"));
				dimissList.add(empToType);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法描述：提取出所有emp信息，装到empList中
	 * 
	 * @param dimissList
	 */
	private void initAllEmpList(ArrayList<HashMap<String, Object>> dimissList) {
		// Flattens each record into an empList entry holding empId, empName and the record's photo
		// and flag values. "index" is the record's position in dimissList. Because the try block
		// is per record, one failing record is skipped and the rest are still added.
		for (int i = 0; i < dimissList.size(); i++) {
			try {
				HashMap<String, Object> oneRecord = dimissList.get(i);
				JSONObject oneEmp = (JSONObject) oneRecord
						.get("emp");

				HashMap<String, Object> one = new HashMap<String, Object>();

				one.put("empId", "" + oneEmp.get("empId"));
				one.put("empName",
						"" + oneEmp.get("empName"));
				one.put("index", i + "");
				one.put("dinissionPhoto",
						oneRecord.get("dinissionPhoto"));
				one.put("workHandover",
						oneRecord.get("workHandover"));
				one.put("workHandoverPhoto",
						oneRecord.get("workHandoverPhoto"));
				one.put("returnSecurityCard",
						oneRecord.get("returnSecurityCard"));
				one.put("cardHandover",
						oneRecord.get("cardHandover"));
				one.put("dormitoryOutside",
						oneRecord.get("dormitoryOutside"));
				empList.add(one);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		if (toastUtils != null) {
			toastUtils.cancel();
		}
		// Re-enables save after any reply.
		saveButton.setClickable(true);
		// Build.VERSION.SDK is the API level as a string. It is parsed to decide on
		// FLAG_ACTIVITY_CLEAR_TASK, which exists from API 11.
		int mVersionCode = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (method) {
		// Only method 24 is handled here. It toasts the returned message, then leaves this screen.
		case 24:
			Utils.makeEventToast(getApplicationContext(), (String) obj, true);
			// Uploading starts when either the local handover photo or the application photo path
			// is set.
			if (!TextUtils.isEmpty(imagePath)
					|| !TextUtils.isEmpty(photoPath)) {
				Intent intent = new Intent(getApplicationContext(),
						UploadImageService.class);
				startService(intent);
			}
			Intent in = new Intent(this,
					MenuActivity.class);
			// Clear-top, single-top, clear-task (API 11+) and new-task together bring MenuActivity
			// to the root and remove this screen from the back stack.
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (mVersionCode >= 11)
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(in);
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (toastUtils != null) {
			toastUtils.cancel();
		}
		saveButton.setClickable(true);
		switch (method) {
		case 24:
		// Codes 24, 41 and 42 show the server's error text; other codes fail silently.
		case 41:
		case 42:
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		}
	}

	@Override
	public void whichOne(HashMap<String, Object> one) {
			// Prepending "" turns a missing name into the text "null".
			whichOneResult.setText(""+(one.get("empName")));
			SelectedOneIndex = "" + (one.get("index"));
			// 回显
			if ("Y".equals(one.get("workHandover"))) {
				ifJobDone_checkBox.setChecked(true);
			} else if ("N".equals(one.get("workHandover"))) {
				ifJobDone_checkBox.setChecked(false);
			}

			if ("Y".equals(one.get("returnSecurityCard"))) {
				ifCardSubmit_checkBox.setChecked(true);
			} else if ("N".equals(one.get("returnSecurityCard"))) {
				ifCardSubmit_checkBox.setChecked(false);
			}

			if ("Y".equals(one.get("cardHandover"))) {
				ifEquipSubmit_checkBox.setChecked(true);
			} else if ("N".equals(one.get("cardHandover"))) {
				ifEquipSubmit_checkBox.setChecked(false);
			}

			if ("Y".equals(one.get("dormitoryOutside"))) {
				ifDormMove_checkBox.setChecked(true);
			} else if ("N".equals(one.get("dormitoryOutside"))) {
				ifDormMove_checkBox.setChecked(false);
			}
			// photoPath is replaced only by a non-empty value, so a blank record keeps the earlier
			// path.
			if (one.get("dinissionPhoto") != null
					&& !one.get("dinissionPhoto").equals("")) {
				photoPath = one.get("dinissionPhoto")
						.toString();
			}
			if (one.get("workHandoverPhoto") != null) {
				// Loads the photo from the API base URL plus the stored path, such as "/upload…"
				// as written on submit.
				ImageLoader.getInstance().displayImage(MarketAPI.getAPI_BASE_URL()+ one.get("workHandoverPhoto"), handOverPhoto_iv);
			}
	}

	/**
	 * Returns the activity's own list object, so callers see later changes to it.
	 */
	public ArrayList<HashMap<String, Object>> getEmplist() {
		return empList;
	}

}
