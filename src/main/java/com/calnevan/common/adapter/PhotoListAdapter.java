/*
 * Lists photos with their descriptions; each photo is a map with "photo" and "photoDesc" entries.
 * The menu string given at construction picks the image source. With "ShiftRecordDetailActivity"
 * the photo value is a server path prefixed with the API base URL; otherwise it is a local file
 * path given the file scheme. The supplied ImageLoader does the loading.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.util.Utils;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.HashMap;
import java.util.List;

public class PhotoListAdapter extends ArrayAdapter<HashMap<String, String>> {
	private Context context;
	private List<HashMap<String, String>> list;
	private ImageLoader loader;
	private String mMenu;

	public PhotoListAdapter(Context context, List<HashMap<String, String>> list, ImageLoader loader,String menu) {
		super(context, 0, list);
		// Overwrites the static Utils.sLogTag with this class's simple name. The value stays until
		// something else assigns it.
		Utils.sLogTag=PhotoListAdapter.class.getSimpleName();
		this.context = context;
		this.list = list;
		this.loader = loader;
		this.mMenu = menu;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return (list != null && position >= 0 && position < list.size()) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.one_pic_dec, null);
			holder = new ViewHolder();
			holder.imgeView = (ImageView) convertView.findViewById(R.id.imgResult);
			holder.text = (TextView) convertView.findViewById(R.id.picDesResult);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> one = list.get(position);
		holder.text.setText(one.get("photoDesc"));
		// mMenu must not be null, since equals is called on it for every row.
		if(mMenu.equals("ShiftRecordDetailActivity")){
			loader.displayImage(MarketAPI.getAPI_BASE_URL() + one.get("photo"), holder.imgeView);
		}else{
			loader.displayImage(String.format("%s%s","file://",one.get("photo")), holder.imgeView);
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView text;
		public ImageView imgeView;
	}

}
