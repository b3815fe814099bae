/*
 * Mutable holder for a location search result: latitude, longitude, postal code, country, state
 * and address, each kept as a string. The getters and setters do no parsing or checks, so any
 * field may be null or hold text that is not a valid value. IGeoCoder's single callback takes an
 * instance of this class.
 */
package com.teldavo.widgets.map;

public class AddressLocatorData {
    /**
     * Coordinates are kept as strings rather than numbers, so readers must parse them and handle
     * null or malformed text themselves.
     */
    private String searchLocationLat;
    private String searchLocationLon;
    private String searchPostalCode;
    private String searchLocationCountry;
    private String searchLocationState;
    private String searchAddress;

    public AddressLocatorData() {
        // Every field starts as null, so a getter returns null for any value that was never set.
        // Java already defaults these fields to null, so this assignment only makes that explicit.
        searchLocationLat = searchLocationLon = searchPostalCode =
                searchLocationCountry = searchLocationState = searchAddress = null;

    }

    public String getSearchLocationLat() {
        return searchLocationLat;
    }

    public void setSearchLocationLat(String searchLocationLat) {
        this.searchLocationLat = searchLocationLat;
    }

    public String getSearchLocationLon() {
        return searchLocationLon;
    }

    public void setSearchLocationLon(String searchLocationLon) {
        this.searchLocationLon = searchLocationLon;
    }

    public String getSearchPostalCode() {
        return searchPostalCode;
    }

    public void setSearchPostalCode(String searchPostalCode) {
        this.searchPostalCode = searchPostalCode;
    }

    public String getSearchLocationCountry() {
        return searchLocationCountry;
    }

    public void setSearchLocationCountry(String searchLocationCountry) {
        this.searchLocationCountry = searchLocationCountry;
    }

    public String getSearchLocationState() {
        return searchLocationState;
    }

    public void setSearchLocationState(String searchLocationState) {
        this.searchLocationState = searchLocationState;
    }

    public String getSearchAddress() {
        return searchAddress;
    }

    public void setSearchAddress(String searchAddress) {
        this.searchAddress = searchAddress;
    }


}
