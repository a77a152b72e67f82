package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (no registry serves the SDK): one position fix
 * as LocationClient reads it from Android's own LocationManager. Only the members the app calls.
 */
public class BDLocation {

	/** 卫星定位结果 */
	public static final int TypeGpsLocation = 61;
	/** 网络（基站/WiFi）定位结果 */
	public static final int TypeNetWorkLocation = 161;

	private int locType;
	private double latitude;
	private double longitude;
	private String addrStr;

	BDLocation(int locType, double latitude, double longitude, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	/** 定位类型；没有可用的位置时为0 */
	public int getLocType() {
		// Failure here is always 0; the SDK reports failures with its own nonzero codes.
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 地址；系统地理编码查不到时为null */
	public String getAddrStr() {
		return addrStr;
	}
}
