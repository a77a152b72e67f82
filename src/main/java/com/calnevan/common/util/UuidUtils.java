/*
 * Turns the 22-character form of a patrol point's UUID back into the standard hyphenated UUID
 * text.
 */
package com.calnevan.common.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * 巡更点二维码中的压缩UUID：16个字节按URL安全的Base64写成22个字符(无填充)
 */
public class UuidUtils {

	private static final int COMPRESSED_LENGTH = 22;

	private UuidUtils() {
	}

	/**
	 * 22位压缩串还原为带"-"的标准UUID；其它长度的串视为未压缩，原样返回
	 */
	public static String uncompress(String compressed) {
		if (compressed == null || compressed.length() != COMPRESSED_LENGTH) {
			// 16 bytes take 22 Base64 characters without padding, so any other length, and null,
			// is passed through as an uncompressed id.
			return compressed;
		}
		byte[] bytes = Base64.decode(compressed, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		// The first 8 bytes are the most significant half and the next 8 the least, both
		// big-endian.
		return new UUID(buffer.getLong(), buffer.getLong()).toString();
	}
}
