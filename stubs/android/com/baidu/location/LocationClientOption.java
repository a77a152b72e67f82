package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings RequestLocation makes.
 * LocationClient reads openGps; the others are kept as given.
 */
public class LocationClientOption {

	boolean disableCache;
	boolean openGps;
	String coorType;
	String addrType;
	int priority;

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
