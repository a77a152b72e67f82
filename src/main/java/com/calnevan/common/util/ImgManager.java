package com.calnevan.common.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * a helper tl to manager all directories which would be used in this app<br>
 * for example: hire(招聘录用),dismiss(辞退);
 * 
 * @category a helper tl to manager all directories which would be used in this
 *           app
 */
public class ImgManager {
	public static String TAG = "ImgManager";
	private static ImgManager imgDir = null;
	private String appbaseDir = "";
	public String HireDir;
	public String DismissDir;
	public String AttendDir;
	public String DormDir;
	public String StafDir;
	public String FoodDir;
	public String JobDir;
	public String MonitorImgDir;
	public String MonitorVideoDir;
	public static String DutyDir;
	private static final String hireDirName = "hire";
	/**
	 * The spelling "dimiss" is the folder name on disk. Changing it would point at a different
	 * folder.
	 */
	private static final String dismissDirName = "dimiss";
	private static final String attendDirName = "attend";
	private static final String monitorImgPath = "monitor/image";
	private static final String monitorVideoPath = "monitor/video";
	private static final String monDir = "monitor/";
	private static final String dutyDirName = "dutyrecord";
	private static final String examineDir = "examine/";
	private static final String dormExamine = examineDir + "dorExamine";
	private static final String foodExamine = examineDir + "foodExamine";
	private static final String stafExamine = examineDir + "staffExamine";
	private static final String jobExamine = examineDir + "jobExamine";
	public static final String appname = "com.calnevan";

	private ImgManager() {
	}

	/**
	 * the entrance
	 * 
	 * @return
	 */
	public static ImgManager createImgManager() {
		if (null == imgDir) {
			imgDir = new ImgManager();
		}
		return imgDir;
	}

	/**
	 * automatic creat dir which will be used when picture
	 */
	public void initalDirs() {
		createBaseDir();
		createExamineDir();
		createHireDismDir();
		createAttendDir();
		createMonitorDir();
		createDutyDir();
	}

	/**
	 * Creates a sub directory under the base directory.
	 * 
	 * @param dirName
	 * @return absolute path of the directory, or null if the base directory is unusable
	 */
	private String createDir(String dirName) {
		if (appbaseDir.equals(""))
			createBaseDir();
		File parentDir = new File(appbaseDir);
		String dirPath = null;
		if (parentDir.exists() && parentDir.isDirectory() && parentDir.canRead()
				&& parentDir.canWrite()) {
			dirPath = String.format("%s/%s", parentDir.getAbsolutePath(),
					dirName);
			File dir = new File(dirPath);
			dir.mkdirs();
			Log.d("PMS", "path -------" + dir.mkdirs());
			dirPath = dir.getAbsolutePath();
		} else {
			Log.e(TAG, "parentDir to store imgs is not inital correctly");
		}
		return dirPath;

	}

	private void createExamineDir() {
		if (appbaseDir.equals(""))
			createBaseDir();
		DormDir = createDir(dormExamine);
		FoodDir = createDir(foodExamine);
		StafDir = createDir(stafExamine);
		JobDir = createDir(jobExamine);

	}

	private void createHireDismDir() {
		if (appbaseDir.equals(""))
			createBaseDir();
		HireDir = createDir(hireDirName);
		DismissDir = createDir(dismissDirName);
	}

	private void createAttendDir() {
		if (appbaseDir.equals(""))
			createBaseDir();
		AttendDir = createDir(attendDirName);
	}

	private void createMonitorDir() {
		if (appbaseDir.equals(""))
			createBaseDir();
		MonitorImgDir = createDir(monitorImgPath);
		MonitorVideoDir = createDir(monitorVideoPath);
	}

	private final void createDutyDir() {
		if (appbaseDir.equals(""))
			createBaseDir();
		DutyDir = createDir(dutyDirName);
	}

	/**
	 * get Base directory to save local data such as "hire,dismiss,attend...<p>
	 * 
	 * IF SD card is writable, it will get a directory named after the app in SDcard;<br>
	 * otherwise it returns null
	 * 
	 * @return system directory to save data
	 */
	private final String createBaseDir() {
		String path = null;
		String packgeName = appname;
		if (Utils.isSdcardWritable()) {
			File base = Environment.getExternalStorageDirectory();
			path = String.format("%s/%s", base.getAbsolutePath(), packgeName);
			File parentDir = new File(path);
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			setAppbaseDir(parentDir.getAbsolutePath());
			path = parentDir.getAbsolutePath();
		}

		return path;
	}

	private final void setAppbaseDir(String basedir) {
		this.appbaseDir = basedir;
	}

	public final String getAppbaseDir() {
		if (appbaseDir.equals(""))
			createBaseDir();
		return appbaseDir;

	}

	/**
	 * 删除以保存的图片及所需文件
	 * 
	 */
	public final void deletAll() {
		File files = new File(AttendDir == null ? "" : AttendDir);
		String[] pics = files.list();
		for (int i = 0; pics != null && i < pics.length; i++) {
			File pic = new File(String.format("%s/%s", AttendDir, pics[i]));
			pic.delete();
		}
		File files1 = new File(HireDir == null ? "" : HireDir);
		String[] hire = files1.list();
		for (int i = 0; hire != null && i < hire.length; i++) {
			File pic = new File(String.format("%s/%s", HireDir, hire[i]));
			pic.delete();
		}
		File files2 = new File(DismissDir == null ? "" : DismissDir);
		String[] dimss = files2.list();
		for (int i = 0; dimss != null && i < dimss.length; i++) {
			File pic = new File(String.format("%s/%s", DismissDir, dimss[i]));
			pic.delete();
		}
		File files3 = new File(DormDir == null ? "" : DormDir);
		String[] dorm = files3.list();
		for (int i = 0; dorm != null && i < dorm.length; i++) {
			File pic = new File(String.format("%s/%s", DormDir, dorm[i]));
			pic.delete();
		}
	}

}
