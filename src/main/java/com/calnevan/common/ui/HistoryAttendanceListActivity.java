/*
 * Shows the attendance records that match a query string passed in the "params" extra, loading
 * them ten per page and adding each page to one list. The first non-empty reply creates the
 * adapter over groupList, and later pages only notify it. Pulling to load more advances page
 * before the next request. Each row can open a map of the record's coordinates, a dialog with its
 * photo, or a popup offering whichever of those the record has data for, all routed through the
 * four-argument onClick from ListItemClickHelp.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnevan.common.entity.Attendance;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class HistoryAttendanceListActivity extends BaseActivity implements
XListView.IXListViewListener, View.OnClickListener, ListItemClickHelp,ApiAsyncTask.ApiRequestListener{
	private XListView listview;
	/**
	 * Every loaded record in page order. The adapter and the row callbacks index into it by
	 * position, and the code here only ever appends to it.
	 */
	private List<Attendance> groupList = new ArrayList<Attendance>();
	private AttendanceListViewAdapter listViewAdapter;
	private TextView infoTextView;
	private Dialog queryDialog;
	/**
	 * Page number of the latest request, starting at 1; onError steps it back so a failed page is
	 * asked for again.
	 */
	private int page = 1;
	/**
	 * Query string from the search screen, without paging values.
	 */
	private String sb=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		// 返回按钮
		Button btnBack = (Button) findViewById(R.id.nav_btn_back);
		btnBack.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(getResources().getString(R.string.lskq));

		Button savebtn = (Button) findViewById(R.id.save);
		savebtn.setVisibility(View.INVISIBLE);

		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		
		sb = (String)getIntent().getStringExtra("params");	
		// Shows the progress indicator only if one exists and is not already running; both reply
		// handlers cancel it.
		if(progressUtils!=null&&!progressUtils.isRunning())progressUtils.show();
		getAttendList();		
	}
	
	private void getAttendList(){
		// 添加每次查询页数
		String PageMc = "&pageSize=10"+ "&pageNo=" + page;
		MarketAPI.findAttendList(getApplicationContext(), this, sb+PageMc);
		
	}

	/**
	 * Handles clicks on widgets inside a row: which is the id of the tapped widget and position is
	 * the row, looked up in groupList.
	 */
	public void onClick(View item, View widget, int position, int which) {
		switch (which) {
		case R.id.button1:

			Intent intent = new Intent(getApplicationContext(),
					LocationMapActivity.class);
			// Coordinates are parsed from the record's strings and passed as doubles, together
			// with the employee name.
			intent.putExtra("latitude", Double.valueOf(groupList.get(position)
					.getLatitude()));
			intent.putExtra("longitude", Double.valueOf(groupList.get(position)
					.getLongitude()));
			intent.putExtra("empName", groupList.get(position)
					.getEmpName());
			this.startActivity(intent);
			break;
		case R.id.button2:

			try {
				queryDialog(groupList.get(position).getPhoto());
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.find_btn://弹出PopuWindow
			this.showPopupWindow(item, position);
		break;
		default:
			break;
		}

	}
	/**
	 * 显示PopuWindow
	 * @param v
	 * @param position
	 */
	void showPopupWindow(View v,final int position){
		// Builds a popup under the row that offers only the actions the record has data for: a map
		// entry when both coordinates are non-empty, and a photo entry when a photo path exists.
		// With neither, the popup list is empty.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_list_activity, null);
		ListView popList = (ListView) view.findViewById(R.id.pop_list);
		final Attendance attendance = groupList.get(position);
		final ArrayList<String> finds = new ArrayList<String>();
		
		if (!TextUtils.isEmpty(attendance.getLatitude()) && !TextUtils.isEmpty(attendance.getLongitude())) {
			finds.add("查看地图");
		}
		if (!TextUtils.isEmpty(attendance.getPhoto())) {
			finds.add("查看图片");	
		}
		

		ArrayAdapter<String> arrayAdatper = new ArrayAdapter<String>(this, R.layout.textview, finds);
		popList.setAdapter(arrayAdatper);

		// The popup is focusable, accepts outside touches and has a background set, the usual
		// combination for a popup that closes when touched outside.
		final PopupWindow pw = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg_n));
		pw.showAsDropDown(v, 0, 0);
		popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pw.dismiss();
				// Chooses the action by comparing the tapped label with the same literal strings
				// added above, so both places need identical text; this position is the popup row,
				// not the record row.
				if (finds.get(position).equals("查看地图")) {
					Intent intent = new Intent(getApplicationContext(),LocationMapActivity.class);
					intent.putExtra("latitude", Double.valueOf(attendance.getLatitude()));
					intent.putExtra("longitude", Double.valueOf(attendance.getLongitude()));
					intent.putExtra("empName", attendance.getEmpName());
					startActivity(intent);
				} else if (finds.get(position).equals("查看图片")) {
					try {
						queryDialog(attendance.getPhoto());
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} 
			}
		});
	
		
}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-to-refresh does nothing here; only load-more fetches data.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page advances before the request, and onError rolls it back if the request fails.
		this.page++;
		getAttendList();
		// Stops the footer's loading state right after the request is sent, not when the reply
		// arrives.
		onLoad();
	}

	private void onLoad() {
		listview.stopLoadMore();
	}

	
	
	@SuppressLint("HandlerLeak")
	private void queryDialog(String imgurl) throws XmlPullParserException,
			IOException {
		// Each call creates a new dialog and stores it in queryDialog, which the image click
		// handler dismisses.
		queryDialog = new Dialog(this, R.style.dialog);
		queryDialog.setContentView(R.layout.dialog_img);
		ImageView imageView = (ImageView) queryDialog.findViewById(R.id.img);
		// 显示图片

		String recycleImgUrl = MarketAPI.getAPI_BASE_URL()
				+ imgurl;
		// The image address is the API base URL followed by the record's photo path, loaded by the
		// shared image loader.
		loader.displayImage(recycleImgUrl, imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				queryDialog.dismiss(); // 让对话框消失
			}
		});

		queryDialog.show();

	}

	@Override
	public void onSuccess(int method, Object obj) {
		if(progressUtils!=null&&progressUtils.isRunning())progressUtils.cancel();
		switch (method) {
		case 13:				
			List<Attendance> lists = (List<Attendance>)obj;			
			// Records are appended before the count check, so groupList keeps every page received.
			groupList.addAll(lists);
            int count = lists.size();            
            if(count == 0){
        	    // An empty first page shows the no-data text in the layout, while an empty later
        	    // page only shows a toast.
        	    if(page==1){
        	    	infoTextView.setVisibility(View.VISIBLE);
        	    	infoTextView.setText(getResources().getString(R.string.noRelatedData));  
        	    }
        	    else{
        	    	// 弹出提示框：无更多相关数据
    				Utils.makeEventToast(this, getResources().getString(R.string.noMoreData),false);    			
        	    }
        	}else{                
                if(listViewAdapter==null){
           		 // The adapter is created once, on the first non-empty page, with the screen width
           		 // and SDK level. It holds groupList, so later pages only need
           		 // notifyDataSetChanged.
           		 int currentSDKVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
           		 DisplayMetrics dm = new DisplayMetrics();
           		 getWindowManager().getDefaultDisplay().getMetrics(dm);
           		 int width= dm.widthPixels;
           		 listViewAdapter = new AttendanceListViewAdapter(this, groupList, width,this,currentSDKVersion);
           		listview.setAdapter(listViewAdapter);
           		// A first page with fewer than ten records hides the load-more footer.
           		if(lists.size()<10){
           			findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
           		  }
           	  }else{           		     
           		 listViewAdapter.notifyDataSetChanged();
           	  }
        		
        	}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils!=null&&progressUtils.isRunning())progressUtils.cancel();
		switch (method) {
		case 13:
			// Rolls the page back so the next load-more asks for the failed page again; page never
			// drops below 1.
			if (page > 1) {
				page--;
			}
			// 提示错误信息
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;

		default:
			break;
		}
		
	}

}
