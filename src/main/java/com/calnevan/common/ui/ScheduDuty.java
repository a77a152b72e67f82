/*
 * An Android screen for writing a work report. A fresh start runs request 47 to load the report's
 * existing entries into an expandable list: each entry is a group, and its photos are the
 * children. The add button runs request 49 to fetch stations for the stored pointRecId and shows a
 * station picker. Picking a station opens a dialog for a description and photos; photos come from
 * SelectPicActivity. Save sends every entry with its photos as one JSON array through request 48.
 * The parallel lists lists and childlists are the shared state, and they are kept across
 * recreation through the saved-instance bundle.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.PhotoListAdapter;
import com.calnevan.common.adapter.StationListAdapter;
import com.calnevan.common.adapter.expandAdapter;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.DialogAddPic;
import com.calnevan.common.weight.DialogStation;
import com.calnevan.common.weight.XExpandableListView;
import com.calnevan.common.weight.XExpandableListView.IXListViewListener;
import com.calnevan.net.ApiAsyncTask.ApiRequestListener;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduDuty extends BaseActivity implements OnClickListener,IXListViewListener,ApiRequestListener{
    static final String IMAGE_SUFFIX = "work.jpg";

    private DialogStation Dialog;
	private XExpandableListView x_listview;
	private expandAdapter adapter;
	private TextView infoTextView;
	private TextView stationTv;
	private EditText descExt;
	private Button addBtn, saveBtn;
	/**
	 * Runs in parallel with lists: index i holds the photo maps of entry i. save() reads
	 * childlists.get(i) for every i of lists, so both lists must always grow together.
	 */
	private ArrayList<List<HashMap<String,String>>> childlists;
	private ArrayList<HashMap<String, String>> lists;
    private ListView list_pic;
	private DialogStation stationDialog;
	private ArrayList<HashMap<String, String>> stationList;
	private StationListAdapter stationListAdapter;
	/**
	 * Photo list of the entry being built, stays null until a station is picked or request 47
	 * answers. It is added to childlists by reference, so photos appended to it belong to that
	 * entry.
	 */
	private ArrayList<HashMap<String, String>> photoLists=null;
	private View dialog_footer;
	private DialogAddPic dialog;
	private EditText picEdit;
	
	Uri mPhotoOnSDCardUri;
	File phonePath;
	PhotoListAdapter photosAdapter;
	/**
	 * Both lists hold only ArrayList and HashMap of strings, so they go into the bundle as
	 * Serializable and a recreated screen can rebuild its list without asking the server again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("lists",lists);
		outState.putSerializable("childlists", childlists);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.sLogTag="SDcheduDuty.java";
		setContentView(R.layout.schedu_sumbit_form);
		initView(savedInstanceState);
		// Only a fresh start loads from the server. After recreation the data comes from the
		// bundle, and request 47 would append the same entries a second time, because case 47 adds
		// to lists.
		if(savedInstanceState==null){
		if(progressUtils!=null &&!progressUtils.isRunning()){
	        progressUtils.show();
		}
		getItem();
		}

	}
	
	/**
	 * Empty lists are set first so entries can be added before any response. On restore they are
	 * swapped for the bundled lists and the adapter is built at once; otherwise the adapter is
	 * built later, in case 47 or by the add dialog's OK button.
	 */
	private void initView(Bundle savedInstanceState){
		saveBtn=(Button) findViewById(R.id.save);
		saveBtn.setOnClickListener(this);
		Button backBtn=(Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText(R.string.workReport);
		infoTextView=(TextView) findViewById(R.id.info);
		addBtn=(Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		x_listview=(XExpandableListView) findViewById(R.id.x_list);
		x_listview.setGroupIndicator(null);
		x_listview.setPullLoadEnable(true);
		lists=new ArrayList<HashMap<String,String>>();
		childlists=new ArrayList<List<HashMap<String,String>>>();
		
		if(savedInstanceState!=null){
			lists=(ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("lists");
			childlists=(ArrayList<List<HashMap<String,String>>>) savedInstanceState.getSerializable("childlists");
			adapter=new expandAdapter(this,lists,childlists,loader);
			x_listview.setAdapter(adapter);
			findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * The reply is handled in onSuccess case 47, which fills lists and childlists.
	 */
	private void getItem(){
		MarketAPI.getRequest(getApplicationContext(), this, 47);
	}
	
	@Override
	public void onLoadMore() {
		
		
	}
	
	@SuppressLint("InflateParams") @Override
	public void onClick(View v) {
		// Save and add show the progress indicator before their request; onSuccess and onError
		// both cancel it.
		switch (v.getId()){
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:
			if(progressUtils!=null &&!progressUtils.isRunning()){
		        progressUtils.show();
			}
			save();
			break;
		case R.id.addBtn:
			if(progressUtils!=null &&!progressUtils.isRunning()){
		        progressUtils.show();
			}
			// With no stored pointRecId the request goes out with an empty id.
			getStationListData(sp.getString("pointRecId", ""));
			break;
		
		}
		
	}
	
	private void getStationListData(String pointRecId){
		// A pointRecId of 12 gives "?pointRecId=12", which is passed with request 49.
		String param="?pointRecId="+pointRecId;
		MarketAPI.getRequest(getApplicationContext(), this, 49,param);		
	}
	
	

	/**
	 * Position indexes stationList, so the picked row maps to the station record the list showed.
	 */
	private OnItemClickListener stationItemListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long rowId) {
			// A new photo list for each pick keeps the photos of the previous entry out of this
			// one.
			photoLists=new ArrayList<HashMap<String,String>>();
			HashMap<String, String> oneStation=stationList.get(position);
		    final String postName=oneStation.get("postName");
		    final String id=oneStation.get("id");
			
			stationDialog.dismiss();
			Dialog=new DialogStation(ScheduDuty.this, R.layout.schedu_add);
			Dialog.show();
			stationTv=(TextView) Dialog.getWindow().findViewById(R.id.stationTv);
			stationTv.setText(postName);
			descExt=(EditText) Dialog.getWindow().findViewById(R.id.descExt);
			ImageView addPic=(ImageView) Dialog.getWindow().findViewById(R.id.addPic);
			addPic.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					showPicDialog();				
				}
				
			});
			list_pic=(ListView) Dialog.getWindow().findViewById(R.id.list_pic);
			// The add dialog is built fresh on every pick, so its footer with the OK and Cancel
			// buttons is inflated and attached again each time.
			dialog_footer=View.inflate(ScheduDuty.this, R.layout.schedu_add_footer,null);
			list_pic.addFooterView(dialog_footer);
			
			Button OkBtn=(Button) dialog_footer.findViewById(R.id.ok);
			OkBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
				    String desc=descExt.getText().toString();
					// New entries carry the same keys as entries loaded by request 47, with blank
					// server fields, so save() can read every key the same way.
					HashMap<String,String> one=new HashMap<String,String>();
				    one.put("postName", postName);
				    one.put("postRecId", id);
				    one.put("desc", desc);
				    one.put("reportRecId", "");
				    one.put("serverFlag", "");
				    one.put("version", "");
				    one.put("createEmp", "");
				    one.put("createTime", "");
				    one.put("dataCode", "");
					one.put("id", "");
					// getText().toString() does not return null, so in practice only the empty
					// check applies. An empty description shows a toast and leaves the dialog
					// open.
					if(desc==null||desc.equals("")){
						Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.inputCaseDetail), false);
					}else{
						
					// The entry and its photo list are appended together so their indexes stay
					// aligned.
					lists.add(one);
					childlists.add(photoLists);
					Utils.I("L245childlists================================"+childlists);
					x_listview.setGroupIndicator(null);
					
					// When nothing was loaded or restored before, the adapter is first created
					// here, by the first confirmed entry.
					if(adapter==null){
						adapter=new expandAdapter(ScheduDuty.this,lists,childlists,loader);
						x_listview.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					Dialog.dismiss();
		            findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		            infoTextView.setVisibility(View.GONE);
			    }
				}
			});
			Button cancelBtn=(Button) dialog_footer.findViewById(R.id.cancel);
			cancelBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					Dialog.dismiss();
				}
			});
			
		}

	};
	
	
	

	/**
	 * The picker dialog and its adapter are created only once and reused. The list view gets the
	 * adapter and the item listener again on every show.
	 */
	private void showDialog() {
		if (stationDialog == null) {
			stationDialog = new DialogStation(this,
					R.layout.station_dialog_view);
		}
		stationDialog.show();

		ListView stationListView = (ListView) stationDialog.getWindow()
				.findViewById(R.id.stations);
		if (stationListAdapter == null) {
			stationListAdapter = new StationListAdapter(this, stationList,"");
		}
		stationListView.setAdapter(stationListAdapter);
		stationListView.setOnItemClickListener(stationItemListener);
	}
	
	/**
	 * Request code 999 ties the picked photo to onActivityResult. The add-photo dialog closes at
	 * once, but picEdit keeps its view, so photo2Dialog can still read the caption.
	 */
	private OnClickListener takeListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(), SelectPicActivity.class);
			startActivityForResult(intent, 999);
			dialog.dismiss();
	        
		}
		
	};

	private String imgAbsolutePath="";
	private String imgRelativePath="";
	/**
	 * A new dialog each time. picEdit is kept in a field because the caption is read only after
	 * the picture comes back.
	 */
	private void showPicDialog() {
		dialog = new DialogAddPic(this,
				R.layout.addpic_dialog);
		dialog.show();

		picEdit=(EditText) dialog.getWindow().findViewById(R.id.onesubmit_picEditText);
		ImageView takeImg=(ImageView) dialog.getWindow().findViewById(R.id.onesubmit_takePic_btn);
		takeImg.setOnClickListener(takeListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
		// resultCode is not checked. If no intent comes back, data is null and getStringExtra
		// throws; the catch swallows it, so no photo is added.
		case 999:
			try{
			
				imgAbsolutePath=data.getStringExtra("photo_path");	
				Utils.I("L306 imgAbsolutePath==="+imgAbsolutePath);
			    
					photo2Dialog(); 
				}catch(Exception e){
					
				}
				break;
		default:break;
		}
		
	}
	
	/**
	 * Needs a station to have been picked first, since photoLists, list_pic and picEdit are set up
	 * by that flow. It appends one photo with blank server fields and then sets a new adapter on
	 * the photo list.
	 */
	public  void photo2Dialog(){
		String  picText=picEdit.getEditableText().toString();
		
	    ArrayList<HashMap<String,String>> photoList=new ArrayList<HashMap<String,String>>();
	    HashMap<String,String> hp = new HashMap<String,String>();
        hp.put("photo", imgAbsolutePath);
        hp.put("photoDesc", picText);
		hp.put("serverFlag", "");
	    hp.put("version", "");
	    hp.put("createEmp", "");
	    hp.put("createTime", "");
	    hp.put("dataCode", "");
		hp.put("id", "");
        photoList.add(hp);
        photoLists.addAll(photoList);
        photosAdapter=new PhotoListAdapter(this,photoLists, loader,"ScheduDuty");
        list_pic.setAdapter(photosAdapter);
        photosAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Turns each entry i into one JSON object whose workReportPhotos array is built from
	 * childlists.get(i). The whole array is posted as request 48.
	 */
	private void save(){
		
		JSONArray JsonData=new JSONArray();
		try {
			// Saving is blocked until onSuccess or onError makes the button clickable again, so
			// one tap cannot start a second post while one is pending.
			saveBtn.setClickable(false);
			for (int i = 0; i < lists.size(); i++) {
				JSONObject obj = new JSONObject();
				JSONArray array= new JSONArray();

				String postRecId = lists.get(i).get("postRecId");
				String postName=lists.get(i).get("postName");
				String desc=lists.get(i).get("desc");
				String reportRecId=lists.get(i).get("reportRecId");
				String serverFlag=lists.get(i).get("serverFlag");
				String version=lists.get(i).get("version");
				String createEmp=lists.get(i).get("createEmp");
				String createTime=lists.get(i).get("createTime");
				String dataCode=lists.get(i).get("dataCode");
				String id=lists.get(i).get("id");
				
				int length=childlists.get(i).size();
				for(int j=0;j<length;j++){
					JSONObject picobj = new JSONObject();

					String photoDesc=childlists.get(i).get(j).get("photoDesc");
					String photo=childlists.get(i).get(j).get("photo");
			    // A path that already contains "/upload", such as "/upload/a.jpg", is sent
			    // unchanged. Any other path goes through FileManager.getFillSuffix and gets the
			    // "/upload" prefix.
			    if(photo.contains("/upload")){
					picobj.put("photo", photo);
				}else{
				    imgRelativePath=FileManager.getFileManager().getFillSuffix(photo);
				    picobj.put("photo", "/upload"+imgRelativePath);
				}
				    picobj.put("photoDesc", photoDesc);
					picobj.put("serverFlag", childlists.get(i).get(j).get("serverFlag"));
					picobj.put("version", childlists.get(i).get(j).get("version"));
				    picobj.put("createEmp", childlists.get(i).get(j).get("createEmp"));
				    picobj.put("createTime", childlists.get(i).get(j).get("createTime"));
				    picobj.put("dataCode", childlists.get(i).get(j).get("dataCode"));
				    picobj.put("id", childlists.get(i).get(j).get("id"));
				    array.put(picobj);	
					
				}
				
				obj.put("postRecId",postRecId);
				obj.put("postName", postName);
				// The local key "desc" is sent as "description", the same key that case 47 reads
				// back.
				obj.put("description", desc);
				obj.put("reportRecId", reportRecId);
				obj.put("serverFlag", serverFlag);
			    obj.put("version", version);
			    obj.put("createEmp", createEmp);
			    obj.put("createTime", createTime);
			    obj.put("dataCode", dataCode);
				obj.put("id", id);
				obj.put("workReportPhotos", array);
				JsonData.put(obj);
				
			}
			
		} catch (JSONException e) {
			
			// When building fails, only the stack trace is printed, and the post still sends the
			// objects completed before the failure.
			e.printStackTrace();
		}
		MarketAPI.postRequest(getApplicationContext(),this,JsonData,48);
		
	}
	
	/**
	 * Only type 49 is handled. It replaces stationList with a new list and casts each parsed
	 * element to a map of strings.
	 */
	private void dealJsonData(String data,int type) throws JSONException {
		HashMap<String, String> record;
		switch (type) {
		case 49:
			JSONArray stationArray=new JSONArray(data);
			List<Object> stationR=JsonHelper.toList(stationArray);
			stationList=new ArrayList<HashMap<String,String>>();
			for(int j=0;j<stationR.size();j++){
				record=(HashMap<String, String>) stationR.get(j);
				stationList.add(record);
				
			}
			break;

		default:
			break;
		}

	}
	
	/* (non-Javadoc)
	 * @see com.calnevan.net.ApiAsyncTask.ApiRequestListener#onSuccess(int, java.lang.Object)
	 */
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
	     // Every response, whatever its request, cancels the progress indicator and makes save
	     // clickable again.
	     if(progressUtils!=null && progressUtils.isRunning()){
	    	 progressUtils.cancel();
	    	 }
	      saveBtn.setClickable(true);
		switch(method){

		case 47:
			// The reply is compared with the exact text "[]". Any other text, including an empty
			// array with spaces, goes to the parsing branch.
			if(obj.equals("[]")){
				infoTextView.setVisibility(View.VISIBLE);
				infoTextView.setText(getResources().getString(R.string.noRelatedData));
			}else{

				try {
					// get throws JSONException for a missing field; it is caught below, and the
					// records added before it stay in lists.
					JSONArray array = new JSONArray(obj.toString());
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsobj = (JSONObject) array.get(i);
						HashMap<String, String> one = new HashMap<String, String>();
					    one.put("postName", jsobj.get("postName").toString());
					    one.put("postRecId", jsobj.get("postRecId").toString());
					    one.put("desc", jsobj.get("description").toString());
					    one.put("reportRecId", jsobj.get("reportRecId").toString());
					    one.put("serverFlag", jsobj.get("serverFlag").toString());
					    one.put("version", jsobj.get("version").toString());
					    one.put("createEmp", jsobj.get("createEmp").toString());
					    one.put("createTime", jsobj.get("createTime").toString());
					    one.put("dataCode", jsobj.get("dataCode").toString());
						one.put("id", jsobj.get("id").toString());
						lists.add(one);
						// workReportPhotos is parsed again from its text form, so this works
						// whether the server sent an array or a string that holds one.
						JSONArray arr=new JSONArray(jsobj.get("workReportPhotos").toString());
						photoLists=new ArrayList<HashMap<String,String>>();
						for(int j=0;j<arr.length();j++){
						    JSONObject jobj=(JSONObject) arr.get(j); 
						    ArrayList<HashMap<String, String>> photoList=new ArrayList<HashMap<String, String>>();
						    HashMap<String,String> hp = new HashMap<String,String>();
						    String photo="";
						    String photoDesc="";
						    String serverFlag="";
						    String version="";
						    String createEmp="";
						    String createTime="";
						    String dataCode="";
						    String id="";
						    // opt returns null for a missing key, which leaves the field as "". An
						    // explicit JSON null is not Java null, so it is stored as the text
						    // "null".
						    if(jobj.opt("photo")!=null){
						      photo=jobj.get("photo").toString();
						    }
						    if(jobj.opt("photoDesc")!=null){
						      photoDesc=jobj.get("photoDesc").toString(); 
						    }
						    if(jobj.opt("serverFlag")!=null){
						      serverFlag=jobj.get("serverFlag").toString(); 
						    }
						    if(jobj.opt("version")!=null){
						      version=jobj.get("version").toString(); 
						    }
						    if(jobj.opt("createEmp")!=null){
						      createEmp=jobj.get("createEmp").toString(); 
						    }
						    if(jobj.opt("createTime")!=null){
						      createTime=jobj.get("createTime").toString(); 
						    }
						    if(jobj.opt("dataCode")!=null){
						      dataCode=jobj.get("dataCode").toString(); 
						    }
						    if(jobj.opt("id")!=null){
						      id=jobj.get("id").toString();
						    }
						    hp.put("photo", photo);
						    hp.put("photoDesc", photoDesc);
						    hp.put("serverFlag", serverFlag);
						    hp.put("version",version);
						    hp.put("createEmp", createEmp);
						    hp.put("createTime", createTime);
						    hp.put("dataCode", dataCode);
						    hp.put("id", id);
							// Each photo goes into its own one-item list, and addAll then copies
							// it into photoLists, so the order of photos follows the server array.
							photoList.add(hp);
							photoLists.addAll(photoList);
						}
						// Appended right after the entry was added to lists, so index i in both
						// lists refers to the same record.
						childlists.add(photoLists);
					}
					x_listview.setGroupIndicator(null);
					if(adapter==null){
						adapter=new expandAdapter(this,lists,childlists, loader);
						x_listview.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
			        findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
				} catch (JSONException e) {
				   e.printStackTrace();
				}

			}
			break;
		case 48:
			// The save reply is JSON with msg and status fields, and status counts as success only
			// when its text is "true".
			String returnStr=(String)obj;
			JSONObject result=new JSONObject(returnStr);
			String mess=result.get("msg").toString();
			String status=result.get("status").toString();
			if(status.equals("true")){
                new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.sys_tip))
                .setMessage(mess.toString())
                .setPositiveButton(getResources().getString(R.string.sys_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only after the user confirms: the caller gets RESULT_OK, UploadImageService
                    // is started, and the screen closes.
                    setResult(RESULT_OK, getIntent());
                    
                    // now startService
                    Intent intent = new Intent(ScheduDuty.this.getApplicationContext(), UploadImageService.class);
                    startService(intent);
                    
                    finish();
                }
                }).create().show();
			}else{
                // On failure the message is shown and the screen stays open with all entries, so
                // the user can save again.
                new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.sys_tip))
                .setMessage(mess.toString())
                .setPositiveButton(getResources().getString(R.string.sys_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
                }).create().show();
				
			}
			break;
		case 49:
			// When no stations are returned there is only a toast, and no picker opens.
			if(obj.equals("[]")){
				Utils.makeEventToast(this, getResources().getString(R.string.noRelatedData), false );
			}else{
				
				try {
					dealJsonData((String)obj,49);
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				// The picker opens even if parsing failed, and then it uses whatever stationList
				// held before.
				showDialog();

			}
			break;
		}		
	}
	
	/* (non-Javadoc)
	 * @see com.calnevan.net.ApiAsyncTask.ApiRequestListener#onError(int, int, java.lang.String)
	 */
	@Override
	public void onError(int method, int reason, String msg) {
        // The same cleanup as onSuccess, and the server or transport message is shown to the user.
        if(progressUtils!=null && progressUtils.isRunning()){
	    	 progressUtils.cancel();
	    	 }
        saveBtn.setClickable(true);
        Utils.makeEventToast(this.getApplicationContext(), msg, false);
	}
	
}
