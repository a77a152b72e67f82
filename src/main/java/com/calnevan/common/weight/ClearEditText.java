/*
 * An EditText that shows a clear icon at its right edge while it is enabled and holds text. init
 * picks the icon, and updateClearIcon shows or hides it after every text change and enable change.
 * onTouchEvent clears the field when an up event lands on the icon, then reports the row position
 * given by initDatas to the onSelect callback.
 */
package com.calnevan.common.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.tortadex.R;

/**
 * 带清除图标的输入框：有内容时右侧显示清除图标，点击图标清空内容，并把 initDatas 给的位置
 * 通过 onSelect 回调出去。
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;
	private int position;
	private onSelect callback;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right-hand drawable; one set in the layout is kept, or else the default
		// icon is used.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.clear_edit_icon);
		}
		// setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
		// icon would not appear.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		updateClearIcon();
	}

	/**
	 * 列表行里复用时，每次绑定都要重新给出行号和回调。
	 */
	public void initDatas(int position, onSelect callback) {
		this.position = position;
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getCompoundDrawables()[2] is only non-null while the icon is showing, so a hidden icon
		// never clears text.
		if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()
				&& getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// The hit area is the icon's width, measured inward from the right padding, over the
			// full height of the view.
			if (event.getX() >= right - mClearDrawable.getBounds().width() && event.getX() <= right) {
				// Clearing triggers onTextChanged, which hides the icon again.
				setText("");
				if (callback != null) {
					callback.onSelect(position);
				}
				// 点在清除图标上不算一次点击
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateClearIcon();
	}

	private void updateClearIcon() {
		// onTextChanged can run inside the super constructor before init has set the icon, so a
		// null icon is skipped here.
		if (mClearDrawable == null) {
			return;
		}
		boolean visible = isEnabled() && getText().length() > 0;
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	/**
	 * 清除内容时回调，id 为 initDatas 给出的位置。
	 */
	public interface onSelect {
		void onSelect(int id);
	}
}
