/*
 * Stands in for the legacy Google Places API (com.google.android.gms.location.places, play-services-places), which
 * Maven Central does not serve. Only what CITGooglePlacesApi calls. Google's place-autocomplete server is not here:
 * GeoDataApi answers every query with no predictions / no places and a status that is not successful.
 */
package com.google.android.gms.location.places;

// Filter of an autocomplete query (type / country); callers pass null.
public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
