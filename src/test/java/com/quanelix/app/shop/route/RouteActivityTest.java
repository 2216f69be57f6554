/*
 * Checks that RouteActivity puts two markers on the map. One is for the device location, fed in
 * through the shadow LocationManager before launch. The other is for the shop, whose coordinates,
 * name and address arrive as string extras.
 */
package com.quanelix.app.shop.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RouteActivityTest extends ServerCase {

	/** The route screen marks the user's location and the shop from the bridge's extras. */
	@Test
	public void routeShowsMeAndTheShop() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		// The fix is simulated before the activity starts. Idling the main looper delivers it.
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = new Intent(context(), RouteActivity.class);
		// Coordinates are passed as strings. The marker asserts below show they are read as the
		// doubles 121.48 and 31.2352.
		intent.putExtra("longitude", "121.48");
		intent.putExtra("latitude", "31.2352");
		intent.putExtra("shopname", "鲜果时光");
		intent.putExtra("address", "上海市黄浦区南京东路100号");
		RouteActivity route = Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
		// Idles again so any work the activity posted at start, such as placing markers, runs
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("鲜果时光", ((TextView) route.findViewById(R.id.tv_title)).getText().toString());

		// Markers are keyed by title, so two markers with the same title would collapse into one
		// and fail the size check.
		Map<String, Marker> markers = new HashMap<String, Marker>();
		for (Marker m : ((MapView) route.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
			markers.put(m.getTitle(), m);
		}
		assertEquals(2, markers.size());
		assertEquals(31.2352, markers.get("鲜果时光").getPosition().latitude, 1e-6);
		assertEquals(121.48, markers.get("鲜果时光").getPosition().longitude, 1e-6);
		assertEquals("上海市黄浦区南京东路100号", markers.get("鲜果时光").getSnippet());
		// The "我的位置" marker sits at the simulated fix, not at the shop.
		assertEquals(31.2304, markers.get("我的位置").getPosition().latitude, 1e-6);
		assertEquals(121.4737, markers.get("我的位置").getPosition().longitude, 1e-6);
	}
}
