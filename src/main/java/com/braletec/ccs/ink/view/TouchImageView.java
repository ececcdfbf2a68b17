/*
 * matrix holds the whole image transform: fitImage sets it to the fitted, centred scale, a pinch
 * multiplies it by a clamped factor around the fingers' focus, and a one-finger move adds a
 * translation. After every pinch or pan, keepInView shifts the matrix so the image stays centred
 * or edge to edge, and only then does setImageMatrix apply it. zoom tracks the scale relative to
 * the fitted one, so 1 means fitted and panning is allowed only above it.
 */
package com.braletec.ccs.ink.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view, zooms it with two fingers up to the maximum zoom
 * (relative to the fitted size) and, while zoomed in, pans it with one finger within its edges.
 */
public class TouchImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final PointF last = new PointF();
	/**
	 * 1 is the fitted size; onScale keeps it between 1 and maxZoom.
	 */
	private float zoom = 1f;
	/**
	 * Changing it does not clamp the current zoom; the next pinch does.
	 */
	private float maxZoom = 3f;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without the matrix scale type, setImageMatrix would have no effect on drawing.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Every new bitmap is refitted, so the previous zoom and pan are lost.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Before the first layout the width is 0 and fitImage returns early, so this call does the
		// first real fit; a size change such as rotation refits too.
		fitImage();
	}

	/**
	 * Scales the whole image into the view, centred, and resets the zoom.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// Skips the fit when there is no image, the view has no size yet, or the drawable reports
		// no intrinsic size, which would otherwise give a zero or negative scale.
		if (drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float imageWidth = drawable.getIntrinsicWidth();
		float imageHeight = drawable.getIntrinsicHeight();
		// The smaller ratio fits the whole image: view 1080x1920 and image 2000x1000 give
		// min(0.54, 1.92) = 0.54, so the image is 1080x540 and is moved down (1920 - 540) / 2 =
		// 690.
		float scale = Math.min(getWidth() / imageWidth, getHeight() / imageHeight);
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - imageWidth * scale) / 2f, (getHeight() - imageHeight * scale) / 2f);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first so it can follow both fingers of a pinch.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only with one finger, no pinch in progress and the image zoomed in.
			if (!scaleDetector.isInProgress() && zoom > 1f && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				keepInView();
				setImageMatrix(matrix);
			}
			// Updated even when no pan happens, so the next pan starts without a jump.
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the screen continues the pan from where it is.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(remaining), event.getY(remaining));
			break;
		}
		// Claiming every event keeps the following moves and releases coming to this view.
		return true;
	}

	/**
	 * Centres the image on an axis where it is smaller than the view, and otherwise leaves no gap
	 * between its edges and the view's.
	 */
	private void keepInView() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// Mapping the drawable's own bounds through the matrix gives where the image sits on
		// screen.
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(bounds);
		matrix.postTranslate(shift(bounds.left, bounds.right, getWidth()),
				shift(bounds.top, bounds.bottom, getHeight()));
	}

	private static float shift(float start, float end, float size) {
		// Centres a side narrower than the view: width 540 in 1080 starting at 100 shifts by (1080
		// - 540) / 2 - 100 = 170, so it starts at 270.
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		// A gap before the start edge closes by moving back by start.
		if (start > 0) {
			return -start;
		}
		// A gap after the end edge closes by moving forward by the difference.
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Clamped into [1, maxZoom]: zoom 2.8 and a gesture factor of 1.2 give 3.36, clamped
			// to 3.
			float newZoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
			// The matrix is scaled by the step from the old zoom to the new one: 3 / 2.8 is about
			// 1.07.
			float factor = newZoom / zoom;
			zoom = newZoom;
			// Scaling around the focus point keeps the content under the fingers in place.
			matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			keepInView();
			setImageMatrix(matrix);
			return true;
		}
	}
}
