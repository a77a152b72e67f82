/*
 * Posts a JSON body synchronously from a broadcast receiver and returns the response text. The
 * request goes through the shared HttpClientFactory client, and the response is read with
 * Utils.getStringResponse.
 */
package com.calnevan.common.util;

import android.util.Base64;

import com.calnevan.net.HttpClientFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 广播接收器中同步提交数据(须在工作线程调用)
 */
public class UtilToReceiver {

	private UtilToReceiver() {
	}

	/**
	 * 以JSON POST到url，头"auth"带Base64后的headparam，与ApiAsyncTask相同
	 * 
	 * @return 响应内容，失败返回null
	 */
	public static String sendRequest(String url, String headparam, JSONObject body) {
		try {
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/json");
			// getBytes uses the platform default charset before Base64; NO_WRAP keeps the header
			// value on one line.
			post.addHeader("auth", Base64.encodeToString(headparam.getBytes(), Base64.NO_WRAP));
			post.setEntity(new StringEntity(body.toString(), "UTF-8"));
			// Blocks until the server answers, so it must not be called on the main thread.
			HttpResponse response = HttpClientFactory.get().getHttpClient().execute(post);
			return Utils.getStringResponse(response);
		} catch (Exception e) {
			// Any failure, including a null headparam or body, ends in this null return instead of
			// an exception.
			Utils.E("sendRequest " + url + " failed: " + e);
			return null;
		}
	}
}
