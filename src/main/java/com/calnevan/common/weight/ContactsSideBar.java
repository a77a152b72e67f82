/*
 * Vertical index bar that draws each string from init in its own equal-height slot and, while
 * touched, previews the touched string in a separate TextView and scrolls a ListView to it. The
 * touch Y is turned into a slot index, and the first character of that slot's string is passed to
 * a SectionIndexer to get a list position. init must run before the view draws or is touched,
 * because both read strings. setTextView and one of the setListView methods must also run before
 * touches, because they supply mDialogText and list.
 */
package com.calnevan.common.weight;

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
import com.tortadex.R;

import java.util.List;

public class ContactsSideBar extends View {
	private TextView mDialogText;
	private List<String> strings;
	private ListView list;
	/**
	 * Colour of the drawn labels, as an ARGB value.
	 */
	private int color = 0xff858c94;
	Bitmap mbitmap;

	/**
	 * Turns a label's first character into a list position. It is set by setListView or
	 * setListView2, or is taken from the list's adapter on the first touch if still null.
	 */
	private SectionIndexer sectionIndexter = null;

	public ContactsSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ContactsSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactsSideBar(Context context) {
		super(context);
	}

	public void init(List<String> list) {
		strings = list;
		mbitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.search_bar_icon_normal);
	}

	public void setListView(ListView _list) {
		list = _list;
		// The cast throws ClassCastException unless the adapter is a ContactsListAdapter, and the
		// assignment compiles only because that class is a SectionIndexer.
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
		if (strings.size() == 0)
			return true;
		// Integer division gives the slot. For example, a height of 520 with 26 labels makes 20 px
		// slots, so Y=105 gives index 5. A finger dragged above or below the view gives an index
		// out of range, which the next lines clamp to the first or last label.
		int idx = (i / (getMeasuredHeight() / strings.size()));
		if (idx >= strings.size())
			idx = strings.size() - 1;
		else if (idx < 0)
			idx = 0;
		// Only DOWN and MOVE show the preview and scroll the list; UP, CANCEL and any other action
		// hide the preview.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			setBackgroundResource(R.drawable.scrollbar_bg);
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(strings.get(idx));
			mDialogText.setTextSize(50.0f);

			if (sectionIndexter == null) {
				sectionIndexter = (SectionIndexer) list.getAdapter();
			}

			// The char is widened to int, so sections are looked up by character code. A result of
			// -1 is treated as no match: the touch is consumed and the list stays where it is.
			int position = sectionIndexter.getPositionForSection(strings.get(idx).charAt(0));
			if (position == -1) {
				return true;
			}
			// Selects the row one before the returned position, so a position of 12 selects row
			// 11.
			list.setSelection(position - 1);
		} 
		else {
			mDialogText.setVisibility(View.INVISIBLE);
		}
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			
			// Clears the highlight background that DOWN and MOVE set, by using a transparent
			// drawable.
			setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
		// Returning true consumes every event, so this view keeps getting the MOVE and UP events
		// of a gesture it started.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setTextSize(35);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		if (strings.size()>0) {
			// The height is divided as integers before becoming a float. Label i has its baseline
			// at the bottom of its slot, (i+1)*height: with 20 px slots the baselines sit at 20,
			// 40, 60 and so on.
			float height = getMeasuredHeight() / strings.size();
			for (int i = 0; i < strings.size(); i++) {
				canvas.drawText(strings.get(i), widthCenter, (i+1)*height, paint);
			}
		}
		invalidate();
		super.onDraw(canvas);
	}

}
