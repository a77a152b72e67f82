/*
 * Resolves URLs whose host starts with '#' (ASCII or full-width) through a DDNS lookup service.
 * SendRequest fires the asynchronous lookup and reports whether the URL needed one. The caller's
 * handler then passes the reply text to transferUrl, which swaps the '#name' host for the returned
 * address and keeps the port and path.
 */
package com.calnevan.common.net;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

public class SimpleDdns {

	/** 设置项: DDNS 查询地址，后接名称 */
	public final static String DDNS = "ddns";
	public static String ddnsUrl = "http://203.0.113.8:8880/zab/bs/getip.aspx?id=";
	
	public static  boolean SendRequest(String rawUrl, TextHttpResponseHandler handle){
		boolean special=false;
		if (rawUrl.startsWith("http://#") || rawUrl.startsWith("http://＃")){
			special=true;
			String ddnsUrl=SimpleDdns.ddnsUrl
					+ rawUrl.substring(8, rawUrl.indexOf(':',8));
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(ddnsUrl, handle);
		}
		return special;
	}
	
	public static String transferUrl(String rawUrl,String str,Context context){
		if (rawUrl.startsWith("http://#") || rawUrl.startsWith("http://＃")){
			try {
                if (str.startsWith("ok:")){
                	int n=str.indexOf('|');
                	if (n>0){
                	    Toast.makeText(context, "Simple DDNS OK ", Toast.LENGTH_SHORT).show();
                	    rawUrl = "http://" + str.substring(3, n) + rawUrl.substring(rawUrl.indexOf(':',8));
                	}
                }	                	                
                	                
            } catch (Exception e) {
               e.printStackTrace();
            }
		}
		
		return rawUrl;
	}
	
}
