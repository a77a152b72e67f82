/*
 * Lets a user fill in and submit a duty record: event level and status from dictionary dialogs, an
 * optional project sort and its status, a photo type, camera photos, a remark, the current
 * location and optional floor/place values. initView loads cached dictionaries and photo types
 * through DatabaseHelper and asks MarketAPI for any that are missing; every answer returns through
 * onSuccess or onError, keyed by method code. Dialogs, spinners and the location listener write
 * shared selection fields, and saveDutyRecord reads them. saveDutyRecord validates these fields
 * and builds a JSON body. It then submits the body online or, once the user confirms, stores it in
 * a local data table with action 29.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calnevan.common.adapter.DictItemAdapter;
import com.calnevan.common.adapter.ProjectSortAdapter;
import com.calnevan.common.adapter.UploadImageAdapter;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.entity.PhotoType;
import com.calnevan.common.entity.ProjectSort;
import com.calnevan.common.entity.ProjectSortStatus;
import com.calnevan.common.service.RequestLocation;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.DialogStation;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.common.weight.SubListView;
import com.calnevan.common.weight.TypeDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and API listener, and every MarketAPI call passes this, so all
 * server answers reach onSuccess or onError and are told apart only by the method code.
 */
public class DutyRecordActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	private Button saveButton;
	private EditText mRemarkExt;

	private TextView mSortTxt;
	private Spinner mSortStatusSpinner;
	/**
	 * Backs the sort status spinner with mSortStatusStrings, which is cleared and refilled in
	 * place when a project sort is chosen, so the adapter is only notified and never rebuilt.
	 */
	ArrayAdapter<String> mSortStatusAdapter;
	private TextView mEventGrade;
	private TextView mEventStatus;

	private UploadImageAdapter uploadImageAdapter;
	private ArrayList<HashMap<String, String>> photoList;
	private Spinner mPhotoTypeSpinner;
	private ArrayAdapter<String> mPhotoTypeAdapter;

	private EditText productNumET;
	private EditText wzET;
	private RelativeLayout localRl;
	/**
	 * hasFloor and hasPlace decide whether the floor/place panel is shown and whether its two
	 * fields are sent. They start from stored "Y" flags but are overwritten when neither post nor
	 * point id exists, and again whenever a project sort is picked.
	 */
	private boolean hasFloor;
	private boolean hasPlace;
	/**
	 * Path the camera writes the next photo to; it is saved in onSaveInstanceState so it survives
	 * recreation of the activity before onActivityResult runs.
	 */
	private String imagePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before initView so that a photo taken before recreation can still be recorded
		// when the camera result arrives.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_duty_record);
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {
		TextView titleTxt = (TextView) findViewById(R.id.title);
		titleTxt.setText(getResources().getString(R.string.dutyRecordSubmit));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(this);

		String currentDate = Utils.getCurrentDateTime();
		TextView TimeTitle = (TextView) findViewById(R.id.TimeTitle);
		// Shows the formatted date followed by the time, taken as the second space-separated token
		// of the current date-time string.
		TimeTitle.setText(Utils.formatDateString(currentDate, this, "yyyy-MM-dd HH:mm:ss") + " "
				+ currentDate.split(" ")[1]);

		localRl = (RelativeLayout) findViewById(R.id.local);

		hasFloor = sp.getString("hasFloor", "").equalsIgnoreCase("Y");
		hasPlace = sp.getString("hasPlace", "").equalsIgnoreCase("Y");

		mSortTxt = (TextView) findViewById(R.id.projectSortSpn);
		mSortTxt.setOnClickListener(this);
		mSortStatusSpinner = (Spinner) findViewById(R.id.projectSortStatusSpn);
		mSortStatusAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mSortStatusStrings);
		mSortStatusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mSortStatusSpinner.setAdapter(mSortStatusAdapter);
		mEventGrade = (TextView) findViewById(R.id.eventGradeResult);
		ImageView eventGradeIv = (ImageView) findViewById(R.id.eventGradeIv);
		mEventGrade.setOnClickListener(this);
		eventGradeIv.setOnClickListener(this);
		mEventStatus = (TextView) findViewById(R.id.eventStatusResult);
		ImageView eventStatusIv = (ImageView) findViewById(R.id.eventStatusIv);
		mEventStatus.setOnClickListener(this);
		eventStatusIv.setOnClickListener(this);
		// Puts the prompt at position 0 before any type names are appended, so spinner position n
		// maps to mTypeList index n-1.
		mPhotoTypeStrings.add(0, getResources().getString(R.string.plese_select));
		mRemarkExt = (EditText) findViewById(R.id.remarkExt);
		mPhotoTypeSpinner = (Spinner) findViewById(R.id.photoType);
		mPhotoTypeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mPhotoTypeStrings);
		mPhotoTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mPhotoTypeSpinner.setAdapter(mPhotoTypeAdapter);
		mPhotoTypeSpinner.setSelection(0);
		mPhotoTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the prompt, so the photo type is cleared and empty strings are
				// sent; for example, position 3 reads mTypeList.get(2).
				if (position == 0) {
					photoTypeName = "";
					photoTypeId = "";
				} else {
					photoTypeName = mTypeList.get(position - 1).getPhotoName();
					photoTypeId = mTypeList.get(position - 1).getId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.addImg).setOnClickListener(this);
		SubListView slvImage = (SubListView) findViewById(R.id.list);
		// The same list instance is given to the adapter and later appended to in
		// onActivityResult, so a refresh shows new photos without rebinding.
		if (photoList == null) {
			photoList = new ArrayList<HashMap<String, String>>();
		}
		uploadImageAdapter = new UploadImageAdapter(this, photoList, "DutyRecordActivity");
		slvImage.setAdapter(uploadImageAdapter);
		// Location fixes arrive later in myListener and fill address, latitude, longitude and
		// dwType; if none has arrived by save time, empty strings are sent.
		RequestLocation.getLocation(myListener, getApplicationContext());

		// With either a post or a point id stored, project sorts are requested for them, and case
		// 77 in onSuccess fills mProjectSortList and mHashMap from the answer.
		if (!TextUtils.isEmpty(sp.getString("postRecId", "")) || !TextUtils.isEmpty(sp.getString("pointRecId", ""))) {
			progressUtils = new ProgressUtils(this);
			progressUtils.show();
			MarketAPI.findProjectSort(getApplicationContext(), this, sp.getString("postRecId", ""),
					sp.getString("pointRecId", ""));
		} else {
			// With neither id, the project sort rows are hidden and the floor/place panel is
			// forced on.
			mSortTxt.setVisibility(View.GONE);
			mSortStatusSpinner.setVisibility(View.GONE);
			findViewById(R.id.projectSortTxt).setVisibility(View.GONE);
			findViewById(R.id.projectSortStatusTxt).setVisibility(View.GONE);
			hasFloor = true;
			hasPlace = true;
		}

		// productNumET and wzET are looked up only when the panel is shown; the add/subtract
		// buttons and saveDutyRecord use them only under the same flags or after a "B" sort
		// assigns them.
		if (hasFloor || hasPlace) {
			localRl.setVisibility(View.VISIBLE);
			productNumET = (EditText) findViewById(R.id.product_num_et);
			wzET = (EditText) findViewById(R.id.wz_et);
			findViewById(R.id.subtract).setOnClickListener(this);
			findViewById(R.id.add).setOnClickListener(this);
		} else {
			localRl.setVisibility(View.GONE);
		}
		
		DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());
		// Cached photo types fill the spinner at once; otherwise they are fetched, and case 78
		// both stores them and appends them to the spinner.
		mTypeList = db.findAllPhotoTypes();
		if (mTypeList != null && mTypeList.size() > 0) {
			for (int i = 0; i < mTypeList.size(); i++) {
				String mPhotoTypeName = mTypeList.get(i).getPhotoName();
				mPhotoTypeStrings.add(mPhotoTypeName);
			}
			mPhotoTypeAdapter.notifyDataSetChanged();
		} else {
			// All lookups share one progress indicator, and the first answer of any kind cancels
			// it in onSuccess or onError.
			if (progressUtils == null) {
				progressUtils = new ProgressUtils(this);
			}
			progressUtils.show();
			MarketAPI.findPhotoType(this.getApplicationContext(), this, sp.getString("pointRecId", ""));
		}

		// Event level and status dictionaries come from the cache. An empty cache triggers a
		// fetch, and cases 28 and 32 store the result without opening a dialog.
		mEventlevellist = db.findDictsByDictCode(new String[] { "EVENT_LEVEL" });
		if (mEventlevellist == null || mEventlevellist.size() == 0) {
			if (progressUtils == null) {
				progressUtils = new ProgressUtils(this);
			}
			progressUtils.show();
			MarketAPI.getEventLevel(this.getApplicationContext(), this);
		}

		mStatusList = db.findDictsByDictCode(new String[] { "EVENT_STATUS" });
		if (mStatusList == null || mStatusList.size() == 0) {
			if (progressUtils == null) {
				progressUtils = new ProgressUtils(this);
			}
			progressUtils.show();
			MarketAPI.findEventStatus(this.getApplicationContext(), this);
		}
	}

	/**
	 * Project sorts from case 77, read by index in the sort dialog, so a dialog position matches
	 * the same index here.
	 */
	List<ProjectSort> mProjectSortList = new ArrayList<ProjectSort>();
	/**
	 * Maps each sort name to its status list; when two sorts share a name, only the last one's
	 * statuses are kept.
	 */
	HashMap<String, List<ProjectSortStatus>> mHashMap = new HashMap<String, List<ProjectSortStatus>>();

	ArrayList<String> mSortStatusStrings = new ArrayList<String>();
	List<ProjectSortStatus> mSortStatusList = null;

	@Override
	public void onSuccess(int method, Object object) throws JSONException {
		DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());
		// Cancelled whichever method answered, before the result is handled.
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 77: // project sorts
			if (object != null) {
				// An empty list leaves the sort dialog with nothing to pick and shows a toast; a
				// null object leaves the previous list in place.
				mProjectSortList = (List<ProjectSort>) object;
				if (mProjectSortList != null && mProjectSortList.size() > 0) {
					for (int i = 0; i < mProjectSortList.size(); i++) {
						String mSortName = mProjectSortList.get(i).getProjectSortName();
						mHashMap.put(mSortName, mProjectSortList.get(i).getProjectSortStatusList());
					}
				} else {
					Utils.makeEventToast(getApplicationContext(), "未查询到项目类别信息,请联系系统管理员", true);
				}
			}
			break;
		case 78: // photo types
			if (object != null) {
				// The prompt stays at index 0 of mPhotoTypeStrings, so appending the names here
				// keeps the position-1 offset in the spinner listener valid.
				mTypeList = (ArrayList<PhotoType>) object;
				if (mTypeList != null && mTypeList.size() > 0) {
					db.insertPhotoTypes(mTypeList);
					for (int i = 0; i < mTypeList.size(); i++) {
						String mPhotoTypeName = mTypeList.get(i).getPhotoName();
						mPhotoTypeStrings.add(mPhotoTypeName);
					}
					mPhotoTypeAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 29: // duty record submitted
			// Re-enabled whatever the outcome, since saveDutyRecord disables the button before it
			// submits.
			saveButton.setClickable(true);
			try {
				// The answer is parsed from its string form and must hold a boolean "status" and a
				// string "msg"; a missing key throws JSONException, which shows the
				// server-exception toast.
				JSONObject one = new JSONObject("" + object);
				Boolean status = one.getBoolean("status");
				String msg = one.getString("msg");
				if (status) {
					Utils.makeEventToast(getApplicationContext(), msg, true);
					// On success it starts UploadImageService and closes the screen; on failure
					// the form stays open for another try, with the server's message shown.
					Intent intent = new Intent(getApplicationContext(), UploadImageService.class);
					startService(intent);
					finish();
				} else {
					Utils.makeEventToast(getApplicationContext(), msg, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.server_exception), true);
			}

			break;
		case 28: // event levels
			// Stored only when non-empty, so the next tap on the level row opens the dialog from
			// this list.
			mEventlevellist = (ArrayList<DictItem>) object;
			if (mEventlevellist != null && mEventlevellist.size() > 0) {
				db.insertDicts(mEventlevellist);
			}
			break;
		case 32: // event statuses
			mStatusList = (ArrayList<DictItem>) object;
			if (mStatusList != null && mStatusList.size() > 0) {
				db.insertDicts(mStatusList);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each dialog is built on first use and then only reshown; the list passed on that first call
	 * stays bound to its adapter and item listener.
	 */
	TypeDialog levelDialog, statusDialog = null;
	ListView levelList, statusList;
	DictItemAdapter mAdapter, mStatusAdapter;

	void showDialog(final List<DictItem> list) {
		if (levelDialog == null) {
			levelDialog = new TypeDialog(DutyRecordActivity.this, R.layout.type_list_dialog);
			levelDialog.show();
			levelList = (ListView) levelDialog.getWindow().findViewById(R.id.type_list_duty);
			mAdapter = new DictItemAdapter(DutyRecordActivity.this, list);
			levelList.setAdapter(mAdapter);
			levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					levelDialog.dismiss();
					// Shows the item name but keeps its code in eventLevel, and the code is what
					// gets submitted.
					mEventGrade.setText(list.get(position).getItemName());
					eventLevel = list.get(position).getItemCode();
				}
			});
		} else {
			levelDialog.show();
		}
	}

	void showStatusDialog(final List<DictItem> list) {
		if (statusDialog == null) {
			statusDialog = new TypeDialog(DutyRecordActivity.this, R.layout.type_list_dialog);
			statusDialog.show();
			statusList = (ListView) statusDialog.getWindow().findViewById(R.id.type_list_duty);
			mStatusAdapter = new DictItemAdapter(DutyRecordActivity.this, list);
			statusList.setAdapter(mStatusAdapter);
			statusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					statusDialog.dismiss();
					mEventStatus.setText(list.get(position).getItemName());
					// Same pattern as the level dialog: the name is displayed and the code goes
					// into eventStatus.
					eventStatus = list.get(position).getItemCode();
				}
			});
		} else {
			statusDialog.show();
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// Any failed request re-enables save and cancels the shared indicator, then shows the
		// error text.
		saveButton.setClickable(true);
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	private ArrayList<PhotoType> mTypeList = null;
	private ArrayList<String> mPhotoTypeStrings = new ArrayList<String>();
	private ArrayList<DictItem> mEventlevellist = null;
	private ArrayList<DictItem> mStatusList = null;

	/**
	 * Selection state read by saveDutyRecord; an empty string means nothing is chosen, and an
	 * empty eventLevel or eventStatus blocks saving.
	 */
	private String eventLevel = "";
	private String eventStatus = "";
	private String photoTypeName = "";
	private String photoTypeId = "";
	private String projectSortName = "";
	private String projectSortNum = "";
	private String projectSortId = "";
	private String sortStatusName = "";
	private String sortStatusId = "";
	/**
	 * Sent as "normal" in the request; it is 0 until a sort status is chosen.
	 */
	private int sortStatus;

	private DialogStation projectSortDialog = null;
	private ListView projectSortListView = null;
	private ProjectSortAdapter projectSortListAdapter = null;

	@Override
	public void onClick(View v) {

		DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());
		switch (v.getId()) {
		case R.id.projectSortSpn:
			// The dialog is created once, but its list view, title, adapter binding and item
			// listener are set again on every open.
			if (projectSortDialog == null) {
				projectSortDialog = new DialogStation(this, R.layout.station_dialog_view);
			}
			projectSortDialog.show();
			projectSortListView = (ListView) projectSortDialog.getWindow().findViewById(R.id.stations);
			TextView mTitle = (TextView) projectSortDialog.getWindow().findViewById(R.id.title);
			mTitle.setText(getResources().getString(R.string.projectSort));
			if (projectSortListAdapter == null) {
				projectSortListAdapter = new ProjectSortAdapter(this, mProjectSortList);
			}
			projectSortListView.setAdapter(projectSortListAdapter);
			projectSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					projectSortName = mProjectSortList.get(position).getProjectSortName();
					projectSortNum = mProjectSortList.get(position).getProjectSortNum();

					// A sort number containing "B" turns the floor/place panel on; any other
					// number hides it and drops those fields from the request.
					if (projectSortNum.contains("B")) {
						hasFloor = true;
						hasPlace = true;
						localRl.setVisibility(View.VISIBLE);
						productNumET = (EditText) findViewById(R.id.product_num_et);
						wzET = (EditText) findViewById(R.id.wz_et);
						findViewById(R.id.subtract).setOnClickListener(DutyRecordActivity.this);
						findViewById(R.id.add).setOnClickListener(DutyRecordActivity.this);
					} else {
						hasFloor = false;
						hasPlace = false;
						localRl.setVisibility(View.GONE);
					}
					projectSortId = mProjectSortList.get(position).getId();
					// Clears the previous sort's status first, so a stale status is never
					// submitted with a different sort.
					mSortStatusStrings.clear();
					sortStatusName = "";
					sortStatusId = "";
					sortStatus = 0;
					// Looks statuses up by sort name. Null leaves the spinner's visibility as it
					// was, with the status still cleared.
					mSortStatusList = mHashMap.get(projectSortName);
					if (mSortStatusList != null) {
						if (mSortStatusList.size() > 0) {
							mSortStatusSpinner.setVisibility(View.VISIBLE);
							findViewById(R.id.projectSortStatusTxt).setVisibility(View.VISIBLE);
							for (int i = 0; i < mSortStatusList.size(); i++) {
								String mSortStatusName = mSortStatusList.get(i).getSortStatusName();
								mSortStatusStrings.add(mSortStatusName);
							}
							// Defaults to the first status, so a value is set even when the
							// spinner fires no event for an unchanged position 0.
							sortStatusName = mSortStatusList.get(0).getSortStatusName();
							sortStatus = mSortStatusList.get(0).getSortStatus();
							sortStatusId = mSortStatusList.get(0).getId();
							mSortStatusSpinner.setSelection(0);
						} else {
							mSortStatusSpinner.setVisibility(View.GONE);
							findViewById(R.id.projectSortStatusTxt).setVisibility(View.GONE);
						}
						mSortStatusAdapter.notifyDataSetChanged();
						// The listener is replaced on each sort choice and reads mSortStatusList,
						// which by then refers to the new sort's statuses.
						mSortStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								sortStatusName = mSortStatusList.get(position).getSortStatusName();
								sortStatus = mSortStatusList.get(position).getSortStatus();
								sortStatusId = mSortStatusList.get(position).getId();
								
								// Choosing the status named "正常" prefills the event level with the
								// item named "一般" and the event status with "已处理", when those
								// dictionaries are loaded; if several items share a name, the last
								// one wins.
								if (sortStatusName.equals("正常") && mEventlevellist != null
										&& mEventlevellist.size() > 0) {
									for (int i = 0; i<mEventlevellist.size(); i++) {
										if (mEventlevellist.get(i).getItemName().equals("一般")){
											mEventGrade.setText(mEventlevellist.get(i).getItemName());
											eventLevel = mEventlevellist.get(i).getItemCode();
										}
									}
									if(mStatusList != null && mStatusList.size() > 0){
										for (int i = 0; i<mStatusList.size(); i++) {
											if (mStatusList.get(i).getItemName().equals("已处理")){
												mEventStatus.setText(mStatusList.get(i).getItemName());
												eventStatus = mStatusList.get(i).getItemCode();
											}
										}
									}
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
					}
					// Closing the dialog and showing the name come after the state updates, so the
					// label always matches projectSortId.
					projectSortDialog.dismiss();
					mSortTxt.setText(projectSortName);
				}
			});
			break;
		case R.id.add:
			// Adds one to the count, so "3" becomes "4"; an empty field is left empty.
			if (!TextUtils.isEmpty(productNumET.getText().toString())) {
				productNumET.setText(Integer.toString(Integer.parseInt(productNumET.getText().toString()) + 1));
			}
			break;
		case R.id.subtract:
			// Subtracts only while the value is above 1, so "2" becomes "1" and "1" stays "1".
			if (!TextUtils.isEmpty(productNumET.getText().toString())
					&& Integer.parseInt(productNumET.getText().toString()) > 1) {
				productNumET.setText(Integer.toString(Integer.parseInt(productNumET.getText().toString()) - 1));
			}
			break;
		case R.id.eventGradeResult:
		case R.id.eventGradeIv:
			// Null only before a first load. It tries the cache again and fetches when the cache
			// is still empty, in which case the user must tap again once the answer arrives.
			if (mEventlevellist == null) {
				mEventlevellist = db.findDictsByDictCode(new String[] { "EVENT_LEVEL" });
				if (mEventlevellist == null || mEventlevellist.size() == 0) {
					if (progressUtils == null) {
						progressUtils = new ProgressUtils(this);
					}
					progressUtils.show();
					MarketAPI.getEventLevel(this.getApplicationContext(), this);
				} else {
					showDialog(mEventlevellist);
				}
			} else {
				showDialog(mEventlevellist);
			}
			break;
		case R.id.eventStatusResult:
		case R.id.eventStatusIv:
			// Same lookup order as the level row, using the EVENT_STATUS dictionary.
			if (mStatusList == null) {
				mStatusList = db.findDictsByDictCode(new String[] { "EVENT_STATUS" });
				if (mStatusList == null || mStatusList.size() == 0) {
					if (progressUtils == null) {
						progressUtils = new ProgressUtils(this);
					}
					progressUtils.show();
					MarketAPI.findEventStatus(this.getApplicationContext(), this);
				} else {
					showStatusDialog(mStatusList);
				}
			} else {
				showStatusDialog(mStatusList);
			}
			break;
		case R.id.addImg:
			takePicture();
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:
			saveDutyRecord();
			break;
		default:
			break;
		}
	}

	private void saveDutyRecord() {
		// Checks in order: level, status, at least one photo, and a remark when the sort status is
		// "正常". The first failure shows a toast and stops.
		if (TextUtils.isEmpty(eventLevel)) {
			Utils.makeEventToast(getApplicationContext(), "请填写事件级别", false);
		} else if (TextUtils.isEmpty(eventStatus)) {
			Utils.makeEventToast(getApplicationContext(), "请填写处理状态", false);
		} else if (photoList != null && photoList.size() == 0) {
			Utils.makeEventToast(getApplicationContext(), "请执行值班记录拍照", false);
		} else if (TextUtils.isEmpty(mRemarkExt.getText().toString()) && sortStatusName.equals("正常")) {
			Utils.makeEventToast(getApplicationContext(), "请填写值班记录说明", false);
		} else {
			JSONObject innerObject = new JSONObject();
			JSONArray mPhotosList = new JSONArray();

			try {
				// Each local photo path is sent as "/upload" followed by whatever getFillSuffix
				// returns for that path.
				for (int i = 0; i < photoList.size(); i++) {
					JSONObject one = new JSONObject();
					HashMap<String, String> photo = photoList.get(i);
					one.put("photoPath", "/upload"
							+ FileManager.getFileManager().getFillSuffix(photo.get("photoPath")));
					mPhotosList.put(one);
				}

				innerObject.put("attendanceAddr", address);
				innerObject.put("dutyDesc", mRemarkExt.getText().toString());
				innerObject.put("empId", sp.getString("empId", ""));
				innerObject.put("empName", sp.getString("empName", ""));
				innerObject.put("empRecId", sp.getString("empRecId", ""));
				innerObject.put("esn", sp.getString("imei", ""));
				innerObject.put("eventLevel", eventLevel);
				innerObject.put("eventStatus", eventStatus);
				innerObject.put("imsi", sp.getString("imsi", ""));
				innerObject.put("latitude", latitude);
				innerObject.put("locateType", dwType);
				innerObject.put("longitude", longitude);
				innerObject.put("normal", sortStatus);
				innerObject.put("orgId", sp.getString("orgId", ""));
				innerObject.put("orgName", sp.getString("orgName", ""));
				innerObject.put("photoTypeId", photoTypeId);
				innerObject.put("photoTypeName", photoTypeName);
				innerObject.put("photosList", mPhotosList);
				innerObject.put("pointId", sp.getString("pointRecId", ""));
				innerObject.put("pointName", sp.getString("pointName", ""));
				innerObject.put("projectSortId", projectSortId);
				innerObject.put("projectSortName", projectSortName);
				innerObject.put("projectSortNum", projectSortNum);
				innerObject.put("sortStatusName", sortStatusName);
				innerObject.put("sortStatusId", sortStatusId);
				// When the panel applies, the text of the two fields is sent under the keys
				// hasFloor and hasPlace.
				if (hasFloor || hasPlace) {
					innerObject.put("hasFloor", productNumET.getText().toString());
					innerObject.put("hasPlace", wzET.getText().toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Stays disabled until the request answers in onSuccess case 29 or onError, or until
			// the offline dialog is closed.
			saveButton.setClickable(false);
			if (Utils.isNetworkAvailable(this)) {
				progressUtils = new ProgressUtils(this);
				progressUtils.show();
				MarketAPI.submitDutyRecord(this.getApplicationContext(), this, innerObject);
			} else {
				// Without a network, the user is asked whether to keep the record locally, and
				// either button re-enables save.
				MyAlertDialog ad = new MyAlertDialog(this);
				ad.setTitle(getResources().getString(R.string.sys_tip));
				ad.setMessage(getResources().getString(R.string.temporary_data));
				ad.setNegativeButton(getResources().getString(R.string.sys_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						saveButton.setClickable(true);
					}
				});
				ad.setPositiveButton(getResources().getString(R.string.sys_sure), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						saveButton.setClickable(true);
						// Records the most recent camera path in the image table, keyed by the
						// current file name.
						if (!TextUtils.isEmpty(imagePath)) {
							DatabaseHelper db = null;
							if (db == null) {
								db = new DatabaseHelper(DutyRecordActivity.this);
							}
							ContentValues cv = new ContentValues();
							cv.put("key", Utils.getCurrentFileName());
							cv.put("image_path", imagePath);
							db.insertImageTable(cv);
						}

						DatabaseHelper db = null;
						if (db == null) {
							db = new DatabaseHelper(getApplicationContext());
						}
						ContentValues cv = new ContentValues();
						cv.put("key", Utils.getCurrentFileName());
						cv.put("jsonData", innerObject.toString());
						// Action 29 matches the submit method code handled in onSuccess, and
						// jsonData is the exact request body, so the stored row holds what would
						// have been sent.
						cv.put("action", Integer.valueOf(29));
						db.insertDataTable(cv);
						finish();
					}
				});
			}
		}
	}

	private void takePicture() {
		// A null directory stops the capture with a toast, and imagePath then keeps its previous
		// value.
		String supervisionPath = FileManager.getFileManager().createSurpOrderFile();
		if (supervisionPath == null) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.found_not_image_path),
					true);
		} else {
			// The path is the directory, then the current file name, then the empRecId value, then
			// "Z.jpg"; for example, a name "N" and id "7" give the directory followed by
			// "N7Z.jpg".
			imagePath = new StringBuilder(supervisionPath).append(Utils.getCurrentFileName())
					.append(sp.getString("empRecId", "")).append("Z.jpg").toString();
			// Request code 888 sends the camera result to the matching case in onActivityResult.
			Utils.takePicture(this, 888, imagePath);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture records nothing, and imagePath keeps the path that was never
		// written.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 888: {
			// Passes the file through compreeFileAndBitmap before it is recorded in the image
			// table and the photo list.
			Utils.compreeFileAndBitmap(imagePath);
			DatabaseHelper db = null;
			if (db == null) {
				db = new DatabaseHelper(this);
			}
			ContentValues cv = new ContentValues();
			cv.put("key", Utils.getCurrentFileName());
			cv.put("image_path", imagePath);
			db.insertImageTable(cv);
			HashMap<String, String> picMap = new HashMap<String, String>();
			picMap.put("photoPath", imagePath);
			// Adding to photoList is what satisfies the photo check in saveDutyRecord.
			photoList.add(picMap);
			uploadImageAdapter.refresh();
			break;
		}
		}
	}

	/**
	 * Passed to RequestLocation in initView; it receives fixes for as long as that service keeps
	 * calling it.
	 */
	public LocationListenner myListener = new LocationListenner();
	private String address = "";
	private String latitude = "";
	private String longitude = "";
	private String dwType = "";

	/**
	 * Stores the coordinates as decimal strings, so 31.5 becomes "31.5", and keeps the address as
	 * given; these are sent as latitude, longitude and attendanceAddr.
	 */
	public void logMsg(double latitude2, double longitude2, String addrStr, String loctype) {
		latitude = Double.toString(latitude2);
		longitude = Double.toString(longitude2);
		address = addrStr;
	}

	public class LocationListenner implements BDLocationListener {
		@Override
		public void onReceivePoi(BDLocation arg0) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Type 61 is labelled "GPS" and 161 gets the loctype string; any other type keeps
				// the earlier dwType, while the coordinates still update.
				if (location.getLocType() == 61) {
					dwType = "GPS";
				} else if (location.getLocType() == 161) {
					dwType = getResources().getString(R.string.loctype);
				}
				logMsg(location.getLatitude(), location.getLongitude(), location.getAddrStr(), dwType);
			}
		}
	}
}
