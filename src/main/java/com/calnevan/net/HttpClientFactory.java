/*
 * Lazily creates one shared factory and, inside it, one AndroidHttpClient; both getters are
 * synchronized, so concurrent first calls still get a single instance.
 */
package com.calnevan.net;

/**
 * 提供全应用共用的一个HTTP客户端。
 */
public class HttpClientFactory {

	private static HttpClientFactory sInstance;

	private AndroidHttpClient mClient;

	public static synchronized HttpClientFactory get() {
		if (sInstance == null) {
			sInstance = new HttpClientFactory();
		}
		return sInstance;
	}

	public synchronized AndroidHttpClient getHttpClient() {
		if (mClient == null) {
			mClient = new AndroidHttpClient();
		}
		return mClient;
	}
}
