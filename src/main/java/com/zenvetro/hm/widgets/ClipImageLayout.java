/*
 * Draws a bitmap through one shared Matrix that touch gestures edit and that clip() reuses, so the
 * cropped result matches what is on screen. The first draw or clip after setImageZoomBitmap sets
 * the matrix to cover the frame, centred in the view; after that one-finger moves post
 * translations and pinches post scales about the focus point. onDraw shades the area outside the
 * frame and outlines it.
 */
package com.zenvetro.hm.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture that can be moved (one finger) and zoomed (two fingers) under a frame; clip()
 * returns the part inside the frame. The frame keeps the given horizontal and vertical padding
 * from the view's edges.
 */
public class ClipImageLayout extends View {

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	/**
	 * fitted marks that the matrix already holds the initial cover-and-centre transform; setting a
	 * new picture clears it so the next fit starts over.
	 */
	private boolean fitted;
	private int horizontalPadding;
	private int verticalPadding;
	private float lastX, lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final ScaleGestureDetector scaleDetector;

	public ClipImageLayout(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// postScale keeps earlier moves and zooms and scales about the fingers' focus
				// point; there is no lower or upper bound, so the picture can be zoomed smaller
				// than the frame.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				invalidate();
				return true;
			}
		});
	}

	public void setHorizontalPadding(int padding) {
		this.horizontalPadding = padding;
		invalidate();
	}

	/** The vertical padding of the frame. */
	public void setver(int padding) {
		this.verticalPadding = padding;
		invalidate();
	}

	/** Shows the picture, scaled to cover the frame and centred on it. */
	public void setImageZoomBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		fitted = false;
		invalidate();
	}

	/** The part of the picture inside the frame, or null without a picture or a frame. */
	public Bitmap clip() {
		// The frame is the view minus padding on both sides: a 1080 by 1920 view with paddings 40
		// and 560 gives a 1000 by 800 frame.
		int w = getWidth() - 2 * horizontalPadding, h = getHeight() - 2 * verticalPadding;
		if (bitmap == null || w <= 0 || h <= 0) {
			return null;
		}
		fit();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Shifting the canvas by the padding maps the frame's top-left corner to 0,0 of the
		// output, so drawing with the same matrix copies exactly the framed part.
		canvas.translate(-horizontalPadding, -verticalPadding);
		canvas.drawBitmap(bitmap, matrix, paint);
		return out;
	}

	private void fit() {
		int w = getWidth() - 2 * horizontalPadding, h = getHeight() - 2 * verticalPadding;
		if (fitted || bitmap == null || w <= 0 || h <= 0) {
			return;
		}
		// Taking the larger ratio makes the picture cover the frame: a 500 by 1000 bitmap in a
		// 1000 by 800 frame gets scale max(2, 0.8) = 2, giving 1000 by 2000.
		float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		matrix.setScale(scale, scale);
		// The frame sits symmetrically in the view, so centring on the view also centres on the
		// frame; continuing the example, the translation is (1080-1000)/2 = 40 and (1920-2000)/2 =
		// -40.
		matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
		fitted = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		fit();
		canvas.drawBitmap(bitmap, matrix, paint);
		int w = getWidth(), h = getHeight();
		Paint shade = new Paint();
		// Semi-transparent black; the top and bottom strips span the full width and the side
		// strips only the height between them, so no area is shaded twice.
		shade.setColor(0x99000000);
		canvas.drawRect(0, 0, w, verticalPadding, shade);
		canvas.drawRect(0, h - verticalPadding, w, h, shade);
		canvas.drawRect(0, verticalPadding, horizontalPadding, h - verticalPadding, shade);
		canvas.drawRect(w - horizontalPadding, verticalPadding, w, h - verticalPadding, shade);
		Paint frame = new Paint();
		frame.setColor(Color.WHITE);
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(2);
		canvas.drawRect(horizontalPadding, verticalPadding, w - horizontalPadding, h - verticalPadding, frame);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event first so it can track pinches; the move branch then
		// skips translation while a pinch is in progress.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				invalidate();
			}
			// The last position updates on every move, even during a pinch, so the next one-finger
			// move measures from the latest point.
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
		// coming to this view.
		return true;
	}
}
