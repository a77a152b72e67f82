package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener interface: LocationClient hands each fix to it.
 */
public interface BDLocationListener {

	public void onReceiveLocation(BDLocation location);

	public void onReceivePoi(BDLocation poiLocation);
}
