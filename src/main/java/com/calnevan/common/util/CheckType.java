/*
 * Format checks for mobile numbers, landline numbers and national ID numbers. Each check trims its
 * input and returns false for null.
 */
package com.calnevan.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 手机号、电话号码、身份证号格式校验
 */
public class CheckType {

	/**
	 * A 1, then a digit from 3 to 9, then nine more digits, making 11 digits in all.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 固定电话：区号(可带-)+7到8位号码，可带分机号 */
	private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	private CheckType() {
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 固定电话或手机号
	 */
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && (PHONE.matcher(phone.trim()).matches() || isMobileNO(phone));
	}

	/**
	 * 身份证号：15位数字，或17位数字加校验位(数字或X)；出生日期须有效
	 */
	public static boolean personIdValidation(String id) {
		if (id == null) {
			return false;
		}
		id = id.trim().toUpperCase(Locale.US);
		if (id.matches("\\d{15}")) {
			// A 15-digit number holds a two-digit year at positions 6 to 11, so "19" is added in
			// front to make yyyyMMdd.
			return isDate("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The weighted sum of the first 17 digits, taken modulo 11, indexes ID_CHECK_CODES. For
		// example, a remainder of 2 requires a final X.
		return ID_CHECK_CODES.charAt(sum % 11) == id.charAt(17);
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Strict parsing rejects dates such as 19990230, which a lenient parser would roll over
		// into March.
		format.setLenient(false);
		try {
			format.parse(yyyyMMdd);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
