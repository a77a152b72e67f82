/*
 * Compresses an image file to a JPEG under a size limit. It decodes the source and encodes it into
 * memory at quality 90. While the output is too large, it lowers the quality by 10 down to
 * MIN_QUALITY, then halves the width and height, and stops when the image cannot shrink any
 * further. The last encoding is written to the destination even if it is still over the limit.
 */
package com.calnevan.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：逐步降低JPEG质量(必要时缩小尺寸)，直到不超过限定大小
 */
public class CompressImage {

	/** 最低JPEG质量 */
	private static final int MIN_QUALITY = 10;

	/**
	 * 源图片不存在，或目标路径所在目录不存在
	 */
	public static class FileNotExistException extends Exception {

		private static final long serialVersionUID = 1L;

		public FileNotExistException(String message) {
			super(message);
		}
	}

	private CompressImage() {
	}

	public static CompressImage createCompresser() {
		return new CompressImage();
	}

	/**
	 * 压缩srcPath的图片写到destPath
	 * 
	 * @param sizeLimit
	 *            目标大小(KB)
	 * @return 压缩后文件大小(KB)
	 */
	public Long compressImage(String srcPath, String destPath, int sizeLimit)
			throws IOException, FileNotFoundException, FileNotExistException {
		File src = new File(srcPath);
		File dest = new File(destPath);
		if (!src.isFile()) {
			throw new FileNotExistException("source not found: " + srcPath);
		}
		if (dest.getParentFile() != null && !dest.getParentFile().isDirectory()) {
			throw new FileNotExistException("dest directory not found: " + destPath);
		}
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		if (bitmap == null) {
			throw new IOException("not an image: " + srcPath);
		}
		// The limit is in bytes and computed as a long, so large KB values cannot overflow an int.
		// For example, 200 becomes 204800.
		long limit = sizeLimit * 1024L;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > limit) {
			if (quality > MIN_QUALITY) {
				quality -= 10;
			} else if (bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
				Bitmap smaller = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2,
						bitmap.getHeight() / 2, true);
				bitmap.recycle();
				bitmap = smaller;
			} else {
				break;
			}
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		FileOutputStream fos = new FileOutputStream(dest);
		try {
			out.writeTo(fos);
		} finally {
			fos.close();
		}
		// Integer division rounds down, so a 1500-byte file reports 1.
		return Long.valueOf(dest.length() / 1024);
	}
}
