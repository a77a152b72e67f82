package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK's LocationClient (no registry serves the SDK). A request
 * reads Android's own LocationManager: the newest last known fix of any provider (GPS only when
 * the option opens it), with the address from the system Geocoder. The registered listeners get
 * it on the main thread; with no fix they get a location of type 0.
 */
public class LocationClient {

	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Only sets a flag: nothing is located until requestLocation, unlike the SDK, which begins
	 * locating when started.
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 在后台线程读取位置和地址，再在主线程回调各监听器 */
	public void requestLocation() {
		new Thread() {
			@Override
			public void run() {
				final BDLocation location = locate();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A result arriving after stop is dropped, even when it was requested
						// while started.
						if (!started) {
							return;
						}
						for (BDLocationListener listener : listeners) {
							listener.onReceiveLocation(location);
						}
					}
				});
			}
		}.start();
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		String bestProvider = null;
		if (manager != null) {
			for (String provider : manager.getAllProviders()) {
				if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
					continue;
				}
				Location fix = null;
				try {
					fix = manager.getLastKnownLocation(provider);
				} catch (SecurityException e) {
					// 没有定位权限时该来源不可用
				} catch (IllegalArgumentException e) {
				}
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
					bestProvider = provider;
				}
			}
		}
		if (best == null) {
			return new BDLocation(0, 0, 0, null);
		}
		int type = LocationManager.GPS_PROVIDER.equals(bestProvider) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation;
		// The coordinates are the platform fix unchanged; the SDK converts them to the coordinate
		// type its option names.
		return new BDLocation(type, best.getLatitude(), best.getLongitude(), address(best));
	}

	private String address(Location fix) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
				return found.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			// 地理编码不可用时只返回坐标
		}
		return null;
	}
}
