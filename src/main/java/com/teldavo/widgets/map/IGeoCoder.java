/*
 * Single callback that gives an AddressLocatorData result to its implementer.
 */
package com.teldavo.widgets.map;

public interface IGeoCoder {
    void OnGeoCoderData(AddressLocatorData data);
}
