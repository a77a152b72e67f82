/*
 * Popup menu with two actions for one sale and table. The account item opens the guest account
 * detail screen for saleId. The clear-table item sends a request, and this window's own listener
 * callbacks show its success or error message as a toast.
 */
package com.calnevan.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;

/**
 * 宾客留言页的"更多"菜单：查看本桌账目明细、清台
 */
public class MorePopWindow extends PopupWindow implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	private Activity activity;
	/** 餐号 */
	private String saleId;
	/** 餐桌ID */
	private String tableId;

	public MorePopWindow(Activity activity, String saleId, String tableId) {
		// The popup is focusable and sized to its content, and the layout is inflated without a
		// parent view.
		super(LayoutInflater.from(activity).inflate(R.layout.add_popup_dialog, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.saleId = saleId;
		this.tableId = tableId;
		// 有背景时点击外部才会关闭
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		getContentView().findViewById(R.id.pop_account).setOnClickListener(this);
		getContentView().findViewById(R.id.pop_clear_table).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before acting, whichever item was tapped.
		dismiss();
		switch (v.getId()) {
		case R.id.pop_account:
			Intent intent = new Intent();
			// The activity is started by a class-name string, so the compiler does not check that
			// the class exists.
			intent.setClassName(activity, "com.calnevan.common.ui.GuestAccountDetailActivity");
			intent.putExtra("params", "?saleId=" + saleId);
			activity.startActivity(intent);
			break;
		case R.id.pop_clear_table:
			MarketAPI.saveClearTable(activity, this, "tableId=" + tableId);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestAction, Object result) throws JSONException {
		// The result object is shown as a toast with String.valueOf.
		Utils.makeEventToast(activity.getApplicationContext(), String.valueOf(result), false);
	}

	@Override
	public void onError(int requestAction, int errorCode, String errorMsg) {
		Utils.makeEventToast(activity.getApplicationContext(), errorMsg, false);
	}
}
