/*
 * Stands in for the legacy Google Places API (com.google.android.gms.location.places, play-services-places), which
 * Maven Central does not serve. Only what CITGooglePlacesApi calls. Google's place-autocomplete server is not here:
 * GeoDataApi answers every query with no predictions / no places and a status that is not successful.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// The places of one query with the status of the query; release() frees them.
public class PlaceBuffer implements Result, Releasable, Iterable<Place> {

    private final Status status;
    /**
     * Nothing fills this list, so iterating always yields no places.
     */
    private final List<Place> items = new ArrayList<>();

    PlaceBuffer(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Iterator<Place> iterator() {
        return items.iterator();
    }

    @Override
    public void release() {
        items.clear();
    }
}
