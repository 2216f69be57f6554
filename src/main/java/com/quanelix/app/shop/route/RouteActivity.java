/*
 * Shows a map with a marker for a shop, built from the latitude, longitude, shopname and address
 * extras. When MyApplication has a current location, it adds an azure marker for the user joined
 * to the shop by a straight blue line. Each MapView lifecycle call is forwarded from the matching
 * activity callback, which the AMap 2D MapView needs in order to draw and release its resources.
 */
package com.quanelix.app.shop.route;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.quanelix.app.R;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.MyApplication;

/**
 * 到店路线：地图上标出我的位置和店铺，两点之间连线
 */
public class RouteActivity extends BaseActivity {

	private MapView mapView;
	private AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on initView having assigned mapView during super.onCreate; the MapView gets
		// onCreate before getMap is called.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		showRoute();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_route);
	}

	@Override
	protected void initView() {
		mapView = (MapView) findViewById(R.id.map);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("shopname"));
	}

	private void showRoute() {
		Intent intent = getIntent();
		// latitude and longitude arrive as strings; a missing or non-numeric extra makes
		// parseDouble throw.
		LatLng shop = new LatLng(Double.parseDouble(intent.getStringExtra("latitude")),
				Double.parseDouble(intent.getStringExtra("longitude")));
		aMap.addMarker(new MarkerOptions().position(shop)
				.title(intent.getStringExtra("shopname"))
				.snippet(intent.getStringExtra("address")));
		AMapLocation location = MyApplication.getCurrentAMapLocation();
		// Without a location only the shop is shown, centred at zoom 15, and a toast says the
		// position is unavailable.
		if (location == null) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shop, 15));
			ToastMessage("无法获取当前位置");
			return;
		}
		LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
		aMap.addMarker(new MarkerOptions().position(me).title("我的位置")
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
		// A straight segment between the two points, not a road route.
		aMap.addPolyline(new PolylineOptions().add(me, shop).width(8).color(Color.BLUE));
		// The camera fits bounds covering both points with 50 padding, so both markers stay in
		// view at any distance.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
				new LatLngBounds.Builder().include(me).include(shop).build(), 50));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarded so the MapView's own state goes into the bundle it receives again in onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
