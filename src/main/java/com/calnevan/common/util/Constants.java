/*
 * Holds shared constants: keys for Intent extras and data fields, photo upload keys, display
 * labels for onboarding documents, menu and organisation field names, and screen codes. As
 * interface fields they are implicitly public static final, so the string and int values are
 * inlined into callers at compile time, and a changed value takes effect only in callers that are
 * rebuilt.
 */
package com.calnevan.common.util;

public interface Constants {

	String USER_NAME = "user.name";
	String USER_PWD = "user.pwd";
	String USER_TYPE="userType";
	String AUTOLOGIN = "autoLogin";
	String STATUS = "status";
	String MSG = "msg";
	String IMSI = "imsi";
	String IMEI = "imei";

	String IMAGE_PATH = "uploadResult";
	String HEAD_PARAM = "headparam";
	String PARAMS = "params";
	String IMAGE_KEY = "fileKey";
	/**
	 * Going by the values, URL_SUFFIX holds the text that starts a URL and URL_FIX holds a file
	 * extension.
	 */
	String URL_SUFFIX = "http";
	String URL_FIX = ".jpg";
	String PIC_PATH = "picpath";
	String PIC_DESC = "picdesc";
	String PhotoPathKey = "photoPath";
	String PhotoDesKey = "photoDesc";
	String AmountKey = "amount";

	String DBNAME = "qq.db";
	// 入职登记表
	String EMPRECID = "empRecId";
	String ORGNAME = "orgName";// 所在部门
	String ORGID = "orgId";
	String PARENTORGID = "_parentId";
	String PARENORGNAME = "parentOrgName";
	String ENTRYKEY = "entryPhoto";
	String PHYSICAKEY = "physicalPhoto";
	String PHYSICAKEY2 = "physicalPhoto2";
	String PHYSICAKEY3 = "physicalPhoto3";
	String IDCARDKEY = "idCardPhoto";
	String DEGREEKEY = "dgreePhoto";
	String EDUCATIONKEY = "educationPhoto";
	String SECURITYKEY = "securrityProvePhoto";
	String MARRIAGEKEY = "marriageProvePhoto";
	String ARMYKEY = "armyRetireProvePhoto";
	String APPLYKEY = "applyPhoto";

	String FRONTALKEY = "frontalPhoto";
	String RIGHTSIDEKEY = "rightSidePhoto";
	String LEFTSIDEKEY = "leftSidePhoto";
	String MOMALKEY = "mormalProvePhoto";
	String SAFTYKEY = "safetyPromisePhoto";
	String PROMISEKEY = "promisePhoto";
	String CONTRACT1EKEY = "contractPhoto1";
	String CONTRACT2EKEY = "contractPhoto2";
	String POSITIONKEY = "positonPhoto1";

	/**
	 * ENTRY_OFFICER and ENTRY_SECURRITYPROVEPHOTO hold the same label text, so a lookup by label
	 * cannot tell them apart.
	 */
	String ENTRY_SIGN_UP_TABLE = "报名表";
	String ENTRY_CHECK_BODY = "体检表";
	String ENTRY_CHECK_BODY2 = "体检表2";
	String ENTRY_CHECK_BODY3 = "体检表3";
	String ENTRY_OFFICER = "保安员证";
	String ENTRY_DO_MISS = "无违法犯罪记录证明";
	String ENTRY_MARRY_PHONE = "流动人口婚姻证明";
	String ENTRY_ARMY_PHONE = "退伍证";

	String ENTRY_SAFE_RESPONES = "安全责任状";
	String ENTRY_FACE_PHONE = "正面照";
	String ENTRY_IDCARD = "身份证";
	String ENTRY_COLLAGE_PHONE = "学历照";
	String ENTRY_DEGREE_PHONE = "学位照";
	String ENTRY_LEFT_PHOTO = "左侧面照";
	String ENTRY_RIGHT_PHOTO = "右侧面照";
	String ENTRY_OTHER1_PHOTO = "其他照片1";
	String ENTRY_OTHER2_PHOTO = "其他照片2";
	String ENTRY_OTHER3_PHOTO = "其他照片3";
	String ENTRY_OTHER4_PHOTO = "其他照片4";
	String ENTRY_OTHER5_PHOTO = "其他照片5";

	String ENTRY_PROM_TABLE = "入职承诺表";

	String ENTRY_INFO_REGISTER = "入职信息登记表";

	String ENTRY_POSITION_PHOTO = "职称照片1";
	String ENTRY_POSITION2_PHOTO = "职称照片2";
	String ENTRY_POSITION3_PHOTO = "职称照片3";
	String ENTRY_POSITION4_PHOTO = "职称照片4";

	String ENTRY_POSITION5_PHOTO = "职称照片5";
	String ENTRY_SECURRITYPROVEPHOTO = "保安员证";
	String ENTRY_OTHER_PHOTO = "其它照片";
	// 合同
	String ENTRY_CONTRACTPHOTO1 = "合同照1";
	String ENTRY_CONTRACTPHOTO2 = "合同照2";

	String OTHERPHOTOKEY = "otherPhoto";
	String OTHERPHOTO1KEY = "otherPhoto1";
	String DEST_PATH_KEY = "dest_path_Key";
	String SOURCE_PATH_KEY = "source_path";
	String SIZE_LIMETED_KEY = "size_limted_key";
	String IMAGE_CACHE_DIR = "";
	// 使用百度定位
	String BAI_DU_KEY = "YOUR_BAIDU_API_KEY";
	String MENU_No = "menuNo";
	String MENU_IDENTITY = "menuIdentity";
	String MENU_LEVEL = "menuLevel";
	/**
	 * MENU_ID and ORG_ID share the value "id", and ORGNAME and ORG_NAME share "orgName", so either
	 * constant of a pair reads the same field.
	 */
	String MENU_ID = "id";
	String MENU_TYPE = "menuType";
	String MENU_PARENTID = "parentId";
	String MENU_PARENTNAME = "parentName";
	String MENU_NAME = "menuName";
	String MENU_ICON = "menuIcon";
	String MENU_FUNC = "menuFunc";
	String MENU_ORDER = "menuOrder";
	String MENU_CK = "ck";
	String MENU_DISABLED = "disabled";
	// 巡更返回切换activity
	String FromWher = "fromWher";
	int FromTasktoDutyActivity = 521;
	int FromfindPostNameActivity = 522;
	String EMPNAME = "empName";
	String EMPID = "empId";
	String ORG_ID = "id";
	String ORG_NAME = "orgName";
	String ORG_SIMPLENAME = "orgSimpleName";
	String ORG_HASCHILD = "hasChild";
	String ORG_LEVEL = "orgLevel";
	String ORG_VERSION = "version";
	String HASPLACE = "hasPlace";
	String HASFLOOR = "hasFloor";
	String POSTTYPENAME = "postTypeName";
	String POSTTYPEID = "postTypeId";
	String POINTNAME = "pointName";
	String POINTRECID = "pointRecId";
	String POSTRECID = "postRecId";
	String POSTNAME = "postName";
	String POSTNO = "postNo";
	String CLASSNAME = "className";
	String CLASSRECID = "classRecId";
	/**
	 * Every int code here differs from the others, 521 and 522 included, so a code can be matched
	 * by value alone.
	 */
	int ENTRY_APPROVAL_ACTIVITY_REQUEST_CODE = 120;
	int REMOTE_SUPERVISION_REQUEST_CODE = 140;
	int SUPERVISION_ORDER_ACTIVITY_REQUEST_CODE = 130;
	int FindSendSuperviseTask_REQUEST_CODE = 150;
	int GUARD_POINT_ACTIVITY = 100;
	int ORG_BRANCH_ACTIVITY = 101;
	int CAMERA_RESULT_CUT = 888;
	int CAMERA_RESULT_CUT_OVER = 999;
	int FIND_SUPERVISION_ORDER_ACTIVITY = 300;
	int SUPERVISION_ORDER_FACEBACK_ACTIVITY = 200;
	int SUPERVISION_TASK_LIST_ACTIVITY = 400;
	int SUPERVISION_TASK_RESULT_LIST_ACTIVITY = 410;
	int DYNAMIC_MONITORING_LIST_ACTIVITY = 420;
	int MONITOR_REPORT_LIST_ACTIVITY = 430;
	int MONITOR_REPORT_LIST = 510;
	int MONITOR_RECORD_LIST_ACTIVITY = 440;
	int VIDEO_CODE = 500;
	int LIST_ITEM_SHOW_COUNT = 10;
	int iconOffset = 60;
	/**
	 * IMAGE_SUFFIX puts a letter before the extension, so a name built with it ends in "Z.jpg"
	 * rather than ".jpg".
	 */
	String VIDEO_SUFFIX = ".3gp";
	String DUTYDATE = "dutyDate";
	String IMAGE_SUFFIX = "Z.jpg";
	/**
	 * An interface array is final only as a reference, so any caller can still reassign its
	 * elements.
	 */
	String[] IMAGES = {
			"http://cdn2.image.apk.gfan.com/asdf/CompaignsImages/2014/02/c479fe13-6ae8-439e-a911-4a003c21215f.jpg", };
}
