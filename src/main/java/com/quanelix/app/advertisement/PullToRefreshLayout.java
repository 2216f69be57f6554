/*
 * Lays out a header, the single content child and a footer stacked vertically, all shifted by
 * mOffset, so dragging the content reveals the header above it or the footer below it.
 * dispatchTouchEvent turns vertical finger movement into offset changes at half the finger
 * distance, but only while the Pullable child allows it. Once a drag starts, the child's own touch
 * handling is cancelled. On release, release either snaps the offset back to zero or pins it at
 * plus or minus mHeight, sets mBusy and calls the listener. refreshFinish or loadmoreFinish later
 * shows the result and, one second after, clears mBusy and snaps back.
 */
package com.quanelix.app.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局。唯一的子视图须实现Pullable：它在顶部时下拉露出头部，在底部时上拉
 * 露出底部；拉过头部高度松开就调用onRefresh/onLoadMore，直到refreshFinish/loadmoreFinish
 * （0为成功）后收回。
 */
public class PullToRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private View mContent;
	private TextView mHead, mFoot;
	/**
	 * Height of the header and footer in pixels, 60dp, and also the pull distance needed to
	 * trigger; at density 2.0 it is 120px.
	 */
	private final int mHeight;
	private float mLastY;
	// 大于0为下拉露出头部，小于0为上拉露出底部
	private int mOffset;
	/**
	 * mDragging marks a gesture that has moved the offset and already sent the child a cancel;
	 * mBusy blocks all pulling while a refresh or load waits for its finish call.
	 */
	private boolean mDragging, mBusy;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeight = (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the two TextViews are added, so child 0 is the inflated content;
		// dispatchTouchEvent later casts it to Pullable, which fails if it does not implement that
		// interface.
		mContent = getChildAt(0);
		mHead = addText("下拉刷新");
		mFoot = addText("上拉加载更多");
	}

	private TextView addText(String text) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, mHeight));
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void refreshFinish(int refreshResult) {
		finish(mHead, refreshResult == 0 ? "刷新成功" : "刷新失败");
	}

	public void loadmoreFinish(int refreshResult) {
		finish(mFoot, refreshResult == 0 ? "加载成功" : "加载失败");
	}

	/** 显示结果一秒后收回 */
	private void finish(TextView tv, String text) {
		tv.setText(text);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mBusy = false;
				setOffset(0);
			}
		}, 1000);
	}

	private void setOffset(int offset) {
		mOffset = offset;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With mOffset 0 the header lies just above the top edge and the footer just below the
		// content, both outside the visible area.
		int w = r - l, h = mContent.getMeasuredHeight();
		mHead.layout(0, mOffset - mHeight, w, mOffset);
		mContent.layout(0, mOffset, w, mOffset + h);
		mFoot.layout(0, mOffset + h, w, mOffset + h + mHeight);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			if (mBusy)
				break;
			Pullable pullable = (Pullable) mContent;
			if (mOffset > 0 || mOffset == 0 && dy > 0 && pullable.canPullDown()) {
				// Half the finger movement, clamped so a pull down never crosses into the footer
				// side: at mOffset 10 and dy -30, 10 + (-15) gives -5, stored as 0.
				setOffset(Math.max(0, mOffset + (int) (dy / 2)));
				mHead.setText(mOffset >= mHeight ? "释放立即刷新" : "下拉刷新");
			} else if (mOffset < 0 || dy < 0 && pullable.canPullUp()) {
				setOffset(Math.min(0, mOffset + (int) (dy / 2)));
				mFoot.setText(-mOffset >= mHeight ? "释放立即加载" : "上拉加载更多");
			} else {
				break;
			}
			if (!mDragging) {
				// 拉动时子视图不再滚动或点击
				mDragging = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// The child gets a cancel once per drag so it drops its own scroll or press; later
				// moves return true without reaching it.
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				release();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void release() {
		mDragging = false;
		// Past one header height the offset is pinned at exactly mHeight, keeping the header fully
		// visible while busy.
		if (mOffset >= mHeight) {
			mBusy = true;
			setOffset(mHeight);
			mHead.setText("正在刷新...");
			if (mListener != null)
				mListener.onRefresh(this);
		} else if (-mOffset >= mHeight) {
			mBusy = true;
			setOffset(-mHeight);
			mFoot.setText("正在加载...");
			if (mListener != null)
				mListener.onLoadMore(this);
		} else {
			setOffset(0);
		}
	}
}
