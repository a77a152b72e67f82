/*
 * Image view driven by its own matrix. fitCenter computes the base scale that fits the whole
 * drawable and centres it. A ScaleGestureDetector scales the matrix around the pinch focus, and a
 * GestureDetector pans it and turns single taps into clicks. currentScale tracks the zoom so
 * pinches stay between 1x and 4x of the fitted size. A new drawable or a new view size resets the
 * zoom to the fit.
 */
package com.calnevan.common.weight;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先完整居中显示，双指缩放（最大 4 倍），单指拖动；单击交给自身或父视图的点击监听。
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	/**
	 * The accumulated transform given to setImageMatrix; fitCenter and both gesture listeners edit
	 * it in place.
	 */
	private Matrix matrix;
	private float baseScale = 1f;
	private float currentScale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the total scale, then applies only the ratio: with base 0.5 and current
				// 1.8, a factor of 1.5 gives 2.7, clamped to 2.0, so postScale uses 2.0 / 1.8.
				float target = Math.max(baseScale, Math.min(currentScale * detector.getScaleFactor(), baseScale * MAX_ZOOM));
				float factor = target / currentScale;
				currentScale = target;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what makes GestureDetector go on to deliver the
				// scroll and tap events.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX/Y are the previous position minus the current one, so they are negated
				// to move the image with the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				setImageMatrix(matrix);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// performClick returns false when this view has no click listener, and only then
				// is the tap passed to the parent.
				if (!performClick() && getParent() instanceof View) {
					((View) getParent()).performClick();
				}
				return true;
			}
		});
		fitCenter();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Pans and taps are skipped while a pinch is in progress, so two fingers zoom without also
		// dragging.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Always consumes the event, so this view keeps receiving the rest of each gesture.
		return true;
	}

	/**
	 * 整张图缩放到视图内并居中。
	 */
	private void fitCenter() {
		Drawable d = getDrawable();
		// 父类构造时 matrix 还未建立
		if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// Example: a 1080x1920 view and a 2000x1000 drawable give min(0.54, 1.92) = 0.54, so the
		// image is 1080x540 and is shifted down by (1920 - 540) / 2 = 690.
		baseScale = Math.min(getWidth() / dw, getHeight() / dh);
		currentScale = baseScale;
		matrix.reset();
		matrix.postScale(baseScale, baseScale);
		matrix.postTranslate((getWidth() - dw * baseScale) / 2, (getHeight() - dh * baseScale) / 2);
		setImageMatrix(matrix);
	}
}
