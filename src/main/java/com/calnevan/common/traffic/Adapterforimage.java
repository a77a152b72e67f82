/*
 * A list adapter for app traffic rows, backed by a list of maps. Rows are built only when menu
 * equals "TrafficCounter". For any other menu, getView returns whatever convertView it was given.
 * Each row reuses a holder stored in the view tag, fills in name, icon and three traffic values,
 * and shades the row of this app's own package light gray.
 */
package com.calnevan.common.traffic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapterforimage extends BaseAdapter {

	private Context context = null;
	/**
	 * Each map is read for "appsname", "appsimage" (cast to Drawable), "mobileNet", "wifi",
	 * "count" and "packName".
	 */
	private ArrayList<HashMap<String, Object>> item;
	/**
	 * Selects the row layout; only "TrafficCounter" produces populated views.
	 */
	private String menu = "";
	public Adapterforimage(Context context,ArrayList<HashMap<String, Object>> item,String menu){
		this.context = context;
		this.item = item;
		this.menu = menu;
	}
	
	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(menu.equals("TrafficCounter")){
			TrafficDatalist traffic;
			// A recycled view carries the holder set below, which skips the findViewById lookups;
			// only views inflated here have that tag.
			if (convertView != null) {
				traffic = (TrafficDatalist) convertView.getTag();
			} else {
				traffic = new TrafficDatalist();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.traffic_count_item, null);
				traffic.appsname = (TextView) convertView.findViewById(R.id.appsname);
				traffic.appsimage = (ImageView) convertView.findViewById(R.id.appsimage);
				traffic.mobileNet = (TextView) convertView.findViewById(R.id.mobileNet);
				traffic.wifi = (TextView) convertView.findViewById(R.id.wifi);
				traffic.count = (TextView) convertView.findViewById(R.id.count);
				traffic.lin_item = (LinearLayout) convertView.findViewById(R.id.lin_item);
				convertView.setTag(traffic);
			}
			// toString on a missing key throws NullPointerException, so every map must hold all
			// text keys.
			traffic.appsname.setText(item.get(position).get("appsname").toString());
			traffic.appsimage.setImageDrawable((Drawable) item.get(position).get("appsimage"));
			traffic.mobileNet.setText(item.get(position).get("mobileNet").toString());
			traffic.wifi.setText(item.get(position).get("wifi").toString());
			traffic.count.setText(item.get(position).get("count").toString());
			try {
				// Looks up this app's own package name; a row whose "packName" equals it is
				// highlighted.
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String CurPacKName = packageInfo.packageName;
				if(CurPacKName!=null&&CurPacKName.equals(item.get(position).get("packName"))){
					traffic.lin_item.setBackgroundColor(Color.LTGRAY);			
				}else{
					// White is set explicitly because a recycled row may still carry the gray of
					// an earlier position.
					traffic.lin_item.setBackgroundColor(Color.WHITE);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
		}
		
		return convertView;
	}

	private class TrafficDatalist {
		public TextView appsname;
		public ImageView appsimage;
		public TextView mobileNet;
		public TextView packName;
		public TextView wifi;
		public TextView count;//总数
		public LinearLayout lin_item;
	}
}
