/*
 * Wraps one image view as a banner page and redraws its last loaded bitmap at a horizontal offset
 * thisX, so the pager's scroll listener can move the picture at a different pace from the page
 * itself. loaderImage has ImageLoader fill the inner view and keeps the loaded bitmap in bit. The
 * translate methods set thisX from the screen width and invalidate the image, and its onDraw then
 * paints bit into a rectangle of the measured size starting at thisX.
 */
package com.quanelix.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressLint({ "NewApi", "DrawAllocation" })
public class ImageFrameLayout extends FrameLayout {
	private MyImage iv;
	private int position;

	public float thisX;
	private int widthSize;
	private int heightSize;
	// Screen width in pixels, read by the first instance and shared by all later ones.
	private static Float width;
	private Bitmap bit;

	 
	public ImageFrameLayout(Context context) {
		super(context);

		if (width == null) {
			width = (float) ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
		}
		iv = new MyImage(context);
		addView(iv);
	}

	public class MyImage extends ImageView {
		public MyImage(Context context) {
			super(context);
			setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setScaleType(ScaleType.FIT_XY);

		}

		public MyImage(Context context, AttributeSet attrs) {
			super(context, attrs);
			setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setScaleType(ScaleType.FIT_XY);

		}

		/**
		 * The bitmap is painted over what ImageView drew, scaled into a widthSize by heightSize
		 * rectangle shifted by thisX; with thisX at 0 it covers the view exactly.
		 */
		@Override
		protected void onDraw(Canvas canvas) {

		
			super.onDraw(canvas);

			Rect dst = new Rect();  

			dst.left = (int) thisX;
			dst.top = 0;
			dst.right = (int) (thisX + widthSize );
			dst.bottom = 0 + heightSize ;

			if (null != bit) {

				canvas.drawBitmap(bit, null, dst, null);
			}
			if (null != bit && bit.isRecycled()) {
				bit.recycle();

			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Keeps the spec sizes, not the measured result, for the inner onDraw rectangle.
		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);

	 
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
	}

	// Only ImageView children are added: each one replaces any earlier child and becomes iv, and
	// any other view is ignored.
	@Override
	public void addView(View child) {
		// 使一个容器只能放一个view
		if (child instanceof ImageView) {
			removeAllViews();
			super.addView(child);
			this.iv = (MyImage) child;

		}
	}

	public ImageView getImageView() {

		return iv;
	}

	public int getPosition() {
		return position;
	}

	// Resets the offset to 0 so a recycled page starts unshifted.
	public void setPosition(int position) {
		this.position = position;
		thisX = 0;
		if (iv != null) {

			iv.invalidate();
		}
	}

	// Offsets are half the distance. With a 1080 px screen and x of 200, this gives thisX 440,
	// leftTranslateView gives -440 and translateView(200) gives 100.
	public void rightTranslateView(float x) {

		thisX = (float) ((width - x) * 0.5);
		if (iv != null) {

			iv.invalidate();
		}
	}

	public void leftTranslateView(float x) {

		thisX = (float) ((-width + x) * 0.5);
		if (iv != null) {

			iv.invalidate();
		}

	}

	public void translateView(float x) {

		thisX = (float) (x * 0.5);
		if (iv != null) {

			iv.invalidate();
		}
	}

	// bit is replaced only when a load completes; a failed or cancelled load leaves the previous
	// bitmap in place.
	public void loaderImage(String info) {
		ImageLoader.getInstance().displayImage(info, iv, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String paramString, View paramView) {}

			@Override
			public void onLoadingFailed(String paramString,
					View paramView, FailReason paramFailReason)
			{
				switch (paramFailReason.getType()) {
				default:
					break;
				}
			}
			private String getString(int stringDownError) {
				return null;
			}
			

			@Override
			public void onLoadingComplete(String paramString,
					View paramView, Bitmap paramBitmap) {
				bit = paramBitmap;
			}

			@Override
			public void onLoadingCancelled(String paramString, View paramView) {
			}
		});
	}
}
