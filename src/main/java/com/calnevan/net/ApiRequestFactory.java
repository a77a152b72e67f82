/*
 * Builds Apache HttpClient requests for numbered API actions, choosing the HTTP method and body
 * format from static lists of action codes. getRequestEntity turns a caller's parameters into a
 * body: JSON from a HashMap, a string taken verbatim, or a URL-encoded form. getRequest wraps a
 * URL and an entity into a GET or POST, or builds a multipart file upload for file actions. The
 * lists are filled once in the static initializer and shared by every call. Both methods test the
 * lists in a fixed order, so the first list holding an action decides how it is handled. A small
 * helper escapes XML special characters in text.
 */
package com.calnevan.net;

import android.text.TextUtils;

import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestFactory {
	
	/**
	 * Membership tables of action codes, read only through contains(), which scans the list
	 * linearly; an action's position or repeat count has no effect.
	 */
	private static ArrayList<Integer> S_XML_REQUESTS = new ArrayList<Integer>();
	private static ArrayList<Integer> S_JSON_Nested_REQUESTS = new ArrayList<Integer>();
	private static ArrayList<Integer> S_JSON_REQUESTS = new ArrayList<Integer>();
	private static ArrayList<Integer> S_GET_REQUESTS = new ArrayList<Integer>();
	private static ArrayList<Integer> S_ENCODE_FORM_REQUESTS = new ArrayList<Integer>();
	private static ArrayList<Integer> S_ENCODE_FILE_REQUESTS = new ArrayList<Integer>();
	
	static {
		// Each action number is registered in the list for the request shape it needs. An action
		// found in no list gets a null entity from getRequestEntity and a JSON POST from
		// getRequest.
		S_GET_REQUESTS.add(82);
		S_GET_REQUESTS.add(83);
		S_GET_REQUESTS.add(84);
		S_GET_REQUESTS.add(85);
		S_GET_REQUESTS.add(86);
		S_GET_REQUESTS.add(87);
		S_GET_REQUESTS.add(88);
		S_GET_REQUESTS.add(89);
		S_GET_REQUESTS.add(90);
		S_GET_REQUESTS.add(91);
		S_GET_REQUESTS.add(92);
		S_GET_REQUESTS.add(93);
		S_GET_REQUESTS.add(94);
		S_GET_REQUESTS.add(95);
		S_GET_REQUESTS.add(96);
		S_GET_REQUESTS.add(97);
		S_GET_REQUESTS.add(98);
		S_GET_REQUESTS.add(99);
		S_GET_REQUESTS.add(100);
		S_GET_REQUESTS.add(101);
		S_GET_REQUESTS.add(103);
		S_GET_REQUESTS.add(149);
		S_GET_REQUESTS.add(150);
		S_GET_REQUESTS.add(145);
		S_GET_REQUESTS.add(143);
		S_GET_REQUESTS.add(130);
		S_GET_REQUESTS.add(131);
		S_GET_REQUESTS.add(135);
		S_GET_REQUESTS.add(134);
		S_GET_REQUESTS.add(104);
		S_GET_REQUESTS.add(105);
		S_GET_REQUESTS.add(107);
		S_GET_REQUESTS.add(108);
		S_GET_REQUESTS.add(109);
		S_GET_REQUESTS.add(110);
		S_GET_REQUESTS.add(111);
		S_GET_REQUESTS.add(112);
		S_GET_REQUESTS.add(113);
		S_GET_REQUESTS.add(115);
		S_GET_REQUESTS.add(116);
		S_GET_REQUESTS.add(117);
		S_GET_REQUESTS.add(119);
		S_GET_REQUESTS.add(120);
		S_GET_REQUESTS.add(0);
		S_GET_REQUESTS.add(1);
		S_GET_REQUESTS.add(2);
		S_GET_REQUESTS.add(156);
		S_GET_REQUESTS.add(5);
		S_GET_REQUESTS.add(6);
		S_GET_REQUESTS.add(7);
		S_GET_REQUESTS.add(140);
		S_GET_REQUESTS.add(155);
		S_GET_REQUESTS.add(8);
		S_GET_REQUESTS.add(9);
		S_GET_REQUESTS.add(141);
		S_GET_REQUESTS.add(10);
		S_GET_REQUESTS.add(142);
		S_GET_REQUESTS.add(11);
		S_GET_REQUESTS.add(79);
		S_GET_REQUESTS.add(13);
		S_GET_REQUESTS.add(23);
		S_GET_REQUESTS.add(37);
		S_GET_REQUESTS.add(38);
		S_GET_REQUESTS.add(39);
		S_GET_REQUESTS.add(40);
		S_GET_REQUESTS.add(41);
		S_GET_REQUESTS.add(43);
		S_GET_REQUESTS.add(44);
		S_GET_REQUESTS.add(45);
		S_GET_REQUESTS.add(46);
		S_GET_REQUESTS.add(13);
		S_GET_REQUESTS.add(15);
		S_GET_REQUESTS.add(15);
		S_GET_REQUESTS.add(17);
		S_GET_REQUESTS.add(18);
		S_GET_REQUESTS.add(19);
		S_GET_REQUESTS.add(19);
		S_GET_REQUESTS.add(21);
		S_GET_REQUESTS.add(147);
		S_GET_REQUESTS.add(25);
		S_GET_REQUESTS.add(26);
		S_GET_REQUESTS.add(27);
		S_GET_REQUESTS.add(28);
		S_GET_REQUESTS.add(30);
		S_GET_REQUESTS.add(80);
		S_GET_REQUESTS.add(31);
		S_GET_REQUESTS.add(32);
		S_GET_REQUESTS.add(35);
		S_GET_REQUESTS.add(36);
		S_GET_REQUESTS.add(37);
		S_GET_REQUESTS.add(38);
		S_GET_REQUESTS.add(39);
		S_GET_REQUESTS.add(40);
		S_GET_REQUESTS.add(41);
		
		// 42 is the only entry here, so only action 42 has its HashMap parameters serialized by
		// generateJsonRequestBody.
		S_JSON_REQUESTS.add(42);
		
		S_GET_REQUESTS.add(43);
		S_GET_REQUESTS.add(44);
		S_GET_REQUESTS.add(45);
		S_GET_REQUESTS.add(46);
		S_GET_REQUESTS.add(66);
		S_GET_REQUESTS.add(67);
		S_GET_REQUESTS.add(68);
		S_GET_REQUESTS.add(69);
		S_GET_REQUESTS.add(47);
		S_GET_REQUESTS.add(49);
		S_GET_REQUESTS.add(50);
		S_GET_REQUESTS.add(51);
		S_GET_REQUESTS.add(52);
		S_GET_REQUESTS.add(53);
		S_GET_REQUESTS.add(54);
		S_GET_REQUESTS.add(56);
		S_GET_REQUESTS.add(57);
		S_GET_REQUESTS.add(58);
		S_GET_REQUESTS.add(59);
		S_GET_REQUESTS.add(60);
		S_GET_REQUESTS.add(61);
		S_GET_REQUESTS.add(153);
		S_GET_REQUESTS.add(154);
		S_GET_REQUESTS.add(151);
		S_GET_REQUESTS.add(152);
		S_GET_REQUESTS.add(62);
		S_GET_REQUESTS.add(64);
		S_GET_REQUESTS.add(65);
		S_GET_REQUESTS.add(72);
		S_GET_REQUESTS.add(73);
		S_GET_REQUESTS.add(74);
		S_GET_REQUESTS.add(76);
		S_GET_REQUESTS.add(77);
		S_GET_REQUESTS.add(78);
		S_GET_REQUESTS.add(121);
		S_GET_REQUESTS.add(122);
		S_GET_REQUESTS.add(123);
		S_GET_REQUESTS.add(124);
		S_GET_REQUESTS.add(125);
		S_GET_REQUESTS.add(127);
		S_GET_REQUESTS.add(148);
		S_GET_REQUESTS.add(128);
		S_GET_REQUESTS.add(132);
		S_GET_REQUESTS.add(137);
		S_GET_REQUESTS.add(138);
		
		// For these actions the body is params.toString() sent unchanged, so the caller must
		// supply already-formatted JSON text or an object whose toString yields it.
		S_JSON_Nested_REQUESTS.add(75);
		S_JSON_Nested_REQUESTS.add(3);
		S_JSON_Nested_REQUESTS.add(12);
		S_JSON_Nested_REQUESTS.add(14);
		S_JSON_Nested_REQUESTS.add(16);
		S_JSON_Nested_REQUESTS.add(22);
		S_JSON_Nested_REQUESTS.add(24);
		S_JSON_Nested_REQUESTS.add(139);
		S_JSON_Nested_REQUESTS.add(29);
		S_JSON_Nested_REQUESTS.add(33);
		S_JSON_Nested_REQUESTS.add(34);
		S_JSON_Nested_REQUESTS.add(48);
		S_JSON_Nested_REQUESTS.add(55);
		S_JSON_Nested_REQUESTS.add(63);
		S_JSON_Nested_REQUESTS.add(20);
		S_JSON_Nested_REQUESTS.add(70);
		S_JSON_Nested_REQUESTS.add(81);
		S_JSON_Nested_REQUESTS.add(106);
		S_JSON_Nested_REQUESTS.add(114);
		S_JSON_Nested_REQUESTS.add(118);
		S_JSON_Nested_REQUESTS.add(102);
		S_JSON_Nested_REQUESTS.add(133);
		S_JSON_Nested_REQUESTS.add(144);
		S_JSON_Nested_REQUESTS.add(136);
		S_JSON_Nested_REQUESTS.add(146);
		S_JSON_Nested_REQUESTS.add(126);
		
		// For actions 4 and 71, getRequest ignores the entity argument and builds a multipart body
		// from mParameter instead.
		S_ENCODE_FILE_REQUESTS.add(4);
		S_ENCODE_FILE_REQUESTS.add(71);
	}
	
	/**
	 * Picks GET or POST for the action and attaches the body. The entity is used only in the XML
	 * and default branches; GET discards it and file uploads rebuild it from mParameter.
	 */
	public static HttpUriRequest getRequest(String url,int action, HttpEntity entity,Object mParameter) throws IOException{
		
 		HttpUriRequest request;
 		
		// GET is tested first, so an action that is also listed elsewhere is still sent as a
		// bodiless GET.
		if(S_GET_REQUESTS.contains(action)){
			request = new HttpGet(url);
		}else if(S_XML_REQUESTS.contains(action)){
			request = new HttpPost(url);
 			// entity.getContent() may throw IOException, which is why the method declares it; the
 			// entity must be non-null on this path.
 			request.addHeader("Accept-Encoding", "gzip");
 			((HttpPost)request).setEntity(AndroidHttpClient.getCompressedEntity(entity.getContent()));
		}else if(S_ENCODE_FILE_REQUESTS.contains(action)) {
			request = new HttpPost(url);
			((HttpPost)request).setEntity(getImageInputStream(mParameter));
		}else {
			// Every action outside the three lists above ends up here, including those for which
			// getRequestEntity returned null, giving a POST with no body.
			request = new HttpPost(url);
			request.setHeader("Content-Type", "application/json");
			((HttpPost)request).setEntity(entity);
		}
 		 		
		return request;
	}
	
	public static HttpEntity getRequestEntity(int action, Object params) throws UnsupportedEncodingException{
		
		// Example: action 42 goes to getJsonRequest, action 75 to getJsonRequest2, and action 4
		// matches no entity list, so null is returned.
		return S_XML_REQUESTS.contains(action)?getXmlRequest(params):
			(S_ENCODE_FORM_REQUESTS.contains(action)?getFormRequest(action,params):
				(S_JSON_REQUESTS.contains(action)? getJsonRequest(action , params):
					(S_JSON_Nested_REQUESTS.contains(action)? getJsonRequest2(action , params):null))
				);
	}
	
	private static StringEntity getXmlRequest(Object params) throws UnsupportedEncodingException{
		
		String body = generateXmlRequestBody(params);
		
		Utils.D("generate XML request body is : " + body);
		return new StringEntity(body, "UTF-8");
	} 
	
	/**
	 * Serializes a HashMap through generateJsonRequestBody and wraps it as UTF-8 text; null or
	 * non-HashMap params give an empty body.
	 */
	private static StringEntity getJsonRequest(int action , Object params) throws UnsupportedEncodingException{
		
		String body = generateJsonRequestBody(params);
		
		Utils.D("generate JSON request body is : " + body);
		return new StringEntity(body, "UTF-8");
	}
	
	/**
	 * params must be non-null because toString is called on it directly; a JSONObject passed here
	 * is sent as its JSON text, for example {"page":1}.
	 */
	private static StringEntity getJsonRequest2(int action , Object params) throws UnsupportedEncodingException{
		
		String body = params.toString();
		
		Utils.D("generate JSON request body is : " + body);
		return new StringEntity(body, "UTF-8");
	}
	
	/**
	 * Returns null when the parameter is neither a String nor an ArrayList, or when a single path
	 * does not exist; getRequest then sets a null entity.
	 */
	@SuppressWarnings("unchecked")
	private static MultipartEntity getImageInputStream(Object mParameter) {
		MultipartEntity mpEntity = new MultipartEntity();
		// A single path becomes one part whose name comes from Utils.formatDate() and whose file
		// name comes from getFillSuffix.
		if(mParameter instanceof String){
			String path = mParameter.toString();
			File filePath = new File(path);
			if(!filePath.exists()){
				return null;
			}
			if(path.lastIndexOf("/image/")>-1){
				mpEntity.addPart(Utils.formatDate(),
						new FileBody(filePath, FileManager.getFileManager().getFillSuffix(path), "image/jpeg", org.apache.http.protocol.HTTP.UTF_8));
			}else{
				mpEntity.addPart(Utils.formatDate(),
						new FileBody(filePath, FileManager.getFileManager().getFillSuffix(path), "video/*", org.apache.http.protocol.HTTP.UTF_8));
			}
		}else if(mParameter instanceof ArrayList){
			// Each map supplies one part, whose key is the part name and whose value is the file
			// path.
			ArrayList<HashMap<String , String>> imageList = (ArrayList<HashMap<String, String>>) mParameter;
			for (HashMap<String, String> imageMap : imageList) {
				// only the first entry of each map is uploaded
				Iterator<Map.Entry<String, String>> iter = imageMap.entrySet().iterator();
				// Empty maps add nothing. HashMap iteration order is unspecified, so a map with
				// several entries uploads an arbitrary one of them.
				if (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					File imageFile = new File(entry.getValue().toString());
					if (imageFile.exists() || imageFile.isFile()) {
						mpEntity.addPart(entry.getKey().toString(),
								new FileBody(imageFile, FileManager.getFileManager().getFillSuffix(entry.getValue().toString()),
										"image/jpeg", org.apache.http.protocol.HTTP.UTF_8));
					}
				}
			}
		}else{
			return null;
		}
		return mpEntity;
	}
	
	/**
	 * An ArrayList must hold NameValuePair elements; the cast is unchecked, so other element types
	 * fail only when the form is encoded.
	 */
	@SuppressWarnings("unchecked")
	private static UrlEncodedFormEntity getFormRequest(int action,
			Object params) throws UnsupportedEncodingException {
		UrlEncodedFormEntity entity;
		if(params instanceof ArrayList){
			entity = new UrlEncodedFormEntity((ArrayList<BasicNameValuePair>) params, org.apache.http.protocol.HTTP.UTF_8);
		} else {
			
			// For non-list params the form carries just the action and cno fields; the JSON built
			// here is only written to the debug log.
			String  body = generateJsonRequestBody(params);
			
			Utils.D("generate JSON request body is : " + body);
			
			String cno = "03";
			
			ArrayList<NameValuePair> postParams;
			NameValuePair pair;
			String actionMethod = null;
			
			postParams = new ArrayList<NameValuePair>(4);
			pair = new BasicNameValuePair("action", actionMethod);
			postParams.add(pair);
			pair = new BasicNameValuePair("cno", cno);
			postParams.add(pair);
			
			entity = new UrlEncodedFormEntity(postParams, org.apache.http.protocol.HTTP.UTF_8);
		}
		
		return entity;
	}
	
	/**
	 * create xml string
	 * @param params where input param wrap
	 * @return
	 */
	private static String generateXmlRequestBody(Object params) {
		
		String xml = "<request version=\"2\"></request>";
		
		// Null params return the bare root element with version 2.
		if(params == null)
			return xml;
		else 
		{
		    if(params instanceof HashMap<?, ?>) {
		    	StringBuilder buf = new StringBuilder();
		    	xml = buf.toString();
		    }
		}
		
		return xml;
		
		
	}
	
	/**
	 * Converts a HashMap into a JSON object string. Null params and any other type yield "", just
	 * as a failed conversion does.
	 */
	@SuppressWarnings("unchecked")
	private static String generateJsonRequestBody(Object params) {
		
		String body = "";
		
		if(params == null)
			return body;
		else 
		{
		    if(params instanceof HashMap<?, ?>) {
		    	HashMap<String, Object> requestParams = (HashMap<String, Object>) params;
		    	Iterator<String> keys = requestParams.keySet().iterator();
		    	String key = null;
		    	Object value = null;
		    	JSONObject jsonObject = new JSONObject();
		    	try {
			    	while(keys.hasNext()) {
			    		key = keys.next();
			    		value = requestParams.get(key);
			    		// In Android's org.json a null value removes the key, so {a=1, b=null}
			    		// serializes as {"a":1}.
			    		jsonObject.put(key,value);
			    	}
		    	} catch(JSONException e) {
		    		e.printStackTrace();
		    		return "";
		    	}
		    	
		    	// Key order in the output follows HashMap iteration, not insertion order.
		    	body = jsonObject.toString();
		    }
		}
		
		return body;
		
	}
	
	/**
	 * Each XML special character is followed by its entity escape, and the table is read two
	 * entries at a time by wrapText.
	 */
	private static final String[] REPLACE = {"&", "&amp;", "\"", "&quot;", "'", "&apos;", "<", "&lt;", ">", "&gt;"};
	private static String wrapText(String text) {
		if(!TextUtils.isEmpty(text)) {
			int length = REPLACE.length;
			// Pairs are (target, replacement), so REPLACE must keep an even length. "&" must stay
			// first: replacing it later would turn an "&lt;" produced here into "&amp;lt;".
			// Example: a<b becomes a&lt;b. Null or empty text yields "".
			for(int i = 0; i < length; i = i + 2)
				text = text.replace(REPLACE[i], REPLACE[i+1]);
		} else { text = "";}
		
		return text;
	}
	
}
