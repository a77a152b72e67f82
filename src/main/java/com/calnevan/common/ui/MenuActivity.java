/*
 * Builds the app's main screen: a tab host whose bottom radio buttons and tabs are generated from
 * the level-one menu rows read from the local database, plus a right-side sliding menu of utility
 * actions. onCreate must run slidingMenuInit and getData before the tab loop, which stores each
 * tab's title in key1..key5 so onCheckedChanged can restore it when a radio button switches tabs
 * by tag. The upgrade item shows a progress indicator and fires a version request whose
 * onSuccess/onError callbacks cancel it and, on success, either start UpgradeManager or report
 * that the client is current. Back presses and the exit item both go through dialog_Exit.
 */
package com.calnevan.common.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.MenuInfo;
import com.calnevan.common.entity.VersionBean;
import com.calnevan.common.traffic.ShowTrafficMain;
import com.calnevan.common.util.MenuMap;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.UpgradeManager;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.slidingmenu.lib.SlidingMenu;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/***
 * 主页底部菜单列表
 */
public class MenuActivity  extends TabActivity implements ApiAsyncTask.ApiRequestListener,
		OnCheckedChangeListener, OnClickListener{

	private RadioGroup mainTab;
	/**
	 * Fixed at five buttons, so at most five menu rows can become tabs.
	 */
	private RadioButton Rbtn1, Rbtn2, Rbtn3, Rbtn4, Rbtn5;
	private TabHost tabhost;
	private Intent menu1,menu2,menu3,menu4,menu5;
	public static final int	ITEM0	= Menu.FIRST;
	public static final int	ITEM1	= Menu.FIRST + 1;
	public static final int	ITEM2	= Menu.FIRST + 2;
	public static final int	ITEM3	= Menu.FIRST + 3;
	private SlidingMenu smenu;
	private TextView TitTxt;
	/**
	 * menulist is replaced wholesale by getData; the empty list only matters if getData is never
	 * reached.
	 */
	ProgressUtils toastUtils;private List<MenuInfo> menulist = new ArrayList<MenuInfo>();
	/**
	 * Opened from the "passwordFile" preferences; read for "empId" on exit and by offline.
	 */
	SharedPreferences sp;
	/**
	 * key1..key5 hold the title of each generated tab so onCheckedChanged can put it back in the
	 * title bar; key and val are scratch values for the current loop row.
	 */
	private String key="",key1="",key2="",key3="",key4="",key5="",val = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_footer);
 
		//侧滑菜单
		slidingMenuInit();
		sp = this.getSharedPreferences("passwordFile", MODE_PRIVATE);
		toastUtils = new ProgressUtils(this);
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		Rbtn1 = (RadioButton) findViewById(R.id.radio_button0);
		Rbtn2 = (RadioButton) findViewById(R.id.radio_button1);
		Rbtn3 = (RadioButton) findViewById(R.id.radio_button2);
		Rbtn4 = (RadioButton) findViewById(R.id.radio_button3);
		Rbtn5 = (RadioButton) findViewById(R.id.radio_button4);
		mainTab.setOnCheckedChangeListener(this);
		tabhost = getTabHost();
		
		//取出菜单id和名称映射关系
		HashMap<String, Integer> menuMap = MenuMap.MENU_MAP;
		
		//取出当前主菜单
		getData();
		TitTxt = (TextView) findViewById(R.id.title);
		
		ImageView rightButton = (ImageView)this.findViewById(R.id.ivRight);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.icon_more);
		rightButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				smenu.toggle();
			}
		});
		
		//根据菜单个数隐藏radio button
		int size = menulist.size();
		if(size == 4){
			Rbtn5.setVisibility(View.GONE);
		}else if(size == 3){
			Rbtn5.setVisibility(View.GONE);
			Rbtn4.setVisibility(View.GONE);
		}else if(size == 2){
			Rbtn5.setVisibility(View.GONE);
			Rbtn4.setVisibility(View.GONE);
			Rbtn3.setVisibility(View.GONE);
		}else if(size == 1){
			Rbtn5.setVisibility(View.GONE);
			Rbtn4.setVisibility(View.GONE);
			Rbtn3.setVisibility(View.GONE);
			Rbtn2.setVisibility(View.GONE);
		}else if(size == 0){
			Rbtn5.setVisibility(View.GONE);
			Rbtn4.setVisibility(View.GONE);
			Rbtn3.setVisibility(View.GONE);
			Rbtn2.setVisibility(View.GONE);
			Rbtn1.setVisibility(View.GONE);
			return;
		}
		
		//动态生成各个tab和页面
		String menuId = "";
		int icon = 0;
		int titleId = 0;
		for (int i = 0; i < menulist.size(); i++) {
			//1主菜单名称
			key = menulist.get(i).getMenuName();
			//2菜单图标
			val = menulist.get(i).getMenuIcon();
			//图标名称对应图片id
			Drawable iconDrawable = null;
			Drawable tabDrawable = null;
			// MENU_MAP turns the row's icon name into a drawable id; an unmapped name leaves both
			// drawables null, so the button and tab show text only.
			if(menuMap.get(menulist.get(i).getMenuIcon()) != null){
				icon = menuMap.get(menulist.get(i).getMenuIcon());
				// Fetched separately for the radio button and the tab indicator.
				iconDrawable = this.getResources().getDrawable(icon);
				tabDrawable = this.getResources().getDrawable(icon);
			}
			//根据主菜单点选图标选择对应的资源名称
			if (val.equals("RW_ICON")) {// 任务
				titleId = R.string.task;
			} else if (val.equals("DC_ICON")) {// 点察
				titleId = R.string.exam;
			} else if (val.equals("PX_ICON")) {// 培训
				titleId = R.string.train;
			} else if (val.equals("BG_ICON")) {// 办公
				titleId = R.string.work;
			} else {// 个人
				titleId = R.string.person;
			}
			
			// The tag "menuN" built here must match the tags switched to in onCheckedChanged, e.g.
			// row index 2 becomes "menu3".
			menuId = "menu"+(i+1);
			
			if (menuId.equals("menu1")) { 
				Rbtn1.setText(key);
				Rbtn1.setCompoundDrawablesWithIntrinsicBounds(null,
						iconDrawable, null,
						null);  
				menu1 = new Intent(MenuActivity.this,SecondaryMenuActivity.class);
				menu1.putExtra("Title", key);
				menu1.putExtra("parentName",key );
				tabhost.addTab(tabhost
						.newTabSpec("menu1")
						.setIndicator(
								getResources().getString(titleId),
								tabDrawable).setContent(
								menu1));  
				key1 = key;
				// Only the first tab sets the title now, since it is the tab the host shows first.
				TitTxt.setText(key1);
			}else if (menuId.equals("menu2")) {
				Rbtn2.setText(key);
				Rbtn2.setCompoundDrawablesWithIntrinsicBounds(null,
						iconDrawable, null,
						null);  
				menu2 = new Intent();
				menu2.putExtra("Title", key);
				menu2.putExtra("parentName", key);
				menu2.setClass(MenuActivity.this,SecondaryMenuActivity.class);
				tabhost.addTab(tabhost
						.newTabSpec("menu2")
						.setIndicator(
								getResources().getString(titleId),
								tabDrawable).setContent(
								menu2));
				key2 = key;
			} else if (menuId.equals("menu3")) {
				Rbtn3.setText(key);
				Rbtn3.setCompoundDrawablesWithIntrinsicBounds(null,
						iconDrawable, null,
						null);  
				menu3 = new Intent();
				menu3.putExtra("Title", key);
				menu3.putExtra("parentName", key);
				menu3.setClass(MenuActivity.this,
						SecondaryMenuActivity.class);
				tabhost.addTab(tabhost
						.newTabSpec("menu3")
						.setIndicator(
								getResources().getString(titleId),
								tabDrawable).setContent(
								menu3));  
				key3 = key;
			} else if (menuId.equals("menu4")) {
				Rbtn4.setText(key);
				Rbtn4.setCompoundDrawablesWithIntrinsicBounds(null,
						iconDrawable, null,
						null);  
				menu4 = new Intent();
				menu4.putExtra("Title", key);
				menu4.putExtra("parentName", key);
				menu4.setClass(MenuActivity.this,
						SecondaryMenuActivity.class);
				tabhost.addTab(tabhost
						.newTabSpec("menu4")
						.setIndicator(
								getResources().getString(titleId),
								tabDrawable).setContent(
								menu4));  
				key4 = key;
			} else if (menuId.equals("menu5")) {
				Rbtn5.setText(key);
				Rbtn5.setCompoundDrawablesWithIntrinsicBounds(null,
						iconDrawable, null,
						null);  
				menu5 = new Intent();
				menu5.putExtra("Title", key.toString());
				menu5.putExtra("parentName", key.toString());
				menu5.setClass(MenuActivity.this,SecondaryMenuActivity.class);
				tabhost.addTab(tabhost
						.newTabSpec("menu5")
						.setIndicator(getResources().getString(titleId),
								tabDrawable).setContent(
								menu5));
				key5 = key;
			}else{
				// Reached only for a sixth or later row, which ends onCreate with the first five
				// tabs already built.
				return;
			}

		}
	}
	
	private void getData() {
		DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
		// Asks only for level "1" rows, i.e. the entries that become bottom tabs.
		menulist = dbHelper.getMenuByLevel(new String[]{"1"});
	}

	/**
	 * 设置滑动菜单属性
	 */
	private void slidingMenuInit(){
		smenu = new SlidingMenu(this);
        
        //get Screen Width
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Used below to size the menu in proportion to a 1080-pixel reference width.
        int width = outMetrics.widthPixels;
        
        smenu.setMode(SlidingMenu.RIGHT);  
        //设置触摸屏幕的模式  
        smenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        smenu.setShadowWidthRes(R.dimen.shadow_width);
        smenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Multiplies before dividing so integer arithmetic keeps precision, e.g. 1080 px gives 750
        // and 720 px gives 500.
        smenu.setBehindWidth(width * 750/1080);
        smenu.setFadeDegree(0.35f);
        smenu.attachToActivity(this,SlidingMenu.SLIDING_CONTENT);
        //为侧滑菜单设置布局  
        smenu.setMenu(R.layout.right_menu);
	    
        // These lookups run after setMenu has inflated R.layout.right_menu, so the side-menu items
        // can be found from the activity.
        findViewById(R.id.right_feedback).setOnClickListener(this);
	    findViewById(R.id.right_help).setOnClickListener(this);
	    findViewById(R.id.right_upgrade).setOnClickListener(this);
	    findViewById(R.id.right_updpwd).setOnClickListener(this);
	    findViewById(R.id.push_info).setOnClickListener(this);
	    findViewById(R.id.traffic).setOnClickListener(this);
	    findViewById(R.id.right_exit).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	 //实现底部菜单切换
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String tab1 = "menu1";
		String tab2 = "menu2";
		String tab3 = "menu3";
		String tab4 = "menu4";
		String tab5 = "menu5";
	    // Each button maps to the tab tag and stored title from the matching loop index; a hidden
	    // button never fires, and any other id returns without changes.
	    switch (checkedId)
	    {
	      case R.id.radio_button0:
	        this.tabhost.setCurrentTabByTag(tab1);  
	        TitTxt.setText(key1);
	        break;
	      case R.id.radio_button1:
	        this.tabhost.setCurrentTabByTag(tab2);
	        TitTxt.setText(key2);
	        break;
	      case R.id.radio_button2:
	        this.tabhost.setCurrentTabByTag(tab3);
	        TitTxt.setText(key3);
	        break;
	      case R.id.radio_button3:
	        this.tabhost.setCurrentTabByTag(tab4);
	        TitTxt.setText(key4);
	        break;
	      case R.id.radio_button4:
	        this.tabhost.setCurrentTabByTag(tab5);
	        TitTxt.setText(key5);
	        break;
	      default:
	    	  return;
	    }
	  }

	/**
	 *菜单项点击事件.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_feedback://常见问题
			Intent intent = new Intent();
			intent.setClass(MenuActivity.this , FaqListActivity.class);
			startActivity(intent);
			break;
		case R.id.right_help://操作指南
			Intent intent2 = new Intent();
			intent2.setClass(MenuActivity.this , HelpListActivity.class);
			startActivity(intent2);
			break;
		case R.id.right_upgrade://更新
			// The progress indicator is shown only if not already running, so repeated taps don't
			// stack it; the API callbacks close it.
			if(toastUtils != null){
				if(!toastUtils.isRunning()){
		        	toastUtils.show();
		        }
			}
			// Passes this activity as listener, so the result arrives in onSuccess or onError with
			// method 60.
			MarketAPI.findClientLatest(getApplicationContext(), this);
			break;
		case R.id.right_updpwd://修改密码
			Intent intent3 = new Intent();
			intent3.setClass(MenuActivity.this , UpdUserPwdActivity.class);
			startActivity(intent3);
			break;
		case R.id.push_info://系统消息
			Intent intent4 = new Intent();
			intent4.setClass(MenuActivity.this , PushInfoListActivity.class);
			startActivity(intent4);
			break;
		case R.id.traffic://流量统计
			Intent intent5 = new Intent();
			intent5.setClass(MenuActivity.this , ShowTrafficMain.class);
			startActivity(intent5);
			break;
		case R.id.right_exit://退出
			dialog_Exit(MenuActivity.this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every BACK event is consumed, including ACTION_UP, so the default finish never runs;
		// only the first ACTION_DOWN opens the dialog, keeping held keys from opening several.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				dialog_Exit(MenuActivity.this);
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	//点击退出出现确定和取消
	public void dialog_Exit(Context context) {
		// Final so the button listeners can dismiss the same dialog instance.
		final MyAlertDialog	ad	= new MyAlertDialog(this);
		ad.setTitle(getResources().getString(R.string.sys_tip));
		ad.setMessage(getResources().getString(R.string.issure_tip));
		ad.setNegativeButton(getResources().getString(R.string.sys_cancel),
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ad.dismiss();
						//点击取消的操作.
						
					}
				});
		ad.setPositiveButton(getResources().getString(R.string.sys_sure),
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Dismisses before finishing so the dialog is gone when the activity
						// closes.
						ad.dismiss();
						//点击退出的操作.
						if(sp.getString("empId", "") != null){
							// Sends the offline request through MarketAPI with this activity as
							// listener, then finishes at once without waiting for its result.
							offline();//离线请求
							finish();
						}else{
							finish();
						}
					}
				});
	}
	
	/**
	 * 离线请求.
	 */
	protected void offline() {
		// An absent "empId" sends an empty string.
		MarketAPI.offline(getApplicationContext(), this,sp.getString("empId", ""));
	}
	
	/**
	 * 网络请求成功回调方法
	 */
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {  
		// The progress indicator is closed for every successful call, handled or not.
		if(toastUtils != null){
			if(toastUtils.isRunning()){
				toastUtils.cancel();
			}
		}
		switch (method) {
		//检查版本号
		case 60:
			// Only method 60 is handled; its result is read as a VersionBean whose version code is
			// parsed to an int.
			VersionBean vBean = (VersionBean)obj;
			//升级包的url.
			String marketUrl = vBean.getUrl();
			//服务器端版本号.
			int serverVersion = Integer.parseInt(vBean.getVersionCode());
			//升级包的url.
			String downUrl = marketUrl;
			if(!downUrl.startsWith("http://")){
				downUrl = MarketAPI.getAPI_BASE_URL()+downUrl;
			}
			try {
				checkVersion(serverVersion,downUrl);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断应用程序版本号
	 * 
	 * @param serverVersion
	 *            服务器端提交的版本号.
	 * 
	 * @param downUrl
	 *            服务器上下载地址.
	 *            
	 * @throws PackageManager.NameNotFoundException 
	 */
	private void checkVersion(int serverVersion, String downUrl) throws PackageManager.NameNotFoundException {
		PackageManager pm = getApplicationContext().getPackageManager();
		// Looks up this app's own package to compare its installed versionCode with the server's.
		PackageInfo packageInfo = pm.getPackageInfo(
				this.getPackageName(), 0);
		//本地版本号.
		int localVersion = packageInfo.versionCode;
		//本地版本号名称.
		String localName = packageInfo.versionName;
		//本地版本号小于服务器版本号，补丁升级
		if (localVersion < serverVersion) {
			// Hands the download URL to UpgradeManager only when the server code is strictly
			// greater; equal or lower codes show the up-to-date dialog.
			UpgradeManager um = new UpgradeManager(this, downUrl);
			um.checkUpdateInfo();
		}else{
			// The message shows the text after the first underscore of versionName plus a closing
			// parenthesis, e.g. "a_b" shows "b)".
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.sys_tip))
			.setMessage(getResources().getString(R.string.client_latest_tip2)+localName.split("_")[1]+")")
			.setPositiveButton(getResources().getString(R.string.sys_sure), null).show();	
		}
	}
	
	@Override
	public void onError(int method, int resultCode, String message) {
		if(toastUtils!= null){
			// Unlike onSuccess, cancels without checking isRunning.
			toastUtils.cancel();
		}
		switch (method) {
		case 60:
			// Only method 60 surfaces the server message as a toast; other failures, such as the
			// offline request, stay silent.
			Utils.makeEventToast(getApplicationContext(),message, true);
			break;
		default:
			break;
		}
	}

}
