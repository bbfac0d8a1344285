/*
 * Checks App's gpsManager through Robolectric's shadow location manager; fix builds a Location
 * with the given provider, latitude and accuracy and a fixed longitude of 8.4. After start, GPS
 * fixes update app.deviceLocation and network fixes update app.networkLocation, but only at an
 * accuracy of 3219 m or better. After stop, no fix reaches either field.
 */
package com.sytaza;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {

	static Location fix(String provider, double lat, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(8.4);
		location.setAccuracy(accuracy);
		return location;
	}

	@Test
	public void keepsFixesAccurateEnoughUntilStopped() {
		App app = (App) RuntimeEnvironment.getApplication();
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		app.gpsManager.start();
		lm.simulateLocation(fix(LocationManager.GPS_PROVIDER, 47.1, 20));
		lm.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 47.2, 3219));
		// Idling the main looper delivers the simulated fixes to the listeners.
		ShadowLooper.idleMainLooper();
		assertEquals(47.1, app.deviceLocation.getLatitude(), 1e-9);
		assertEquals(47.2, app.networkLocation.getLatitude(), 1e-9);
		// worse than 3219 m: ignored
		lm.simulateLocation(fix(LocationManager.GPS_PROVIDER, 47.3, 3220));
		lm.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 47.3, 5000));
		ShadowLooper.idleMainLooper();
		// Both fields keep their earlier latitudes, since 3220 m is one metre past the limit.
		assertEquals(47.1, app.deviceLocation.getLatitude(), 1e-9);
		assertEquals(47.2, app.networkLocation.getLatitude(), 1e-9);

		app.gpsManager.stop();
		ShadowLooper.idleMainLooper();
		// These fixes are 5 m accurate, yet after stop they leave both fields unchanged.
		lm.simulateLocation(fix(LocationManager.GPS_PROVIDER, 47.4, 5));
		lm.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 47.4, 5));
		ShadowLooper.idleMainLooper();
		assertEquals(47.1, app.deviceLocation.getLatitude(), 1e-9);
		assertEquals(47.2, app.networkLocation.getLatitude(), 1e-9);
	}
}
