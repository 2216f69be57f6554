/*
 * A wheel picker over a list of strings, built on WheelView. setData installs the list both as the
 * wheel's adapter and as the source for getSelectedText. A change listener reports each new
 * position through selecting while the wheel moves. A scrolling listener reports the final
 * position and text through endSelect when scrolling stops. Both callbacks are skipped until
 * setOnSelectListener is called.
 */
package com.quanelix.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quanelix.app.view.wheel.OnWheelChangedListener;
import com.quanelix.app.view.wheel.OnWheelScrollListener;
import com.quanelix.app.view.wheel.WheelView;
import com.quanelix.app.view.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字列表的滚轮选择器：滚动中回调selecting，停下后回调endSelect(选中位置, 选中文字)
 */
public class ScrollerNumberPicker extends WheelView {
	/**
	 * Starts empty so that getSelectedText returns "" before setData is called.
	 */
	private List<String> data = new ArrayList<String>();
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (onSelectListener != null) {
					// Passes the new position together with the text that getSelectedText finds
					// for the current item.
					onSelectListener.selecting(newValue, getSelectedText());
				}
			}
		});
		addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				if (onSelectListener != null) {
					// Fires once per scroll, after the wheel has stopped, with the item it settled
					// on.
					onSelectListener.endSelect(getCurrentItem(), getSelectedText());
				}
			}
		});
	}

	public void setData(List<String> data) {
		this.data = data;
		// The adapter gets a new array, while data keeps the list itself. Later changes to the
		// list therefore reach getSelectedText but not the wheel's adapter.
		setViewAdapter(new ArrayWheelAdapter<String>(getContext(), data.toArray(new String[data.size()])));
	}

	public void setDefault(int index) {
		setCurrentItem(index);
	}

	public String getSelectedText() {
		int index = getCurrentItem();
		// An index at or past the end of data gives "" instead of an exception.
		return index < data.size() ? data.get(index) : "";
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}
}
