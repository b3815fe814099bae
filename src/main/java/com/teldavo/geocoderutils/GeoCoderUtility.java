package com.teldavo.geocoderutils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Utility class to convert Lat Long to address and vice versa
 */
public class GeoCoderUtility
{
	/**
	 * private context and AddressReceiver reference to use internally in this class
	 */
	private Context context;
	/**
	 * Shared by every request, so all results reach the same callback.
	 */
	private AddressReceiver receiver;

	/**
	 * primary constructor
	 *
	 * @param context
	 */
	public GeoCoderUtility(Context context, AddressReceiver.IResultCallback addressResultCallback)
	{
		// setting context
		this.context = context;

		// setting AddressReceiver to get callback from GeoCoder
		receiver = new AddressReceiver(new Handler());
		// new Handler() binds to the calling thread's Looper. This constructor must run on a
		// thread that has one, and results are delivered on that thread.
		receiver.setReceiver(addressResultCallback);
	}


	/**
	 * method to get Latitude and longitude from address.
	 *
	 * @param Address
	 */
	public void getLatLong(String Address)
	{
		// preparing intent for GeoCoder Service
		Intent intent = new Intent(context, GeoCoderService.class);
		intent.putExtra(GeoCoderService.RECEIVER, receiver);
		intent.putExtra(GeoCoderService.GEO_DATA, Address);
		// Plain single-address request; the absence of source and destination extras selects the
		// single result layout.
		intent.putExtra(GeoCoderService.CONVERSION, GeoCoderService.FROM_ADDRESS);
		context.startService(intent);
	}

	public void getLatLong(String sourceAddress,String DestAddress)
	{
		// preparing intent for GeoCoder Service
		Intent intent = new Intent(context, GeoCoderService.class);
		intent.putExtra(GeoCoderService.RECEIVER, receiver);
		intent.putExtra(GeoCoderService.GEO_DATA_SOURCE_ADDRESS, sourceAddress);
		intent.putExtra(GeoCoderService.GEO_DATA_DESTINATION_ADDRESS, DestAddress);
		// Same conversion code as the single form. The service tells them apart by the presence of
		// these extras, which are added even when the values are null.
		intent.putExtra(GeoCoderService.CONVERSION, GeoCoderService.FROM_ADDRESS);
		context.startService(intent);
	}
	/**
	 * method to get address from latitude and longitude.
	 *
	 * @param latitude
	 * @param longitude
	 */
	public void getAddress(String latitude, String longitude)
	{
		// preparing intent for GeoCoder Service
		Intent intent = new Intent(context, GeoCoderService.class);
		intent.putExtra(GeoCoderService.RECEIVER, receiver);
		// Passed as text; the service parses them, so values parseDouble cannot read yield result
		// code 0.
		intent.putExtra(GeoCoderService.LATITUDE, latitude);
		intent.putExtra(GeoCoderService.LONGITUDE, longitude);
		intent.putExtra(GeoCoderService.CONVERSION, GeoCoderService.TO_ADDRESS);
		context.startService(intent);
	}
}
