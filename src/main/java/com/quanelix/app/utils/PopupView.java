package com.quanelix.app.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanelix.app.R;

import java.util.List;

/**
 * Drop-down list of choices as wide as the view it drops from; a tap reaches the item click
 * listener, dismissing calls the given dismiss listener.
 */
public class PopupView extends PopupWindow {
	private ListView listView;

	public PopupView(Context context, List<String> items, View anchor,
			PopupWindow.OnDismissListener onDismissListener) {
		super(context);
		listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.popup_list_item, items));
		setContentView(listView);
		// Width is read from the anchor here, so the anchor must already be laid out; before
		// layout its width is 0.
		setWidth(anchor.getWidth());
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
		// Focusable plus outside-touchable lets a tap outside or Back dismiss the window, which
		// then calls the dismiss listener.
		setFocusable(true);
		setOutsideTouchable(true);
		setOnDismissListener(onDismissListener);
	}

	/**
	 * Replaces any earlier item listener.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
