/*
 * Shows a grid of child menu entries for the parent menu named in the launching intent, and opens
 * the screen that matches a tapped entry. onCreate shows the stored post name in a header and
 * fills lstImageItem from the local database through getMenuByparentName. It then binds that same
 * list to the GridView with a SimpleAdapter. The inner click listener reads the tapped row's text
 * and icon key and walks a long else-if chain, comparing the text with string resources, or for a
 * few entries the key with fixed literals. It starts the first matching activity with whatever
 * extras that screen takes. The list has to be filled before the adapter is set, because the
 * adapter reads that list object directly.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.MenuInfo;
import com.calnevan.common.util.MenuMap;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二级菜单
 */
public class SecondaryMenuActivity extends BaseActivity {

	/**
	 * Holds the database rows for the current parent; the initial empty list is replaced wholesale
	 * in getMenuByparentName, so it never mixes old and new results.
	 */
	private List<MenuInfo> menulist = new ArrayList<MenuInfo>();
	private GridView gridview ;
	/**
	 * Backing rows for the grid adapter, one map per shown entry with keys ItemImage (value from
	 * MenuMap), ItemText (menu name) and MenuIdentify (icon key). The adapter binds only the first
	 * two; MenuIdentify is read back by the click listener.
	 */
	private ArrayList<HashMap<String,Object>> lstImageItem = new ArrayList<HashMap<String,Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so these two calls cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu );
		
		// May be null when the launching intent carries no parentName extra; it is passed on
		// unchanged as the database query argument.
		String parentName = getIntent().getStringExtra("parentName");
		// The empty default means the header stays blank when no postName is stored; the buffer is
		// appended only for a non-empty value, so the header is either the post name or empty.
		String mTmpArea = sp.getString("postName", "");
		StringBuffer mContent = new StringBuffer();
		if (!TextUtils.isEmpty(mTmpArea)) {
			mContent.append(mTmpArea);
		}
		TextView empContent = (TextView) this.findViewById(R.id.empContent);
		empContent.setText(mContent);
		
		// Filling lstImageItem here, before the adapter exists, lets the grid show the rows on
		// first layout without any data-change notification.
		getMenuByparentName(parentName);
		
		gridview = (GridView) findViewById(R.id.menu);
		// The from and to arrays pair up by position: ItemImage goes to the image view and
		// ItemText to the text view of each gridview_item cell.
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,
				R.layout.gridview_item,
				new String[] { "ItemImage","ItemText" },
				new int[] {R.id.imageView_ItemImage,R.id.textView_ItemText});
		
		gridview.setAdapter(saImageItems);
		// Taps are handled by the inner listener, which needs the grid's row maps to carry the
		// MenuIdentify key set in getMenuByparentName.
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	 /**
	  * Non-static inner class, so it can call startActivity, getResources and read sp of the
	  * enclosing activity directly.
	  */
	 class ItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * getItemAtPosition returns the map from lstImageItem at the tapped index, so the keys
		 * read below are exactly those put in getMenuByparentName. The first branch whose test
		 * passes wins and later ones are not checked; a name that matches no branch opens nothing.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// 获取点击对象
			HashMap<String, Object> item = (HashMap<String, Object>) parent
					.getItemAtPosition(position);
			// 获取点击对象属性值
			String name = (String) item.get("ItemText");
			SecondaryMenuActivity.this.setTitle(name);
			
			// The icon key stored for this row; it is used only by the few branches that match on
			// key rather than on the displayed name.
			String MenuIdentify =(String ) item.get("MenuIdentify");
			
			//人员档案
			if(getResources().getString(R.string.dacx).equals(name)){
				// Only this branch passes the display name as Title; the supervision branch
				// further down opens the same screen with an extra fromWher value.
				Intent intent = new Intent();
				intent.putExtra("Title", name);
				intent.setClass(getApplicationContext(), PersonnelDocActivity.class);
				startActivity(intent);
			}else if (getResources().getString(R.string.ygkq).equals(name)) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), AttendanceActivity.class);
				startActivity(intent);
			}else if (getResources().getString(R.string.lskq).equals(name)) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), HistoryAttendanceActivity.class);
				startActivity(intent);
			}else if (getResources().getString(R.string.lzsq).equals(name)) {
				Intent intent = new Intent(getApplicationContext(), DimissionSubmitActivity.class);
				startActivity(intent);
			}else if (getResources().getString(R.string.makeDecisionTitle).equals(name)) {
				//做决定
				Intent makeDecIntent = new Intent(getApplicationContext(), NewMakeADecision.class);
				startActivity(makeDecIntent);
			}else if (getResources().getString(R.string.dismiss_record).equals(name)) {
				//离职记录
				Intent intent = new Intent(getApplicationContext(), findDimissionActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.handOverTitle).equals(name)){
				//离职会签
				Intent intent = new Intent(getApplicationContext(), DismissionConfirmListActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.confirmtitle).equals(name)){
				//入职会签
				Intent intent = new Intent(getApplicationContext(), EntryFormConfirmListActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.entry_record).equals(name)){
				//入职记录
				Intent intent = new Intent(getApplicationContext(), EntryFormRecordActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.moac).equals(name)){
				// 需要已绑定岗点
				if(!TextUtils.isEmpty(sp.getString("pointRecId", ""))){
					// Reached only when a non-empty pointRecId is stored; otherwise a toast with
					// the noPointtips text is shown and nothing opens.
					Intent intent = new Intent(getApplicationContext(), ScheduleRecordActivity.class);
					startActivity(intent);
				}else{
					Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.noPointtips), true);
				}
			}else if (getResources().getString(R.string.ruzhi).equals(name)) {
				Intent intent = new Intent(getApplicationContext(), EntryApplicateActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.register_apply).equals(name)){
				//登记申请
				Intent intent = new Intent(getApplicationContext(), RegisterApplyActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.scan_finish_register).equals(name)){
				//扫码完成登记
				Intent intent = new Intent(getApplicationContext(), ScanFinishRegisterActivity.class);
				startActivity(intent);
			}else if (getResources().getString(R.string.entry_approval_title).equals(name)) {
				//入职填报审批
				Intent intent = new Intent(getApplicationContext(), EntryApprovalActivity.class);
				startActivity(intent);
			}
			else if(getResources().getString(R.string.supervision_order).equals(name)){
				//下达指令
				Intent intent = new Intent(getApplicationContext(),SupervisionOrderActivity.class);
				startActivity(intent);
			}else if (getResources().getString(R.string.remote_supervision).equals(name)) {
				//远程督查
				Intent intent = new Intent(getApplicationContext(), RemoteSupervisionActivity.class);
				startActivity(intent);
			}else if (getResources().getString(R.string.supervision_result).equals(name)) {
				//下达指令反馈
				Intent intent = new Intent(getApplicationContext(),SupervisionResultAcitivty.class);
				// SupervisionResultAcitivty is shared: it gets forwhat true from this entry and
				// false from the supervision_result_faceback entry further down.
				intent.putExtra("forwhat", true);
				startActivity(intent);
			}else if (getResources().getString(R.string.video_surveillance).equals(name)) {
				//视频监控
				Intent intent = new Intent(getApplicationContext(),SurveillanceResultAcitivty.class);
				// SurveillanceResultAcitivty is shared: video_surveillance passes forwhat true,
				// device_file passes false, and nothing else tells them apart.
				intent.putExtra("forwhat", true);
				startActivity(intent);
			}else if (getResources().getString(R.string.device_file).equals(name)) {
				//设备档案
				Intent intent = new Intent(getApplicationContext(),SurveillanceResultAcitivty.class);
				intent.putExtra("forwhat", false);
				startActivity(intent);
			}else if (getResources().getString(R.string.device_maintenance).equals(name)) {
				//设备维护
				Intent intent = new Intent(getApplicationContext(),DeviceMaintenanceActivity.class);
				// DeviceMaintenanceActivity is opened with forwhat true here and false for
				// device_maintainupload just below.
				intent.putExtra("forwhat", true);
				startActivity(intent);
			}else if(getResources().getString(R.string.device_maintainupload).equals(name)){
				//设备维护上传
				Intent intent = new Intent(getApplicationContext(),DeviceMaintenanceActivity.class);
				intent.putExtra("forwhat", false);
				startActivity(intent);
			} else if (getResources().getString(R.string.patrolrecordupload).equals(name)) {
				//上传巡更记录
				Intent intent = new Intent(getApplicationContext(),PatrolRecordUploadActivity.class);
				// PatrolRecordUploadActivity gets forwhat false for the upload entry and true for
				// the patrolrecord entry further down.
				intent.putExtra("forwhat", false);
				startActivity(intent);
			} else if (getResources().getString(R.string.companychat).equals(name)) {
				//公司论坛
				Intent intent = new Intent(getApplicationContext(),CompanyChatActivity.class);
				startActivity(intent);
			} else if (getResources().getString(R.string.patrolrecord).equals(name)) {
				//我的巡更记录
				Intent intent = new Intent(getApplicationContext(),PatrolRecordUploadActivity.class);
				intent.putExtra("forwhat", true);
				startActivity(intent);
			} else if (getResources().getString(R.string.supervision_result_faceback).equals(name)) {
				Intent intent = new Intent(getApplicationContext(),SupervisionResultAcitivty.class);
				intent.putExtra("forwhat", false);
				startActivity(intent);
			}//车辆记录
			else if (getResources().getString(R.string.car_file).equals(name)) {
				Intent intent = new Intent(getApplicationContext(),CarFileAcitivty.class);
				startActivity(intent);
			}//动态巡检
			else if(getResources().getString(R.string.dynamic_monitoring_title).equals(name)){
				Intent intent = new Intent(getApplicationContext(), DynamicMonitoring.class);
				startActivity(intent);
			} 
			//巡检报告
			else if (getResources().getString(R.string.monitor_report_title).equals(name)) {
				Intent intent = new Intent(getApplicationContext(),MonitorReportListActivity.class);
				// The monitor report screen gets forwhat true, while the monitor record screen
				// below gets false.
				intent.putExtra("forwhat", true);
				startActivity(intent);
			} //巡检记录
			else if (getResources().getString(R.string.monitor_record_title).equals(name)) {
				Intent intent = new Intent(getApplicationContext(),MonitorRecordActivity.class);
				intent.putExtra("forwhat", false);
				startActivity(intent);
			}//实时巡检
			else if (getResources().getString(R.string.live_supervision_title).equals(name)) {
				Intent intent = new Intent(getApplicationContext(),LiveSupervisionActivity.class);
				startActivity(intent);
			} 
			else if(getResources().getString(R.string.dutyRecordSubmit).equals(name)){
				//节点巡更录入记录
				if(!TextUtils.isEmpty(sp.getString("pointRecId", ""))){
					// Same stored pointRecId gate as the moac entry; without it only the
					// noPointtips toast appears.
					Intent intent = new Intent(getApplicationContext(),DutyRecordActivity.class);
					startActivity(intent);
				}else{
					Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.noPointtips), true);
				}
			}else if(getResources().getString(R.string.eventTrack).equals(name)){
				//处置跟踪
				Intent intent = new Intent(getApplicationContext(), SearchEvent.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.scheduletable).equals(name)){
				//班列表
				Intent intent = new Intent(getApplicationContext(), ScheduleTableResultAcitivty.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.ycsq).equals(name)){
				//用车申请
				Intent intent = new Intent(getApplicationContext(), CarApplySubmitActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.ycsp).equals(name)){
				//用车审批
				Intent intent = new Intent(getApplicationContext(), CarApproveActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.hcgl).equals(name)){
				//还车管理
				Intent intent = new Intent(getApplicationContext(), FindCarApprovedActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.toDayTask).equals(name)){
				//任务详情
				Intent intent = new Intent(getApplicationContext(), TodayTaskDetail.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.workReport).equals(name)){
				//工作汇报
				Intent schedIntent = new Intent(getApplicationContext(), ScheduDuty.class);
				startActivity(schedIntent);
			}else if(getResources().getString(R.string.workRequery).equals(name)){
				// 工作查询
				Intent intent = new Intent(getApplicationContext(), SearchDutyRecord.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.autoMakeOrder).equals(name)){
				//巡检自动下达指令
				 Intent intent = new Intent(getApplicationContext(), AutoMakeOrderActivity.class);
				 startActivity(intent);
			}
			else if(getResources().getString(R.string.shiftRecord).equals(name)){
				//交班记录录入
				if(!TextUtils.isEmpty(sp.getString("pointRecId", ""))){
					// Shift record entry also needs a stored pointRecId; the shift records query
					// below opens without that check.
					Intent intent = new Intent(getApplicationContext(), ShiftRecord.class);
					startActivity(intent);
				}else{
					Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.noPointtips), true);
				}
			}else if(getResources().getString(R.string.shiftRecords).equals(name)){
				//交班记录查询
				Intent intent = new Intent(getApplicationContext(), ShiftRecordsActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.txl).equals(name)){
				//通讯录
				Intent intent = new Intent(getApplicationContext(), ContactsIndexActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.px_knowledgehub).equals(name)){
				//知识库
				Intent intent = new Intent(getApplicationContext(), DocIndexActivity.class);
				// DocIndexActivity serves both px_knowledgehub and field, and the only difference
				// between them is the title extra taken from the tapped name.
				intent.putExtra("title", name);
				startActivity(intent);
			}else if(getResources().getString(R.string.notice).equals(name)){
				//公告
				Intent intent = new Intent(getApplicationContext(), NoticeListActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.field).equals(name)){
				Intent intent = new Intent(getApplicationContext(), DocIndexActivity.class);
				intent.putExtra("title", name);
				startActivity(intent);
			}else if(getResources().getString(R.string.supervision).equals(name)){
				//合同监管
				Intent intent = new Intent();
				intent.putExtra("Title", name);
				// Same target as the dacx entry, but adds fromWher 137 next to Title, so that
				// screen receives both extras here.
				intent.putExtra("fromWher", 137);
				intent.setClass(getApplicationContext(), PersonnelDocActivity.class);
				startActivity(intent);
			}else if(getResources().getString(R.string.tasktoduty).equals(name)){
				//计划、总结
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), TasktoDutyActivity.class);
				startActivity(intent);
			
			}else if(getResources().getString(R.string.contractinfo).equals(name)){
				//合同信息
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), FindContractInfoActivity.class);
				startActivity(intent);
			}
			//数据填报
			else if(MenuIdentify.equals("SJSB_ICON")){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), AddDataUpActivity.class);
				startActivity(intent);
				
			}
			//经费管理
			else if(MenuIdentify.equals("JFCX_ICON")){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), FundsManageActivity.class);
				startActivity(intent);
			}
			//政策
			else if(getResources().getString(R.string.policy).equals(name)){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), FindPolicyActivity.class);
				startActivity(intent);
			}
			//会议
			else if(getResources().getString(R.string.meeting).equals(name)){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), FindMeetActivity.class);
				startActivity(intent);
			}
			//投诉
			else if(getResources().getString(R.string.complaints).equals(name)){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ComplaintsActivity.class);
				startActivity(intent);
			}
			//培训计划查询
			else if(MenuIdentify.equals("PXJHCX_ICON")){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), TrainPlanActivity.class);
				startActivity(intent);
			}
			//培训考核
			else if(MenuIdentify.equals("PXKH_ICON")){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ExamListActivity.class);
				startActivity(intent);
			}
			//培训记录
			else if(MenuIdentify.equals("PXJL_ICON")){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), PracticeListActivity.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * 根据父菜单查子菜单
	 */
	private void getMenuByparentName(String parentName) {

		// A new DatabaseHelper is created for each call; the result list comes back in the order
		// the query returns it.
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		// The parent name is wrapped as the single element of the argument array passed to the
		// query.
		menulist = db.getSecondMenuByparentName(new String[]{parentName});
		
		// Maps icon key strings to Integer values, which are placed under ItemImage and bound by
		// the adapter to the image view.
		HashMap<String, Integer> menuMap = MenuMap.MENU_MAP;
		// Rows are visited in list order, so the grid order follows the order returned by the
		// database.
		for(int i=0;i<menulist.size();i++){
		  HashMap<String, Object> map= new HashMap<String, Object>();
		  String name = menulist.get(i).getMenuName();
		  // Only rows whose icon key has a MenuMap entry reach the grid; for example, with three
		  // rows from the database and one key missing from MENU_MAP, the grid shows two cells.
		  if(menuMap.get(menulist.get(i).getMenuIcon()) != null){
			   map.put("ItemImage", menuMap.get(menulist.get(i).getMenuIcon()));
			   map.put("ItemText", name);
			   map.put("MenuIdentify", menulist.get(i).getMenuIcon());
			   lstImageItem.add(map);
		  }else{
			  map.put("", name);
		  }
		}
	}
}
