/*
 * A thread that, when run, asks MarketAPI.getSysemByOrg for the organisation list with itself as
 * the listener. The reply arrives in onSuccess, keyed by method id 156. A reply containing
 * "errorMsg" is parsed as an object and its message is toasted. Any other reply is parsed as a
 * JSON array, eight fields of each element are copied into string maps, and the list goes to
 * DatabaseHelper.createOrgTabForIn. onError does nothing.
 */
package com.calnevan.common.service;

import android.content.Context;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllOrgForIn extends Thread implements ApiAsyncTask.ApiRequestListener{
	private Context  context;
	public GetAllOrgForIn(Context context){
		this.context = context;
	}
	public void run() {
		findClientOrg();
	}
	
	private void findClientOrg(){
		MarketAPI.getSysemByOrg(context,this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case 156:
			String orgResult = (String) obj;
			try {
				// A substring test picks the branch, so any payload that mentions "errorMsg" is
				// parsed as an object; if that parse fails, control reaches the catch below.
				if(orgResult.contains("errorMsg")){
					JSONObject jo = new JSONObject(orgResult);
					String message = jo.get("errorMsg").toString();
					if(message != null && !(message.equals(""))){
						Utils.makeEventToast(this.context, message, true);
					}
					
				}else{
					JSONArray orgjrr = new JSONArray(orgResult);
					int count = orgjrr.length();
					
					// An empty array makes no database call, so the stored organisation data stays
					// as it was.
					if(count != 0){
						List<HashMap<String, String>> lists = new ArrayList<HashMap<String,String>>(); 
						for(int i = 0; i < count; i++){
							JSONObject orgJs = orgjrr.getJSONObject(i);
							HashMap<String, String> hp = new HashMap<String, String>();
							// get throws JSONException when a key is absent, so one element
							// missing any of these eight keys abandons the whole batch before the
							// database write.
							hp.put("id", orgJs.get("id").toString());
							hp.put("orgName", orgJs.get("orgName").toString());
							hp.put("orgLevel", orgJs.get("orgLevel").toString());
							hp.put("version", orgJs.get("version").toString());
							hp.put("orgSimpleName", orgJs.get("orgSimpleName").toString());
							hp.put("parentOrgName", orgJs.get("parentOrgName").toString());
							hp.put("_parentId", orgJs.get("_parentId").toString());
							hp.put("hasChild", orgJs.get("hasChild").toString());
							lists.add(hp);
						}
						DatabaseHelper db = new DatabaseHelper(this.context);
						db.createOrgTabForIn(lists);
					}

				}

			} catch (Exception e) {
				// Every parse or database failure ends here with only a stack trace; no callback
				// or retry follows.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override	
	public void onError(int method, int statusCode, String errorInfo) {
		
	}
}
