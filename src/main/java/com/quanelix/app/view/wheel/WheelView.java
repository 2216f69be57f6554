package com.quanelix.app.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.quanelix.app.view.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：手指拖动或快速滑动后对齐到某一项，中间一行为当前项。
 * 当前项改变时通知OnWheelChangedListener，开始滚动与对齐结束时通知OnWheelScrollListener。
 */
public class WheelView extends View {
	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private boolean isCyclic = false;
	/** 当前项相对中间一行的偏移(像素)，正数表示内容向下移动 */
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed = false;
	private boolean justifying = false;
	private int lastScrollY;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (textSize * 2.2f);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				postDelayed(animator, 10);
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = count > 0 ? count - 1 : 0;
		}
		scrollingOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；循环滚轮会把越界的index折回范围内，非循环的则忽略越界的index
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		scrollingOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrent(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, index);
		}
	}

	private void startScrolling() {
		justifying = false;
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * 按像素移动内容，每移过半项就换一个当前项；非循环滚轮在两端停住。返回是否已停在一端
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return true;
		}
		scrollingOffset += delta;
		int steps = Math.round((float) scrollingOffset / itemHeight);
		int pos = currentItem - steps;
		boolean atEnd = false;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos <= 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count - 1) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= steps * itemHeight;
		if (!isCyclic && pos == 0 && scrollingOffset > 0) {
			scrollingOffset = 0;
			atEnd = true;
		}
		if (!isCyclic && pos == count - 1 && scrollingOffset < 0) {
			scrollingOffset = 0;
			atEnd = true;
		}
		changeCurrent(pos);
		invalidate();
		return atEnd;
	}

	/** 滚动后把当前项对齐到中间一行 */
	private void justify() {
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
		postDelayed(animator, 10);
	}

	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			boolean atEnd = delta != 0 && doScroll(delta);
			if (more && !atEnd && !scroller.isFinished()) {
				postDelayed(this, 10);
			} else if (justifying) {
				scrollingOffset = 0;
				finishScrolling();
			} else {
				scroller.forceFinished(true);
				justify();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			removeCallbacks(animator);
			scroller.forceFinished(true);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		int centerY = getHeight() / 2;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		if (count == 0) {
			return;
		}
		int half = visibleItems / 2 + 1;
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			int y = centerY + scrollingOffset + i * itemHeight;
			paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
			canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f, y - textOffset, paint);
		}
	}
}
