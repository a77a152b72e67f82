/*
 * Shows the address book for one organization. onCreate reads the "orgId" extra, shows the
 * progress indicator and asks MarketAPI for the employees, passing this activity as the listener
 * so the reply arrives in onSuccess or onError. For method code 57, onSuccess turns each Emp into
 * a ListItem for the adapter, keys each Emp by id in empHashMap, and builds the side index from
 * the first letters of the alpha values. The filter box, the phone and message buttons and the row
 * click all read the listItems and empHashMap filled there. A floating letter view is added to the
 * window manager in onCreate and removed in onDestroy.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.adapter.ContactsListAdapter;
import com.calnevan.common.entity.Emp;
import com.calnevan.common.entity.ListItem;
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

import org.json.JSONException;

/**
 * 查询同事，根据组织查询通讯录
 *
 */
public class FindByOrgActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,View.OnClickListener{

	/**
	 * Stays null until a non-empty reply arrives, and filterData checks this before filtering.
	 */
	private List<ListItem> listItems = null;
	private WindowManager mWindowManager;


	private TextView mDialogText;
	private ClearEditText mClearEditText;
	private ListView listview;
	private ContactsSideBar indexBar;

	private ContactsListAdapter adapter;

	/**
	 * Maps employee id to its Emp record and is filled in onSuccess. The phone, message and
	 * row-click handlers look up the full record here by the id shown in the row. If two records
	 * share an id, the later one replaces the earlier.
	 */
	private HashMap<String,Emp> empHashMap=new HashMap<String,Emp>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.txl_byorg);
		Button backBtn=(Button) this.findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		Button right_btn=(Button) this.findViewById(R.id.save);
		right_btn.setVisibility(View.GONE);
		TextView titleTv=(TextView) this.findViewById(R.id.title);
		titleTv.setText(this.getResources().getString(R.string.txl));

		// The letter popup is inflated without a parent and starts invisible. It is added straight
		// to the window as a non-touchable, non-focusable translucent overlay, so it floats above
		// the layout without taking input. The side bar receives it later through setTextView.
		mDialogText = (TextView)LayoutInflater.from(this).inflate(R.layout.list_position, null);  
		mDialogText.setVisibility(View.INVISIBLE);  
		mWindowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);  
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(  
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,  
				WindowManager.LayoutParams.TYPE_APPLICATION,  
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE  
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,  
				PixelFormat.TRANSLUCENT);  
		// The view stays attached to the window manager until onDestroy removes it, so these two
		// calls must stay paired.
		mWindowManager.addView(mDialogText, lp);  

		// The indicator is cancelled again in onSuccess or onError once the request finishes.
		if(progressUtils!=null&&!progressUtils.isRunning())
		{
			progressUtils.show();
		}

		String orgId=this.getIntent().getStringExtra("orgId");
		MarketAPI.findAddressBookByOrg(this.getApplicationContext(), this,orgId);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke. Before the data has arrived, filterData returns without
				// doing anything.
				filterData(s.toString());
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


	@SuppressLint("DefaultLocale")
	private void filterData(String filterStr){  
		if(listItems==null||adapter==null){
			return;
		}
		List<ListItem> filterDateList = new ArrayList<ListItem>();  

		// Empty text restores the full list by passing the same listItems object, not a copy.
		if(TextUtils.isEmpty(filterStr)){  
			filterDateList = listItems;  
		}else{  
			filterDateList.clear();  
			for(ListItem listItem : listItems){  
				String name = listItem.getCaption();  
				// An item is kept if its caption contains the text, if its pinyin starts with the
				// text, or if its alpha value contains the text either as typed or upper-cased.
				// For example, typing "z" keeps an item whose alpha holds "Z" through the
				// upper-case check.
				if(name.indexOf(filterStr.toString()) != -1 ||   
						Utils.toPinYin(name).startsWith(filterStr.toString())   
						|| listItem.getAlpha().indexOf(filterStr.toString()) != -1 || 
						 listItem.getAlpha().indexOf(filterStr.toString().toUpperCase()) != -1){  
					filterDateList.add(listItem);  
				}  
			}  
		}  

		adapter.updateListView(filterDateList);  
	} 





	/**
	 * Reads the hidden itemId TextView from the same RelativeLayout parent, so v must be a direct
	 * child of that layout. It offers the work and mobile numbers, skipping any that are null or
	 * blank after trimming.
	 */
	public void onPhoneImgClick(View v){
		TextView itemIdTv=(TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.itemId); 
		String itemId=itemIdTv.getText().toString();


		// Each entry holds "title" for the label and "number" for the value dialled, matching the
		// SimpleAdapter keys below.
		List<HashMap<String,String>> list=new ArrayList<HashMap<String,String>>();

		if(empHashMap.get(itemId).getWorkPhone()!=null
				&&!empHashMap.get(itemId).getWorkPhone().trim().equals(""))
		{
			HashMap<String,String> hp=new HashMap<String,String>();
			hp.put("title", "打电话  "+empHashMap.get(itemId).getWorkPhone());
			hp.put("number", empHashMap.get(itemId).getWorkPhone());
			list.add(hp);
		}
		if(empHashMap.get(itemId).getMobilePhone()!=null
				&&!empHashMap.get(itemId).getMobilePhone().trim().equals(""))
		{
			HashMap<String,String> hp=new HashMap<String,String>();
			hp.put("title", "打电话  "+empHashMap.get(itemId).getMobilePhone());
			hp.put("number", empHashMap.get(itemId).getMobilePhone());
			list.add(hp);
		}




		// A new dialog is built on every click, but it is only shown when there are two or more
		// numbers. It is kept in the field so the item listener can dismiss it.
		dialog=new Dialog(this,R.style.dialog);
		dialog.setContentView(R.layout.dialog_txl);
		ListView listView=(ListView) dialog.findViewById(R.id.listview);
		SimpleAdapter simpleAdapter=new SimpleAdapter(this, list, R.layout.txl_phone_item, 
				new String[]{"title","number"}, new int[]{R.id.title,R.id.number});

		listView.setAdapter(simpleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView numberTv=(TextView) view.findViewById(R.id.number);
				String number=numberTv.getText().toString();

				// ACTION_CALL places the call directly, using the number text taken from the
				// tapped row.
				Intent phoneIntent =new Intent( "android.intent.action.CALL", Uri.parse( "tel:" +number)); 
				startActivity(phoneIntent);
				dialog.dismiss();

			}
		});

		// Zero numbers shows a toast, one number is called at once, and more than one lets the
		// user pick from the dialog.
		if(list.size()==0)
		{
			Utils.makeEventToast(this.getApplicationContext(), this.getResources().getString(R.string.noempinfo_tip), false);
		}
		else if(list.size()==1)
		{
			//直接调用拨号
			Intent phoneIntent =new Intent( "android.intent.action.CALL", Uri.parse( "tel:" +list.get(0).get("number"))); 
			startActivity(phoneIntent);
		}
		else if(list.size()>1)
		{
			dialog.show();
		}

	}




	/**
	 * Shared by both click handlers, and each click replaces it with a new dialog.
	 */
	private Dialog dialog;
	/**
	 * Works like onPhoneImgClick, except that the work phone is offered only when
	 * CheckType.isMobileNO accepts it. The mobile phone is offered whenever it is not blank.
	 */
	public void onMsgImgClick(View v){
		TextView itemIdTv=(TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.itemId); 
		String itemId=itemIdTv.getText().toString();

		List<HashMap<String,String>> list=new ArrayList<HashMap<String,String>>();

		if(empHashMap.get(itemId).getWorkPhone()!=null
				&&!empHashMap.get(itemId).getWorkPhone().trim().equals(""))
		{
			if(CheckType.isMobileNO(empHashMap.get(itemId).getWorkPhone()))
			{
				HashMap<String,String> hp=new HashMap<String,String>();
				hp.put("title", "发短信  "+empHashMap.get(itemId).getWorkPhone());
				hp.put("number", empHashMap.get(itemId).getWorkPhone());
				list.add(hp);
			}
		}
		if(empHashMap.get(itemId).getMobilePhone()!=null
				&&!empHashMap.get(itemId).getMobilePhone().trim().equals(""))
		{
			HashMap<String,String> hp=new HashMap<String,String>();
			hp.put("title", "发短信  "+empHashMap.get(itemId).getMobilePhone());
			hp.put("number", empHashMap.get(itemId).getMobilePhone());
			list.add(hp);
		}


		dialog=new Dialog(this,R.style.dialog);
		dialog.setContentView(R.layout.dialog_txl);
		ListView listView=(ListView) dialog.findViewById(R.id.listview);
		SimpleAdapter simpleAdapter=new SimpleAdapter(this, list, R.layout.txl_phone_item, 
				new String[]{"title","number"}, new int[]{R.id.title,R.id.number});

		listView.setAdapter(simpleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView numberTv=(TextView) view.findViewById(R.id.number);
				String number=numberTv.getText().toString();

				// ACTION_SENDTO with a "smsto:" URI opens a messaging app addressed to the number,
				// with an empty body.
				Uri uri =Uri.parse("smsto:"+number);
				Intent it =new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", "");
				startActivity(it);
				dialog.dismiss();

			}
		});

		// Uses the same choice as the phone handler: toast for zero numbers, direct message for
		// one, dialog for more.
		if(list.size()==0)
		{
			Utils.makeEventToast(this.getApplicationContext(), this.getResources().getString(R.string.noempinfo_tip), false);
		}
		else if(list.size()==1)
		{
			//直接调用短信
			Uri uri =Uri.parse("smsto:"+list.get(0).get("number"));
			Intent it =new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", "");
			startActivity(it);
		}
		else if(list.size()>1)
		{
			dialog.show();
		}

	}


	@Override
	protected void onDestroy() {
		// Detaches the overlay added in onCreate before the activity is torn down.
		mWindowManager.removeView(mDialogText);  
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.nav_btn_back:
			this.finish();
			break;
		}

	}


	@Override
	public void onSuccess(int method, Object obj) throws JSONException {

		// Stops the indicator shown in onCreate, whatever the result is.
		if(progressUtils!=null&&progressUtils.isRunning())
		{
			progressUtils.cancel();
		}
		switch (method)
		{

		// Only code 57 is handled here, and its object is cast to a list of Emp.
		case 57:
			{
				@SuppressWarnings("unchecked")
				List<Emp> lst=(List<Emp>) obj;

				int count=lst.size();
				// An empty list shows the no-data message and leaves listItems and adapter null,
				// so the filter stays inactive.
				if(count==0)
				{
					TextView infoTv=(TextView) this.findViewById(R.id.info_ts);
					infoTv.setText(this.getResources().getString(R.string.noRelatedData));
					infoTv.setVisibility(View.VISIBLE);
				}
				else
				{
					listItems=new ArrayList<ListItem>();
					for(Emp emp:lst)
					{
						ListItem listItem=new ListItem();
						listItem.setCaption(emp.getEmpName());
						listItem.setId(emp.getId());
						listItem.setNcaption(emp.getEmpOrgName());
						listItem.setTempInfo(emp.getSex());
						// The alpha value drives both the letter matching in filterData and the
						// side index built below.
						listItem.setAlpha(emp.getTmpVarchar9());
						listItems.add(listItem);
						empHashMap.put(emp.getId(), emp);


					}
					listview = (ListView) findViewById(R.id.listview_ts);
					indexBar=(ContactsSideBar) findViewById(R.id.sideBar_ts);

					indexBar.setTextView(mDialogText);  


					adapter = new ContactsListAdapter(this, listItems,"colleage");   
					listview.setAdapter(adapter);
					List<String> list=new ArrayList<String>();

					// 收集不重复的首字母作为侧边索引
					for(ListItem item:listItems)
					{
						// Each alpha value must be non-empty, because substring(0, 1) throws
						// otherwise. Letters keep the order they were first seen, so alpha values
						// starting "W", "L", "W" give the index ["W", "L"].
						String str=item.getAlpha().substring(0, 1);
						Boolean sign=false;

						for(String string:list)
						{
							if(string.equals(str))
							{
								sign=true;
							}
						}
						if(sign==false)
						{
							list.add(str);
						}


					}

					indexBar.init(list);
					indexBar.setListView(listview);

					// The side bar is made visible only for more than ten items; otherwise it
					// keeps the visibility set in the layout.
					if(listItems.size()>10)
					{
						indexBar.setVisibility(View.VISIBLE);
					}


					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							Intent intent=new Intent(FindByOrgActivity.this, EmpDetailActivity.class);

							// Sends the full Emp record, found through the clicked item's id, as a
							// Serializable extra.
							intent.putExtra("emp", (Serializable) empHashMap.get(((ListItem) parent.getItemAtPosition(position)).getId()));

							startActivity(intent);
						}
					});
				}
			}
			break;
		}
	}


	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// For code 57, the error text passed in is shown as a toast after the indicator stops.
		if(progressUtils!=null&&progressUtils.isRunning())
		{
			progressUtils.cancel();
		}
		switch(method)
		{

		case 57:
			Utils.makeEventToast(getApplicationContext(),
					errorInfo, true);
			break;
		}
	}
}
