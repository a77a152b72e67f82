/*
 * Shows one level below a folder: the documents and sub-folders whose parent id arrives in the
 * "parentDocType" extra, sorted and with a side index bar. onCreate reads that id and the document
 * type, sets the title from the type and sends the MarketAPI request; onSuccess fills docInfos and
 * the file map that item clicks read. Tapping a folder starts another instance of this same
 * activity one level deeper, so the back button walks back up the stack. Tapping a file either
 * opens FieldDocActivity with the whole DocLibrary when the type is 20, or downloads the first
 * attachment on a worker thread and hands the local path to openFile through the handler.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.DocListAdapter;
import com.calnevan.common.entity.doc.DocAttach;
import com.calnevan.common.entity.doc.DocInfo;
import com.calnevan.common.entity.doc.DocLibrary;
import com.calnevan.common.entity.doc.DocModel;
import com.calnevan.common.entity.doc.DocType;
import com.calnevan.common.util.PinyinComparator;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.KnowledgeSideBar;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@SuppressLint("NewApi")
public class DocSecondActivity extends BaseActivity implements OnClickListener, ApiAsyncTask.ApiRequestListener{
	/**
	 * Handler message code meaning msg.obj holds the local path of a downloaded file.
	 */
	private final static int LOADFILE = 1;
	private DocListAdapter adapter;
	private ListView listView;
	private KnowledgeSideBar indexBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	
	private List<DocLibrary> docLibraries;
	private List<DocType> docTypes;
	private int docTypeId; //10为公司制度；20为现场检查
	/**
	 * Rows backing the adapter; list positions index straight into it.
	 */
	private List<DocInfo> docInfos = new ArrayList<DocInfo>();
	/**
	 * Files keyed by id, filled in onSuccess and read when a file row is tapped.
	 */
	private HashMap<String, DocLibrary> docHashMap = new HashMap<String, DocLibrary>();
	
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADFILE:
				openFile(msg.obj.toString());
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doclistview);
		
		Intent intent = getIntent();
		// A missing extra gives 0, which takes the non-20 branches everywhere below: the knowledge
		// hub title and the plain download on file taps.
		docTypeId = intent.getIntExtra("docTypeId", 0); //10为公司制度；20为现场检查
		String titleName; //标题
		if (docTypeId == 20) {
			titleName = getResources().getString(R.string.field);
		} else {
			titleName = getResources().getString(R.string.px_knowledgehub);
		}
		// Parent folder id sent with the request; DocIndexActivity or a parent instance of this
		// activity supplies it.
		String parentDocType = intent.getStringExtra("parentDocType"); //父文档ID
		
		// 顶栏“返回”按钮
		Button btnBack = (Button) findViewById(R.id.nav_btn_back);
		btnBack.setOnClickListener(this);
		
		Button savebtn = (Button) findViewById(R.id.save);
		savebtn.setVisibility(View.INVISIBLE);
		
		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(titleName);
		
		listView = (ListView) findViewById(R.id.listview);
		indexBar = (KnowledgeSideBar) findViewById(R.id.sideBar);
		// Inflated with no parent because it goes straight into the window manager below.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		
		mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Not focusable and not touchable, so the bubble floats over the list without blocking
		// scrolling; translucent keeps its background alpha.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		// Both the parent id and the type go to the server, so a child level receives the same
		// type that its parent was opened with.
		MarketAPI.findKnowledgeHubDocBydoctype(getApplicationContext(), this, parentDocType, docTypeId);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The "folder" or "file" string set in onSuccess chooses between drilling down and
				// opening a document.
				if (docInfos.get(position).getType().equals("folder")) {
					// Each folder tap stacks a new instance carrying the tapped id and the same
					// type, so every level is its own activity.
					Intent intent = new Intent(DocSecondActivity.this, DocSecondActivity.class);
					intent.putExtra("parentDocType", docInfos.get(position).getId());
					intent.putExtra("docTypeId", docTypeId);
					startActivity(intent);
					overridePendingTransition(0, 0);
				} else {
					// With type 20 nothing is downloaded here; FieldDocActivity receives the whole
					// record instead.
					if (docTypeId == 20) { //重新制定一个界面
						DocLibrary doclib = docHashMap.get(docInfos.get(position).getId());
						Intent intent = new Intent(DocSecondActivity.this, FieldDocActivity.class);
						// Passing DocLibrary as an extra requires it to be Serializable or
						// Parcelable.
						intent.putExtra("docLibrary", doclib);
						startActivity(intent);
					} else { //公司制度正常流程
						//下载文档到本地查看
						List<DocAttach> docAttachs = docHashMap.get(docInfos.get(position).getId()).getDocAttaches();
						// Only the first attachment is opened; a file without attachments does
						// nothing on tap.
						if (docAttachs != null && docAttachs.size() > 0) {
							final String filePath = docAttachs.get(0).getFilePath();
							// The download runs off the main thread; its result returns through
							// the handler.
							new Thread () {
								@Override
								public void run() {
									String file = Utils.loadFile(MarketAPI.getAPI_BASE_URL() + filePath);
									Message msg = new Message();
									msg.what = LOADFILE;
									msg.obj = file;
									handler.sendMessage(msg);
								}
							}.start();
						}
					}
					
				}
			}
		});
	}
	
	/**
	 * Takes a local file path: it is wrapped with Uri.fromFile and its MIME type is worked out
	 * from the file before the view intent is sent.
	 */
	private void openFile(String url){
		Intent intent= new Intent();  
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type= Utils.getMIMEType(new File(url));  
        intent.setDataAndType(Uri.fromFile(new File(url)), type);
        // When no app can open that MIME type, a toast is shown instead of the exception ending
        // the activity.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.makeEventToast(getApplicationContext(), getString(R.string.util_no_app_to_open), false);
        }
	}

	@Override
	protected void onDestroy() {
		// Pairs with addView in onCreate; the bubble sits outside the view tree, so the window
		// manager still holds it until it is removed here.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		// Closes the spinner opened in onCreate whatever the method code.
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		
		switch (method) {
		// Only method code 58 is handled here.
		case 58:
			DocModel docModel = (DocModel) obj;
						
			//读取文件夹
			docTypes = docModel.getDocTypes();
			//读取文件
			docLibraries = docModel.getDocLibraries();
			
			// Folders go in before files, but the sort below sets the order actually shown.
			if (docTypes != null) {
				for (DocType docType : docTypes) {
					DocInfo docInfo = new DocInfo();
					docInfo.setId(docType.getId());
					docInfo.setSubject(docType.getTypeName());
					docInfo.setType("folder");
					docInfos.add(docInfo);
				}
			}
			
			if (docLibraries != null) {
				for (DocLibrary docLibrary : docLibraries) {
					DocInfo docInfo = new DocInfo();
					docInfo.setId(docLibrary.getId());
					docInfo.setSubject(docLibrary.getSubject());
					docInfo.setType("file");
					docInfos.add(docInfo);
					
					// Only files are indexed; folders need nothing but their id.
					docHashMap.put(docLibrary.getId(), docLibrary);
				}
			}
						
			// Sorting before the adapter is built keeps docInfos in row order, which the click
			// handler indexes by position.
			Collections.sort(docInfos, new PinyinComparator());
			adapter = new DocListAdapter(this, docInfos);
			listView.setAdapter(adapter);
			indexBar.setListView(listView);
			
			// The index bar is shown only for more than 10 rows.
			if (docInfos.size() > 10) { //初始化的时候仅有10项，则不需要显示索引
				indexBar.setVisibility(View.VISIBLE);
			}
			
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		
		switch (method) {
		case 58:
			// The server's error text is shown as received.
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
}
