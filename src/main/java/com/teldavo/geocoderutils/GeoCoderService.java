package com.teldavo.geocoderutils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GeoCoder service class to convert lat long into address and vice versa
 */
public class GeoCoderService extends IntentService
{

	/**
	 * Additional parameters to fetch sate, postal code, country name, city etc
	 */
	public static final String MAP_SEARCH_MULTIPLE_LOCATION_CORD_DATA = "search_location_cord_multiple";
	public static final String MAP_SEARCH_LOCATION_LATITUDE = "search_location_lat";
	public static final String MAP_SEARCH_LOCATION_LONGITUDE = "search_location_lon";
	public static final String MAP_SEARCH_ADDRESS = "search_address";
	public static final String MAP_SEARCH_LOCATION_COUNTRY = "search_location_country";
	public static final String MAP_SEARCH_LOCATION_STATE = "search_location_state";
	public static final String MAP_SEARCH_LOCATION_CITY = "search_location_city";
	public static final String MAP_SEARCH_LOCATION_POSTAL_CODE = "search_postal_code";

	/**
	 * conversion type final constant
	 */
	public static final String CONVERSION = "conversion";
	public static final String RECEIVER = "address_receiver";
	public static final int FROM_ADDRESS = 1;
	public static final int TO_ADDRESS = 0;


	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String GEO_DATA = "geo_data";

	private static final String NAME = "FetchAddressIntentService";

	public static final String GEO_DATA_SOURCE_ADDRESS = "geo_data_src_address";
	public static final String GEO_DATA_DESTINATION_ADDRESS = "geo_data_dest_address";

	private String country = "", state = "", city = "", postal_code = "";


	private String latitude = "0.0", longitude = "0.0", address = "";

	// here, a ResultReceiver which we use to communicate with the UI Thread
	private ResultReceiver mAddressReceiver;

	private int conversionType;
	private double latitude_, longitude_,srcLongitude,srcLatitude,destLongitude,destLatitude;
	/**
	 * default constructor
	 */
	public GeoCoderService()
	{
		super(NAME);
	}

	/**
	 * here, in this method, we are checking the type of conversion and calling the related method to convert Address to LatLong or vice versa
	 *
	 * @param intent
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// The service instance persists across queued intents, so every field is reset here;
		// otherwise one request's city, state or coordinates would leak into the next result.
		country = ""; state = ""; city = ""; postal_code = "";
		latitude = "0.0"; longitude = "0.0"; address = "";
		latitude_ = longitude_ = srcLongitude = srcLatitude = destLongitude = destLatitude = 0;

		// getting address receiver to deliver the result to caller
		mAddressReceiver = intent.getParcelableExtra(RECEIVER);

		// getting the conversion type
		conversionType = intent.getIntExtra(CONVERSION, -1);

		// initializing the Geocoder
		Geocoder geocoder = new Geocoder(this);
		// Becomes true if either the source or the destination resolves, so a pair request with
		// only one hit still reports code 1.
		boolean success = false;

		try
		{
			List<Address> addresses;
			Address location;
			switch (conversionType)
			{
				// A missing CONVERSION extra looks nothing up; a bundle of defaults is still sent
				// with code 0.
				case -1:
					break;
				case FROM_ADDRESS:
				// Any code other than -1 and TO_ADDRESS is handled as address-to-coordinates.
				default:
					// Pair mode is chosen when either key is present, even if its value is null.
					// The same test picks the bundle layout further down, so both must change
					// together.
					if (intent.hasExtra(GEO_DATA_SOURCE_ADDRESS) || intent.hasExtra(GEO_DATA_DESTINATION_ADDRESS))
					{
						//extracting source address from bundle
						String mSourceAddressString = intent.getStringExtra(GEO_DATA_SOURCE_ADDRESS);

						//extracting destination address from bundle
						String mDestinationAddressString = intent.getStringExtra(GEO_DATA_DESTINATION_ADDRESS);

						// if string of source address is not empty
						if (!TextUtils.isEmpty(mSourceAddressString))
						{
							// getting geo code request from geocoder
							addresses = geocoder.getFromLocationName(mSourceAddressString, 1);

							// if address found
							if (!(addresses == null || addresses.size() == 0))
							{
								location = addresses.get(0);
								if (location != null)
								{
									success = true;
									srcLatitude = location.getLatitude();
									srcLongitude = location.getLongitude();
								}
							}
						}

						// if string of destination address is not empty
						if (!TextUtils.isEmpty(mDestinationAddressString))
						{
							addresses = geocoder.getFromLocationName(mDestinationAddressString, 1);

							// if address found
							if (!(addresses == null || addresses.size() == 0))
							{
								location = addresses.get(0);

								// if found, then set success true and extract latitude and longitude
								if (location != null)
								{
									success = true;
									destLatitude = location.getLatitude();
									destLongitude = location.getLongitude();
								}
							}
						}
					}
					else
					{
						// getting geo code request from geocoder
						address = intent.getStringExtra(GEO_DATA);
						// A missing GEO_DATA extra gives null, which Geocoder rejects with an
						// exception; the catch below turns that into code 0.
						addresses = geocoder.getFromLocationName(address, 1);

						// if address found
						if (!(addresses == null || addresses.size() == 0))
						{
							location = addresses.get(0);
							success = true;
							latitude_ = location.getLatitude();
							longitude_ = location.getLongitude();
							latitude = "" + latitude_;
							longitude = "" + longitude_;
						}
					}
					break;

				case TO_ADDRESS:
					// Coordinates arrive as text. Null or unparsable values throw from parseDouble
					// and end as code 0 with zero coordinates.
					latitude = intent.getStringExtra(LATITUDE);
					longitude = intent.getStringExtra(LONGITUDE);
					latitude_ = Double.parseDouble(latitude);
					longitude_ = Double.parseDouble(longitude);


					// Group 2 is a trailing run of three or more digits after whitespace. For
					// example, "Springfield 12345" gives "12345".
					Pattern p = Pattern.compile("^(.*\\s)(\\d{3,})$");
					Matcher m;
					// getting geo code request from geocoder
					addresses = geocoder.getFromLocation(latitude_, longitude_, 1);

					// if address found
					if (addresses == null || addresses.size() == 0)
					{
						success = false;
					}
					else
					{
						location = addresses.get(0);
						success = true;
						StringBuilder mStringBuilder = new StringBuilder();
						/** subThoroughfare: street number
						 thoroughfare: street address
						 premises: name of a building
						 subLocality: neighbourhood
						 locality: city
						 subAdminArea: department (small town / rural area)
						 adminArea: region (state / department)
						 countryName
						 postalCode: **/

						//Fetching street address and house number
						if(location.getSubThoroughfare() !=null){
							mStringBuilder.append(location.getSubThoroughfare());
							mStringBuilder.append(", ");
						}
						if(location.getThoroughfare() !=null){
							mStringBuilder.append(location.getThoroughfare());
							mStringBuilder.append(", ");
						}
						if(location.getPremises() !=null){
							mStringBuilder.append(location.getPremises());
							mStringBuilder.append(", ");
						}
						if(location.getSubLocality() !=null){
							mStringBuilder.append(location.getSubLocality());
							mStringBuilder.append(", ");
						}

						//Appending locality
						if(location.getLocality() !=null){
							mStringBuilder.append(location.getLocality());
							mStringBuilder.append(", ");
						}

						//Fetching other city info
						if(location.getSubAdminArea() !=null){
							mStringBuilder.append(location.getSubAdminArea());
							mStringBuilder.append(", ");
							// City prefers the sub-admin area, then falls back to locality, then
							// to the first address line.
							city = location.getSubAdminArea();
						}
						// if no city found from sub admin area
						if (city == null || city.equalsIgnoreCase("")) {
							// fetching Locality if not null
							if (location.getLocality() != null && !location.getLocality().equalsIgnoreCase(""))
								city = location.getLocality();
								// fetching AddressLine if not null
							else if (location.getAddressLine(0) != null && !location.getAddressLine(0).equalsIgnoreCase(""))
								city = location.getAddressLine(0);
							mStringBuilder.append(city);
							mStringBuilder.append(", ");
						}
						if(location.getAdminArea() !=null)
						{
							mStringBuilder.append(location.getAdminArea());
							mStringBuilder.append(", ");
							state = location.getAdminArea();
						}
						if(location.getPostalCode() !=null)
						{
							// Stores the postal code and appends it in one step.
							mStringBuilder.append(postal_code =location.getPostalCode());
							mStringBuilder.append(", ");
						}
						else
						{
							// if no postal code found, then fetching it from Address line
							if(location.getMaxAddressLineIndex()>=1)
							{
								m = p.matcher(location.getAddressLine(location.getMaxAddressLineIndex() - 1));
								if (m.find())
								{
									postal_code = m.group(2);
									mStringBuilder.append(postal_code);
									mStringBuilder.append(", ");
								}
							}
						}
						if(location.getCountryName() !=null)
						{
							mStringBuilder.append(location.getCountryName());
							mStringBuilder.append(", ");
							country= location.getCountryName();
						}
						// removing the last comma
						if (mStringBuilder.length() >= 2) {
							// Removes only the comma of the final ", " separator, so "Oak St,
							// Paris, " becomes "Oak St, Paris ".
							mStringBuilder.deleteCharAt(mStringBuilder.length() - 2);
						}
						address = mStringBuilder.toString();
					}
					break;
			}
		}
		catch (Exception e)
		{
			// Geocoder I/O errors, parse errors and null input all land here. Fields filled before
			// the throw are still sent.
			e.printStackTrace();
			success = false;
		}
		// creating the bundle
		Bundle bundle = new Bundle();
		// In pair mode, each key holds a double[] of {latitude, longitude}, with {0, 0} for an
		// address that was not found. Otherwise, two plain doubles are sent.
		if (intent.hasExtra(GEO_DATA_SOURCE_ADDRESS) || intent.hasExtra(GEO_DATA_DESTINATION_ADDRESS))
		{
			// put geo data into bundle
			bundle.putDoubleArray(GEO_DATA_SOURCE_ADDRESS, new double[] { srcLatitude,srcLongitude });
			bundle.putDoubleArray(GEO_DATA_DESTINATION_ADDRESS, new double[] { destLatitude,destLongitude });
		}
		else
		{
			// put geo data into bundle
			bundle.putDouble(MAP_SEARCH_LOCATION_LATITUDE, latitude_);
			bundle.putDouble(MAP_SEARCH_LOCATION_LONGITUDE, longitude_);
		}

		// The string fields are always present and are "" when nothing was found.
		bundle.putString(MAP_SEARCH_ADDRESS, address);
		bundle.putString(MAP_SEARCH_LOCATION_COUNTRY, country);
		bundle.putString(MAP_SEARCH_LOCATION_STATE, state);
		bundle.putString(MAP_SEARCH_LOCATION_CITY, city);
		bundle.putString(MAP_SEARCH_LOCATION_POSTAL_CODE, postal_code);

		// deliver data to receiver
		deliverData(success ? 1 : 0, bundle);


	}

	/**
	 * method to deliver data to Address receiver ResultReceiver
	 *
	 * @param resultCode
	 * @param bundle
	 */
	private void deliverData(int resultCode, Bundle bundle)
	{
		// Without a RECEIVER extra, the result is discarded.
		if (mAddressReceiver != null)
			mAddressReceiver.send(resultCode, bundle);
	}
}
