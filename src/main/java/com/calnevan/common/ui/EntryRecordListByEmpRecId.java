/*
 * Shows one employee's entry-record photo slots as a list, lets the user take a camera photo for
 * any slot, and uploads the photo paths with the employee JSON. onCreate fills the per-slot path
 * fields from the "empdetail" intent extra or from saved state, then getData and initalArray turn
 * them into the ItemInfo rows behind PicAdapter. A row tap comes back through performTakPic, which
 * records the row index and starts the camera. onActivityResult then writes the captured file into
 * that row and into the matching path field. Save builds the upload JSON from those same fields,
 * and the MarketAPI callbacks close the screen or re-enable saving.
 */
package com.calnevan.common.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list adapter's callback through ItemCallback and receives the upload outcome
 * through ApiRequestListener.
 */
public class EntryRecordListByEmpRecId extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, ItemCallback, OnClickListener {

	/**
	 * Tab strip whose background drawable marks which of the two title tabs is active.
	 */
	private LinearLayout temp;
	private TextView title1;
	private TextView title2;
	private ListView list;
	
	private PicAdapter adapter;
	private Button backBtn;
	private Button saveBtn;
	/**
	 * Key in each slot map that holds the slot's field and JSON name, such as "promisePhoto".
	 */
	public static  String photoKey = "photoKey";;
	/**
	 * Key in each slot map for the label shown in the list row.
	 */
	public static  String desKey = "decs";
	/**
	 * Key in each slot map for the stored image path, which may be empty.
	 */
	public static  String photoPath = "path";
	/**
	 * Top-level upload payload; checkphoto puts the detail object under "empDetail" before sending
	 * it.
	 */
	private JSONObject JsonData = new JSONObject(); // 全部Json结构数据
	/**
	 * Raw employee JSON string from the "emp" extra; Data and checkphoto parse it into the "emp"
	 * member.
	 */
	private String empJson = "";
	/**
	 * Rows backing PicAdapter, in ItemList order; a row index here is what currentTargetIndex
	 * refers to.
	 */
	private List<ItemInfo> array = new ArrayList<ItemInfo>();
	private String promisePhoto = "";// 入职承诺表
	private String entryPhoto = "";// 入职信息登记表
	private String applyPhoto = "";// 报名表
	private String safetyPromisePhoto = "";// 安全责任状
	private String educationPhoto = "";// 学历
	private String dgreePhoto = "";// 学位
	private String marriageProvePhoto = "";// 婚姻
	private String armyRetireProvePhoto = "";// 退伍证
	private String physicalPhoto = "";// 体检表
	private String physicalPhoto2 = "";// 体检表
	private String physicalPhoto3 = "";// 体检表
	private String otherPhoto = "";// 其它照片
	private String frontalPhoto = "";// 正面照
	private String leftSidePhoto = "";// 左面照片
	private String rightSidePhoto = "";// 右面照片
	private String positonPhoto1 = "";// 职称1照片
	private String idCardPhoto = "";// 身份证
	private String mormalProvePhoto = "";// 无违法记录
	private String securrityProvePhoto = "";// 保安员证
	private String otherPhoto1 = "";// 其他照片1
	/**
	 * Server id, server flag and version of the detail record, passed back unchanged in the upload
	 * JSON.
	 */
	private String EmpDetailId = "";
	private String EmpDetailServerFlag = "";
	private String EmpDetailVersion = "";
	private String contractPhoto1 = "";
	private String contractPhoto2 = "";
	/**
	 * Maps each slot's field name to its row data; LinkedHashMap insertion order fixes the row
	 * order on screen.
	 */
	private LinkedHashMap<String, HashMap<String, String>> ItemList = new LinkedHashMap<String, HashMap<String, String>>();
	/**
	 * File path of the photo being captured, kept in saved state so it is still known when the
	 * camera result returns.
	 */
	private String imagePath = null;
	/**
	 * Index into array of the row whose photo is being taken; set by performTakPic and read in
	 * onActivityResult.
	 */
	private int currentTargetIndex;
	/**
	 * Sets up the views, loads slot paths either from the intent (first start) or the saved Bundle
	 * (recreation), then builds the list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_info_fragment);
		temp = (LinearLayout) findViewById(R.id.tab_layout);
		temp.setBackgroundResource(R.drawable.tab2);
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		//初始化Title 变色
		title1.setTextColor(Color.BLACK);
		title2.setTextColor(Color.WHITE);
		title1.setOnClickListener(this);
		title2.setOnClickListener(this);
		backBtn = (Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setOnClickListener(this);
		//设置页面标题
    	TextView TitleName = (TextView)findViewById(R.id.title);
	    TitleName.setText(getResources().getString(R.string.entry_record));
		 // A fresh start reads the intent; a recreated activity takes its values from
		 // onSaveInstanceState instead.
		 if (savedInstanceState == null) {
			 Intent intent = this.getIntent();
			 // The "emp" extra is read through getExtras() without a null check, so the launching
			 // intent needs extras.
			 this.empJson = intent.getExtras().getString("emp");
			 try {
			 // "empdetail" is optional; without it every slot keeps its "" default and the list
			 // shows no images.
			 if (intent.getStringExtra("empdetail") != null) {
					JSONObject mObj = new JSONObject(intent.getStringExtra("empdetail"));
					// The contract photos sit at the top level of empdetail, while the other slots
					// are read from the nested "empDetail" object.
					if(!mObj.isNull("contractPhoto1")){
						contractPhoto1 = mObj.get("contractPhoto1").toString();
					}
					if(!mObj.isNull("contractPhoto2")){
						contractPhoto2 = mObj.get("contractPhoto2").toString();
					}
					// Each isNull check skips keys that are absent or JSON null, so those fields
					// stay "" instead of holding "null".
					if(!mObj.isNull("empDetail")){
						JSONObject jobj = mObj.getJSONObject("empDetail");
						if(!jobj.isNull("promisePhoto")){
							promisePhoto = jobj.get("promisePhoto").toString();
						}
						if(!jobj.isNull("entryPhoto")){
							entryPhoto = jobj.get("entryPhoto").toString();
						}
						if(!jobj.isNull("applyPhoto")){
							applyPhoto = jobj.get("applyPhoto").toString();
						}
							
						if(!jobj.isNull("safetyPromisePhoto")){
							safetyPromisePhoto =  jobj.get("safetyPromisePhoto").toString(); 
						}
						if(!jobj.isNull("educationPhoto")){
							educationPhoto= jobj.get("educationPhoto").toString();
						}
						if(!jobj.isNull("dgreePhoto")){
							dgreePhoto = jobj.get("dgreePhoto").toString();
						}
							if(!jobj.isNull("marriageProvePhoto")){
							marriageProvePhoto =  jobj.get("marriageProvePhoto").toString();
						}
						if(!jobj.isNull("armyRetireProvePhoto")){
							armyRetireProvePhoto = jobj.get("armyRetireProvePhoto").toString();
						}
						if(!jobj.isNull("physicalPhoto")){
							physicalPhoto = jobj.get("physicalPhoto").toString();
						}
						if(!jobj.isNull("physicalPhoto2")){
							physicalPhoto2  =jobj.get("physicalPhoto2").toString();
						}
						if(!jobj.isNull("physicalPhoto3")){
							physicalPhoto3  = jobj.get("physicalPhoto3").toString();
						}
						if(!jobj.isNull("otherPhoto")){
							otherPhoto = jobj.get("otherPhoto").toString();
						}
						if(!jobj.isNull("frontalPhoto")){
							frontalPhoto = jobj.get("frontalPhoto").toString();
						}
	
						if(!jobj.isNull("leftSidePhoto")){
							leftSidePhoto = jobj.get("leftSidePhoto").toString();
						}
						if(!jobj.isNull("rightSidePhoto")){
							rightSidePhoto = jobj.get("rightSidePhoto").toString();
						}
						if(!jobj.isNull("positonPhoto1")){
							positonPhoto1 = jobj.get("positonPhoto1").toString();
						}
						if(!jobj.isNull("idCardPhoto")){
							idCardPhoto = jobj.get("idCardPhoto").toString();
						}
						if(!jobj.isNull("mormalProvePhoto")){
							mormalProvePhoto = jobj.get("mormalProvePhoto").toString();
						}
						if(!jobj.isNull("securrityProvePhoto")){
							securrityProvePhoto = jobj.get("securrityProvePhoto").toString();
						}
						if(!jobj.isNull("otherPhoto1")){
							otherPhoto1 =jobj.get("otherPhoto1").toString();
						}
						// The id, serverFlag and version are only carried through into the upload
						// JSON built by checkphoto and Data.
						if(!jobj.isNull("id")){
							EmpDetailId = jobj.get("id").toString();
						}
						if(!jobj.isNull("serverFlag")){
							EmpDetailServerFlag = jobj.get("serverFlag").toString();
							
						}
						if(!jobj.isNull("version")){
							EmpDetailVersion = jobj.get("version").toString();
						}
					 
					}
				}
				}
				 catch (JSONException e) {
						e.printStackTrace();
					}	    
		 }
		 else{
			 // Bundle.getString returns null for a key that is missing, so a field absent from the
			 // Bundle becomes null, not "".
			 empJson = savedInstanceState.getString("empJson");
			 promisePhoto =  savedInstanceState.getString("promisePhoto");
			 entryPhoto = savedInstanceState.getString("entryPhoto");
			 applyPhoto = savedInstanceState.getString("applyPhoto");
			 safetyPromisePhoto = savedInstanceState.getString("safetyPromisePhoto");
			 educationPhoto = savedInstanceState.getString("educationPhoto");
			 dgreePhoto = savedInstanceState.getString("dgreePhoto");
			 marriageProvePhoto = savedInstanceState.getString("marriageProvePhoto");
			 armyRetireProvePhoto = savedInstanceState.getString("armyRetireProvePhoto");
			 physicalPhoto = savedInstanceState.getString("physicalPhoto");
			 physicalPhoto2 = savedInstanceState.getString("physicalPhoto2");
			 physicalPhoto3 = savedInstanceState.getString("physicalPhoto3");
			 otherPhoto = savedInstanceState.getString("otherPhoto");
			 frontalPhoto = savedInstanceState.getString("frontalPhoto");
			 leftSidePhoto = savedInstanceState.getString("leftSidePhoto");
			 rightSidePhoto = savedInstanceState.getString("rightSidePhoto");
			 positonPhoto1 = savedInstanceState.getString("positonPhoto1");
			 idCardPhoto = savedInstanceState.getString("idCardPhoto");
			 mormalProvePhoto = savedInstanceState.getString("mormalProvePhoto");
			 securrityProvePhoto = savedInstanceState.getString("securrityProvePhoto");
			 otherPhoto1 = savedInstanceState.getString("otherPhoto1");
			 EmpDetailId =  savedInstanceState.getString("EmpDetailId");
			 EmpDetailServerFlag = savedInstanceState.getString("EmpDetailServerFlag");
			 EmpDetailVersion = savedInstanceState.getString("EmpDetailVersion");
			 contractPhoto1 = savedInstanceState.getString("contractPhoto1");
			 contractPhoto2 = savedInstanceState.getString("contractPhoto2");
			 imagePath = savedInstanceState.getString("imagePath");
			 // Restoring the target index and imagePath lets a camera result that arrives after
			 // recreation still update the right row.
			 currentTargetIndex = savedInstanceState.getInt("currentTargetIndex");
		 }
		 // getData copies the current field values into ItemList, so it has to run after the
		 // fields are loaded above.
		 getData();
		 inital();
	}
	
	/**
	 * Saves every slot path plus the capture state under the keys that onCreate's restore branch
	 * reads.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState)
	{	
		outState.putString("empJson", empJson);
		outState.putString("promisePhoto", promisePhoto);
		outState.putString("entryPhoto", entryPhoto);
		outState.putString("applyPhoto", applyPhoto);
		outState.putString("safetyPromisePhoto", safetyPromisePhoto);
		outState.putString("educationPhoto", educationPhoto);
		outState.putString("dgreePhoto", dgreePhoto);
		outState.putString("marriageProvePhoto", marriageProvePhoto);
		outState.putString("armyRetireProvePhoto", armyRetireProvePhoto);
		outState.putString("physicalPhoto", physicalPhoto);
		outState.putString("physicalPhoto2", physicalPhoto2);
		outState.putString("physicalPhoto3", physicalPhoto3);
		outState.putString("otherPhoto", otherPhoto);
		outState.putString("frontalPhoto", frontalPhoto);
		outState.putString("leftSidePhoto", leftSidePhoto);
		outState.putString("rightSidePhoto", rightSidePhoto);
		outState.putString("positonPhoto1", positonPhoto1);
		outState.putString("idCardPhoto", idCardPhoto);
		outState.putString("mormalProvePhoto", mormalProvePhoto);
		outState.putString("securrityProvePhoto", securrityProvePhoto);
		outState.putString("otherPhoto1", otherPhoto1);
		outState.putString("EmpDetailId", EmpDetailId);
		outState.putString("EmpDetailServerFlag", EmpDetailServerFlag);
		outState.putString("EmpDetailVersion", EmpDetailVersion);
		outState.putString("contractPhoto1", contractPhoto1);
		outState.putString("contractPhoto2", contractPhoto2);
		outState.putString("imagePath", imagePath);
		outState.putInt("currentTargetIndex", currentTargetIndex);
	}
	
	/**
	 * Builds one map per photo slot with its field name, label and current path, then adds them to
	 * ItemList in display order.
	 */
	protected void getData() {  //图片
		HashMap<String,String> promise = new HashMap<String,String>();
		promise.put(photoKey, "promisePhoto");
		promise.put(desKey, "入职承诺表");
		promise.put(photoPath,promisePhoto);
		
		HashMap<String,String> entry = new HashMap<String,String>();
		entry.put(photoKey, "entryPhoto");
		entry.put(desKey, "入职信息登记表");
		entry.put(photoPath,entryPhoto);
		
		HashMap<String,String> apply = new HashMap<String,String>();
		apply.put(photoKey, "applyPhoto");
		apply.put(desKey, "报名表");
		apply.put(photoPath,applyPhoto);
		
		HashMap<String,String> safty = new HashMap<String,String>();
		safty.put(photoKey, "safetyPromisePhoto");
		safty.put(desKey, "安全责任状");
		safty.put(photoPath,safetyPromisePhoto);
		
		HashMap<String,String> education = new HashMap<String,String>();
		education.put(photoKey, "educationPhoto");
		education.put(desKey, "学历照");
		education.put(photoPath,educationPhoto);
		
		HashMap<String,String> degree = new HashMap<String,String>();
		degree.put(photoKey, "dgreePhoto");
		degree.put(desKey, "学位照");
		degree.put(photoPath,dgreePhoto);
		
		HashMap<String,String> marriage = new HashMap<String,String>();
		marriage.put(photoKey, "marriageProvePhoto");
		marriage.put(desKey, "流动人口婚育证明");
		marriage.put(photoPath,marriageProvePhoto);
		
		HashMap<String,String> army = new HashMap<String,String>();
		army.put(photoKey, "armyRetireProvePhoto");
		army.put(desKey, "退伍证");
		army.put(photoPath,armyRetireProvePhoto);
		
		HashMap<String,String> physical = new HashMap<String,String>();
		physical.put(photoKey, "physicalPhoto");
		physical.put(desKey, "体检表");
		physical.put(photoPath,physicalPhoto);
		
		HashMap<String,String> physical2 = new HashMap<String,String>();
		physical2.put(photoKey, "physicalPhoto2");
		physical2.put(desKey, "体检表2");
		physical2.put(photoPath,physicalPhoto2);
		
		HashMap<String,String> physical3 = new HashMap<String,String>();
		physical3.put(photoKey, "physicalPhoto3");
		physical3.put(desKey, "体检表3");
		physical3.put(photoPath,physicalPhoto3);
		
		HashMap<String,String> other = new HashMap<String,String>();
		other.put(photoKey, "otherPhoto");
		other.put(desKey, "其他照片");
		other.put(photoPath,otherPhoto);
		
		HashMap<String,String> frontal = new HashMap<String,String>();
		frontal.put(photoKey, "frontalPhoto");
		frontal.put(desKey, "正面照");
		frontal.put(photoPath,frontalPhoto);
		
		HashMap<String,String> leftSide = new HashMap<String,String>();
		leftSide.put(photoKey, "leftSidePhoto");
		leftSide.put(desKey, "左侧面照");
		leftSide.put(photoPath,leftSidePhoto);
		
		HashMap<String,String> rightSide = new HashMap<String,String>();
		rightSide.put(photoKey, "rightSidePhoto");
		rightSide.put(desKey, "右侧面照");
		rightSide.put(photoPath,rightSidePhoto);
		
		HashMap<String,String> position = new HashMap<String,String>();
		position.put(photoKey, "positonPhoto1");
		position.put(desKey, "职称照片");
		position.put(photoPath,positonPhoto1);
		
		HashMap<String,String> idCard = new HashMap<String,String>();
		idCard.put(photoKey, "idCardPhoto");
		idCard.put(desKey, "身份证");
		idCard.put(photoPath,idCardPhoto);
		
		HashMap<String,String> mormal = new HashMap<String,String>();
		mormal.put(photoKey, "mormalProvePhoto");
		mormal.put(desKey, "无违法犯罪记录证明");
		mormal.put(photoPath,mormalProvePhoto);
		
		HashMap<String,String> security = new HashMap<String,String>();
		security.put(photoKey, "securrityProvePhoto");
		security.put(desKey, "保安员证");
		security.put(photoPath,securrityProvePhoto);
		
		HashMap<String,String> other1 = new HashMap<String,String>();
		other1.put(photoKey, "otherPhoto1");
		other1.put(desKey, "其他照片1");
		other1.put(photoPath,otherPhoto1);
		
		HashMap<String,String> contract1 = new HashMap<String,String>();
		contract1.put(photoKey, "contractPhoto1");
		contract1.put(desKey, "合同照1");
		contract1.put(photoPath,contractPhoto1);
		
		HashMap<String,String> contract2 = new HashMap<String,String>();
		contract2.put(photoKey, "contractPhoto2");
		contract2.put(desKey, "合同照2");
		contract2.put(photoPath,contractPhoto2);
		
		// This insertion order is the on-screen row order; for example entryPhoto is row 0 and
		// frontalPhoto is row 1, and onActivityResult finds the slot by that row index.
		ItemList.put("entryPhoto", entry);
		ItemList.put("frontalPhoto", frontal);
		ItemList.put("idCardPhoto", idCard);
		ItemList.put("promisePhoto", promise);
		ItemList.put("contractPhoto1", contract1);
		ItemList.put("contractPhoto2", contract2);
		ItemList.put("applyPhoto", apply);
		ItemList.put("safetyPromisePhoto", safty);
		ItemList.put("educationPhoto", education);
		ItemList.put("dgreePhoto", degree);
		ItemList.put("marriageProvePhoto", marriage);
		ItemList.put("armyRetireProvePhoto", army);
		ItemList.put("physicalPhoto", physical);
		ItemList.put("physicalPhoto2", physical2);
		ItemList.put("physicalPhoto3", physical3);
		ItemList.put("otherPhoto", other);
		ItemList.put("leftSidePhoto", leftSide);
		ItemList.put("rightSidePhoto", rightSide);
		ItemList.put("positonPhoto1", position);
		ItemList.put("mormalProvePhoto", mormal);
		ItemList.put("securrityProvePhoto", security);
		ItemList.put("otherPhoto1", other1);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Fills array from ItemList and attaches it to the ListView through PicAdapter, with this
	 * activity as the row callback.
	 */
	private void inital()
	{
		initalArray(array);
		list = (ListView) findViewById(R.id.listPic);
		// loader is not declared in this class, so it comes from BaseActivity.
		adapter = new PicAdapter(this, array,this, loader);
		list.setAdapter(adapter);
	}
	
	/**
	 * Turns each ItemList entry into an ItemInfo, following the LinkedHashMap key order.
	 */
	private void initalArray(List<ItemInfo> array)
	{
		HashMap<String, HashMap<String, String>> TypeList = ItemList;
		Set<String> set = TypeList.keySet();
		Iterator<String> iterKey = set.iterator();
		while(iterKey.hasNext()){
			String key = iterKey.next();
			HashMap<String,String> oneMap = TypeList.get(key);
			ItemInfo one = new ItemInfo();
			one.ItemDetail = oneMap.get(desKey);
			one.ItemType = oneMap.get(photoKey);
			// A stored path is relative, so a non-empty one gets the API base URL in front; for
			// example "/upload/a.jpg" becomes base URL + "/upload/a.jpg".
			if(oneMap.get(photoPath)!=null && !"".equals(oneMap.get(photoPath))){
				one.ImagPath = MarketAPI.getAPI_BASE_URL() + oneMap.get(photoPath);
			}
			else{
				// A null or empty path is copied as it is, which leaves the row with no image URL.
				one.ImagPath = oneMap.get(photoPath);
			}
			array.add(one);
		}
	}
	
	/**
	 * Builds a unique file name for the selected row and opens the camera with request code 888.
	 */
	private void takePicture(){
		String hirePath =FileManager.getFileManager().createHireDir();
		// When createHireDir returns null the user only sees a toast and imagePath is left
		// unchanged.
		if(hirePath == null){
			Utils.makeEventToast(getApplicationContext(),getResources().getString(R.string.found_not_image_path), true);
		}
		else{
			// The name joins the directory, the current file name, the stored empId, the row index
			// and "Z.jpg", so photos for different rows get different names.
			imagePath = hirePath+Utils.getCurrentFileName()+sp.getString("empId", "")+currentTargetIndex+"Z.jpg";
			
			// 888 is the request code that onActivityResult switches on.
			Utils.takePicture(this,888, imagePath);
		}
		
	}
	
	/**
	 * Handles the camera result: records the image, compresses it, shows it in its row, and stores
	 * its relative path in the matching slot field.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is Activity.RESULT_CANCELED, so a cancelled capture clears imagePath and changes
		// nothing else.
		if(resultCode==0){
			imagePath = "";
			return;
		}
		
		switch (requestCode){
		case 888: // 添加图片
			DatabaseHelper db = null;
			try {
				
				if(db == null){
					db = new DatabaseHelper(this);
				}
				// Adds a row to the local image table with the current file name as key and the
				// local file path.
				ContentValues cv = new ContentValues();
				cv.put("key", Utils.getCurrentFileName());
				cv.put("image_path", imagePath);
				db.insertImageTable(cv);
				
				// The file is compressed before it is shown in the list.
				Utils.compreeFileAndBitmap(imagePath);
				String fileUri = String.format("%s%s", "file://", imagePath);
				array.get(currentTargetIndex).ImagPath = fileUri;
				adapter.notifyDataSetChanged();
				
				// The slot field gets a relative "/upload" path built from the file, not the local
				// path, and that relative value is what gets saved and uploaded.
				String imgRelativePath = "/upload"+FileManager.getFileManager().getFillSuffix(imagePath);

				// Picks the slot field by the row's ItemType; every key put into ItemList in
				// getData has a branch here.
				if(array.get(currentTargetIndex).ItemType.equals("promisePhoto")){
					promisePhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("entryPhoto")){
					entryPhoto = imgRelativePath; 
				}
				else if(array.get(currentTargetIndex).ItemType.equals("applyPhoto")){
					applyPhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("safetyPromisePhoto")){
					safetyPromisePhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("educationPhoto")){
					educationPhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("dgreePhoto")){
					dgreePhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("marriageProvePhoto")){
					marriageProvePhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("armyRetireProvePhoto")){
					armyRetireProvePhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("physicalPhoto")){
					physicalPhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("physicalPhoto2")){
					physicalPhoto2 = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("physicalPhoto3")){
					physicalPhoto3 = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("otherPhoto")){
					otherPhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("frontalPhoto")){
					frontalPhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("leftSidePhoto")){
					leftSidePhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("rightSidePhoto")){
					rightSidePhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("positonPhoto1")){
					positonPhoto1 = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("idCardPhoto")){
					idCardPhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("mormalProvePhoto")){
					mormalProvePhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("securrityProvePhoto")){
					securrityProvePhoto = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("otherPhoto1")){
					otherPhoto1 = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("contractPhoto1")){
					contractPhoto1 = imgRelativePath;
				}
				else if(array.get(currentTargetIndex).ItemType.equals("contractPhoto2")){
					contractPhoto2 = imgRelativePath;
				}
				
			} catch (Exception e) { }
			// Any exception in the steps above is caught and ignored, so the steps already done
			// stay in effect.
			break;
		}
	}

	/**
	 * Routes taps on the two tabs, the back button and save.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title1:
			//回到新增页面
			JSONObject json = Data();
			Intent data = new Intent();
			Bundle bundle = new Bundle();

			bundle.putString("empdetail", json.toString());
			data.putExtras(bundle);
			setResult(1000,data);
			finish();
			break;
		// The second tab is the current one; tapping it only resets the colors and background and
		// makes the first tab clickable.
		case R.id.title2:
			title1.setTextColor(Color.BLACK);
			title2.setTextColor(Color.WHITE);
			title2.setClickable(false);
			title1.setClickable(true);
			temp.setBackgroundResource(R.drawable.tab2);
				break;
		case R.id.nav_btn_back:
			// Back returns result code 33 with no data.
			setResult(33);
			finish();
			break;
		case R.id.save:
			 checkphoto();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Builds the detail JSON from the employee object and all slot fields; unused numbered slots
	 * are sent as "".
	 */
	private JSONObject Data(){
		JSONObject JsonEmpDetail = new JSONObject();
		
		try {
			// If empJson does not parse, the exception is logged and the returned object is empty,
			// because "emp" is the first key put.
			JSONObject emp = new JSONObject(this.empJson);
			JsonEmpDetail.put("emp", emp);
			
			JsonEmpDetail.put("promisePhoto",promisePhoto);//入职承诺表
			JsonEmpDetail.put("entryPhoto",entryPhoto);//入职信息登记表
			JsonEmpDetail.put("applyPhoto",applyPhoto);//报名表
			JsonEmpDetail.put("safetyPromisePhoto",safetyPromisePhoto);//安全责任状
			JsonEmpDetail.put("educationPhoto",educationPhoto);//学历
			JsonEmpDetail.put("dgreePhoto",dgreePhoto);//学位
			JsonEmpDetail.put("marriageProvePhoto",marriageProvePhoto);//婚姻
			JsonEmpDetail.put("armyRetireProvePhoto",armyRetireProvePhoto);//退伍证
			JsonEmpDetail.put("physicalPhoto",physicalPhoto);//体检表
			JsonEmpDetail.put("physicalPhoto2",physicalPhoto2);//体检表
			JsonEmpDetail.put("physicalPhoto3",physicalPhoto3);//体检表
			JsonEmpDetail.put("otherPhoto",otherPhoto);//其它照片
			JsonEmpDetail.put("frontalPhoto",frontalPhoto);//正面照
			JsonEmpDetail.put("leftSidePhoto",leftSidePhoto);//左面照片
			JsonEmpDetail.put("rightSidePhoto",rightSidePhoto);//右面照片
			JsonEmpDetail.put("positonPhoto1",positonPhoto1);//职称1照片
			// These slots have no field or row on this screen, so they always go out as empty
			// strings.
			JsonEmpDetail.put("positonPhoto2","");//职称2照片
			JsonEmpDetail.put("positonPhoto3","");//职称3照片
			JsonEmpDetail.put("positonPhoto4","");//职称4照片
			JsonEmpDetail.put("positonPhoto5","");//职称5照片
			JsonEmpDetail.put("idCardPhoto",idCardPhoto);//身份证
			JsonEmpDetail.put("mormalProvePhoto",mormalProvePhoto);//无违法记录
			JsonEmpDetail.put("securrityProvePhoto",securrityProvePhoto);//保安员证
			JsonEmpDetail.put("otherPhoto1",otherPhoto1);//其他照片1
			JsonEmpDetail.put("otherPhoto2","");//其他照片2
			JsonEmpDetail.put("otherPhoto3","");//其他照片3
			JsonEmpDetail.put("otherPhoto4","");//其他照片4
			JsonEmpDetail.put("otherPhoto5","");//其他照片5
			JsonEmpDetail.put("id",EmpDetailId);//服务器ID
			JsonEmpDetail.put("serverFlag",EmpDetailServerFlag);
			JsonEmpDetail.put("version",EmpDetailVersion);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The contract photos are not in this object; checkphoto sends them as request parameters
		// instead.
		return JsonEmpDetail;
		
	}
	/**
	 * Builds the same detail JSON as Data, puts it under "empDetail" in JsonData and starts the
	 * upload.
	 */
	private void checkphoto() {
		JSONObject JsonEmpDetail = new JSONObject();
		
		try {
			JSONObject emp = new JSONObject(this.empJson);
			JsonEmpDetail.put("emp", emp);
			JsonEmpDetail.put("promisePhoto",promisePhoto);//入职承诺表
			JsonEmpDetail.put("entryPhoto",entryPhoto);//入职信息登记表
			JsonEmpDetail.put("applyPhoto",applyPhoto);//报名表
			JsonEmpDetail.put("safetyPromisePhoto",safetyPromisePhoto);//安全责任状
			JsonEmpDetail.put("educationPhoto",educationPhoto);//学历
			JsonEmpDetail.put("dgreePhoto",dgreePhoto);//学位
			JsonEmpDetail.put("marriageProvePhoto",marriageProvePhoto);//婚姻
			JsonEmpDetail.put("armyRetireProvePhoto",armyRetireProvePhoto);//退伍证
			JsonEmpDetail.put("physicalPhoto",physicalPhoto);//体检表
			JsonEmpDetail.put("physicalPhoto2",physicalPhoto2);//体检表
			JsonEmpDetail.put("physicalPhoto3",physicalPhoto3);//体检表
			JsonEmpDetail.put("otherPhoto",otherPhoto);//其它照片
			JsonEmpDetail.put("frontalPhoto",frontalPhoto);//正面照
			JsonEmpDetail.put("leftSidePhoto",leftSidePhoto);//左面照片
			JsonEmpDetail.put("rightSidePhoto",rightSidePhoto);//右面照片
			JsonEmpDetail.put("positonPhoto1",positonPhoto1);//职称1照片
			JsonEmpDetail.put("positonPhoto2","");//职称2照片
			JsonEmpDetail.put("positonPhoto3","");//职称3照片
			JsonEmpDetail.put("positonPhoto4","");//职称4照片
			JsonEmpDetail.put("positonPhoto5","");//职称5照片
			JsonEmpDetail.put("idCardPhoto",idCardPhoto);//身份证
			JsonEmpDetail.put("mormalProvePhoto",mormalProvePhoto);//无违法记录
			JsonEmpDetail.put("securrityProvePhoto",securrityProvePhoto);//保安员证
			JsonEmpDetail.put("otherPhoto1",otherPhoto1);//其他照片1
			JsonEmpDetail.put("otherPhoto2","");//其他照片2
			JsonEmpDetail.put("otherPhoto3","");//其他照片3
			JsonEmpDetail.put("otherPhoto4","");//其他照片4
			JsonEmpDetail.put("otherPhoto5","");//其他照片5
			JsonEmpDetail.put("id",EmpDetailId);//服务器ID
			JsonEmpDetail.put("serverFlag",EmpDetailServerFlag);
			JsonEmpDetail.put("version",EmpDetailVersion);
			// Each call puts a new "empDetail" into the same JsonData, replacing the previous one.
			JsonData.put("empDetail", JsonEmpDetail);
			//提交数据，网络请求
			progressUtils = new ProgressUtils(EntryRecordListByEmpRecId.this);
			progressUtils.show();
			saveBtn.setClickable(false);
			// Contract photo paths are added to the request as query-style parameters next to the
			// JSON body.
			String mParams = "&contractPhoto1="+contractPhoto1+"&contractPhoto2="+contractPhoto2;
			// Uses the empId from preferences; the result comes back through onSuccess or onError
			// with method 3.
			MarketAPI.uploadStaffBaseInfo(getApplicationContext(), EntryRecordListByEmpRecId.this, JsonData, sp.getString("empId", ""),mParams);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	

    }
	
	/**
	 * Called by PicAdapter with the tapped row's position; the index has to be stored before
	 * takePicture, which uses it in the file name.
	 */
	@Override
	public void performTakPic(int index) {
		currentTargetIndex = index;
		takePicture();
	}
	
	/**
	 * Closes the progress dialog only if one exists and is still running.
	 */
	@Override
	public void stopWaiting()
	{
		if(progressUtils != null && progressUtils.isRunning()){
			progressUtils.cancel();
		}
	}

	/**
	 * Handles a finished upload: hides progress, shows the server's "msg", and on a true "status"
	 * starts UploadImageService and closes with code 33.
	 */
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		switch (method) {
		case 3: // 上传员工基本信息
			// Only this branch re-enables save, after it casts the response to JSONObject.
			if (obj != null) {
				JSONObject jobj = (JSONObject)obj;
				saveBtn.setClickable(true);
				Utils.makeEventToast(this.getApplicationContext(),jobj.get("msg").toString(), true);
				// When status is false the user stays on this screen after the message and can
				// save again.
				if(jobj.getBoolean("status")){
					Intent intent = new Intent(getApplicationContext(),UploadImageService.class);
					startService(intent);
					setResult(33);
				    finish();
				}
			}
			break;
		}
	}

	/**
	 * On a failed upload the progress is hidden, save is enabled again and the error text is shown
	 * as a toast.
	 */
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		switch (method) {
		case 3: // 上传员工基本信息
			saveBtn.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		}
	}
}
