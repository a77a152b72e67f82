/*
 * Pages through monitoring photos one screen at a time. Each page shows an image loaded from the
 * server with the employee name, creation time, description and a map link. The records come from
 * the static instance of DynamicMonitorWaterfallList and are read once when the adapter is built,
 * so that list must be set before this activity opens. The starting page comes from the "position"
 * extra, or from saved state after a restart.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnevan.common.entity.Sitemonitor;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tortadex.R;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {

	private static final String STATE_POSITION = "STATE_POSITION";

	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_pager);
		initView(savedInstanceState);
	}

	void initView(Bundle savedInstanceState) {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.dynamic_monitoring_title));

		int pagerPosition = getIntent().getIntExtra("position", 0);

		// Saved state wins over the intent extra, so a recreated screen returns to the page it
		// showed.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keeps the current page so initView can return to it.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nav_btn_back:
				// Clears the shared loader's memory and disc caches before leaving.
				loader.clearMemoryCache();
				loader.clearDiscCache();
				finish();
				break;

			default:
				break;
		}

	}


	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		/**
		 * Refers to the list screen's own list, so the page count and contents follow that list.
		 */
		private ArrayList<Sitemonitor> monitorlist;

		ImagePagerAdapter() {
			inflater = getLayoutInflater();
			monitorlist = DynamicMonitorWaterfallList.instance.monitorlist;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return monitorlist.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			// Builds one page: it inflates the layout, fills the texts, starts the image load and
			// adds the page to the pager.
			final Sitemonitor monitor = monitorlist.get(position);
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			
			TextView Txt1 = (TextView) imageLayout.findViewById(R.id.Txt1);
			TextView Txt2 = (TextView) imageLayout.findViewById(R.id.Txt2);
			TextView Txt3 = (TextView) imageLayout.findViewById(R.id.Txt3);
			ImageView addrImage = (ImageView) imageLayout.findViewById(R.id.addrImage);
			addrImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes the record's coordinates to OverlayActivity as raw strings under
					// "lat" and "lon".
					String lat = monitor.getLatitude();
					String lon = monitor.getLongitude();
					
					
					Intent intent = new Intent(getApplicationContext(),OverlayActivity.class);					
					intent.putExtra("lat",lat);
					intent.putExtra("lon", lon);
					
					startActivity(intent);
				}
			});

			// The image address is the API base URL followed by the record's photo path.
			String imageUrl = MarketAPI.getAPI_BASE_URL() + monitor.getPhoto();
			Txt1.setText(monitor.getEmpName());
			
			Txt2.setText(monitor.getCreateTime());
			Txt3.setText(monitor.getPhotoDesc());
			// The progress spinner shows while the image loads and hides on failure or completion.
			loader.displayImage(imageUrl, imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}

				@SuppressLint("NewApi")
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					
				}
			});

			((ViewPager) view).addView(imageLayout, 0);
			// The inflated page is the key the pager hands back to destroyItem and
			// isViewFromObject.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it receives.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

}
