/*
 * Listens for GPS and network location fixes and stores the latest accepted fix from each source
 * on the App object, in deviceLocation and networkLocation. start registers both listeners with
 * the system location service. stop removes them, with the GPS listener removed by way of a
 * message to locationHandler. Each fix is restamped with the current time and dropped when its
 * reported accuracy is coarser than 3219.
 */
package com.sytaza.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sytaza.App;

import java.util.Calendar;
import java.util.TimeZone;

public class GPSManager {

	App app;

	Context context;

	LocationManager deviceLM = null;

	LocationManager networkLM = null;

	DeviceLocationListener deviceListener = null;

	NetworkLocationListener networkListener = null;

	public GPSManager(App app) {
		this.app = app;
		this.context = app.getApplicationContext();
	}

	public void start() {
		// Each registration has its own try, so a GPS failure still leaves the network listener
		// registered.
		try {
			this.deviceListener = new DeviceLocationListener();
			deviceLM = (LocationManager) this.context
					.getSystemService(Context.LOCATION_SERVICE);
			deviceLM.requestLocationUpdates(LocationManager.GPS_PROVIDER, -1L,
					0f, deviceListener);
		} catch (Exception ex) {
			Log.i("SytaZa",
					"&&&&&&&&&&&&&&&&&& GPSManager  Error occured in start lm provisioning:" + ex.toString());
		}
		try {

			this.networkListener = new NetworkLocationListener();
			networkLM = (LocationManager) this.context
					.getSystemService(Context.LOCATION_SERVICE);
			networkLM.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, -1L, 0f, networkListener);
			Log.i("SytaZa",
					"&&&&&&&&&& GPSManager find location");
		} catch (Exception ex) {
			Log.i("SytaZa",
					"&&&&&&&&&&&&&&&&&& GPSManager  Error occured in start lm provisioning:" + ex.toString());
		}
	}

	public void stop() {
		Log.i("SytaZa","&&&&&&&&&&&&&&&&&& GPSManager : Stopping listener");
        // The GPS listener is removed on locationHandler's thread, while the network listener is
        // removed right here. If start never ran, networkLM is null and the catch only logs the
        // error.
        this.locationHandler.sendEmptyMessage(0);
		try {
            this.networkLM.removeUpdates(this.networkListener);
		} catch (Exception ex) {
            Log.i("SytaZa","&&&&&&&&&&&&&&&&&& GPSManager Error in removing NETWORK LM:", ex);
		}
	}

	/**
	 * Handler() with no argument binds to the Looper of the constructing thread, so GPSManager
	 * must be created on a thread that has one.
	 */
	Handler locationHandler = new Handler() {
		public void handleMessage (Message message) {
			try {
				deviceLM.removeUpdates(deviceListener);
			} catch (Exception ex) {
                Log.i("SytaZa", "&&&&&&&&&&&&&&&&&& GPSManager  Error in removing DEVICE LM:", ex);
			}
		}
	};

	class DeviceLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			// getTimeInMillis gives epoch milliseconds, which the GMT zone does not change, so the
			// fix's own timestamp is replaced by its arrival time.
			loc.setTime(Calendar.getInstance(TimeZone.getTimeZone("GMT"))
					.getTimeInMillis());
			
			// getAccuracy is a radius in metres. A fix reporting 3219 m is kept, while one at 4000
			// m is dropped and the previous value stays in place.
			if (loc.getAccuracy() <= 3219.0f) {
				app.deviceLocation = loc;
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	class NetworkLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			loc.setTime(Calendar.getInstance(TimeZone.getTimeZone("GMT"))
					.getTimeInMillis());
			if (loc.getAccuracy() <= 3219.0f) {
				app.networkLocation = loc;
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
