/*
 * Tracks the device position through the Google Play services fused location provider and passes
 * each fix both to an optional ILocationListner and to GeoCoderUtility for reverse geocoding. The
 * constructor reuses or creates the GoogleApiClient held by the activity and starts connecting.
 * Once connected, the client seeds mCurrentLocation and starts periodic updates. Each update
 * notifies the listener and requests an address, which returns in resultCallback and is written as
 * session values through the fragment's parameters handler. isGPSEnable and initLocation check the
 * GPS and network providers and register a GPS status listener that restarts updates when GPS
 * comes on, while showSettingsAlert offers the system location settings.
 */
package com.renmetra.lib.gpslocation;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

public class LocationHandler extends Service {

	private static final String LOG = "LocationHandler";

	private final CITCoreActivity activity;

	private CITCoreFragment citCoreFragment;

	GeoCoderUtility geoCoderUtility;

	private boolean isGPSEnabled = false;

	private boolean isNetworkEnabled = false;

	private boolean canGetLocation = false;

	private Location location;
	private ILocationListner locationListner;
	protected LocationManager locationManager;

	public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 15000;

	public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

	private static final LocationRequest REQUEST = LocationRequest.create()
			.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

	protected LocationRequest mLocationRequest;

	protected Location mCurrentLocation;

	protected Boolean mRequestingLocationUpdates;

	protected String mLastUpdateTime;
	private GoogleApiClient locationGoogleApi;

	/**
	 * Callbacks are registered even on an existing shared client so that this instance receives
	 * onConnected. connect is asynchronous, so updates begin in onConnected rather than here.
	 */
	public LocationHandler(CITCoreActivity activity,
			CITCoreFragment citCoreFragment) {
		this.activity = activity;
		this.citCoreFragment = citCoreFragment;
		this.geoCoderUtility = new GeoCoderUtility(activity, resultCallback);

		mRequestingLocationUpdates = false;
		mLastUpdateTime = "";
		// Reuse the activity's shared API client if one already exists
		if (activity.getLocationGoogleApi() == null) {
			locationGoogleApi = new GoogleApiClient.Builder(activity)
					.addConnectionCallbacks(googleConnectionCallBack)
					.addOnConnectionFailedListener(connectionFailedListener)
					.addApi(LocationServices.API).build();
			this.activity.setLocationGoogleApi(locationGoogleApi);
		} else {
			locationGoogleApi = activity.getLocationGoogleApi();
			locationGoogleApi.registerConnectionCallbacks(googleConnectionCallBack);
			locationGoogleApi.registerConnectionFailedListener(connectionFailedListener);
		}

		if (!locationGoogleApi.isConnected()) {
			locationGoogleApi.connect();
			this.activity.setLocationGoogleApi(locationGoogleApi);
		}

		createLocationRequest();

	}

	/**
	 * Requests an update about every 15000 ms at balanced power accuracy.
	 */
	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
	}

	/**
	 * Needs a connected client, which is why it is called only from onConnected or after an
	 * isConnected check.
	 */
	protected void startLocationUpdates() {
		LocationServices.FusedLocationApi.requestLocationUpdates(
				locationGoogleApi, mLocationRequest, reqLocationListner);
	}

	/**
	 * The null and connection guard lets this be called at any time, including before the client
	 * has connected.
	 */
	public void stopLocationUpdates() {
		if ((locationGoogleApi != null) && locationGoogleApi.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(
					locationGoogleApi, reqLocationListner);
		}
	}

	private LocationListener reqLocationListner = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			mCurrentLocation = location;

			// String.valueOf of a double is never empty, so in practice only a non-null location
			// and activity decide whether the fix is forwarded.
			if (mCurrentLocation != null
					&& activity != null
					&& !TextUtils.isEmpty(String.valueOf(mCurrentLocation
							.getLatitude()))
					&& !TextUtils.isEmpty(String.valueOf(mCurrentLocation
							.getLongitude()))) {
				// The coordinates are stored as decimal strings in insertion order, for example
				// latitude 12.5 becomes "12.5".
				LinkedHashMap<String, Object> controlsData = new LinkedHashMap<String, Object>();
				controlsData.put("latitude",
						String.valueOf(mCurrentLocation.getLatitude()));
				controlsData.put("longitude",
						String.valueOf(mCurrentLocation.getLongitude()));
				LOGHB.e("onLocationChanged",
						String.valueOf(mCurrentLocation.getLatitude()));
				LOGHB.e("onLocationChanged",
						String.valueOf(mCurrentLocation.getLongitude()));
				// The listener is optional, and reverse geocoding runs even when none is set.
				if (locationListner != null) {
					locationListner.onLocationCallBack(ConfigTags.CONTROL_EVENTS.VALUECHANGED, null, controlsData);
				}

				// The resolved address arrives in resultCallback
				geoCoderUtility.getAddress(
						String.valueOf(mCurrentLocation.getLatitude()),
						String.valueOf(mCurrentLocation.getLongitude()));
			}

		}
	};

	/**
	 * resultCode is not consulted. A missing coordinate key gives Bundle's default of 0.0, which
	 * becomes the string "0.0". Each of the six values is written with the same "1" argument.
	 */
	private AddressReceiver.IResultCallback resultCallback = new AddressReceiver.IResultCallback() {
		@Override
		public void onReceiveResult(int resultCode, Bundle resultData) {

			String latitude = "" + resultData.getDouble("search_location_lat");

			String longitude = ""
					+ resultData.getDouble("search_location_lon");

			String address = resultData.getString("search_address");

			citCoreFragment.getParametersHandler().setSessionValue(
					"current_location_latitude",
					latitude,
					"1");
			citCoreFragment.getParametersHandler().setSessionValue(
					"current_location_longitude",
					longitude,
					"1");
			citCoreFragment.getParametersHandler().setSessionValue(
					"current_location_address",
					address,
					"1");
			citCoreFragment.getParametersHandler().setSessionValue(
					"current_location_country",
					resultData.getString("search_location_country"),
					"1");
			citCoreFragment.getParametersHandler().setSessionValue(
					"current_location_state",
					resultData.getString("search_location_state"),
					"1");
			citCoreFragment.getParametersHandler().setSessionValue(
					"current_location_postal_code",
					resultData.getString("search_postal_code"),
					"1");
			LOGHB.e("Address", address);

		}
	};

	/**
	 * Only GPS_EVENT_STARTED is handled. A disconnected client is reconnected, and onConnected
	 * then starts updates; an already connected client starts updates directly.
	 */
	private GpsStatus.Listener gpsStatus = new GpsStatus.Listener() {

		@Override
		public void onGpsStatusChanged(int event) {

			if (event == GpsStatus.GPS_EVENT_STARTED
					&& locationGoogleApi != null) {
				if (!locationGoogleApi.isConnected()) {
					locationGoogleApi.connect();
				} else {
					startLocationUpdates();
				}
			}

		}
	};

	private GoogleApiClient.ConnectionCallbacks googleConnectionCallBack = new GoogleApiClient.ConnectionCallbacks() {

		@Override
		public void onConnected(Bundle bundle) {
			Log.e("", "");
			// The cached last location is used only when no fix has arrived yet, so a newer fix
			// from the listener is not replaced by an older one.
			if (mCurrentLocation == null) {

				mCurrentLocation = LocationServices.FusedLocationApi
						.getLastLocation(locationGoogleApi);
			}

			startLocationUpdates();
		}

		@Override
		public void onConnectionSuspended(int i) {

		}
	};

	private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {

		}
	};

	public void setLocationListner(ILocationListner locationListner) {
		this.locationListner = locationListner;
	}

	/**
	 * The listener is added on every call. The result is true if either provider is on, for
	 * example GPS off with network on still returns true.
	 */
	public boolean isGPSEnable() {
		locationManager = (LocationManager) activity
				.getSystemService(activity.LOCATION_SERVICE);
		locationManager.addGpsStatusListener(gpsStatus);

		isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		isNetworkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return (isGPSEnabled || isNetworkEnabled);
	}

	/**
	 * Returns the provider's cached last fix, which can be null, and does not update
	 * mCurrentLocation.
	 */
	public Location getCurrentLocation() {
		location = LocationServices.FusedLocationApi
				.getLastLocation(locationGoogleApi);
		return location;
	}

	/**
	 * canGetLocation is only ever set to true. An exception therefore returns its earlier value
	 * rather than false.
	 */
	public boolean initLocation() {
		try {
			if (!isGPSEnable()) {
				return false;
			}
			canGetLocation = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return canGetLocation;
	}

	/**
	 * The positive button opens the system location source settings screen. Any exception while
	 * building or showing the dialog is logged and not rethrown.
	 */
	public void showSettingsAlert() {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

			alertDialog.setTitle("GPS is settings");

			alertDialog
					.setMessage("GPS is not enabled. Do you want to go to settings menu?");

			alertDialog.setPositiveButton("Settings",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							activity.startActivity(intent);
						}
					});

			alertDialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			alertDialog.show();
		} catch (Exception e) {
			LOGHB.e(LOG + " showSettingsAlert ", e.getMessage());
		}
	}

	/**
	 * Returning null means the service cannot be bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
