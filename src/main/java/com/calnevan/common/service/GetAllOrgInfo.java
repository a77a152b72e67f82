/*
 * A thread that, when run, requests the organisation list through MarketAPI.getSysempOrg, with
 * itself as the listener. onSuccess handles only method id 2. It toasts the server's "errorMsg"
 * text when the reply contains that word. Otherwise it turns the JSON array into a list of string
 * maps with eight fields each and passes it to DatabaseHelper.createOrgTab. onError is empty.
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

public class GetAllOrgInfo extends Thread implements ApiAsyncTask.ApiRequestListener{
	private Context  context;
	public GetAllOrgInfo(Context context){
		this.context = context;
	}
	public void run() {
		findClientOrg();
	}
	
	private void findClientOrg(){
		MarketAPI.getSysempOrg(this.context,this);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case 2:
			String orgResult = (String) obj;
			try {
				// The branch is chosen by substring, not by JSON type, so the word anywhere in the
				// payload sends it down the object path.
				if(orgResult.contains("errorMsg")){
					JSONObject jo = new JSONObject(orgResult);
					String message = jo.get("errorMsg").toString();
					if(message != null && !(message.equals(""))){
						Utils.makeEventToast(this.context, message, true);
					}
					
				}else{
					JSONArray orgjrr = new JSONArray(orgResult);
					int count = orgjrr.length();
					// With zero elements nothing is written and createOrgTab is not called.
					if(count != 0){
						List<HashMap<String, String>> lists = new ArrayList<HashMap<String,String>>(); 
						for(int i = 0; i < count; i++){
							JSONObject orgJs = orgjrr.getJSONObject(i);
							HashMap<String, String> hp = new HashMap<String, String>();
							// A missing key in any element throws, and the catch below drops the
							// entire list, so nothing is stored for that reply.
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
						db.createOrgTab(lists);
					}
				}

			} catch (Exception e) {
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
