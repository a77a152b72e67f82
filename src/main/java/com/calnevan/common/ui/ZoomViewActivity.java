/*
 * Shows the image whose path comes in the "picpath" extra in a zoomable view, using the inherited
 * image loader. Tapping the surrounding frame clears the loader's memory cache and closes the
 * screen.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.calnevan.common.weight.ZoomImageView;
import com.tortadex.R;

/**
 * 全屏显示
 * 
 */
public class ZoomViewActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		super.setContentView(R.layout.activity_zoomimageview);
		initView();
	}
	
	private void initView() {
		FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.framelay_view);
		mFrameLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The memory cache is cleared before closing so the full-size image does not stay
				// held after this screen is gone.
				loader.clearMemoryCache();
				finish();
			}
		});
		ZoomImageView mView = (ZoomImageView) findViewById(R.id.zoom_image_view);
		String mPath = this.getIntent().getStringExtra("picpath");
		loader.displayImage(mPath, mView);
	}
	
}
