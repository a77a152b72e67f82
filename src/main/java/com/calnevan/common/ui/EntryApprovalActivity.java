/*
 * Lists pending entry approvals page by page, opens one for detail, or approves or rejects a
 * selected batch. approvalList holds the Approval objects and grouplist the display beans the
 * adapter draws. The two are kept aligned by index: each load appends to both in the same order,
 * and each removal drops the same index from both. The save button opens a popup with select
 * all/clear, approve and reject. Approve sends the comma-joined ids of selected beans, while
 * reject first asks for a reason in a dialog. Server replies arrive through onSuccess and onError
 * by method code, and a result from the detail screen removes the row that was opened.
 */
package com.calnevan.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.adapter.EntryApprovalAdapter;
import com.calnevan.common.entity.Approval;
import com.calnevan.common.entity.GroupBean;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 入职审批列表
 */
public class EntryApprovalActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,View.OnClickListener,
		XListView.IXListViewListener,AdapterView.OnItemClickListener{
	private EntryApprovalAdapter entryApprovalAdapter;
	private XListView entryApprovalLV;
	private TextView mInfo;
	private ArrayList<Approval> approvalList = new ArrayList<Approval>();
	private List<GroupBean> grouplist=new ArrayList<GroupBean>();
	/**
	 * Page number, starting at 1; onLoadMore advances it and onError rolls it back when a page
	 * load fails.
	 */
	private int page=1;   
	private PopupWindow pw=null;
	/**
	 * Row last opened for detail, or -1 before any row is tapped.
	 */
	private int mPosition=-1;
    /**
     * Its parity drives the select-all toggle: odd means the next tap selects every row, even
     * means it clears them.
     */
    private int hasBatch=1;
	/**
	 * Backing data of the popup menu; entry 0's text is swapped between select all and clear all.
	 */
	private ArrayList<HashMap<String, Object>> list=null;
	private Button saveBtn;
	private EditText rejectReason;
	private Dialog queryDialog;
	private String refuseReason;
	private String apprrovalId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}
	void initView(){
		TextView title =(TextView)findViewById(R.id.title);
		title.setText(getResources().getString(R.string.entry_approval_title));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		saveBtn =(Button)findViewById(R.id.save);
		saveBtn.setBackgroundResource(R.drawable.nav_cz_btn_sel);
		saveBtn.setOnClickListener(this);
		mInfo = (TextView) findViewById(R.id.info);
		entryApprovalLV = (XListView) findViewById(R.id.listview);
		entryApprovalLV.setPullLoadEnable(true);
		entryApprovalLV.setXListViewListener(this);		
		// The adapter is given grouplist itself, so refresh() shows changes made to that list.
		entryApprovalAdapter =new EntryApprovalAdapter(120,this,grouplist);
		entryApprovalLV.setAdapter(entryApprovalAdapter);	
		// The load-more footer stays hidden until a full page arrives.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		entryApprovalLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			@Override  
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Remembered so onActivityResult can remove this row after the detail screen
				// returns.
				mPosition = position;
				Approval approval =approvalList.get(position);	
				Intent intent = new Intent(getApplicationContext(),EntryDetailActivity.class);
				intent.putExtra("approval", approval);		        
				// Request code 120 is matched in onActivityResult.
				startActivityForResult(intent, 120);
			}  
		}); 
		if(progressUtils==null){
			progressUtils=new ProgressUtils(this);
		}
        progressUtils.show();
		// Loads the first page for the id stored under empRecId in sp.
		MarketAPI.loadEntryApprovalLit(getApplicationContext(), this,page,sp.getString("empRecId", ""));
	}
	void showPopupWindow(View v) { 
		// Built once on the first save press; later presses reuse pw.
		View view=((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_list_activity, null);
		ListView popList=(ListView)view.findViewById(R.id.pop_list);
		
		list = new ArrayList<HashMap<String,Object>>();  
	    HashMap<String,Object> map = new HashMap<String,Object>();  
	    map.put("text", getResources().getString(R.string.selectAll));  
	    map.put("image", R.drawable.qx);
	    list.add(map);
       
	    HashMap<String,Object> map2 = new HashMap<String,Object>();  
	    map2.put("text", getResources().getString(R.string.click_approval));  
	    map2.put("image", R.drawable.submit); 
	    list.add(map2);
        
	    
	    HashMap<String,Object> map3 = new HashMap<String,Object>();  
	    map3.put("text", getResources().getString(R.string.click_reject));  
	    map3.put("image", R.drawable.reflect); 
	    list.add(map3);
	    
	    SimpleAdapter sa = new SimpleAdapter(this, list,R.layout.pop_item_activity,new String[]{"text","image"},
	    		new int[]{R.id.tvpop,R.id.ivpop});  
	    popList.setAdapter(sa); 		
		pw = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 	
	    pw.setFocusable(true);  
	    pw.setOutsideTouchable(true);  
	    pw.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.home_btn_bg_n));
	    pw.showAsDropDown(v, 0, 0);
	    
	    // Menu taps go to this activity's own onItemClick, separate from the list's anonymous
	    // listener.
	    popList.setOnItemClickListener(this);	
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pw.dismiss();
		// Positions 0, 1 and 2 follow the order the menu entries were added to list.
		switch (position) {
			case 0:
				// Trace: hasBatch starts at 1, so the first tap selects all and makes it 2 with
				// the label "clear all"; the next tap sees 2, clears every row and makes it 3.
				if(hasBatch%2==0){
					hasBatch=hasBatch+1;
					list.get(0).put("text",getResources().getString(R.string.selectAll));
					for(GroupBean bean:grouplist){
						bean.setSelect(false);
						entryApprovalAdapter.refresh();
					}
					
				}else{
					hasBatch=hasBatch+1;
					list.get(0).put("text", getResources().getString(R.string.clearall));
					for(GroupBean bean:grouplist){
						bean.setSelect(true);
						entryApprovalAdapter.refresh();
					}
				}
				break;
			case 1://通过
				StringBuffer sb=new StringBuffer();
				int i=0;
				boolean flag=false;//检查是否存在已选中item
				// Selected ids are joined with commas, so beans with ids 5 and 8 give "5,8".
				for(GroupBean groupBean:grouplist){
					if(groupBean.isSelect()){
						if(i>0){sb.append(",");}
					    sb.append(groupBean.getApprovalId());
					    i=i+1;
					    flag=true;
					}
				}
				if(!flag){
					Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.submit_data),false);
				}else{			
				if(progressUtils==null){
					progressUtils=new ProgressUtils(this);
				}
		        progressUtils.show();
		        // The save button is disabled while the request runs; onSuccess for codes 9 and
		        // 10, or onError, enables it again.
		        saveBtn.setClickable(false);
				MarketAPI.doEntryApproval(getApplicationContext(), this, sb.toString(),sp.getString("empRecId", ""));
				}
				break;
			case 2://拒绝
				StringBuffer sbRefuse=new StringBuffer();
				int z=0;
				boolean flagRefuse=false;//检查是否存在已选中item
				for(GroupBean groupBean:grouplist){
					if(groupBean.isSelect()){
						if(z>0){sbRefuse.append(",");}
					    sbRefuse.append(groupBean.getApprovalId());
					    z=z+1;
					    flagRefuse=true;
					}
				}
				if(!flagRefuse){
					Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.submit_data),true);
				}else{	
					// The ids are kept until the reason dialog is confirmed in onClick.
					apprrovalId=sbRefuse.toString();
					queryDialog();
				}
				break;	
			default:
				break;
			}
        
	}
	 private void queryDialog() {
			Button btnDialogSubmit,btnDialogCancel;
			queryDialog = new Dialog(this, R.style.dialog);
			queryDialog.setContentView(R.layout.dialog_rzsp);
			rejectReason =(EditText)queryDialog.findViewById(R.id.rejectReason);
			btnDialogSubmit = (Button)queryDialog.findViewById(R.id.btn_dialog_query);
			btnDialogCancel = (Button)queryDialog.findViewById(R.id.btn_dialog_cancel);
			// Both dialog buttons are routed to this activity's onClick.
			btnDialogSubmit.setOnClickListener(this);
			btnDialogCancel.setOnClickListener(this);
			queryDialog.show();

		}
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.btn_dialog_cancel:
			queryDialog.dismiss();
			break;
		case R.id.btn_dialog_query://拒绝理由
			refuseReason =rejectReason.getText().toString();
			// An empty reason shows an alert and leaves the dialog open, so nothing is sent.
			if(TextUtils.isEmpty(refuseReason)){
				new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.sys_tip))
				.setMessage(getResources().getString(R.string.refuse_reason)) .setPositiveButton(getResources().getString(R.string.sys_sure), null).show(); 
			}else{
				saveBtn.setClickable(false);
				queryDialog.dismiss();
				if(progressUtils==null){
					progressUtils=new ProgressUtils(this);
				}
		        progressUtils.show();
				MarketAPI.doEntryApprovalRefuse(getApplicationContext(), this, apprrovalId, refuseReason,sp.getString("empRecId", ""));
			}
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:
			// The popup is created on the first press and only shown again afterwards.
			if(pw==null){
				showPopupWindow(v);
			}else{
				pw.showAsDropDown(v, 0, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {		
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; if the load fails, onError lowers it again so
		// the same page is asked for next time.
		page=page+1;
		MarketAPI.loadEntryApprovalLit(getApplicationContext(), this,page,sp.getString("empRecId", ""));
		entryApprovalLV.stopLoadMore();
	}
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Any result code other than 0 (RESULT_CANCELED) counts as handled, and the opened row
			// is removed from both lists at the same index.
			if(resultCode !=0 ){
				switch (requestCode) {
				case 120:
					if(mPosition != -1){
						approvalList.remove(mPosition);
						grouplist.remove(mPosition);
						entryApprovalAdapter.refresh();
					}
					break;
				}
			}
		}
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {
		if(progressUtils!=null){
			progressUtils.cancel();
		}
		switch (method) {
        case 7:
        	ArrayList<Approval> list=(ArrayList<Approval>)obj;
        	// An empty page shows the info text when it is the first page, and a "no more data"
        	// toast when it is a later page.
        	if(list!= null&& list.size()==0){	
        		if(page==1){
        			mInfo.setVisibility(View.VISIBLE);
            		mInfo.setText(getResources().getString(R.string.noRelatedData));
        		}else{
        			Utils.makeEventToast(this, getResources().getString(R.string.noMoreData),false);
        		}	
        	}else{
        		// New approvals and their display beans are appended in the same order, keeping
        		// both lists index-aligned.
        		approvalList.addAll(list);	
        		// A page with 10 items means the last page was full, so more may follow. With fewer
        		// items the last page was short, so the footer is hidden.
        		if(list.size()==10){
        			findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
        		}else{
        			findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
        		}
        		for(int i=0;i<list.size();i++){
    				GroupBean group =new GroupBean();
    				Approval approval =list.get(i);
    				// Each bean gets five display lines from fixed labels and approval fields,
    				// starts unselected and carries the approval id used for batch requests.
    				group.setParam1(approval.getEmpName()+"/"+approval.getEmpId());
    				group.setParam2("所属机构"+": "+approval.getEmpOrgName());
    				group.setParam3("申请日期"+": "+approval.getApplyWorkDay());
    				group.setParam4("提  交  人"+": "+approval.getCreateEmpName());
    				group.setParam5("状        态"+": "+approval.getUserStatusName());
    				group.setSelect(false);
    				group.setApprovalId(approval.getId());
    				grouplist.add(group);
    			}
        		// The save button is enabled only when there are approvals to act on.
        		if(approvalList.size()>0){
        			saveBtn.setClickable(true);
        		}else{
        			saveBtn.setClickable(false);
        		}
        		entryApprovalAdapter.refresh();
        	}
			break;
        // Codes 9 and 10 run the same clean-up: a toast with the returned message, then removal of
        // every selected row.
        case 9:
    	    Utils.makeEventToast(getApplicationContext(), (String) obj,false);
 	    	saveBtn.setClickable(true);
 	    	// i-- keeps the index on the element that shifted into the removed slot. With rows 1
 	    	// and 2 selected, row 1 is removed, i goes back to 0 and then to 1, which now holds
 	    	// the former row 2.
 	    	for(int i=0;i<grouplist.size();i++) {
 	    		if(grouplist.get(i).isSelect()){
 	    			grouplist.remove(i);
 	    			approvalList.remove(i);
 	    			i--;
 	    		}
 	    	}
			entryApprovalAdapter.refresh();
			break;
        case 10:
        		Utils.makeEventToast(getApplicationContext(), (String) obj,false);
     	    	saveBtn.setClickable(true);
     	    	for(int i=0;i<grouplist.size();i++) {
     	    		if(grouplist.get(i).isSelect()){
     	    			grouplist.remove(i);
     	    			approvalList.remove(i);
     	    			i--;
     	    		}
     	    	}
    			entryApprovalAdapter.refresh();
			break;
		default:
			break;
		}
    }
	
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// Any failed call makes the save button usable again.
		saveBtn.setClickable(true);
		if(progressUtils!=null){
			progressUtils.cancel();
        }
		// A failed page load undoes onLoadMore's increment; a failure on page 1 leaves it at 1.
		if(method==7&&page>1){
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo,false);
		saveBtn.setFocusable(true);
	}
}
