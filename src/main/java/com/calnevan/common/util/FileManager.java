/*
 * Builds the app's local storage folders under one base cache directory and returns their paths.
 * The base comes from a fallback chain: first the external cache at Android/data/<package>/cache,
 * when the SD card is writable and the write permission is granted, then the application cache
 * directory, then a hard-coded /data/data/<package>/cache/ path. Each create method appends its
 * own subfolder to the base, or to another folder's result, creates it if it is missing, and
 * returns its absolute path with a trailing "/". createApkFile also sets the static updateDir and
 * updateFile for later use. getFillSuffix cuts a cached path down to the part after its last
 * "cache".
 */
package com.calnevan.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.calnevan.common.ui.MyApplication;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * a helper tl to manager all directories which would be used in this app<br>
 * for example: hire(招聘录用),dismiss(辞退);
 */
public class FileManager {

	/**
	 * 安卓应用程序包名
	 */
	public static final String APP_PAGE_NAME = "com.calnevan";

	/**
	 * Returned by getFileManager when it is non-null.
	 */
	private static FileManager fileManager = null;

	private static final String HIRE_DIR = "/hire"; // 招聘录用

	private static final String ATTEND_DIR = "/attend"; // 出勤

	private static final String DISMISS_DIR = "/dismiss"; // 离职

	private static final String WORK_REPORT = "/work"; // 工作日报

	private static final String DUTY_DIR = "/duty"; // 值班

	private static final String MONITOR_DIR = "/monitor"; // 公共监控

	private static final String MONITOR_IMAGE_DIR = "image"; // 图片拍摄

	private static final String MONITOR_VIDEO_DIR = "video"; // 视频拍摄

	private static final String SECOND_FILE = "/second"; // 县区第二种方式发送过来的文件

	private static final String SUPERVISION_FILE = "supervision"; // 督查类任务

	/**
	 * Joined to the base path with no separator of its own. That makes, for example, "<base>/apk".
	 */
	private static final String APK_DIR = "/apk"; // 存储APK文件夹

	/**
	 * Written only by createApkFile, so it stays null until that method has run.
	 */
	public static File updateDir = null; // 更新目录

	public static File updateFile = null; // 更新文件

	private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

	/**
	 * 
	 * the entrance to create FileManager <br>
	 * Use this getInstance instead of constructor
	 * 
	 * @return
	 */
	public static FileManager getFileManager() {
		// Hands back the stored instance if there is one, otherwise a new FileManager with no
		// state of its own. The two behave alike because every method works from static data.
		FileManager result;
		if (null == fileManager) {
			result = new FileManager();
		} else {
			result = fileManager;
		}
		return result;
	}

	private FileManager() {
	}

	/**
	 * create Base directory to save local data such as "hire,dismiss,attend...
	 * <p/>
	 * IF SD card is writable and permission is granted, it will get the external
	 * cache directory;<br>
	 * otherwise it will use the application cache directory, falling back to
	 * "/data/data/&lt;package&gt;/cache/"
	 * 
	 * @return system temp directory
	 */
	private static final String createBaseDir() {
		File cacheDir = null;
		// External storage is used only when both checks pass. Otherwise cacheDir stays null and
		// the next fallback applies.
		if (Utils.isSdcardWritable()
				&& hasExternalStoragePermission(MyApplication.myApp
						.getApplicationContext()))
			cacheDir = getExternalCacheDir(MyApplication.myApp
					.getApplicationContext());
		if (cacheDir == null)
			cacheDir = MyApplication.myApp.getCacheDir();
		// Reached only when getCacheDir also yields null. The path is then built from the package
		// name and is not created here.
		if (cacheDir == null) {
			String cacheDirPath = (new StringBuilder()).append("/data/data/")
					.append(MyApplication.myApp.getPackageName())
					.append("/cache/").toString();
			L.w("Can't define system cache directory! '%s' will be used.",
					new Object[] { cacheDirPath });
			cacheDir = new File(cacheDirPath);
		}
		L.i("Take picture temp directory." + cacheDir.getAbsolutePath());
		return cacheDir.getAbsolutePath();
	}

	/**
	 * get external cache directory if SDcard is avaliable
	 * 
	 * @param context
	 * @return
	 */
	private static File getExternalCacheDir(Context context) {
		// Gives <external storage>/Android/data/<package>/cache.
		File dataDir = new File(new File(
				Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()),
				"cache");
		// The .nomedia marker is made only when the folder is newly created. A failure to create
		// it is just logged, and the folder is still returned.
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				L.w("Unable to create external cache directory");
				// A null here sends createBaseDir on to the internal cache directory.
				return null;
			}
			try {
				(new File(appCacheDir, ".nomedia")).createNewFile();
			} catch (IOException e) {
				L.i("Can't create \".nomedia\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}

	private static boolean hasExternalStoragePermission(Context context) {
		// checkCallingOrSelfPermission also counts the permissions of an IPC caller, not just
		// those of this app.
		int perm = context
				.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
		return perm == PackageManager.PERMISSION_GRANTED;
	}

	private final String createMonitorDir() {
		String parentDir = createBaseDir();
		if (parentDir == null)
			return null;
		else {
			// MONITOR_DIR begins with "/", so no separator is added here. The image and video
			// names have no slash because this method already ends its result with "/".
			parentDir = (new StringBuilder(String.valueOf(parentDir)))
					.append(MONITOR_DIR).toString();
			File parentFile = new File(parentDir);
			if (!parentFile.exists() && !parentFile.isDirectory())
				parentFile.mkdirs();
			parentDir = (new StringBuilder(
					String.valueOf(parentFile.getAbsolutePath()))).append("/")
					.toString();
			return parentDir;
		}
	}

	public final String createMonitorImageDir() {
		String parentDir = createMonitorDir();
		if (parentDir == null)
			return null;
		else {
			// Gives "<base>/monitor/image/", and the video method gives "<base>/monitor/video/".
			// Each one creates the parent monitor folder first.
			parentDir = (new StringBuilder(String.valueOf(parentDir)))
					.append(MONITOR_IMAGE_DIR).toString();
			File examineDirFile = new File(parentDir);
			if (!examineDirFile.exists() && !examineDirFile.isDirectory())
				examineDirFile.mkdirs();
			parentDir = (new StringBuilder(
					String.valueOf(examineDirFile.getAbsolutePath())))
					.append("/").toString();
			return parentDir;
		}
	}

	public final String createMonitorVideoDir() {
		String parentDir = createMonitorDir();
		if (parentDir == null)
			return null;
		else {
			parentDir = (new StringBuilder(String.valueOf(parentDir)))
					.append(MONITOR_VIDEO_DIR).toString();
			File examineDirFile = new File(parentDir);
			if (!examineDirFile.exists() && !examineDirFile.isDirectory())
				examineDirFile.mkdirs();
			parentDir = (new StringBuilder(
					String.valueOf(examineDirFile.getAbsolutePath())))
					.append("/").toString();
			return parentDir;
		}
	}

	public final String createHireDir() {
		String parentDir = createBaseDir();
		if (parentDir == null)
			return null;
		else {
			parentDir = (new StringBuilder(String.valueOf(parentDir)))
					.append(HIRE_DIR).toString();
			File hireFile = new File(parentDir);
			if (!hireFile.exists() && !hireFile.isDirectory())
				hireFile.mkdirs();
			parentDir = (new StringBuilder(String.valueOf(hireFile
					.getAbsolutePath()))).append("/").toString();
			return parentDir;
		}
	}

	private final String createSecondFile() {
		String parentDir = createBaseDir();
		if (parentDir == null)
			return null;
		else {
			// Serves only as the parent of the supervision folder.
			parentDir = (new StringBuilder(String.valueOf(parentDir)))
					.append(SECOND_FILE).toString();
			File examineDirFile = new File(parentDir);
			if (!examineDirFile.exists() && !examineDirFile.isDirectory())
				examineDirFile.mkdirs();
			parentDir = (new StringBuilder(
					String.valueOf(examineDirFile.getAbsolutePath())))
					.append("/").toString();
			return parentDir;
		}
	}

	public final String createSurpOrderFile() {
		String parentDir = createSecondFile();
		if (parentDir == null)
			return null;
		else {
			// Gives "<base>/second/supervision/", creating both levels as needed.
			parentDir = (new StringBuilder(String.valueOf(parentDir)))
					.append(SUPERVISION_FILE).toString();
			File examineDirFile = new File(parentDir);
			if (!examineDirFile.exists() && !examineDirFile.isDirectory())
				examineDirFile.mkdirs();
			parentDir = (new StringBuilder(
					String.valueOf(examineDirFile.getAbsolutePath())))
					.append("/").toString();
			return parentDir;
		}
	}

	/**
	 * create Attend directory to save attend picture and other attend info<br>
	 * if exist then do nothing
	 * 
	 * @return
	 */
	public final String createAttendDir() {
		String parentDir = createBaseDir();
		if (parentDir == null)
			return null;
		else {
			parentDir = (new StringBuilder(String.valueOf(parentDir)))
					.append(ATTEND_DIR).toString();
			File attendFile = new File(parentDir);
			if (!attendFile.exists() && !attendFile.isDirectory())
				attendFile.mkdirs();
			parentDir = (new StringBuilder(String.valueOf(attendFile
					.getAbsolutePath()))).append("/").toString();
			return parentDir;
		}
	}

	/**
	 * create Work Report directory<br>
	 * 
	 * @return parent directory of WorkReport
	 */
	public final String createWorkReportDir() {
		String parentDir = createBaseDir();
		if (parentDir == null)
			return null;
		else {
			parentDir = (new StringBuilder(String.valueOf(parentDir)))
					.append(WORK_REPORT).toString();
			File workReporFile = new File(parentDir);
			if (!workReporFile.exists() && !workReporFile.isDirectory())
				workReporFile.mkdirs();
			parentDir = (new StringBuilder(String.valueOf(workReporFile
					.getAbsolutePath()))).append("/").toString();
			return parentDir;
		}
	}

	public final String createDismissDir() {
		String parentDir = createBaseDir();
		if (parentDir == null)
			return null;
		else {
			parentDir = (new StringBuilder(String.valueOf(parentDir)))
					.append(DISMISS_DIR).toString();
			File dismissFile = new File(parentDir);
			if (!dismissFile.exists() && !dismissFile.isDirectory())
				dismissFile.mkdirs();
			parentDir = (new StringBuilder(String.valueOf(dismissFile
					.getAbsolutePath()))).append("/").toString();
			return parentDir;
		}
	}

	public final String createDutyDir() {
		String parentDir = createBaseDir();
		if (parentDir == null)
			return null;
		else {
			parentDir = (new StringBuilder(String.valueOf(parentDir)))
					.append(DUTY_DIR).toString();
			File dutyFile = new File(parentDir);
			if (!dutyFile.exists() && !dutyFile.isDirectory())
				dutyFile.mkdirs();
			parentDir = (new StringBuilder(String.valueOf(dutyFile
					.getAbsolutePath()))).append("/").toString();
			return parentDir;
		}
	}

	/**
	 * Static because it writes only to the static update fields. On return updateFile points to
	 * "<base>/apk/<apkName>.apk", created empty if it did not exist. An IOException is printed and
	 * updateFile keeps the path anyway.
	 */
	public static final void createApkFile(String apkName){
		String baseDir=createBaseDir();
		if (baseDir==null) {
			return;
		}else{
			baseDir=(new StringBuilder(String.valueOf(baseDir)))
					.append(APK_DIR).toString();
			updateDir=new File(baseDir);
			if(!updateDir.exists()&&!updateDir.isDirectory()){
				updateDir.mkdirs();
			}
			// updateDir's toString has no trailing slash, hence the explicit "/".
			updateFile=new File(updateDir+"/"+apkName+".apk");
			if(!updateFile.exists())
				try {
					updateFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
	}
	
	public final void deletePassed(File filePath) {
		// To make sure filePath is a single file, not a directory
		if (null != filePath) {
			// A null argument, a directory or a missing path is left untouched. The result of
			// delete is ignored.
			if (filePath.isFile())
				filePath.delete();
		}
	}

	/**
	 * 取得图片缓存路径中最后一个"cache"之后的部分;
	 * 路径中没有"cache"时原样返回
	 * 
	 * @param imagePath
	 * @return
	 */
	public final String getFillSuffix(String imagePath) {
		int start = 0;
		int end = 0;
		if (null != imagePath) {
			// The lookbehind matches with zero width at each spot right after "cache", so start
			// equals end. The loop keeps the last such spot.
			Pattern pattern = Pattern.compile("(?<=cache)");
			Matcher matcher = pattern.matcher(imagePath);
			while (matcher.find()) {
				start = matcher.start();
				end = matcher.end();
			}
			// A match can never fall at index 0, because five characters must come before it. So
			// 0/0 reliably means that no "cache" was found.
			if (0 == start && 0 == end) {
				// 图片资源路径找不到合适的子路径
				Utils.W("FileManager in takeSubDir() not found suitable subDir");
				return imagePath;
			} else {
				// For "/sd/cache/monitor/a.jpg" the match sits at index 9, so "/monitor/a.jpg" is
				// returned.
				imagePath = imagePath.substring(start, imagePath.length());
			}
		} else {
			imagePath = null;
		}
		return imagePath;
	}
}
