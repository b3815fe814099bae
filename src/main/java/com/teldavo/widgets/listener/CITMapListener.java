/*
 * Callbacks for map events: pin taps and drags, scroll start and end, map clicks and long clicks,
 * detail disclosure taps, added directions and a selected places address. Most of them pass their
 * details as an untyped list of objects.
 */
package com.teldavo.widgets.listener;

import java.util.ArrayList;

public interface CITMapListener {

    void pinTapped(ArrayList<Object> arrayList);

    void pinDraggingStart(ArrayList<Object> arrayList);

    void pinDraggingEnd(ArrayList<Object> arrayList);

    void onMapScrollEnd(ArrayList<Object> arrayList);

    void onMapScrollStart();

    void onDetailDisclosureTapped(ArrayList<Object> arrayList);

    void onDirectionAdded(ArrayList<Object> arrayList);


    void googlePlacesAddressSelected(ArrayList<Object> arrayList);

    void onMapClick();

    void onMapLongClick();
}
