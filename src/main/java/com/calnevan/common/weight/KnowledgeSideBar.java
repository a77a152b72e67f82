/*
 * Draws a # and A–Z index strip for the knowledge list and jumps the list as the finger moves over
 * it. setListView must be called after the list's DocListAdapter is set, because the adapter is
 * read only once. onTouchEvent maps the touch height to a letter, shows it in mDialogText, and
 * asks the adapter for that letter's first row. onDraw uses the same equal-height cells, so the
 * drawn letters line up with the touch areas.
 */
package com.calnevan.common.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.DocListAdapter;

/**
 * 知识库列表的字母索引条：自带 # 和 A–Z，每个字母占相同高度；按住某个字母时在 mDialogText
 * 中显示它，并把列表滚到首字母相同的第一行。
 */
public class KnowledgeSideBar extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private TextView mDialogText;
	private ListView list;
	private DocListAdapter adapter;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public KnowledgeSideBar(Context context) {
		super(context);
	}

	public KnowledgeSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KnowledgeSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 列表的适配器必须已是 DocListAdapter。
	 */
	public void setListView(ListView _list) {
		list = _list;
		adapter = (DocListAdapter) _list.getAdapter();
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch height scaled to 27 cells. Example: height 540 and y 100 give 100*27/540 = 5,
		// which is "E". Math.max guards against a height of 0 before layout.
		int idx = (int) (event.getY() * LETTERS.length / Math.max(getHeight(), 1));
		// Clamped so a drag above or below the strip still selects # or Z.
		idx = Math.max(0, Math.min(idx, LETTERS.length - 1));
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			setBackgroundColor(0x40000000);
			if (mDialogText != null) {
				mDialogText.setVisibility(View.VISIBLE);
				mDialogText.setText(LETTERS[idx]);
			}
			if (adapter != null) {
				// The section key is the letter's char itself; -1 means no row starts with it, and
				// then the list is not moved.
				int position = adapter.getPositionForSection(LETTERS[idx].charAt(0));
				if (position != -1) {
					list.setSelection(position);
				}
			}
		} else {
			// Up, cancel and every other action clear the highlight and hide the letter.
			setBackgroundColor(0x00000000);
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
		}
		// Always consumed, so the move and up events of the same gesture keep coming here.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = getHeight() / (float) LETTERS.length;
		paint.setColor(0xff858c94);
		// Text is 80% of a cell's height, with its baseline 15% above the cell's bottom edge.
		paint.setTextSize(height * 0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, (i + 1) * height - height * 0.15f, paint);
		}
	}
}
