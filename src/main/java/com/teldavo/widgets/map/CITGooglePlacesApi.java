/*
 * Finds full addresses for typed text with the Google Places GeoData API in two asynchronous
 * steps: autocomplete predictions yield place IDs, and a lookup by those IDs yields each place's
 * address. One shared instance is kept, tied to one activity, and init replaces it when a
 * different activity is passed. The GoogleApiClient is auto-managed by that activity. getPlaces
 * reports to a GooglePlacesResultCallback with a list of address strings, or with null when the
 * input is empty or the prediction or place lookup fails. A connection failure replaces the client
 * with a newly built one.
 */
package com.teldavo.widgets.map;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;

public class CITGooglePlacesApi implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Shared instance, valid only for the activity it was built with.
     */
    private static CITGooglePlacesApi citGooglePlacesApi;
    private GoogleApiClient mGoogleApiClient;
    private FragmentActivity mFragmentActivity;

    /**
     * enableAutoManage ties the client's connect and disconnect to the activity's lifecycle, with
     * this object notified on connection failure.
     */
    private CITGooglePlacesApi(FragmentActivity context) {
        mFragmentActivity = context;
        mGoogleApiClient = new GoogleApiClient
                .Builder(mFragmentActivity)
                .enableAutoManage(mFragmentActivity, 0, this)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    /**
     * Reuses the shared instance only when it was built for this same activity; a first call, or a
     * call with another activity, builds a new one along with a new client.
     */
    public static CITGooglePlacesApi init(FragmentActivity context) {
        if (citGooglePlacesApi == null || citGooglePlacesApi.mFragmentActivity != context) {
            citGooglePlacesApi = new CITGooglePlacesApi(context);
        }
        return citGooglePlacesApi;
    }

    /**
     * Chains two asynchronous requests, the second issued from the first's result callback, so the
     * listener is called later on the callback thread, not before this method returns.
     */
    public void getPlaces(String address, final GooglePlacesResultCallback listener) {

        // Empty or null text is answered at once with a null result, and no request is made.
        if (TextUtils.isEmpty(address)) {

            listener.onResult(null);
            return;

        }
        // Rebuilds the client with the same settings as the constructor if none is present.
        if (mGoogleApiClient == null) {

            mGoogleApiClient = new GoogleApiClient
                    .Builder(mFragmentActivity)
                    .enableAutoManage(mFragmentActivity, 0, this)
                    .addApi(Places.GEO_DATA_API)
                    .build();
        }
        // The null bounds and filter arguments leave the predictions unrestricted by area or place
        // type.
        PendingResult<AutocompletePredictionBuffer> result = Places.GeoDataApi.
                getAutocompletePredictions(mGoogleApiClient, address,
                        null, null);

        result.setResultCallback(new ResultCallback<AutocompletePredictionBuffer>() {
            @Override
            public void onResult(@NonNull AutocompletePredictionBuffer autocompletePredictions) {
                if (autocompletePredictions.getStatus().isSuccess()) {
                    ArrayList<String> listPlaces = new ArrayList<>();
                    // Only the place ID of each prediction is kept. The addresses come from the
                    // second request.
                    for (AutocompletePrediction autocompletePrediction : autocompletePredictions) {
                        listPlaces.add(autocompletePrediction.getPlaceId());

                    }
                    // The prediction buffer is released once the IDs are copied out, since its
                    // entries are not used after this point.
                    autocompletePredictions.release();

                    String[] array = listPlaces.toArray(new String[listPlaces.size()]);

                    // All collected IDs go into one batch request, so a single callback receives
                    // every place.
                    PendingResult<PlaceBuffer> placeBufferPendingResult = Places.GeoDataApi.
                            getPlaceById(mGoogleApiClient, array);

                    placeBufferPendingResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                        @Override
                        public void onResult(@NonNull PlaceBuffer places) {
                            if (places.getStatus().isSuccess()) {
                                ArrayList<String> listAddress = new ArrayList<>();
                                for (Place place : places) {

                                    CharSequence placeAddress = place.getAddress();
                                    // Places without an address are skipped, so the list can be
                                    // shorter than the number of predictions, or even empty, while
                                    // still counting as a success.
                                    if (placeAddress != null) {
                                        listAddress.add(placeAddress.toString());
                                    }
                                }
                                // The place buffer is released only after every address has been
                                // copied into plain strings.
                                places.release();
                                if (listener != null) {
                                    listener.onResult(listAddress);
                                }
                            } else {
                                // A failed place lookup is reported as null, the same as a failed
                                // prediction request, so callers cannot tell the two steps apart.
                                if (listener != null) {
                                    listener.onResult(null);
                                }
                                places.release();
                            }
                        }
                    });

                } else {
                    autocompletePredictions.release();
                    Log.e("Error", "Error");
                    if (listener != null) {
                        listener.onResult(null);
                    }
                }
            }
        });
    }

    /**
     * Builds a replacement client with the same API and auto-manage settings and drops the old
     * reference.
     */
    @Override

    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        mGoogleApiClient = new GoogleApiClient
                .Builder(mFragmentActivity)
                .enableAutoManage(mFragmentActivity, 0, this)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    /**
     * Receives the addresses found, or null when there is no result to report.
     */
    public interface GooglePlacesResultCallback {

        void onResult(ArrayList<String> listAddress);
    }
}
