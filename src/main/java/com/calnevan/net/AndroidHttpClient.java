/*
 * Wraps one httpclient DefaultHttpClient with fixed connect and read timeouts and a pooling
 * connection manager, so several requests can share the client; execute just delegates.
 * getCompressedEntity gzips a whole request body in memory and marks it with the gzip content
 * encoding.
 */
package com.calnevan.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 应用的HTTP客户端：包装httpclient的DefaultHttpClient，带连接和读取超时
 * （超时抛出ConnectTimeoutException/SocketTimeoutException，由ApiAsyncTask转换为错误码）。
 */
@SuppressWarnings("deprecation")
public class AndroidHttpClient {

	/** 连接超时（毫秒） */
	private static final int CONNECTION_TIMEOUT = 20 * 1000;
	/** 读取超时（毫秒） */
	private static final int SOCKET_TIMEOUT = 30 * 1000;

	private final DefaultHttpClient mClient;

	/**
	 * Package-private: only code in com.calnevan.net can build one, as HttpClientFactory does.
	 */
	AndroidHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		mClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return mClient.execute(request);
	}

	/** 把请求体压缩为gzip实体 */
	public static HttpEntity getCompressedEntity(InputStream data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream zip = new GZIPOutputStream(bytes);
		byte[] buf = new byte[4096];
		int n;
		// Reads the stream to its end in 4096-byte chunks; data is not closed here.
		while ((n = data.read(buf)) != -1) {
			zip.write(buf, 0, n);
		}
		// Closing writes the gzip trailer into bytes; taking toByteArray before this would give a
		// truncated gzip stream.
		zip.close();
		ByteArrayEntity entity = new ByteArrayEntity(bytes.toByteArray());
		entity.setContentEncoding("gzip");
		return entity;
	}
}
