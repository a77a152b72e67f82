/*
 * Static helpers shared across the app. They cover logging under a common tag, toasts, and date
 * strings built by formatters created per call. They also cover pinyin conversion for sorting,
 * reading HTTP responses with gzip support, and downloading files to a download folder. The rest
 * open files by MIME type, launch the camera, and downsample photos. getStringResponse serves the
 * Apache HTTP callers, openFile is used for downloaded installers, and compreeFileAndBitmap chains
 * compressBitmap to shrink a taken photo in place.
 */
package com.calnevan.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.calnevan.common.ui.MyApplication;
import com.tortadex.R;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.util.EntityUtils;

/**
 * 常用静态工具：日志、提示、日期、图片、文件、网络
 */
public class Utils {

	/** 日志标签，各页面可改为自己的名字 */
	public static String sLogTag = "calnevan";

	/** 下载文件的存放目录 */
	private static final String DOWNLOAD_DIR = "download";

	/** 拍照后压缩的最大宽高 */
	private static final int PHOTO_MAX_WIDTH = 720;
	/**
	 * The photo bounds are used as minimums for the sample size: the image is halved only while
	 * both sides stay at or above 720 by 1280.
	 */
	private static final int PHOTO_MAX_HEIGHT = 1280;

	/** 扩展名与MIME类型对照 */
	private static final HashMap<String, String> MIME_TYPES = new HashMap<String, String>();
	static {
		MIME_TYPES.put("jpg", "image/jpeg");
		MIME_TYPES.put("jpeg", "image/jpeg");
		MIME_TYPES.put("png", "image/png");
		MIME_TYPES.put("gif", "image/gif");
		MIME_TYPES.put("bmp", "image/bmp");
		MIME_TYPES.put("3gp", "video/3gpp");
		MIME_TYPES.put("mp4", "video/mp4");
		MIME_TYPES.put("mp3", "audio/x-mpeg");
		MIME_TYPES.put("txt", "text/plain");
		MIME_TYPES.put("htm", "text/html");
		MIME_TYPES.put("html", "text/html");
		MIME_TYPES.put("pdf", "application/pdf");
		MIME_TYPES.put("doc", "application/msword");
		MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		MIME_TYPES.put("xls", "application/vnd.ms-excel");
		MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
		MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		MIME_TYPES.put("zip", "application/zip");
		MIME_TYPES.put("rar", "application/x-rar-compressed");
		MIME_TYPES.put("apk", "application/vnd.android.package-archive");
	}

	private Utils() {
	}

	public static void D(String msg) {
		Log.d(sLogTag, msg);
	}

	public static void D(String msg, Throwable tr) {
		Log.d(sLogTag, msg, tr);
	}

	public static void E(String msg) {
		Log.e(sLogTag, msg);
	}

	public static void I(String msg) {
		Log.i(sLogTag, msg);
	}

	public static void W(String msg) {
		Log.w(sLogTag, msg);
	}

	/**
	 * 进度框被取消时调用：请求本身没有可中断的句柄，只记录用户的取消
	 */
	public static void Interrupt() {
		// Only logs; no running request is stopped.
		Log.i(sLogTag, "request interrupted by user");
	}

	/**
	 * 弹出提示
	 * 
	 * @param isLong
	 *            true 长时间显示，false 短时间显示
	 */
	public static void makeEventToast(Context context, String msg, boolean isLong) {
		Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * 空值转为空串，其它值转为字符串
	 */
	public static String checkUtils(Object value) {
		return value == null ? "" : value.toString();
	}

	public static boolean notNull(String value) {
		// Blank strings count as absent: "   " gives false.
		return value != null && value.trim().length() > 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The system service can be missing, and that is treated as offline.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isSdcardWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 身份证号校验
	 */
	public static boolean personIdValidation(String id) {
		return CheckType.personIdValidation(id);
	}

	public static String getCurrentDate() {
		// Each call builds its own SimpleDateFormat, which is not thread-safe, so no two threads
		// ever share a formatter.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * 上传文件的表单字段名，取当前时间
	 */
	public static String formatDate() {
		return getCurrentFileName();
	}

	/**
	 * 以当前时间(精确到毫秒)生成的文件名，不含扩展名
	 */
	public static String getCurrentFileName() {
		// Seventeen digits from year to millisecond; two calls within the same millisecond return
		// the same name.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	/**
	 * 把按pattern书写的时间转为日期标题：今天、昨天，其它日子为yyyy-MM-dd；无法解析时原样返回
	 */
	public static String formatDateString(String date, Context context, String pattern) {
		if (date == null) {
			return "";
		}
		Date d;
		try {
			d = new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			// Text the pattern cannot parse is shown unchanged, not replaced by an error.
			return date;
		}
		Calendar day = Calendar.getInstance();
		day.setTime(d);
		Calendar today = Calendar.getInstance();
		if (isSameDay(day, today)) {
			return context.getString(R.string.util_today);
		}
		// Stepping back one day lets Calendar roll over month and year ends, so a time from the
		// day before always matches yesterday.
		today.add(Calendar.DAY_OF_MONTH, -1);
		if (isSameDay(day, today)) {
			return context.getString(R.string.util_yesterday);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		// Day-of-year is compared with the year, so the same calendar day in another year does not
		// match.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 汉字转为小写拼音(不带声调)，其它字符原样保留
	 */
	public static String toPinYin(String text) {
		if (text == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// With WITH_V, ü is written as v, so 绿 gives "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] pinyins = null;
			try {
				// Characters with no pinyin, such as Latin letters and digits, give null and are
				// appended unchanged.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// For a character with several readings only the first reading is used, so sorting
				// is stable but may not match the reading in context.
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 读取响应体(支持gzip)，失败返回null
	 */
	public static String getStringResponse(HttpResponse response) {
		if (response == null || response.getEntity() == null) {
			return null;
		}
		HttpEntity entity = response.getEntity();
		try {
			Header encoding = entity.getContentEncoding();
			if (encoding == null) {
				// The encoding is looked for on the entity first, then in the response header;
				// "x-gzip" also matches the contains test.
				encoding = response.getFirstHeader("Content-Encoding");
			}
			if (encoding != null && encoding.getValue().toLowerCase(Locale.US).contains("gzip")) {
				entity = new GzipDecompressingEntity(entity);
			}
			// Missing charset information falls back to UTF-8.
			return EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			D("read response error", e);
			return null;
		}
	}

	/**
	 * 下载文件到本地(在工作线程调用)，返回本地路径，失败返回null
	 */
	public static String loadFile(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// The file name is the text after the last '/', with any query cut off:
			// ".../files/a.pdf?t=1" gives "a.pdf". A URL ending in '/' gives an empty name, so the
			// target is the folder itself and the open fails into the null return.
			String name = url.substring(url.lastIndexOf('/') + 1);
			int query = name.indexOf('?');
			if (query > -1) {
				name = name.substring(0, query);
			}
			// Uses a download folder on external storage when it is mounted, else in the app cache
			// directory; an existing file with the same name is overwritten.
			File dir = new File(isSdcardWritable() ? Environment.getExternalStorageDirectory()
					: MyApplication.myApp.getCacheDir(), DOWNLOAD_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, name);
			// 路径中的中文等字符按 UTF-8 百分号编码
			conn = (HttpURLConnection) new URL(Uri.encode(url, ":/?&=%")).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				E("loadFile " + url + " status " + conn.getResponseCode());
				// A non-200 status leaves no file behind, since the file is only opened after the
				// status check.
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			E("loadFile " + url + " failed: " + e);
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	public static String getMIMEType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot > -1) {
			String type = MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.US));
			if (type != null) {
				return type;
			}
		}
		return "*/*";
	}

	/**
	 * 用系统中能打开该类型的应用查看本地文件
	 */
	public static void openFile(String path, Context context) {
		File file = new File(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a Context that is not an activity, such as the one UpgradeManager holds,
		// start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no installed app handles the type, the user gets a toast instead of a crash.
			makeEventToast(context, context.getString(R.string.util_no_app_to_open), false);
		}
	}

	/**
	 * 打开相机拍照，照片存到outPath
	 */
	public static void takePicture(Activity activity, int requestCode, String outPath) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开相机录像(最长30秒)，视频存到outPath
	 */
	public static void video(Activity activity, int requestCode, String outPath) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
		// A quality extra of 0 asks the camera app for low quality, and the limit is in seconds.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 按目标宽高缩小采样读取图片，用于缩略图；读取失败返回null
	 */
	public static Bitmap compressBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds only the size is read, and no pixels are allocated.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while halving again keeps both sides at or above the target. Example:
		// 4000x3000 with target 720x1280 stops at 2, because 3000/4 = 750 < 1280, so 2000x1500 is
		// decoded. An unreadable file reports no size, so the sample stays 1 and the final decode
		// returns null.
		while (options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 拍照后把照片缩小并按JPEG重新压缩，写回原文件
	 */
	public static void compreeFileAndBitmap(String path) {
		Bitmap bitmap = compressBitmap(path, PHOTO_MAX_WIDTH, PHOTO_MAX_HEIGHT);
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Overwrites the original file with the downsampled image at JPEG quality 80; if
			// decoding failed, the file was left untouched above.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			E("compress " + path + " failed: " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Recycled only after the bytes have been written, and also when writing fails.
			bitmap.recycle();
		}
	}
}
