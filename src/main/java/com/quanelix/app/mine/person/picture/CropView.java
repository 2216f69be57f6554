/*
 * Shows one decoded image behind a crop frame. A private detector turns one-finger moves into
 * drags and pinches into scales, and each is applied to a shared matrix and then corrected so the
 * image still covers the frame. fit sets the frame and starting matrix after loading and again on
 * resize. getOutput inverts the matrix to copy the framed bitmap region.
 */
package com.quanelix.app.mine.person.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.quanelix.app.mine.person.picture.gestures.GestureDetector;
import com.quanelix.app.mine.person.picture.gestures.OnGestureListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片裁剪：图片可拖动、双指缩放，裁剪框内的部分为输出。
 * 用法：cropView.of(uri).asSquare().initialize(activity)，确认后 getOutput()
 */
public class CropView extends ImageView implements OnGestureListener {

	/** 载入图片的最长边，避免大图占满内存 */
	private static final int MAX_SIDE = 1024;

	/**
	 * Null until initialize runs, and it stays null if decoding fails; touch handling, drawing and
	 * fit check for that.
	 */
	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	/** 裁剪框（视图坐标） */
	private final RectF frame = new RectF();
	private final Paint shade = new Paint();
	private final Paint border = new Paint();
	private boolean square;
	private final GestureDetector detector;

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		shade.setColor(0x99000000);
		border.setColor(Color.WHITE);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2);
		detector = new ScaleDragDetector(context);
		detector.setOnGestureListener(this);
	}

	public Builder of(Uri source) {
		return new Builder(source);
	}

	public class Builder {
		private final Uri source;

		Builder(Uri source) {
			this.source = source;
		}

		/** 裁剪框为正方形 */
		public Builder asSquare() {
			// This sets the view's own field, so it must come before initialize, whose fit call
			// reads it.
			square = true;
			return this;
		}

		/** 读入图片并显示在裁剪框中 */
		public void initialize(Activity activity) {
			// Decoding runs on the calling thread; a null result clears the image, and fit returns
			// early.
			bitmap = decode(activity, source);
			setImageBitmap(bitmap);
			fit();
		}
	}

	/** 裁剪框覆盖的那部分图片 */
	public Bitmap getOutput() {
		// Requires a decoded bitmap. Example: with frame (54,474)-(1026,1446), scale 1.944 and
		// offset (-189,474) from fit, the inverse gives bitmap rect (125,0)-(625,500), a 500x500
		// copy. Edges are clamped to the bitmap, and each size is at least 1.
		RectF r = new RectF(frame);
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		inverse.mapRect(r);
		int left = Math.max(0, Math.round(r.left));
		int top = Math.max(0, Math.round(r.top));
		int width = Math.min(bitmap.getWidth() - left, Math.round(r.width()));
		int height = Math.min(bitmap.getHeight() - top, Math.round(r.height()));
		return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
	}

	private static Bitmap decode(Context context, Uri source) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The first pass reads only the bounds; the stream is then reopened because that pass
			// consumed it.
			InputStream in = context.getContentResolver().openInputStream(source);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Doubles the sample size until the longest side fits. For a 3000x2000 image the side
			// goes 3000, 1500, then 750 at size 4, decoding about 750x500.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(source);
			Bitmap b = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return b;
		} catch (IOException e) {
			Log.e("CropView", "读取图片失败: " + source, e);
			return null;
		}
	}

	/**
	 * 定出裁剪框，并把图片缩放到刚好盖满裁剪框、居中。视图还没有尺寸时按图片自身尺寸计算，
	 * 未做手势时输出的都是图片中央的正方形。
	 */
	private void fit() {
		if (bitmap == null) {
			return;
		}
		float w = getWidth() > 0 ? getWidth() : bitmap.getWidth();
		float h = getHeight() > 0 ? getHeight() : bitmap.getHeight();
		if (square) {
			// Example: in a 1080x1920 view the side is 972, giving frame (54,474)-(1026,1446);
			// without square, the frame is the whole view.
			float side = Math.min(w, h) * 0.9f;
			frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		} else {
			frame.set(0, 0, w, h);
		}
		// Taking the larger ratio makes the image cover the frame: a 750x500 bitmap gets
		// max(1.296, 1.944) = 1.944, becomes 1458x972 and is shifted by (-189,474), so its height
		// fits the frame and its width overhangs.
		float s = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
		matrix.setScale(s, s);
		matrix.postTranslate(frame.centerX() - bitmap.getWidth() * s / 2, frame.centerY() - bitmap.getHeight() * s / 2);
		setImageMatrix(matrix);
	}

	/** 保证图片始终盖满裁剪框 */
	private void keepCovered() {
		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(r);
		// First scale up about the frame centre if either side is too small, then remap the
		// bounds, since the matrix changed.
		if (r.width() < frame.width() || r.height() < frame.height()) {
			float s = Math.max(frame.width() / r.width(), frame.height() / r.height());
			matrix.postScale(s, s, frame.centerX(), frame.centerY());
			r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(r);
		}
		// Then shift back any edge that moved inside the frame; a left edge at 70 against a frame
		// left of 54 gives dx = -16.
		float dx = r.left > frame.left ? frame.left - r.left : r.right < frame.right ? frame.right - r.right : 0;
		float dy = r.top > frame.top ? frame.top - r.top : r.bottom < frame.bottom ? frame.bottom - r.bottom : 0;
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while nothing is loaded means the view receives no further events of
		// that gesture.
		return bitmap != null && detector.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		// The top and bottom bands span the full width and the side bands only the frame's height,
		// so no area is darkened twice.
		canvas.drawRect(0, 0, getWidth(), frame.top, shade);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
		canvas.drawRect(frame, border);
	}

	@Override
	public void onDrag(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		keepCovered();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// 裁剪时图片不随手势惯性滑动
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
		keepCovered();
	}

	/** 单指拖动、双指缩放，拖动以各手指的中点计 */
	private static class ScaleDragDetector implements GestureDetector, ScaleGestureDetector.OnScaleGestureListener {
		private final ScaleGestureDetector scaleDetector;
		private final float touchSlop;
		private OnGestureListener listener;
		private float lastX, lastY;
		private boolean dragging;

		ScaleDragDetector(Context context) {
			scaleDetector = new ScaleGestureDetector(context, this);
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			this.listener = listener;
		}

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean isDragging() {
			return dragging;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// The scale detector sees every event first, so isScaling below reflects this event.
			scaleDetector.onTouchEvent(ev);
			float x = 0, y = 0;
			int count = ev.getPointerCount();
			// On a pointer-up the lifting finger is left out of the average, so the focus does not
			// jump: fingers at x 100 and 300 average 200, and after one lifts the other's 100
			// becomes the new last point. n is at least 1, since a pointer-up needs two pointers.
			int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
			for (int i = 0; i < count; i++) {
				if (i != skip) {
					x += ev.getX(i);
					y += ev.getY(i);
				}
			}
			int n = skip < 0 ? count : count - 1;
			x /= n;
			y /= n;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = x - lastX, dy = y - lastY;
				// lastX and lastY stay at the start point until the slop is passed, so the first
				// drag delivers the whole distance moved; dragging then stays on until up or
				// cancel.
				if (!dragging) {
					dragging = Math.hypot(dx, dy) >= touchSlop;
				}
				if (dragging && !isScaling()) {
					listener.onDrag(dx, dy);
					lastX = x;
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
			}
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Returning true makes each factor relative to the previous event, which suits
			// composing it onto the matrix with postScale.
			listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
}
