/*
 * Checks that the application keeps only the latest location fix. Before any fix arrives, the
 * stored location is null. Each simulated GPS fix, once the main looper has run its queued work,
 * replaces the one stored before it.
 */
package com.quanelix.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.quanelix.app.ServerCase;

import org.junit.Test;

public class MyApplicationTest extends ServerCase {

	@Test
	public void keepsTheLastLocationFix() {
		// at start the device has no location: the failed attempt is not kept
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(MyApplication.getCurrentAMapLocation());

		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// The looper is idled after every simulated fix so that the queued location callback runs
		// before the asserts read the stored location.
		shadowOf(manager).simulateLocation(fix(31.23, 121.47));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(31.23, MyApplication.getCurrentAMapLocation().getLatitude(), 1e-9);
		assertEquals(121.47, MyApplication.getCurrentAMapLocation().getLongitude(), 1e-9);

		// A second fix at a different point must replace the first one, not sit beside it or be
		// ignored.
		shadowOf(manager).simulateLocation(fix(30.5, 120.1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30.5, MyApplication.getCurrentAMapLocation().getLatitude(), 1e-9);
		assertEquals(120.1, MyApplication.getCurrentAMapLocation().getLongitude(), 1e-9);
	}

	/**
	 * Builds a GPS-provider location at the given point and stamps it with the current time.
	 */
	private static Location fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
