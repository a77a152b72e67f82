/*
 * Shows the top level of a document library as one sorted list of folders and files, with a side
 * index bar for jumping through it. onCreate derives the document type from the title extra, shows
 * a spinner and starts the MarketAPI request; the reply arrives in onSuccess, which builds
 * docInfos and indexes files by id in docHashMap. Item clicks use both: a folder row opens
 * DocSecondActivity with its id and the type, and a file row downloads its first attachment on a
 * worker thread, which passes the local path through the handler to openFile on the main thread.
 * The letter bubble added to the window in onCreate is removed again in onDestroy.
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
public class DocIndexActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, OnClickListener {
	
	/**
	 * Handler message code meaning msg.obj holds the local path of a downloaded file.
	 */
	private final static int LOADFILE = 1;
	private ListView listView;
	private KnowledgeSideBar indexBar;
	/**
	 * Letter bubble that the side bar shows while the user drags along it; it is placed in its own
	 * window rather than in the layout.
	 */
	private TextView mDialogText;
	private WindowManager mWindowManager;
	
	private DocListAdapter adapter;
	private List<DocLibrary> docLibraries;
	private List<DocType> docTypes;
	private int docTypeId; //公司制度还是现场查看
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
	/**
	 * Rows backing the adapter; list positions index straight into it, so clicks read the row
	 * shown at that position.
	 */
	private List<DocInfo> docInfos = new ArrayList<DocInfo>();
	/**
	 * Files keyed by id, filled in onSuccess, so a clicked file row can reach its attachments.
	 */
	private HashMap<String, DocLibrary> docHashMap = new HashMap<String, DocLibrary>();
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doclistview);
		
		// 顶栏“返回”按钮
		Button btnBack = (Button) findViewById(R.id.nav_btn_back);
		btnBack.setOnClickListener(this);
		
		Button savebtn = (Button) findViewById(R.id.save);
		savebtn.setVisibility(View.INVISIBLE);
		
		String titleName = getIntent().getStringExtra("title");
		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(titleName);
		
		// The type depends on the title text exactly matching the string resource; a caller
		// passing any other title gets 10.
		if (titleName.equals(getResources().getString(R.string.field))) {
			docTypeId = 20; //表示现场查看
		} else {
			docTypeId = 10; //公司制度
		}

		listView = (ListView) findViewById(R.id.listview);
		indexBar = (KnowledgeSideBar) findViewById(R.id.sideBar);
		// Inflated with no parent because it is added directly to the window manager below, not to
		// this layout.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		
		mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Not focusable and not touchable, so the bubble floats over the list without taking key
		// input or touches; translucent keeps its background alpha.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		
		// The spinner started here is closed by onSuccess or onError.
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		
		MarketAPI.findKnowledgeHubDoc(getApplicationContext(), this);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The "folder" or "file" string set in onSuccess decides whether to drill down or
				// open a document.
				if (docInfos.get(position).getType().equals("folder")) {
					Intent intent = new Intent(DocIndexActivity.this, DocSecondActivity.class);
					intent.putExtra("parentDocType", docInfos.get(position).getId());
					intent.putExtra("docTypeId", docTypeId); //文档类型: 10为公司制度；20为现场检查
					startActivity(intent);
					// Passing zero for both animations makes the next list replace this one
					// without a transition.
					overridePendingTransition(0, 0);
				} else {
					//下载文档到本地查看
					List<DocAttach> docAttachs = docHashMap.get(docInfos.get(position).getId()).getDocAttaches();
					// Only the first attachment is opened; a file with no attachments does nothing
					// on tap.
					if (docAttachs != null && docAttachs.size() > 0) {
						final String filePath = docAttachs.get(0).getFilePath();
						// The download runs off the main thread; its result goes back through the
						// handler as a LOADFILE message.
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
		});
	}

	@Override
	protected void onDestroy() {
		// Pairs with addView in onCreate; the bubble lives outside this activity's view tree, so
		// it has to be taken out of the window manager here.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}
	
	/**
	 * Takes a local file path, not a web address: it is wrapped with Uri.fromFile and the MIME
	 * type is worked out from the file.
	 */
	private void openFile(String url){
		Intent intent= new Intent();  
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = Utils.getMIMEType(new File(url));  
        intent.setDataAndType(Uri.fromFile(new File(url)), type);
        // If no installed app handles that MIME type, a toast says so instead of the exception
        // ending the activity.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.makeEventToast(getApplicationContext(), getString(R.string.util_no_app_to_open), false);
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

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		
		switch (method) {
		// Only method code 58 is handled; any other code just closes the spinner.
		case 58:
			DocModel docModel = (DocModel) obj;
						
			//读取文件夹
			docTypes = docModel.getDocTypes();
			//读取文件
			docLibraries = docModel.getDocLibraries();
			
			// Folders are added before files, but the sort below sets the final order, so this
			// order does not survive.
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
					
					// Only files are indexed, since folder rows open by id alone.
					docHashMap.put(docLibrary.getId(), docLibrary);
				}
			}

			// Sorting before the adapter is built keeps docInfos in the same order as the rows,
			// which the click handler relies on.
			Collections.sort(docInfos, new PinyinComparator());
			adapter = new DocListAdapter(this, docInfos);
			listView.setAdapter(adapter);
			// The side bar gets the list so that touching a letter can scroll it.
			indexBar.setListView(listView);
			
			// The bar is made visible only for more than 10 rows; with 10 or fewer it keeps
			// whatever visibility the layout gives it.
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

}
