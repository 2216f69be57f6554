package com.quanelix.app.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelix.app.R;

/**
 * 下拉刷新、上拉加载的ListView。刷新头部是列表的第0项，所以调用方的条目位置要减1。
 * 第一项在顶部时下拉超过头部高度再松开调用onRefresh；点击底部“查看更多”，或在最后一项处上拉
 * 松开，调用onLoadMore。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final View mHeaderView, mHeaderContent, mFooterView;
	private final TextView mHeaderHint, mHeaderTime, mFooterHint;
	private final int mRefreshHeight;
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true, mEnablePullLoad = true;
	private boolean mRefreshing, mLoading, mPullingDown, mPullingUp, mFooterReady;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		addHeaderView(mHeaderView, null, false);
		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，放在数据之后
		if (!mFooterReady) {
			mFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterHint.setText("查看更多");
		mFooterHint.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
		mHeaderHint.setText("下拉刷新");
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/** 收起底部，直到用户在最后一项处再次上拉 */
	public void hideFooterView() {
		mFooterHint.setVisibility(GONE);
	}

	/** 去掉刷新头部，此后第0项就是数据，也不能再下拉刷新 */
	public void removeHeader() {
		removeHeaderView(mHeaderView);
		mEnablePullRefresh = false;
	}

	private int headerHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		if (mLoading || !mEnablePullLoad)
			return;
		mLoading = true;
		mFooterHint.setVisibility(VISIBLE);
		mFooterHint.setText("正在加载");
		if (mListener != null)
			mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || dy > 0)) {
				if (!mPullingDown) {
					// 下拉不算点击或长按条目
					mPullingDown = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				setHeaderHeight(headerHeight() + (int) (dy / 2));
				mHeaderHint.setText(headerHeight() > mRefreshHeight ? "松开刷新" : "下拉刷新");
				setSelection(0);
				return true;
			}
			if (mEnablePullLoad && !mLoading && dy < 0 && getLastVisiblePosition() == getCount() - 1) {
				mPullingUp = true;
				mFooterHint.setVisibility(VISIBLE);
				mFooterHint.setText("松开载入更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mPullingDown) {
				mPullingDown = false;
				if (headerHeight() > mRefreshHeight) {
					mRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					mHeaderHint.setText("正在刷新");
					if (mListener != null)
						mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
			if (mPullingUp) {
				mPullingUp = false;
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
