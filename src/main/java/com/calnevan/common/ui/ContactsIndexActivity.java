/*
 * Shows a two-tab address book: a colleague list loaded by a network request and an organization
 * tree read from a local database. onCreate starts the request; onSuccess turns each Emp into a
 * ListItem, keeps the Emp in empHashMap by id, and wires up the adapter, the letter side bar and
 * the row click that opens the detail screen. Typing in the filter box narrows the colleague list.
 * The second tab loads the org tree once and expands or collapses nodes in place, while leaf nodes
 * open a per-org screen. The phone and message icons look up the same Emp map to dial or text.
 */
package com.calnevan.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.adapter.ContactsListAdapter;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.Emp;
import com.calnevan.common.entity.ListItem;
import com.calnevan.common.entity.PDFOutlineElement;
import com.calnevan.common.util.CheckType;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.ContactsSideBar;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;

public class ContactsIndexActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,View.OnClickListener {

	private ListView listview;
	/**
	 * Holds each Emp by id and is filled only in onSuccess. The list row click, onPhoneImgClick
	 * and onMsgImgClick all read from it.
	 */
	private HashMap<String, Emp> empHashMap = new HashMap<String, Emp>();
	/**
	 * The full, unfiltered colleague list. It stays null until a response holds at least one
	 * employee, which is why filterData can return early.
	 */
	private List<ListItem> colleagelistItems = null;
	/**
	 * Holds either "colleage" or "dept". onClick sets it and the text watcher passes it to
	 * filterData.
	 */
	private String type = "colleage";
	/**
	 * Makes findOrg query the database only on the first switch to the dept tab. Later switches
	 * reuse orglistCount as the user left it.
	 */
	private boolean deptStatus = false;
	/**
	 * The rows currently visible in the org tree, in display order. Expanding a node inserts its
	 * children into this list and collapsing removes them, so it changes with every toggle.
	 */
	private List<PDFOutlineElement> orglistCount = new ArrayList<PDFOutlineElement>();
	/**
	 * Every org node from the database. When a node expands, its children are looked up here by
	 * parent id.
	 */
	private List<PDFOutlineElement> orglist = new ArrayList<PDFOutlineElement>();
	private TreeViewAdapter treeViewAdapter = null;
	private Dialog dialog=null;

	private ContactsSideBar indexBar;
	/**
	 * The floating letter the side bar shows while it is touched. It is attached to the window
	 * manager, not to this layout.
	 */
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private ContactsListAdapter colleageAdapter;
	private ClearEditText mClearEditText;
	private TextView infoTextView;
	// 同事
	private FrameLayout colleagueLayout;
	// 部门
	private FrameLayout deptLayout;

	private TextView title1, title2;
	private LinearLayout temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.txl_index);

		Button backBtn = (Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		
		Button btnRight = (Button) findViewById(R.id.save);
		btnRight.setVisibility(View.GONE);
		
		TextView TitleName = (TextView) findViewById(R.id.title);
		TitleName.setText(this.getResources().getString(R.string.txl));

		// 标签
		temp = (LinearLayout) findViewById(R.id.tab_layout);
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title1.setText(this.getResources().getString(R.string.txl_yg));
		title2.setText(this.getResources().getString(R.string.org));

		title1.setOnClickListener(this);
		title2.setOnClickListener(this);

		// 同事
		colleagueLayout = (FrameLayout) findViewById(R.id.txl_ts);
		// 部门
		deptLayout = (FrameLayout) findViewById(R.id.txl_bm);

		// The view is inflated with no parent and added straight to the window as a non-touchable,
		// non-focusable overlay, so it never takes input from the list. onDestroy must remove it
		// again.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);

		// The progress indicator stays up until onSuccess or onError cancels it.
		if (progressUtils != null && !progressUtils.isRunning())
			progressUtils.show();
		// The result comes back through onSuccess or onError, which handle request code 56.
		MarketAPI.findAddressBook(getApplicationContext(), this);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// Each keystroke filters again. Until colleague data has arrived, filterData returns
		// without doing anything.
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString(), type);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr, String type) {
		// This guard covers a keystroke before onSuccess or after an empty response.
		if (colleagelistItems == null || colleageAdapter == null) {
			return;
		}
		List<ListItem> filterDateList = new ArrayList<ListItem>();

		// Empty input restores the whole list by passing the same list object back to the adapter.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = colleagelistItems;
		} else {
			filterDateList.clear();
			String name;
			for (ListItem listItem : colleagelistItems) {
				name = listItem.getCaption();
				// An item matches if its caption contains the typed text as-is, or if the pinyin
				// of the caption starts with it. For example, "Li" matches the caption "Mary Li"
				// by substring.
				if (name.indexOf(filterStr.toString()) != -1
						|| Utils.toPinYin(name)
								.startsWith(filterStr.toString())) {
					filterDateList.add(listItem);
				}
			}
		}

		colleageAdapter.updateListView(filterDateList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The colleague tab swaps the tab background and text colours and shows the list and the
		// filter box.
		case R.id.title1:
			temp.setBackgroundResource(R.drawable.tab1);
			title1.setTextColor(Color.WHITE);
			title2.setTextColor(Color.BLACK);
			colleagueLayout.setVisibility(View.VISIBLE);
			deptLayout.setVisibility(View.GONE);
			mClearEditText.setVisibility(View.VISIBLE);
			type = "colleage";
			break;
		// The dept tab hides the filter box, so filtering only ever acts on the colleague list.
		// findOrg runs on every switch to this tab.
		case R.id.title2:
			temp.setBackgroundResource(R.drawable.tab2);
			title1.setTextColor(Color.BLACK);
			title2.setTextColor(Color.WHITE);
			colleagueLayout.setVisibility(View.GONE);
			deptLayout.setVisibility(View.VISIBLE);
			mClearEditText.setVisibility(View.GONE);
			findOrg();
			type = "dept";
			break;

		case R.id.nav_btn_back:
			finish();
			break;

		default:
			break;
		}

	}

	private void findOrg() {
		if (!deptStatus) {
			deptStatus = true;
			DatabaseHelper db = new DatabaseHelper(getApplicationContext());
			// qryOrg returns two lists. Index 0 is the rows shown at first, and index 1 is the
			// full node set used for lookups when a node expands.
			ArrayList<List<PDFOutlineElement>> llst = db.qryOrg();
			orglistCount = llst.get(0);
			orglist = llst.get(1);
		}

		// The adapter and click listener are rebuilt on each call. Because orglistCount is kept,
		// expanded nodes stay expanded across tab switches.
		listview = (ListView) findViewById(R.id.listview_bm);
		treeViewAdapter = new TreeViewAdapter(this, R.layout.outline,
				 orglistCount);
		listview.setAdapter(treeViewAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Only nodes with children toggle. A leaf opens FindByOrgActivity with its own id.
				if (orglistCount.get(pos).isMhasChild()) {
					if (orglistCount.get(pos).isExpanded()) {
						orglistCount.get(pos).setExpanded(false);
						PDFOutlineElement pdfOutlineElement = orglistCount
								.get(pos);
						// Collapsing removes the unbroken run of rows after pos that are deeper
						// than this node. The first row at the same or a shallower level ends the
						// subtree. Example: with rows A(0), B(1), C(2), D(0), collapsing A removes
						// B and C and stops at D.
						ArrayList<PDFOutlineElement> temp = new ArrayList<PDFOutlineElement>();
						for (int i = pos + 1; i < orglistCount.size(); i++) {
							if (pdfOutlineElement.getLevel() < orglistCount
									.get(i).getLevel()) {
								temp.add(orglistCount.get(i));
							} else {
								break;
							}
						}
						orglistCount.removeAll(temp);
						treeViewAdapter.notifyDataSetChanged();
					} else {
						// Expanding takes each node in orglist whose parent equals this id, gives
						// it level+1, marks it collapsed, and inserts it after pos. j grows so the
						// children keep orglist order. Only direct children are added;
						// grandchildren appear when their own parent is expanded.
						orglistCount.get(pos).setExpanded(true);
						int level = orglistCount.get(pos).getLevel();
						int nextLevel = level + 1;
						int j = 1;
						for (PDFOutlineElement pdfOutlineElement : orglist) {
							if (pdfOutlineElement.getParent().equals(
									orglistCount.get(pos).getId())) {
								pdfOutlineElement.setLevel(nextLevel);
								pdfOutlineElement.setExpanded(false);
								orglistCount.add(pos + j++, pdfOutlineElement);
							}
						}
						treeViewAdapter.notifyDataSetChanged();
					}
				} else {
					Intent intent = new Intent(ContactsIndexActivity.this,
							FindByOrgActivity.class);
					intent.putExtra("orgId", orglistCount.get(pos).getId());
					startActivity(intent);
				}
			}
		});
	}
	
	
	/**
	 * Called from the layout when the phone icon is tapped. The employee id is read from the row's
	 * itemId TextView, found through the icon's RelativeLayout parent, so the icon must sit
	 * directly in that layout.
	 */
	public void onPhoneImgClick(View v){
		
		TextView idTextView = (TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.itemId);
		String itemId = idTextView.getText().toString();
        
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		
		// The work phone comes first and the mobile phone second, and each is added only if it is
		// not blank. This order is the order shown in the dialog.
		if (empHashMap.get(itemId).getWorkPhone() != null && !empHashMap.get(itemId).getWorkPhone().trim().equals("")) {
			HashMap<String, String> hp = new HashMap<String, String>();
			hp.put("title", "打电话  " + empHashMap.get(itemId).getWorkPhone());
			hp.put("number",empHashMap.get(itemId).getWorkPhone());
			list.add(hp);
		}

		if (empHashMap.get(itemId).getMobilePhone() != null && !empHashMap.get(itemId).getMobilePhone().trim().equals("")) {
			HashMap<String, String> hp = new HashMap<String, String>();
			hp.put("title", "打电话  " + empHashMap.get(itemId).getMobilePhone());
			hp.put("number", empHashMap.get(itemId).getMobilePhone());
			list.add(hp);
		}
		
		// The dialog is built on every tap but shown only for two numbers. Its row click dials the
		// number from that row's number view and then dismisses the dialog.
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_txl);
		ListView listView = (ListView) dialog.findViewById(R.id.listview);
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				list, R.layout.txl_phone_item, new String[] { "title",
						"number" }, new int[] { R.id.title, R.id.number });
		listView.setAdapter(simpleAdapter);
				
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView numberTextView = (TextView) view.findViewById(R.id.number);
				String number = numberTextView.getText().toString();
				Intent phoneIntent = new Intent(
						"android.intent.action.CALL", Uri.parse("tel:"
								+ number));
				startActivity(phoneIntent);
				dialog.dismiss();
			}
		});
		
		// No number shows a toast, one number dials at once, and two numbers let the user choose.
		if(list.size() == 0){
			Utils.makeEventToast(getApplicationContext(), "员工信息待完善，未查询到该员工的相关联系方式！", false);
		}else if(list.size() == 1){
			Intent phoneIntent = new Intent(
					"android.intent.action.CALL", Uri.parse("tel:"
							+list.get(0).get("number")));
			startActivity(phoneIntent);
		}else if(list.size() > 1){
			dialog.show();
		}
	}
	
	
	public void onMsgImgClick(View v){
		
		TextView idTextView = (TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.itemId);
		String itemId = idTextView.getText().toString();
        
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		
		// For text messages, the work phone is offered only if CheckType.isMobileNO accepts it.
		// The mobile phone is added whenever it is not blank.
		if (empHashMap.get(itemId).getWorkPhone() != null && !empHashMap.get(itemId).getWorkPhone().trim().equals("") && CheckType.isMobileNO(empHashMap.get(itemId).getWorkPhone())) {
			HashMap<String, String> hp = new HashMap<String, String>();
			hp.put("title", "发短信  " + empHashMap.get(itemId).getWorkPhone());
			hp.put("number",empHashMap.get(itemId).getWorkPhone());
			list.add(hp);
		}

		if (empHashMap.get(itemId).getMobilePhone() != null && !empHashMap.get(itemId).getMobilePhone().trim().equals("")) {
			HashMap<String, String> hp = new HashMap<String, String>();
			hp.put("title", "发短信  " + empHashMap.get(itemId).getMobilePhone());
			hp.put("number", empHashMap.get(itemId).getMobilePhone());
			list.add(hp);
		}
		
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_txl);
		ListView listView = (ListView) dialog.findViewById(R.id.listview);
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				list, R.layout.txl_phone_item, new String[] { "title","number" }, new int[] { R.id.title, R.id.number });
		listView.setAdapter(simpleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				TextView numberTextView = (TextView) view.findViewById(R.id.number);
				String number = numberTextView.getText().toString();
				// An smsto URI with an empty sms_body opens a message compose screen addressed to
				// the number.
				Uri uri = Uri.parse("smsto:"+number);  
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
				it.putExtra("sms_body", "");  
				startActivity(it);
				dialog.dismiss();
			}
		});
		if(list.size() == 0){
			Utils.makeEventToast(getApplicationContext(), "员工信息待完善，未查询到该员工的相关联系方式！", false);
		}else if(list.size() == 1){
			Uri uri = Uri.parse("smsto:"+list.get(0).get("number"));
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", "");
			startActivity(it);
		}else if(list.size() > 1){
			dialog.show();
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Removes the letter overlay that onCreate added to the window.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		// Either outcome of the request ends the progress indicator.
		if (progressUtils != null && progressUtils.isRunning())
			progressUtils.cancel();
		switch (method) {
		case 56:
			// For request code 56 the result is a List<Emp>.
			List<Emp> lst = (List<Emp>) obj;
			int count = lst.size();
			// With no employees only the no-data text is shown. colleagelistItems stays null, so
			// filterData does nothing.
			if (count == 0) {
				infoTextView = (TextView) findViewById(R.id.info_ts);
				infoTextView.setText(this.getResources().getString(
						R.string.noRelatedData));
				infoTextView.setVisibility(View.VISIBLE);
			} else {
				colleagelistItems = new ArrayList<ListItem>();
				for (Emp emp : lst) {
					ListItem listItem = new ListItem();
					listItem.setCaption(emp.getEmpName());
					listItem.setId(emp.getId());
					listItem.setNcaption(emp.getEmpOrgName());
					listItem.setTempInfo(emp.getSex());
					// The index letter comes from getAlpha applied to tmpVarchar9, not from the
					// name.
					listItem.setAlpha(getAlpha(emp.getTmpVarchar9()));
					colleagelistItems.add(listItem);
					empHashMap.put(emp.getId(), emp);
				}
				listview = (ListView) findViewById(R.id.listview_ts);
				indexBar = (ContactsSideBar) findViewById(R.id.sideBar_ts);
				indexBar.setTextView(mDialogText);
				List<String> list = new ArrayList<String>();
				// Collects distinct first letters in the order they first appear, for the side
				// bar. Example: alphas B, A, B, # give [B, A, #]. getAlpha always returns one
				// character, so the length checks pass for every item.
				for (ListItem item : colleagelistItems) {
					if (item.getAlpha() != null && !item.getAlpha().equals("")
							&& item.getAlpha().length() >= 1) {
						String str = item.getAlpha().substring(0, 1);
						Boolean b = false;
						for (String string : list) {
							if (string.equals(str)) {
								b = true;
							}
						}
						if (!b) {
							list.add(str);
						}
					}
				}
				colleageAdapter = new ContactsListAdapter(this,
						colleagelistItems, "colleage");
				listview.setAdapter(colleageAdapter);
				indexBar.init(list);
				indexBar.setListView(listview);
				// The side bar is made visible only for more than 10 colleagues. Otherwise it
				// keeps its visibility from the layout.
				if (colleagelistItems.size() > 10) {
					indexBar.setVisibility(View.VISIBLE);
				}

				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						Intent intent = new Intent(ContactsIndexActivity.this,
								EmpDetailActivity.class);
						// The Emp is looked up by the id of the clicked ListItem from
						// getItemAtPosition, so the right person opens even when the list is
						// filtered.
						intent.putExtra("emp", (Serializable) empHashMap
								.get(((ListItem) parent.getItemAtPosition(pos)).getId()));
						startActivity(intent);
					}
				});
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the upper-cased first non-space character if it is an ASCII letter, otherwise "#".
	 * Examples: " smith" gives "S", a name starting with a Chinese character gives "#", and null
	 * or "  " gives "#".
	 */
	private String getAlpha(String str) {
		String sortStr;
		if (str == null) {
			sortStr = "#";
		} else if (str.trim().length() == 0) {
			sortStr = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				sortStr = (c + "").toUpperCase();
			} else {
				sortStr = "#";
			}
		}

		return sortStr;
	}


	@Override
	public void onError(int method, int statusCode, String errorInfo) {

		if (progressUtils != null && progressUtils.isRunning())
			progressUtils.cancel();
		switch (method) {
		case 56:
			// The server's error text is shown as a toast. The colleague list stays unset.
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;

		default:
			break;
		}
	}

	/**
	 * Draws the rows of orglistCount with indentation and expand or collapse icons. It holds the
	 * same list object the click handler changes, so notifyDataSetChanged is enough to show each
	 * toggle.
	 */
	private class TreeViewAdapter extends ArrayAdapter {

		private LayoutInflater mInflater;
		private List<PDFOutlineElement> mfilelist;
		private Bitmap mIconCollapse;
		private Bitmap mIconExpand;

		public TreeViewAdapter(Context context, int textViewResourceId,
				List objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
			mfilelist = (List<PDFOutlineElement>) objects;
			// Both icons are decoded once per adapter. Since findOrg makes a new adapter on each
			// tab switch, they are decoded again then.
			mIconCollapse = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.outline_list_collapse);
			mIconExpand = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.outline_list_expand);
		}

		@Override
		public int getCount() {
			return mfilelist.size();
		}

		@Override
		public PDFOutlineElement getItem(int position) {
			return mfilelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PDFOutlineElement pd = getItem(position);
			View view = mInflater.inflate(R.layout.outline, null);

			ViewHolder holder = new ViewHolder();

			holder.text = (TextView) view.findViewById(R.id.text);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.chbSelect = (CheckBox) view.findViewById(R.id.chbSelect);
			// The checkbox in the shared outline layout is never used on this screen.
			holder.chbSelect.setVisibility(View.GONE);

			view.setTag(holder);

			int level = pd.getLevel();

			// Indent is 15 pixels per level plus one, so level 0 gets 15 and level 2 gets 45.
			int indent = level + 1;

			holder.icon.setPadding(15 * indent, holder.icon.getPaddingTop(), 0,
					holder.icon.getPaddingBottom());

			holder.text.setText(mfilelist.get(position).getOutlineTitle());
			Utils.I("expanded--" + mfilelist.get(position).isExpanded());
			Utils.I("haschild--" + mfilelist.get(position).isMhasChild());
			// A closed parent gets the collapse icon and an open parent the expand icon. A leaf's
			// icon is set INVISIBLE rather than GONE, so it still takes up space and its text
			// lines up with the other rows.
			if (mfilelist.get(position).isMhasChild()
					&& !mfilelist.get(position).isExpanded()) {
				holder.icon.setImageBitmap(mIconCollapse);
			} else if (mfilelist.get(position).isMhasChild()
					&& mfilelist.get(position).isExpanded()) {
				holder.icon.setImageBitmap(mIconExpand);
			} else if (!mfilelist.get(position).isMhasChild()) {
				holder.icon.setImageBitmap(mIconCollapse);
				holder.icon.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		class ViewHolder {
			TextView text;
			ImageView icon;
			CheckBox chbSelect;
		}

	}

}
