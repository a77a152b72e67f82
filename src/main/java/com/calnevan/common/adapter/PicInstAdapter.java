/*
 * Binds maps to rows of an image and a caption; each map holds a server-relative picture path
 * under "picpath" and a description under "picdesc". Each image URL is the API base URL followed
 * by the path. The URL is logged, stored as the ImageView's tag and passed to the ImageLoader.
 */
package com.calnevan.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.util.Utils;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.HashMap;
import java.util.List;

/**
 * 图文并茂界面适配器
 */
public class PicInstAdapter extends ArrayAdapter<HashMap<String, String>>{

	private LayoutInflater inflater;
	private ImageLoader loader;
	
	public PicInstAdapter(Activity context, List<HashMap<String, String>> PicContent, final ListView listView,ImageLoader loader) {
		super(context, 0, PicContent);
		this.loader = loader;
		// Taken from the activity, so rows inflate with the activity's theme.
		inflater = context.getLayoutInflater();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null ) {
			convertView = inflater.inflate(R.layout.picinstinfo, null);
			holder = new Holder();
			holder.ImageTV = (ImageView) convertView.findViewById(R.id.Image); 
			holder.descTV = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Reads from the list handed to the ArrayAdapter superclass.
		HashMap<String, String> hp = getItem(position); 
		String imageUrl = MarketAPI.getAPI_BASE_URL() + hp.get("picpath");
		Utils.E("image url="+imageUrl);
		// The tag records which URL the row's image view was last asked to show.
		holder.ImageTV.setTag(imageUrl);
		loader.displayImage(imageUrl, holder.ImageTV); 
		holder.descTV.setText(hp.get("picdesc"));
		return convertView;
	}

	static class Holder {
		ImageView ImageTV;
		TextView descTV;
	}
	
}
