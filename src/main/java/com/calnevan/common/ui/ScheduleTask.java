/*
 * Lets the user set up duty shifts for one patrol point: pick a date, a shift period and a
 * scheduling person, fetch the existing duty rows, change each row's station, preview, then save.
 * The work is driven by MarketAPI requests whose replies come back to onSuccess or onError, keyed
 * by a method code. dealJsonData parses the replies into lists of string maps. submitList is the
 * shared working set: the result list shows it, the station picker edits it in place, and the
 * preview and save read it. A save needs a completed search, and every row edit needs a selected
 * period.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.PeriodAdapter;
import com.calnevan.common.adapter.PreviewListAdapter;
import com.calnevan.common.adapter.StationListAdapter;
import com.calnevan.common.adapter.schedule_task_adapter;
import com.calnevan.common.entity.Approval;
import com.calnevan.common.util.DatePickDialogUtil;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.PeriodListDialog;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.DialogPreview;
import com.calnevan.common.weight.DialogStation;
import com.calnevan.common.weight.EditSpinner;
import com.calnevan.common.weight.EditSpinner.onSelectClick;
import com.calnevan.common.weight.SubListView;
import com.calnevan.net.ApiAsyncTask.ApiRequestListener;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排班模块
 */
public class ScheduleTask extends BaseActivity implements OnClickListener, ApiRequestListener ,onSelectClick{
	private SubListView scheduleResultList;
	private schedule_task_adapter schAdapter;
	private DialogStation stationDialog;
	private DialogPreview previewDialog;
	private StationListAdapter stationListAdapter;
	private PeriodAdapter periodAdapter;
	private PreviewListAdapter previewAdapter;
	/**
	 * Raw duty rows from the last search. They are cleared before each new search and only used to
	 * build submitList.
	 */
	private ArrayList<HashMap<String, String>> defaultSList = new ArrayList<HashMap<String, String>>();// json解析返回的数据字段
	private ArrayList<HashMap<String, String>> stationList = new ArrayList<HashMap<String, String>>();// 岗位列表json解析返回的数据字段
	private ArrayList<HashMap<String, String>> showList = new ArrayList<HashMap<String, String>>();// 数据预览
	/**
	 * Backs schAdapter, so list positions index straight into it. The station picker edits rows in
	 * place, and startSubmit serialises them.
	 */
	private ArrayList<HashMap<String, String>> submitList = new ArrayList<HashMap<String, String>>();// 提交
	/**
	 * Replaced by a new list on every period fetch. selectedPeriod is an index into it.
	 */
	private ArrayList<HashMap<String, String>> periodList;// 班次
	private int secheduleItem;// 当前选择的在defaultSList，submitList中的位置(一维)
	/**
	 * -19 is the sentinel for "no period chosen yet". Search checks for it before any code indexes
	 * periodList.
	 */
	private int selectedPeriod = -19;// 当前选择的班次号
	/**
	 * Set only after a search returns a non-empty duty list, and reset at the start of every
	 * search. The save button checks it.
	 */
	private boolean hasSearch=false;
	private ListView stationListView;
	private TextView periodResult;
	private PeriodListDialog dialog;
	private ListView list;
	private ImageView changeImg;
	private ImageView submitImg;
	/**
	 * Names built from handNamesOrgin in the same order, so a spinner position is also a valid
	 * index into handNamesOrgin.
	 */
	private List<String> handNames = new ArrayList<String>();
	private EditSpinner mSchedulPersonEditSpinner;
	private List<Approval> handNamesOrgin;
	private TextView selectDate;
	/**
	 * Stays -1 until castOrgToSimple finds the logged-in employee or the user picks someone.
	 * addSubmitParam and the preview index handNamesOrgin with it.
	 */
	private int defaultSelectPerson= -1;  //默认选择本人
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.schedule_task_view);
		initView();
	}
	
	private void initView() {
		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(getResources().getString(R.string.moac));
		((View) findViewById(R.id.nav_btn_back)).setOnClickListener(this);
		Button saveBtn=(Button) findViewById(R.id.save);
		saveBtn.setBackgroundResource(R.drawable.submit_icon);
		saveBtn.setOnClickListener(this);
		
		mSchedulPersonEditSpinner = (EditSpinner) findViewById(R.id.schedulingperson_spinner);
		
		ImageView ivDate = (ImageView) findViewById(R.id.dateHint);
		selectDate=(TextView) findViewById(R.id.dateResult);
		// The picker writes into selectDate. Later steps only read the chosen date back from that
		// view's text.
		new DatePickDialogUtil(this, selectDate, ivDate);

		ImageView period=(ImageView) findViewById(R.id.periodHint);
		periodResult=(TextView) findViewById(R.id.periodResult);
		period.setOnClickListener(this);
		periodResult.setOnClickListener(this);	
		ImageView search=(ImageView) findViewById(R.id.searchCurrrent);
		search.setOnClickListener(this);
		
		scheduleResultList=(SubListView) findViewById(R.id.scheduleResultList);
		schAdapter=new schedule_task_adapter(this, submitList);
		scheduleResultList.setAdapter(schAdapter);
		scheduleResultList.setOnItemClickListener(scheduleItemListener);
		
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		// One progress indicator covers both startup requests: the stations for the stored
		// pointRecId and the scheduling-person list (code 5).
		progressUtils.show();
		MarketAPI.findPatrolPost(getApplicationContext(), this, sp.getString("pointRecId", ""));
		MarketAPI.getRequest(getApplicationContext(), this, 5);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Period choices are fetched fresh from the server on every tap. The reply handled as code
		// 17 opens the choice dialog.
		case R.id.periodHint:
		case R.id.periodResult:
			if (progressUtils==null) {
				progressUtils=new ProgressUtils(this);
			}
			progressUtils.show();
			MarketAPI.findClass(getApplicationContext(), this, sp.getString("pointRecId", ""));
		break;
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:
			// Saving without a successful search would submit an empty or stale set, so the user
			// is told to search first.
			if (!hasSearch) {
				Utils.makeEventToast(getApplicationContext(),
						getResources().getString(R.string.moac_no_save), false);
			}else {
				showPreviewDialog();
			}
			break;
		case R.id.searchCurrrent:
			// Old results are wiped and the save gate is reset before validation. A search that
			// fails validation therefore still leaves the list empty.
			defaultSList.clear();
			submitList.clear();
			schAdapter.notifyDataSetChanged();
			hasSearch=false;
			if(selectDate.getText().equals("")){
				Utils.makeEventToast(getApplicationContext(),
						getResources().getString(R.string.choose_date), false);
				return;
			}
			if (selectedPeriod == -19) {
				Utils.makeEventToast(getApplicationContext(),
						getResources().getString(R.string.choose_class), false);
				return;
			}
			// Both a non-empty spinner text and a resolved index are required, because
			// addSubmitParam reads handNamesOrgin at defaultSelectPerson for every row.
			String scheduPerson=mSchedulPersonEditSpinner.getSelectItem().toString();
			if (TextUtils.isEmpty(scheduPerson) || defaultSelectPerson < 0) {
				Utils.makeEventToast(getApplicationContext(),
						getResources().getString(R.string.choose_schedulperson), false);
				return;
			}
			progressUtils=new ProgressUtils(this);
			progressUtils.show();
			// The query uses the chosen date, the selected period's id, and the employee, org and
			// point ids stored in preferences.
			MarketAPI.findAllDuty(getApplicationContext(), this, selectDate.getText()+"",
					periodList.get(selectedPeriod).get("id"), sp.getString("empRecId", ""),
					sp.getString("orgId", ""), sp.getString("pointRecId", ""));
			break;
		default:
			break;
		}
	}
	
	private void showPreviewDialog() {		
		// calShowList refills the showList field in place and returns it, or returns null when
		// there are no stations or rows.
		ArrayList<HashMap<String, String>> showList=getShowList(); 		
		// The dialog and its adapter are built only on the first call. Later calls reuse them and
		// refresh the header and list contents.
		if (previewDialog == null) {			
			previewDialog = new DialogPreview(this, R.layout.preview_schedule);
			previewDialog.show();
			TextView dialogDate=(TextView) previewDialog.getWindow().findViewById(R.id.dateResult);
			dialogDate.setText(selectDate.getText()+"");
			
			TextView dialogPeriod=(TextView) previewDialog.getWindow().findViewById(R.id.periodResult);
			dialogPeriod.setText(periodList.get(selectedPeriod).get("className"));
			
			TextView dialogSchedulePerson=(TextView) previewDialog.getWindow().findViewById(R.id.scheduleperson);
			dialogSchedulePerson.setText(handNamesOrgin.get(defaultSelectPerson).getEmpName());
			
			ListView previewList=(ListView) previewDialog.getWindow().findViewById(R.id.prevList);
			// The adapter keeps the list object it was given, which is the showList field when
			// data exists. Later calls refill that same object.
			previewAdapter=new PreviewListAdapter(this, showList);
			previewList.setAdapter(previewAdapter);
			
			changeImg = (ImageView) previewDialog.getWindow().findViewById(R.id.change);
			changeImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					previewDialog.dismiss();
				}
			});
			submitImg = (ImageView) previewDialog.getWindow().findViewById(R.id.sure);
			submitImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Submission starts before the dialog closes. The result arrives later as code
					// 20.
					startSubmit();
					previewDialog.dismiss();
				}
			});
		} else {
			previewDialog.show();
			((TextView) previewDialog.getWindow().findViewById(R.id.dateResult)).setText(selectDate.getText()+"");
			((TextView) previewDialog.getWindow().findViewById(R.id.periodResult)).setText(periodList.get(selectedPeriod).get("className"));
			((TextView) previewDialog.getWindow().findViewById(R.id.scheduleperson)).setText(handNamesOrgin.get(defaultSelectPerson).getEmpName());
			// The header views are rewritten each time because the date, period or person may have
			// changed since the dialog was built.
			previewAdapter.notifyDataSetChanged();
		}
	}
	
	private ArrayList<HashMap<String, String>> getShowList() {
		return calShowList(submitList, stationList, showList);
	}
	
	/**
	 * 计算 展示的数据列表
	 * @param submitList 点击提交按钮时 正在展示的列表
	 * @param stationList 岗位和人员信息+岗位+岗位ID
	 * @param showList 弹出的提交数据对话框时 展示的每个岗位人员列表
	 * @return 每个岗位的人员列表，无数据时为null
	 */
	private ArrayList<HashMap<String, String>> calShowList(
			ArrayList<HashMap<String, String>> submitList,
			ArrayList<HashMap<String, String>> stationList,
			ArrayList<HashMap<String, String>> showList) {
		// Groups employee names by station for the preview. For example, stations A and B with
		// rows (A,X), (B,Y), (A,Z) give A→"X,Z," and B→"Y,". Each name is followed by a comma.
		if (stationList.size()!=0&&submitList.size()!=0) {
			showList.clear();
			for (int i = 0; i < stationList.size(); i++) {
				String postName = stationList.get(i).get("postName");
				HashMap<String, String> one = new HashMap<String, String>();
				one.put("stationKey", postName);
				StringBuilder sb=new StringBuilder();
				for (int j = 0; j < submitList.size(); j++) {
					// Rows are matched to a station by postName text, not by id.
					if (submitList.get(j).get("postName").equals(postName)) {
						sb.append(submitList.get(j).get("empName")+ ",");
					}
				}
				one.put("NameKey", sb.toString());
				// Stations with no assigned employee are left out of the preview.
				if(!TextUtils.isEmpty(sb.toString()))
					showList.add(one);
			}
		} else {
			// Only the local parameter becomes null. The showList field keeps its previous
			// contents.
			showList = null;
		}
		return showList;
	}
	
	/**
	 * 开始提交到后台
	 */
	private void startSubmit() {
		JSONArray array = new JSONArray();
		int len = submitList.size();
		for (int i = 0; i < len; i++) {
			try {
				// The current period and date are stamped onto every row again, so rows the user
				// never edited still carry the latest choices.
				submitList.get(i).put("className", periodList.get(selectedPeriod).get("className"));
				submitList.get(i).put("classRecId", periodList.get(selectedPeriod).get("id"));
				submitList.get(i).put("dutyDate", selectDate.getText()+"");
				// A row whose conversion throws is printed and skipped, so the array can end up
				// shorter than submitList.
				JSONObject one = (JSONObject) JsonHelper.toJSON(submitList
						.get(i));
				array.put(one);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		progressUtils=new ProgressUtils(this);
		progressUtils.show();
		MarketAPI.saveDuty(getApplicationContext(), this, array);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		// Scheduling-person list. Its spinner is filled and preset to the logged-in employee's
		// name.
		case 5:
			if (progressUtils!=null) {
				progressUtils.cancel();
			}
			handNamesOrgin = (List<Approval>) obj;
			// This also sets defaultSelectPerson to the logged-in employee's index, which must
			// happen before a search can pass its checks.
			castOrgToSimple(handNamesOrgin, handNames);
			mSchedulPersonEditSpinner.initDatas(handNames,"defaultType",this);
			mSchedulPersonEditSpinner.setSelectItem(sp.getString("empName",""), true);
			break;
		case 17:
			if (progressUtils!=null) {
				progressUtils.cancel();
			}
			try {
				dealJsonData((String) obj, 17);
				// The dialog and its list adapter are set up only on the first reply. Later
				// replies just show the existing dialog again.
				periodAdapter=new PeriodAdapter(this, periodList);
				if (dialog==null) {
					dialog=new PeriodListDialog(this, R.layout.period_choice_dialog);
					dialog.show();
					list=(ListView) dialog.getWindow().findViewById(R.id.listPeriod);
					list.setOnItemClickListener(periodItemListener);
					list.setAdapter(periodAdapter);
				}else {
					dialog.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 18:
			try {
				dealJsonData((String) obj, 18);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Station list, loaded once at startup. No progress cancel here; the code 5 reply
			// closes the shared indicator.
			stationListAdapter=new StationListAdapter(this, stationList,"");
			break;
		case 19:	
			if (progressUtils!=null) {
				progressUtils.cancel();
			}
			// An empty JSON array means there are no duty rows for the query. The method returns
			// early, so hasSearch stays false and saving stays blocked.
			if (obj.equals("[]")) {
				Utils.makeEventToast(getApplicationContext(),
						getResources().getString(R.string.no_arrangeclass), false);
				return;
			}
			try {
				dealJsonData((String) obj, 19);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The rows were appended to submitList by dealJsonData, so only a refresh is needed.
			hasSearch=true;
			schAdapter.notifyDataSetChanged();
			break;
		case 20:
			if (progressUtils!=null) {
				progressUtils.cancel();
			}
			try {
				// The save reply carries a message and a status flag. The message is shown either
				// way.
				JSONObject one = new JSONObject(obj + "");
				String msg = one.getString("msg");
				Boolean status = one.getBoolean("status");
				Utils.makeEventToast(getApplicationContext(), msg + "", true);
				// Only a successful save closes the screen and reports RESULT_OK to the caller.
				if(status){
					setResult(RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// All failed requests end the same way: the spinner is dismissed and the server's error
		// text is shown.
		if (progressUtils!=null) {
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}
	
	private OnItemClickListener scheduleItemListener=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			// Remembers which submitList row is being edited for stationItemListener. That works
			// because the list's positions match submitList indices.
			secheduleItem=position;
			if (stationDialog == null) {
				stationDialog = new DialogStation(ScheduleTask.this, R.layout.station_dialog_view);
			}
			stationDialog.show();
			stationListView = (ListView) stationDialog.getWindow()
					.findViewById(R.id.stations);
			// The station adapter may already exist from the code 18 reply. It is only created
			// here if that has not happened.
			if (stationListAdapter == null) {
				stationListAdapter = new StationListAdapter(ScheduleTask.this, stationList,"");
			}
			stationListView.setAdapter(stationListAdapter);
			stationListView.setOnItemClickListener(stationItemListener);

		}
	};
	
	private OnItemClickListener stationItemListener=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The picked station and the current period are copied into the remembered row. This
			// assumes a period has been selected, which any completed search guarantees.
			HashMap<String, String> oneStation = stationList.get(position);
			HashMap<String, String> onePeriod = periodList.get(selectedPeriod);
			HashMap<String, String> oneScheduleItem = submitList.get(secheduleItem);
			oneScheduleItem.put("className", onePeriod.get("className"));

			oneScheduleItem.put("classRecId", onePeriod.get("id"));
			oneScheduleItem.put("postName", oneStation.get("postName"));
			// The station's own id becomes the row's postRecId.
			oneScheduleItem.put("postRecId", oneStation.get("id"));

			oneScheduleItem.put("dutyDate", selectDate.getText()+"");
			oneScheduleItem.put("postTypeId", oneStation.get("postTypeId"));
			
			schAdapter.notifyDataSetChanged();
			stationDialog.dismiss();
		}
	};
	
	private OnItemClickListener periodItemListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {			
			// Records the index into the current periodList. Search later uses it to read the
			// period id.
			dialog.dismiss();
			selectedPeriod=position;
			periodResult.setText(periodList.get(position)
					.get("className"));
		}
		
	};
	
/** Json数据解析方法 **/
	@SuppressWarnings("unchecked")
	private void dealJsonData(String data, int method) throws JSONException {
		switch (method) {
		case 17:
			// Periods are replaced rather than appended, so repeated fetches do not pile up
			// duplicates.
			periodList = new ArrayList<HashMap<String, String>>();
			JSONArray periods = new JSONArray(data);
			List<Object> list = JsonHelper.toList(periods);
			for (int i = 0; i < list.size(); i++) {
				periodList.add((HashMap<String, String>) list.get(i));
			}
			break;
		case 18:
			JSONArray stationArray = new JSONArray(data);
			List<Object> station = JsonHelper.toList(stationArray);
			for (int j = 0; j < station.size(); j++) {
				// Stations are appended and never cleared. Each station reply adds to the existing
				// list.
				stationList.add((HashMap<String, String>) station.get(j));
			}
			break;
		case 19:
			JSONArray schedulelists = new JSONArray(data);
			List<Object> result = JsonHelper.toList(schedulelists);
			for (int j = 0; j < result.size(); j++) {
				defaultSList.add((HashMap<String, String>) result.get(j));				
			}
			
			// Every parsed duty row is turned into a submit row and appended to submitList, which
			// the search click cleared beforehand.
			addSubmitParam(defaultSList, submitList);
			break;
		}
	}
	
	/**
	 * 添加提交时候的数据 默认展示列表
	 */
	private void addSubmitParam(ArrayList<HashMap<String, String>> list, ArrayList<HashMap<String, String>> submitList) {
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> one = list.get(i);
			HashMap<String, String> oneSubmitItem = new HashMap<String, String>();
			String postName="";
			String postRecId="";
			String postTypeId="";
			// Missing post fields and cardNo default to an empty string. The preview compares
			// postName with equals, which would fail on null.
			if (one.get("postName") != null) {
				postName = one.get("postName");
			}
			
			if (one.get("postRecId") != null) {
				postRecId = one.get("postRecId");
			}
			
			if (one.get("postTypeId") !=null) {
				postTypeId=one.get("postTypeId");
			}
			oneSubmitItem.put("postTypeId", postTypeId);
			oneSubmitItem.put("postName", postName);
			oneSubmitItem.put("postRecId", postRecId);
			oneSubmitItem.put("pointName", one.get("pointName"));
			oneSubmitItem.put("createTime", one.get("createTime"));
			oneSubmitItem.put("pointRecId", one.get("pointRecId"));
			oneSubmitItem.put("statusName", one.get("statusName"));
			oneSubmitItem.put("empId", one.get("empId"));
			// String.valueOf turns a missing value into the text "null" instead of a null entry.
			oneSubmitItem.put("empRecId", String.valueOf(one.get("empRecId")));
			oneSubmitItem.put("createEmp", one.get("createEmp"));
			oneSubmitItem.put("endTime", one.get("endTime"));
			oneSubmitItem.put("orgName", one.get("orgName"));
			// A missing version is sent as "0".
			oneSubmitItem.put("version", one.get("version")!=null ? String.valueOf(one.get("version")):"0");
			oneSubmitItem.put("id", one.get("id"));
			oneSubmitItem.put("orgId", one.get("orgId"));
			oneSubmitItem.put("startTime", one.get("startTime"));
			oneSubmitItem.put("statusId", one.get("statusId"));
			oneSubmitItem.put("dataCode", one.get("dataCode"));
			oneSubmitItem.put("empName", one.get("empName"));
			oneSubmitItem.put("confirmed", one.get("confirmed"));
			oneSubmitItem.put("serverFlag", one.get("serverFlag"));
			oneSubmitItem.put("typeName", one.get("typeName"));
			oneSubmitItem.put("typeId", one.get("typeId"));
			String cardNo = "";
			if (one.get("cardNo") != null) {
				cardNo = one.get("cardNo");
			}
			oneSubmitItem.put("cardNo", cardNo);
			// Every row records the currently selected scheduling person, so this needs
			// defaultSelectPerson to be at least 0.
			oneSubmitItem.put("schedulingEmpRecId", handNamesOrgin.get(defaultSelectPerson).getId());
			oneSubmitItem.put("schedulingEmpName", handNamesOrgin.get(defaultSelectPerson).getEmpName());
			
			submitList.add(oneSubmitItem);
		}
	}
	
	private void castOrgToSimple(List<Approval> orgin, List<String> dest) {
		for (int i = 0; i < orgin.size(); i++) {
			dest.add(orgin.get(i).getEmpName());
			// The last entry whose empId matches the stored one becomes the default. If none
			// matches, the index stays -1.
			if (sp.getString("empId", "") != null && sp.getString("empId", "").equals(orgin.get(i).getEmpId()) ) {
				defaultSelectPerson = i;
			}
		}
	}

	@Override
	public void onSelect(String name, int position,String type) {
		// The spinner position indexes handNamesOrgin directly, since handNames was built in the
		// same order.
		defaultSelectPerson = position;
	}
	
	@Override
	protected void onDestroy() {
		// A popup still showing when the activity is destroyed would leak its window, so it is
		// dismissed before super.onDestroy.
		if (mSchedulPersonEditSpinner.pop!=null) {
			mSchedulPersonEditSpinner.pop.dismiss();
		}
		super.onDestroy();
	}
}
