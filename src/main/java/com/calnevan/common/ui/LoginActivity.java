/*
 * Collects credentials, logs the user in through MarketAPI, and on success stores the employee,
 * post and duty details in the shared preferences sp, then fetches the menu and opens
 * MenuActivity. Every server call answers asynchronously through onSuccess or onError with a
 * method code (0 login, 1 menu, 60 version check, 59 offline), so the flow runs check(), then
 * login, then getMenuInfo(), then the menu callback. A semicolon-separated "headparam" string is
 * rewritten into sp at each stage: first with device data only, then with the username, and
 * finally with the full employee record. When started with a fromWher extra of 333, the activity
 * logs in at once with the credentials carried by the intent.
 */
package com.calnevan.common.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.Emp;
import com.calnevan.common.entity.MenuInfo;
import com.calnevan.common.entity.PatrolPost;
import com.calnevan.common.entity.VersionBean;
import com.calnevan.common.jpush.TagAliasInterface;
import com.calnevan.common.service.GetAllOrgForIn;
import com.calnevan.common.service.GetAllOrgInfo;
import com.calnevan.common.util.FastJsonUtils;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.UpgradeManager;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *         系统登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener, TagAliasInterface {
	public static final String TAG = "LoginActivity";

	private EditText cardNumAuto;
	private EditText pwdET;
	private Button btnLogin;
	private ImageView login;
	private TextView newUser; // 注册新用户
	private CheckBox savePasswordCB;

	/**
	 * Holds the "fromWher" extra read in initView; it is static, so every instance of this
	 * activity shares the last value read.
	 */
	private static int income;

	// 登录的用户名、密码
	private String userName = "";
	private String pwd = "";
	// 登陆人归属组织
	private String CurempOrg = "";
	// 转岗接位时参数
	private String mNuername = "";
	/**
	 * mNuername and mNpassword are filled only on the 333 path, from the intent extras "UERNAME"
	 * and "PASSWORD".
	 */
	private String mNpassword = "";
	/**
	 * The password type sent with the login: "0" for a login typed by hand, "1" for the
	 * intent-driven account switch.
	 */
	private String mPwdType = "";
	/**
	 * IMSI and ESN come from TelephonyManager in onCreate and fill the sixth and seventh fields of
	 * every headparam string.
	 */
	private String IMSI = ""; // IMSI
	private String ESN = ""; // ESN
	private String versionName = ""; // 客户端版本
	private String appVersion = ""; // 客户端版本
	private String osVersion = ""; // android操作系统版本号
	private String sdkVersion = ""; // SDK版本号
	private String productModel = ""; // 手机产品型号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_login);

		// FIRSTINCOME is set to true on every creation of this screen and committed synchronously.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("FIRSTINCOME", true);
		editor.commit();
		
		initView();

		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		IMSI = mTelephonyMgr.getSubscriberId();
		ESN = mTelephonyMgr.getDeviceId();
		getClientInfo();
		// The header always has 16 semicolon-terminated fields. Before login only the location
		// flag, device IDs, versions, model and the fixed "SS" tag are filled; the other fields
		// stay empty but keep their delimiters, so every value stays at its position.
		StringBuffer headParam = new StringBuffer();
		headParam.append("Y;");/* 是否允许定位 */
		headParam.append(";");/* APP名 */
		headParam.append(";");/* 用户名 */
		headParam.append(";");/* 所属机构 */
		headParam.append(";");/* 机构类型 */
		headParam.append(IMSI + ";");
		headParam.append(ESN + ";");
		headParam.append(";");/* 定位信息 */
		headParam.append(";");/* userId */
		headParam.append(";");/* 设备注册信息 */
		headParam.append(";");/* accessToken */
		headParam.append(appVersion + ";");
		headParam.append(osVersion + ";");
		headParam.append(sdkVersion + ";");
		headParam.append(productModel + ";");
		headParam.append("SS;");
		sp.edit().putString("headparam", headParam.toString()).commit();

		// The answer comes back to onSuccess as method 60, where it is compared with the installed
		// versionCode.
		MarketAPI.findClientLatest(getApplicationContext(), this);
	}

	/**
	 * If the package has no versionName, the literal "null" is stored. On NameNotFoundException
	 * both app version fields stay empty, while the OS, SDK and model fields are still set.
	 */
	private void getClientInfo() {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				versionName = pi.versionName == null ? "null" : pi.versionName;
				appVersion = versionName;
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		osVersion = android.os.Build.VERSION.RELEASE;
		sdkVersion = android.os.Build.VERSION.SDK_INT + "";
		productModel = android.os.Build.MANUFACTURER + " "
				+ android.os.Build.MODEL;

	}

	private void initView() {
		cardNumAuto = (EditText) findViewById(R.id.et_username);
		pwdET = (EditText) findViewById(R.id.et_pwd);
		btnLogin = (Button) findViewById(R.id.btn_login);
		newUser = (TextView) findViewById(R.id.registerNewUser);
		newUser.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
		newUser.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		findViewById(R.id.setBtn).setOnClickListener(this); // 系统设置

		savePasswordCB = (CheckBox) findViewById(R.id.savePasswordCB);
		// 记住密码
		savePasswordCB.setChecked(true);

		// 隐藏密码
		pwdET.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// The organisation loader is started here, before any login, and runs regardless of the
		// path taken below.
		GetAllOrgForIn getOrgIn = new GetAllOrgForIn(getApplicationContext());
		getOrgIn.start();
		// 获取用户名、密码
		if (!sp.getString("USER_NAME", "").equals("")) {
			cardNumAuto.setText(sp.getString("USER_NAME", ""));
			pwdET.setText(sp.getString("PASSWORD", ""));

		}
		// Each edit of the username clears any composing text in the password field; the other two
		// callbacks do nothing.
		cardNumAuto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				pwdET.clearComposingText();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mPwdType = "0";

		Intent intent = getIntent();
		income = intent.getIntExtra("fromWher", 0);

		// On the 333 account switch, the login is sent at once without check()'s validation. The
		// button is disabled and the progress dialog shown until onSuccess or onError runs for
		// method 0.
		if (income == 333) {
			mNuername = intent.getStringExtra("UERNAME");
			mNpassword = intent.getStringExtra("PASSWORD");
			userName = mNuername;
			pwd = mNpassword;

			cardNumAuto.setText(mNuername);
			pwdET.setText(mNpassword);

			btnLogin.setClickable(false);
			progressUtils = new ProgressUtils(this, "正在努力切换值班帐号...");
			progressUtils.show();

			mPwdType = "1";
			// Same 16-field layout as in onCreate, but with the username in the second field.
			StringBuffer headParam = new StringBuffer();
			headParam.append("Y;");/* 是否允许定位 */
			headParam.append(userName + ";");
			headParam.append(";");
			headParam.append(";");/* 所属机构 */
			headParam.append(";");/* 机构类型 */
			headParam.append(IMSI + ";");
			headParam.append(ESN + ";");
			headParam.append(";");/* 定位信息 */
			headParam.append(";");/* userId */
			headParam.append(";");/* 设备注册信息 */
			headParam.append(";");/* accessToken */
			headParam.append(appVersion + ";");
			headParam.append(osVersion + ";");
			headParam.append(sdkVersion + ";");
			headParam.append(productModel + ";");
			headParam.append("SS;");
			sp.edit().putString("headparam", headParam.toString()).commit();
			MarketAPI.login(getApplicationContext(), this, mNuername,
					mNpassword, mPwdType);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setBtn:
			// 设置
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			// 进入主界面
			check();
			break;
		case R.id.registerNewUser:
			Intent in = new Intent(this, NewUserRegister.class);
			startActivity(in);
			break;

		default:
			break;
		}

	}

	/**
	 * Checks in a fixed order (empty username, empty password, a space in the username, a space in
	 * the password) and shows a toast for the first failure only. For example, " bob" passes the
	 * trimmed empty test but fails the space test with the unerror message.
	 */
	private void check() {

		userName = cardNumAuto.getText().toString();
		pwd = pwdET.getText().toString();

		if (userName == null || "".equals(userName.trim())) {
			Utils.makeEventToast(this,
					this.getResources().getString(R.string.login_entryname),
					false);

		} else if (pwd == null || "".equals(pwd.trim())) {
			Utils.makeEventToast(this,
					this.getResources().getString(R.string.login_entrypwd),
					false);

		} else if (userName.indexOf(" ") != -1) {
			Utils.makeEventToast(this,
					this.getResources().getString(R.string.unerror), false);
		} else if (pwd.indexOf(" ") != -1) {
			Utils.makeEventToast(this,
					this.getResources().getString(R.string.pwderror), false);
		} else {
			// The button stays unclickable until a callback re-enables it, so repeated taps cannot
			// send overlapping logins.
			btnLogin.setClickable(false);
			progressUtils = new ProgressUtils(this);
			progressUtils.show();
			StringBuffer headParam = new StringBuffer();
			headParam.append("Y;");/* 是否允许定位 */
			headParam.append(userName + ";");
			headParam.append(";");
			headParam.append(";");/* 所属机构 */
			headParam.append(";");/* 机构类型 */
			headParam.append(IMSI + ";");
			headParam.append(ESN + ";");
			headParam.append(";");/* 定位信息 */
			headParam.append(";");/* userId */
			headParam.append(";");/* 设备注册信息 */
			headParam.append(";");/* accessToken */
			headParam.append(appVersion + ";");
			headParam.append(osVersion + ";");
			headParam.append(sdkVersion + ";");
			headParam.append(productModel + ";");
			headParam.append("SS;");
			sp.edit().putString("headparam", headParam.toString()).commit();
			MarketAPI.login(getApplicationContext(), this, userName, pwd,
					mPwdType);

		}

	}

	/**
	 * The menu list comes back to onSuccess as method 1, as a List of MenuInfo.
	 */
	private void getMenuInfo(String empRecId) {

		MarketAPI.getSysmenu(getApplicationContext(), this, empRecId);

	}

	@Override
	public void onSuccess(int method, Object obj) {
		// Re-enabled for every callback code, not only for the login result.
		btnLogin.setClickable(true);
		switch (method) {
		case 0: // 登录
			// 获取登陆人信息
			String loginResult = (String) obj;

			// An empty response body is treated as a server fault: the progress dialog is
			// cancelled and the server_exception toast is shown.
			if (TextUtils.isEmpty(loginResult)) {
				if (progressUtils != null)
					progressUtils.cancel();
				Utils.makeEventToast(getApplicationContext(), this
						.getResources().getString(R.string.server_exception),
						false);
			} else {
				try {
					JSONObject empJs = new JSONObject(loginResult);
					JSONObject mEmpJs = empJs.getJSONObject("emp");
					Emp emp = FastJsonUtils.getSingleBean(mEmpJs.toString(),
							Emp.class);
					// Picks the organisation code. If "empDatas" appears nowhere in the body,
					// emp.getEmpOrg() is used. If its value prints with "[", the first array
					// element's dataCode is used, so [{"dataCode":"A1"},{"dataCode":"B2"}] gives
					// "A1". Otherwise the dataCode of the single object is used.
					if (!loginResult.contains("empDatas")) {
						CurempOrg = emp.getEmpOrg().toString();
					} else {
						if (loginResult.contains("empDatas")
								&& mEmpJs.get("empDatas").toString()
										.contains("[")) {// 数组
							JSONArray Array = mEmpJs.getJSONArray("empDatas");
							JSONObject Jobj = (JSONObject) Array.get(0);
							CurempOrg = Jobj.get("dataCode").toString();
						} else {
							JSONObject Jobj = mEmpJs.getJSONObject("empDatas");
							CurempOrg = Jobj.get("dataCode").toString();
						}
					}
					// 定义编辑器
					SharedPreferences.Editor editor;
					// When checked, the credentials go under USER_NAME and PASSWORD for prefill,
					// and the password is also stored under a key equal to the username. When
					// unchecked, both keys are blanked, so the next launch shows empty fields.
					if (savePasswordCB.isChecked()) {// 记住用户名，密码
						// 保存密码
						sp.edit().putString(userName, pwd).commit();
						editor = sp.edit();
						editor.putString("USER_NAME", userName);
						editor.putString("PASSWORD", pwd);
						editor.commit();
					} else {// 不记住用户名、密码
						editor = sp.edit();
						editor.putString("USER_NAME", "");
						editor.putString("PASSWORD", "");
						editor.commit();
					}
					/*
					 * 保存登陆人信息
					 */
					StringBuffer headerparam = new StringBuffer(23);
					headerparam.append("Y;");// 是否允许上报GPS
					headerparam.append(emp.getEmpId() + ";");// 用户名
					headerparam.append(emp.getEmpName() + ";");// 姓名
					headerparam.append(emp.getPassword() + ";");// 密码
					headerparam.append(CurempOrg + ";");// 所属单位
					headerparam.append(IMSI + ";");// IMSI（客户端当前IMSI号码）
					headerparam.append(ESN + ";");// ESN
					headerparam.append(emp.getUserType() + ";");// 登陆人民警组织类型
					headerparam.append(emp.getMobilePhone() + ";");// 手机号
					headerparam.append(";;");
					headerparam.append(appVersion + ";");// 版本
					headerparam.append(osVersion + ";");
					headerparam.append(sdkVersion + ";");
					headerparam.append(productModel + ";");
					headerparam.append("SS;");
					// One editor collects the employee fields here and the post and duty fields
					// below. Nothing is saved until the single commit before getMenuInfo.
					editor = sp.edit();
					editor.putString("headparam", headerparam.toString());
					editor.putString("empId", emp.getEmpId());
					editor.putString("empName", emp.getEmpName());
					editor.putString("orgId", emp.getEmpOrg());
					editor.putString("orgName", emp.getEmpOrgName());
					editor.putString("empRecId", emp.getId());
					editor.putString("userType", emp.getUserType());
					editor.putString("pointRecId", emp.getPointRecId());
					editor.putString("pointName", emp.getPointName());
					editor.putString("imsi", IMSI);
					editor.putString("imei", ESN);

					/**
					 * 获取岗位信息
					 */
					String mPostName = "";
					String mPostNo = "";
					String mPostTypeName = "";
					String mPostTypeId = "";
					String mAutoLogin = "";
					String mHasFloor = "";
					String mHasPlace = "";
					String mId = "";

					String mClassName = "";
					String mClassRecId = "";
					String mDutyDate = "";

					if (loginResult.contains("patrolPost")) {
						JSONObject mPatrolPostJs = empJs
								.getJSONObject("patrolPost");
						PatrolPost mPatrol = FastJsonUtils.getSingleBean(
								mPatrolPostJs.toString(), PatrolPost.class);

						mPostName = mPatrol.getPostName();// 岗位名称
						mPostNo = mPatrol.getPostNo();// 岗位编码
						mPostTypeName = mPatrol.getPostTypeName();// 岗位类型名称
						mPostTypeId = mPatrol.getPostTypeId();// 岗位类型编码
						mAutoLogin = mPatrol.getAutoLogin();// 是否为自动登录
						mHasFloor = mPatrol.getHasFloor();// 岗位分区规则：有无楼层
						mHasPlace = mPatrol.getHasPlace();// 岗位分区规则：有无管辖场所
						mId = mPatrol.getId();
					}
					if (loginResult.contains("schedulingDuty")) {
						JSONObject mSchedulingDutyJs = empJs
								.getJSONObject("schedulingDuty");

						// opt returns null for a missing key, so each absent duty field becomes ""
						// instead of throwing a JSONException.
						if (mSchedulingDutyJs.opt("className") != null) {
							mClassName = mSchedulingDutyJs.get("className")
									.toString();

						} else {
							mClassName = "";
						}
						if (mSchedulingDutyJs.opt("classRecId") != null) {
							mClassRecId = mSchedulingDutyJs.get("classRecId")
									.toString();
						} else {
							mClassRecId = "";
						}
						if (mSchedulingDutyJs.opt("dutyDate") != null) {
							mDutyDate = mSchedulingDutyJs.get("dutyDate")
									.toString();
						} else {
							mDutyDate = "";
						}
					}

					editor.putString("postName", mPostName);
					editor.putString("postNo", mPostNo);
					editor.putString("postTypeName", mPostTypeName);
					editor.putString("postTypeId", mPostTypeId);
					editor.putString("autoLogin", mAutoLogin);
					editor.putString("hasFloor", mHasFloor);
					editor.putString("hasPlace", mHasPlace);
					editor.putString("postRecId", mId);
					editor.putString("className", mClassName);
					editor.putString("classRecId", mClassRecId);
					editor.putString("dutyDate", mDutyDate);
					editor.commit();

					// The menu request is sent only after the commit, so sp already holds the new
					// employee data when the menu callback runs.
					getMenuInfo(emp.getId());// 获取菜单
				} catch (Exception e) {
					// Any parse failure, such as a missing "emp" object, a missing dataCode or an
					// empty empDatas array, ends here. The progress dialog is cancelled and the
					// server_exception toast shown; the button was already re-enabled at the top.
					e.printStackTrace();
					if (progressUtils != null)
						progressUtils.cancel();
					Utils.makeEventToast(getApplicationContext(), this
							.getResources().getString(
									R.string.server_exception), false);
				}
			}

			break;
		case 1: // 获取菜单
			if (progressUtils != null)
				progressUtils.cancel();
			List<MenuInfo> lists = (List<MenuInfo>) obj;
			int count = lists.size();
			// With no menu entries, the user stays on this screen and nothing is written to the
			// database.
			if (count == 0) {
				Utils.makeEventToast(this, this.getResources().getString(
						R.string.nomenu), false);
				return;
			}
			final DatabaseHelper db = new DatabaseHelper(
					getApplicationContext());
			// The menu list is saved first, and the three lookup tables are emptied before the
			// org-info loader starts, so that loader begins with those tables empty.
			db.createMenuTab(lists);

			// 删除字典表等一些表的内容
			db.deleteAllData("dict_table");
			db.deleteAllData("discipline_table");
			db.deleteAllData("phototype_table");

			// 异步 加载 附加信息表内容
			GetAllOrgInfo getOrgInfo = new GetAllOrgInfo(
					getApplicationContext());
			getOrgInfo.start();

			// 注册极光推送账号
			MyApplication.myApp.performJpushReg(userName);
			// 极光自定义样式
			setStyleCustom();
			Intent intent = new Intent(this, MenuActivity.class);
			startActivity(intent);

			break;
		case 60: // 检查客户端最新版本
			VersionBean versionBean = (VersionBean) obj;
			// versionCode must be a numeric string; a non-numeric value throws
			// NumberFormatException, which is not caught here.
			int serverVersion = Integer.parseInt(versionBean.getVersionCode());
			String downUrl = versionBean.getUrl();
			if (!downUrl.startsWith("http://")) {
				downUrl = MarketAPI.getAPI_BASE_URL() + downUrl;
			}
			try {
				checkVersion(serverVersion, downUrl);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 59: // 注销
			// The offline answer, successful or failed (see onError), ends the whole process.
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		default:
			break;
		}
	}

	/**
	 * 设置推送消息通知样式
	 */
	private void setStyleCustom() {
		// Push notifications that ask for builder id 8 are drawn with this custom layout, filling
		// its icon, title and text views.
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
				this, R.layout.customer_notitfication_layout, R.id.icon,
				R.id.title, R.id.text);
		builder.layoutIconDrawable = R.drawable.ic_launcher;
		builder.developerArg0 = "developerArg2";
		// 通知样式编号为8
		JPushInterface.setPushNotificationBuilder(8, builder);
		Log.i("set notification style success ", "Custom Builder - 8");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press counts, not key repeats. Both branches end the process; the
		// first also sends an offline request for the stored empId before exiting.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 判断是否已经登陆成功，是则执行注销操作
			if (sp.getString("empId", "") != null) {
				offline();
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}

		}
		// Returns false without calling super, so the default back handling never runs here.
		return false;
	}

	/**
	 * 注销退出
	 */
	protected void offline() {
		MarketAPI.offline(getApplicationContext(), this,
				sp.getString("empId", ""));
	}

	/**
	 * Compares the installed versionCode with the server's. For example, local 12 and server 13
	 * start UpgradeManager.checkUpdateInfo(), while an equal or lower server code does nothing.
	 */
	private void checkVersion(int serverVersion, String downUrl)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = getApplicationContext()
				.getPackageManager();

		PackageInfo packageInfo = packageManager.getPackageInfo(
				getPackageName(), 0);

		int localVersion = packageInfo.versionCode;
		if (localVersion < serverVersion) {
			UpgradeManager upgrade = new UpgradeManager(this, downUrl);
			upgrade.checkUpdateInfo();
		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// Every error re-enables the button and cancels the progress dialog before the
		// code-specific handling.
		btnLogin.setClickable(true);
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		case 0: // 登录
		case 1: // 获取菜单
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		case 60: // 检查客户端最新版本
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		case 59: // 注销
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		default:
			break;
		}

	}

	/**
	 * Alias and tag results from the push service are ignored.
	 */
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {

	}
}
