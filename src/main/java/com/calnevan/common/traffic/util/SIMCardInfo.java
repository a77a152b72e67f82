/*
 * Wraps a TelephonyManager, fetched once in the constructor, to read the device's phone number and
 * to map the SIM operator code to a carrier name.
 */
package com.calnevan.common.traffic.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息：本机号码、运营商
 */
public class SIMCardInfo {

	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 本机号码；SIM卡未写入号码或无权限时为空
	 */
	public String getNativePhoneNumber() {
		try {
			return telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * 按SIM卡的MCC+MNC判断运营商
	 */
	public String getProvidersName() {
		String operator = telephonyManager.getSimOperator();
		if (operator == null || operator.length() == 0) {
			return "";
		}
		// Codes are compared as whole strings: "46001" takes the second branch, while a code not
		// listed skips all three branches and falls through to the SIM's own operator name.
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
				|| operator.equals("46007") || operator.equals("46008")) {
			return "中国移动";
		} else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return "中国联通";
		} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return "中国电信";
		}
		return telephonyManager.getSimOperatorName();
	}
}
