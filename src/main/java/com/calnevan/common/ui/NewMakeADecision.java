/*
 * Shows dismissal approval records in a paged list (10 rows a page) and lets the user open one or
 * approve several at once. Each list response is parsed by getRealData into GroupBean rows for the
 * check-list adapter, while the raw JSON records go into Allrecords at matching indexes, so a row
 * position finds its record. The save button toggles a batch bar; while the bar is shown, canSend
 * blocks detail opening. In batch mode, linqx selects or clears all rows through the static
 * DimissCheckAdapter.isSelected map, and linsp joins the checked ids and submits them. Replies
 * come back through onSuccess and onError, keyed by method 37 for a list page and 38 for the save.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevan.common.adapter.DimissCheckAdapter;
import com.calnevan.common.adapter.FactoryForAdapter;
import com.calnevan.common.entity.GroupBean;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMakeADecision extends BaseActivity implements ApiAsyncTask.ApiRequestListener,View.OnClickListener,XListView.IXListViewListener {
	private XListView listview;
	private RelativeLayout relativeLayout;
	public static final int RequestDetailCode = 10;
	private LinearLayout linqx,linsp;
	private TextView infoTextView;
	/**
	 * Comma-separated record ids built by the linsp click handler and sent by saveApproval, e.g.
	 * "11,13".
	 */
	private String empRecIds = "";
	/**
	 * Its parity picks the next select-all action: odd selects all, even clears all; it starts at
	 * 1, so the first click selects all.
	 */
	private int hasBatch = 1;
	private DimissCheckAdapter adapter;
	/**
	 * One-based page number sent with each list request; reset to 1 when returning from a detail
	 * screen.
	 */
	private int page = 1;
	private Button saveBtn;
	
	/**
	 * False while the batch bar is visible, so tapping a row then does not open the detail screen.
	 */
	private boolean canSend = true;
	
	/**
	 * records and grouplist hold only the latest parsed page, since getRealData clears them;
	 * Allrecords and Allgrouplist gather every page, with index i in both lists being the same
	 * record.
	 */
	private ArrayList<JSONObject> records = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> Allrecords = new ArrayList<JSONObject>();
	private ArrayList<GroupBean> grouplist = new ArrayList<GroupBean>();
	private ArrayList<GroupBean> Allgrouplist = new ArrayList<GroupBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sp);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.makeDecisionTitle));
		saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setBackgroundResource(R.drawable.nav_cz_btn_sel);
		saveBtn.setOnClickListener(this);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		infoTextView = (TextView) findViewById(R.id.info);
		relativeLayout = (RelativeLayout)findViewById(R.id.operate);
		linqx = (LinearLayout)findViewById(R.id.linqx);
		linsp = (LinearLayout)findViewById(R.id.linsp);
		
		
		listview = (XListView) findViewById(R.id.shelf_list);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(canSend){
					JSONObject oneRecord = Allrecords.get(position);
					Intent intent = new Intent(NewMakeADecision.this,DimisserDetail.class);
					intent.putExtra("Record", oneRecord.toString());
					startActivityForResult(intent, RequestDetailCode);
				}		
			}
		});
		if(progressUtils == null){
			progressUtils = new ProgressUtils(this);
		}
		progressUtils.show();
		getdismissList();
	}
	
	private void getdismissList(){
		// For page 3 this builds "&rows=10&page=3".
		String PageMc = "&rows=" + 10 + "&page=" + page;
		MarketAPI.findDimissionapprovalList(getApplicationContext(), this, PageMc,
				sp.getString("empRecId", ""));
	}
	
	private void onLoad() {

		// Called right after the request is sent, not when the response arrives, so the footer
		// stops at once.
		listview.stopLoadMore();
	}
	

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The page moves forward before the request; onError moves it back if the request fails.
		page += 1;
		getdismissList();
		onLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:
			LinearLayout linbh = (LinearLayout)findViewById(R.id.linbh);
			linbh.setVisibility(View.GONE);
			View v2 = (View)findViewById(R.id.v2);
			v2.setVisibility(View.GONE);
			// getVisibility returns 0 for View.VISIBLE and 8 for View.GONE, so each click flips
			// the bar; any other visibility leaves it unchanged.
			if(relativeLayout.getVisibility()==0){
				relativeLayout.setVisibility(View.GONE);
				canSend = true;
			}else if(relativeLayout.getVisibility()==8){
				relativeLayout.setVisibility(View.VISIBLE);
				final TextView Txtqx = (TextView)findViewById(R.id.Txtqx);
				canSend = false;
				// Both listeners are attached again each time the bar opens, and Txtqx is final so
				// the inner class can change its label.
				linqx.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(DimissCheckAdapter.isSelected !=null){
							// Trace: hasBatch 1 is odd, so all rows are checked and it becomes 2;
							// the next click sees 2, clears all rows and it becomes 3.
							if(hasBatch%2==0){
								hasBatch+=1;
								for (int i = 0, len = adapter.getCount(); i < len; i++) {
									View indexView = adapter.getView(i, null, null);
									CheckBox cb = (CheckBox) indexView
											.findViewById(R.id.cb);
									cb.setChecked(false);
									// The selection is stored in the shared map keyed by row
									// position; notifyDataSetChanged below asks the list to
									// redraw.
									DimissCheckAdapter.isSelected.put(i, false);
									Txtqx.setText(getResources().getString(R.string.all_select_approval));
								}
								adapter.notifyDataSetChanged();
							}else{
								hasBatch+=1;
								for (int i = 0, len = adapter.getCount(); i < len; i++) {
									View indexView = adapter.getView(i, null, null);
									CheckBox cb = (CheckBox) indexView
											.findViewById(R.id.cb);
									cb.setChecked(true);
									DimissCheckAdapter.isSelected.put(i, true);
									Txtqx.setText(getResources().getString(R.string.clearall));
								}
								adapter.notifyDataSetChanged();
							}
							
						}
					}
					
				});
				linsp.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// start over so a retry after a failed save does not append the ids twice
						empRecIds = "";
						if (DimissCheckAdapter.isSelected != null) {
							// Keys are row positions. Each entry set to true looks up its record
							// in Allrecords and adds its "id" plus a comma; a record without "id"
							// is skipped after its stack trace is printed.
							for (Iterator<Map.Entry<Integer, Boolean>> iter = DimissCheckAdapter.isSelected
									.entrySet().iterator(); iter.hasNext();) {
							    Map.Entry<Integer,Boolean> entry = (Map.Entry<Integer,Boolean>) iter.next();
							    Integer key =  (Integer) entry.getKey();
							    Boolean val = (Boolean) entry.getValue();
							    if(val){
							    	JSONObject oneRecord = Allrecords.get(key);
							    	try {
										empRecIds += oneRecord.getString("id") + ",";
									} catch (JSONException e) {
										e.printStackTrace();
									}
							    }
						}
						} 
						if (Utils.notNull(empRecIds)) {
							// Removes the trailing comma, e.g. "11,13," becomes "11,13".
							empRecIds = empRecIds.substring(0,
									empRecIds.lastIndexOf(","));
							// Blocks a second submit until the save reply or an error makes linsp
							// clickable again.
							linsp.setClickable(false);
							saveApproval();
						} else {
							Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.input_least_oneitem),
									true);
						}
						
						
					}
				});
				
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 保存离职审批
	 */
	protected void saveApproval() {
		if (progressUtils != null) {
			progressUtils.show();
		}
		// Gives e.g. "currentEmpId=<stored empRecId>&empRecIds=11,13"; the values are put in
		// without URL encoding.
		String args = String.format("currentEmpId=%s&empRecIds=%s", sp.getString("empRecId", ""), empRecIds);
		MarketAPI.saveDismissapproval(getApplicationContext(), this, args);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the detail request reloads. Page 1 makes onSuccess clear
		// the gathered lists before adding the new data.
		if (resultCode == RESULT_OK && requestCode == RequestDetailCode) {
			Utils.D("return from DimisserDetail");
			page = 1;
			getdismissList();
		} 
	}

	
	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 37:{
			// A page-1 reply replaces everything gathered so far instead of adding to it.
			if (page == 1) {
				Allgrouplist.clear();
				Allrecords.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			saveBtn.setClickable(true);
			infoTextView.setVisibility(View.GONE);
			String dismissResult = (String) obj;
			// An empty array on page 1 shows the no-data text and stops. On a later page it shows
			// a toast and goes on to parse, which adds nothing.
			if (dismissResult.equals("[]")) {
				if (page == 1) {
					infoTextView.setVisibility(View.VISIBLE);
					infoTextView.setText(getResources().getString(R.string.noRelatedData));
					break;
				}
				Utils.makeEventToast(this, getResources().getString(R.string.noMoreData),
						false);
			}
			infoTextView.setVisibility(View.GONE);
			// False means the JSON could not be parsed, and then nothing is added to the gathered
			// lists.
			if (getRealData(dismissResult,grouplist,records)) {
				Allgrouplist.addAll(grouplist);
				Allrecords.addAll(records);
				if (page == 1 || adapter == null) {
					// The adapter is built for page 1, or for a later page if none exists yet, over
					// Allgrouplist; later pages just notify it.
					adapter = (DimissCheckAdapter) FactoryForAdapter.getCheckListAdapter(
							2,"NewMakeADecision",
							getApplicationContext(), Allgrouplist);
					listview.setAdapter(adapter);
					// Fewer than the 10 requested rows means there is no next page, so the
					// load-more footer is hidden.
					if(grouplist.size() <10){
						findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
					}
				}else {
					adapter.notifyDataSetChanged();
				}
				
			}
			
			

			break;
		}
		case 38 :{
			Utils.makeEventToast(getApplicationContext(), (String) obj, true);
			linsp.setClickable(true);
			// A successful save shows the server's message and closes the screen.
			finish();
			break;
		}

		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Moves back the page that onLoadMore moved forward, so the next load-more asks for the
		// same page again.
		if (method == 37 && page > 1) {
			page -= 1;
		}
		switch (method) {
		case 38:
		case 37:
			linsp.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;

		}
	}

	
	/**
	 * Fills both output lists from a JSON array, one GroupBean per record that has an "emp"
	 * object; records without one are skipped in both lists, so their indexes stay matched. For
	 * {"id":"7","emp":{"empName":"A","empId":"E1"}} the bean gets param1 "A/E1" and id "7". The
	 * bean's id is read from the record but only set when emp has a non-null "id". Returns true
	 * even if every record was skipped; any JSONException, such as a missing "empId" when
	 * "empName" is present, stops the parse and returns false.
	 */
	private boolean getRealData(String jsonStr,
			ArrayList<GroupBean> grouplist,ArrayList<JSONObject> records) {
		grouplist.clear();
		records.clear();
		try {
			JSONArray recordList = new JSONArray(jsonStr);
			for (int i = 0, num = recordList.length(); i < num; ++i) {
				JSONObject oneRecord = recordList.getJSONObject(i);
				if(!oneRecord.isNull("emp")){
					JSONObject oneEmp = oneRecord.getJSONObject("emp");
					records.add(oneRecord);
					GroupBean oneBean = new GroupBean();
					if(!oneEmp.isNull("empName")){
						oneBean.setParam1(oneEmp.getString("empName") + "/" + oneEmp.getString("empId"));
					}
					if(!oneEmp.isNull("empOrgName")){
						oneBean.setParam2(oneEmp.getString("empOrgName"));
					}
					if(!oneRecord.isNull("dimissionDate")){
						oneBean.setParam3(oneRecord.getString("dimissionDate"));
					}
					if(!oneEmp.isNull("id")){
						oneBean.setId(oneRecord.getString("id"));
					}
					grouplist.add(oneBean);
				}
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
