/*
 * Shows the subject and attachments of the DocLibrary passed as "docLibrary", and opens an
 * attachment once it has been downloaded. A tapped attachment is fetched on a new thread from the
 * API base URL plus its stored path. The result comes back through handler on the main thread,
 * which closes the progress dialog and then either shows an error toast or opens the local file.
 * docAttaches is kept as a field so the click listener can map a row position back to its
 * attachment.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.entity.doc.DocAttach;
import com.calnevan.common.entity.doc.DocLibrary;
import com.calnevan.common.util.Utils;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场查看文档：显示 "docLibrary" 传入文档的标题和附件，点附件下载到本地后打开。
 */
public class FieldDocActivity extends BaseActivity implements View.OnClickListener {

	private List<DocAttach> docAttaches;

	/**
	 * A null message object from loadFile counts as a failed download. Any other object is turned
	 * into the local file path with toString.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressUtils != null && progressUtils.isRunning()) {
				progressUtils.cancel();
			}
			if (msg.obj == null) {
				Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.server_exception), false);
			} else {
				Utils.openFile(msg.obj.toString(), FieldDocActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.field_detail);
		DocLibrary docLibrary = (DocLibrary) getIntent().getSerializableExtra("docLibrary");
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.field));
		((TextView) findViewById(R.id.subject)).setText(docLibrary.getSubject());

		// A missing attachment list becomes an empty one, so the list view just shows no rows.
		docAttaches = docLibrary.getDocAttaches() == null ? new ArrayList<DocAttach>() : docLibrary.getDocAttaches();
		List<String> names = new ArrayList<String>();
		for (DocAttach attach : docAttaches) {
			String path = attach.getFilePath();
			// Only the part after the last '/' is shown, so "docs/2/plan.pdf" appears as
			// "plan.pdf". A path with no '/' is shown whole, because lastIndexOf returns -1 and
			// the substring starts at 0.
			names.add(getResources().getString(R.string.field_attach) + ": " + path.substring(path.lastIndexOf('/') + 1));
		}
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String filePath = docAttaches.get(position).getFilePath();
				progressUtils.show();
				new Thread() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.obj = Utils.loadFile(MarketAPI.getAPI_BASE_URL() + filePath);
						handler.sendMessage(msg);
					}
				}.start();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nav_btn_back) {
			finish();
		}
	}
}
