/*
 * Vertical index bar that draws each string from init in an equal-height slot. While touched, it
 * shows the touched string in a TextView and scrolls a ListView to the matching section. The touch
 * Y is turned into a slot index, and the slot's first character goes to a SectionIndexer that
 * returns the list position. setListView, setContactListView and setListView2 each bind the list
 * and take its adapter as the indexer, casting it to a different adapter type. init must run
 * before drawing, and setTextView plus a list setter must run before touches.
 */
package com.calnevan.common.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calnevan.common.adapter.ContactsListAdapter;
import com.calnevan.common.adapter.ContactsListCheckBoxAdapter;
import com.calnevan.common.adapter.SortListAdapter;
import com.tortadex.R;

import java.util.List;

public class SideBar extends View {
	private TextView mDialogText;
	private List<String> strings;
	private ListView list;
	private int color = 0xff858c94;
	Bitmap mbitmap;

	/**
	 * Character-to-position lookup. If no setter has filled it, it is taken from the list's
	 * adapter on the first touch.
	 */
	private SectionIndexer sectionIndexter = null;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	public void init(List<String> list) {
		strings = list;
		mbitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.search_bar_icon_normal);
	}

	public void setListView(ListView _list) {
		list = _list;
		// Throws ClassCastException unless the list's adapter is a SortListAdapter; the assignment
		// compiles only because that class is a SectionIndexer.
		SortListAdapter ad = (SortListAdapter) _list.getAdapter();
		sectionIndexter = ad;
	}
	public void setContactListView(ListView _list) {
		list = _list;
		ContactsListAdapter ad = (ContactsListAdapter) _list.getAdapter();
		sectionIndexter = ad;
	}
	public void setListView2(ListView _list) {
		list = _list;
		ContactsListCheckBoxAdapter ad = (ContactsListCheckBoxAdapter) _list.getAdapter();
		sectionIndexter = ad;
	}
	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int) event.getY();
		// With no labels the touch is consumed and nothing else happens, which also avoids
		// dividing by a zero count below.
		if (strings == null || strings.isEmpty())
			return true;
		// Integer slot index: a 520 px view with 26 labels has 20 px slots, so Y=105 gives 5. Y
		// values outside the view are clamped to the first or last label.
		int idx = (i / (getMeasuredHeight() / strings.size()));
		if (idx >= strings.size())
			idx = strings.size() - 1;
		else if (idx < 0)
			idx = 0;
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			setBackgroundResource(R.drawable.scrollbar_bg);
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(strings.get(idx));
			float height = getResources().getDimension(R.dimen.mDialogText);

			if (sectionIndexter == null) {
				sectionIndexter = (SectionIndexer) list.getAdapter();
			}

			// The character is passed as its int code. A result of -1 ends the gesture step
			// without scrolling.
			int position = sectionIndexter.getPositionForSection(strings.get(
					idx).charAt(0));
			if (position == -1) {
				return true;
			}
			// Selects the row one before the returned position; 12 selects row 11.
			list.setSelection(position - 1);
		} else {
			mDialogText.setVisibility(View.INVISIBLE);
		}
		// Only UP restores the transparent background; CANCEL hides the preview but keeps the
		// highlight.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
		// Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		// 设置字体颜色
		paint.setColor(color);
		// 设置字体大小
		paint.setTextSize(35);
		paint.setStyle(Paint.Style.FILL);
		// 设置字体水平方向
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		if (strings.size() > 0) {
			// The division is done in integers first. Each label's baseline is at the bottom of
			// its slot: with 20 px slots, at 20, 40, 60 and so on.
			float height = getMeasuredHeight() / strings.size();
			for (int i = 0; i < strings.size(); i++) {
				canvas.drawText(strings.get(i), widthCenter, (i + 1) * height,
						paint);
	
			}
		}
		invalidate();
		super.onDraw(canvas);
	}

}
