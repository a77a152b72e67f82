package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (no registry serves it): a layer laid over the activity's
 * content that holds the menu layout at the chosen side. toggle() shows the menu over a dimmed
 * content and hides it again; a tap outside the menu hides it too. While hidden, touches pass
 * through to the content. Only the members the app calls.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private View menu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int shadowWidth;
	private int menuWidth = LayoutParams.MATCH_PARENT;
	private float fadeDegree;
	private boolean showing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
		applyLayout();
	}

	/** 只保存设置：菜单由toggle()打开 */
	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	/** 只保存设置：不画阴影 */
	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	/** 菜单打开后内容露出的宽度 */
	public void setBehindOffsetRes(int resId) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(resId));
	}

	public void setBehindWidth(int width) {
		menuWidth = width;
		applyLayout();
	}

	/** 菜单打开时内容变暗的程度(0-1) */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** 把菜单层盖在activity的内容上 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// The slideStyle argument is ignored, so the menu layer covers the content instead of
		// pushing it aside as the SlidingMenu library does with SLIDING_CONTENT.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		if (menu.getBackground() == null) {
			menu.setBackgroundColor(Color.WHITE);
		}
		menu.setClickable(true);
		addView(menu);
		applyLayout();
		show(showing);
	}

	/**
	 * The menu shows or hides at once, without the sliding animation that the library's toggle()
	 * plays.
	 */
	public void toggle() {
		show(!showing);
	}

	private void show(boolean show) {
		showing = show && menu != null;
		if (menu != null) {
			menu.setVisibility(showing ? View.VISIBLE : View.GONE);
		}
		setBackgroundColor(showing ? Color.argb((int) (fadeDegree * 255), 0, 0, 0) : Color.TRANSPARENT);
	}

	private void applyLayout() {
		if (menu != null) {
			menu.setLayoutParams(new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT,
					mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!showing) {
			return false;
		}
		// 菜单外的点击收起菜单
		if (event.getAction() == MotionEvent.ACTION_UP) {
			show(false);
		}
		return true;
	}
}
