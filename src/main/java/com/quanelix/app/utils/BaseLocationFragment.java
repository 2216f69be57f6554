/*
 * Inflates the base location layout and keeps the resulting view in a field, acting as its own
 * click listener. A private helper opens the hosting activity's private preferences and asks the
 * location service whether the GPS provider is enabled.
 */
package com.quanelix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseFragment;

public class BaseLocationFragment extends BaseFragment implements
		View.OnClickListener {
	static final String KEY = "MyValue";
	String defaultdate = "2015-12-11";

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false lets the container supply only layout params; the fragment manager
		// attaches the returned view itself.
		view = inflater.inflate(R.layout.activity_base_location, container, false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initGPS() {
		// Preferences come from the host activity, so getActivity() must be non-null, meaning the
		// fragment is attached.
		SharedPreferences mPerferences = getActivity().getPreferences(
				getActivity().MODE_PRIVATE);
		SharedPreferences.Editor edit = mPerferences.edit();

		LocationManager locationManger = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManger.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

		} else {

		}

	}

	@Override
	public void onClick(View v) {

	}

}
