/*
 * Wraps a Google Maps MapView that fills this FrameLayout and ties the map's lifecycle to the
 * view's attach and detach, creating the map only on the first attach. Map work such as pins,
 * camera moves and the route goes through withMap. withMap runs the work at once when the
 * GoogleMap exists, or queues it until onMapReady, so callers may use the control before the map
 * has loaded. A street view panorama is added on top when first requested, then shown or hidden.
 * Info-window clicks and the end of a drawn route are reported to the CITCoreFragment given to
 * initCoreSetup, which looks this control up by its control ID text. The ICommonControlWork
 * methods either delegate to ControlCommonUtils or return a field or a fixed value.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.map.MapDrawLine;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Map control: a Google MapView (and a street view panorama shown over it on request) with pins,
 * camera moves and a drawn route between two points.
 */
public class HBMapView extends FrameLayout implements ICommonControlWork {
    /**
     * Type ID handed to AttributeHandler and ControlCommonUtils when the constructor builds the
     * control's common details.
     */
    public static final int CONTROL_TYPE_ID = 110;
    private static final String LOG = HBMapView.class.getName();

    /**
     * Added as the first child, so a street view added later by changeStreetView draws above it.
     */
    private final MapView mapView;
    private StreetViewPanoramaView streetView;
    private GoogleMap googleMap;
    private Marker infoWindowMarker;
    /**
     * Work queued by withMap while googleMap is still null. onMapReady runs it in insertion order
     * and then clears it.
     */
    private final ArrayList<Runnable> pendingMapWork = new ArrayList<>();
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private IListItemControlCallback listIListItemControlCallback;
    private LinkedHashMap<String, Object> mapData;
    /**
     * Makes onCreate and getMapAsync happen only on the first attach. A later re-attach only
     * starts and resumes the map again.
     */
    private boolean created;

    public HBMapView(Context context) {
        this(context, null);
    }

    public HBMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        // The map fills the whole control.
        addView(mapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // If reading the attributes throws, the exception is only logged.
        // clsCommonHbControlDetails and controlCommonUtils then stay null, and the methods that
        // use them (addAnimation, applyTheme, getKeyNameToData and others) throw a
        // NullPointerException.
        try {
            AttributeHandler clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // A view without an ID (View.NO_ID is -1) gets an empty name instead of a resource
            // lookup.
            String idName = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), idName, CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!created) {
            created = true;
            // Passing null means no saved map state is restored.
            mapView.onCreate(null);
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    // The listener is set before the queued work runs, so pins added by that work
                    // already report clicks.
                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            if (citCoreFragment != null) {
                                ArrayList<Object> params = new ArrayList<>();
                                LinkedHashMap<String, Object> pin = new LinkedHashMap<>();
                                // The tag is the identifier given to addPinOnMap, for example
                                // "source" or "destination" for the pins of showMapDirection.
                                pin.put("identifier", marker.getTag());
                                pin.put("title", marker.getTitle());
                                pin.put("latitude", marker.getPosition().latitude);
                                pin.put("longitude", marker.getPosition().longitude);
                                params.add(pin);
                                // params holds a single map describing the clicked pin.
                                citCoreFragment.onMapAnnotationClicked(citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText()), params);
                            }
                        }
                    });
                    // googleMap is already set here, so a withMap call made inside a queued job
                    // runs at once and never adds to the list while it is being iterated.
                    for (Runnable work : pendingMapWork) work.run();
                    pendingMapWork.clear();
                }
            });
        }
        // Runs on every attach, pairing with the onPause and onStop in onDetachedFromWindow.
        mapView.onStart();
        mapView.onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        mapView.onPause();
        mapView.onStop();
        // The panorama is paused only if changeStreetView has created it.
        if (streetView != null) streetView.onPause();
        super.onDetachedFromWindow();
    }

    /**
     * For example, addPinOnMap followed by changeMapCenter before the map loads queues two jobs.
     * Both run in that order once the map is ready, so the centre change decides the final camera
     * position.
     */
    private void withMap(Runnable work) {
        if (googleMap != null) work.run();
        else pendingMapWork.add(work);
    }

    /**
     * Returns null until onMapReady has run.
     */
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    /**
     * An empty heading gives a marker with no title and no info window. An empty pinImageName, or
     * a name that resolves to ID 0, keeps the default marker icon. The camera jumps to the pin
     * without animation and keeps its zoom.
     */
    public void addPinOnMap(final String heading, final String identifier, final boolean draggable, final LatLng latLng, final String pinImageName) {
        withMap(new Runnable() {
            @Override
            public void run() {
                MarkerOptions options = new MarkerOptions().position(latLng).draggable(draggable);
                if (!CITActivity.isEmpty(heading)) options.title(heading);
                int pinId = CITActivity.isEmpty(pinImageName) ? 0 : CITResourceUtils.getDrawableResourceIdFromName(getContext(), pinImageName);
                if (pinId != 0) options.icon(BitmapDescriptorFactory.fromResource(pinId));
                Marker marker = googleMap.addMarker(options);
                // The marker is tagged, and its info window opened, only when addMarker returned a
                // marker.
                if (marker != null) {
                    marker.setTag(identifier);
                    if (!CITActivity.isEmpty(heading)) {
                        marker.showInfoWindow();
                        // Only the latest titled marker is remembered, for invalidateInfoWindow.
                        infoWindowMarker = marker;
                    }
                }
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        });
    }

    public void changeMapCenter(final LatLng latLng, final boolean animate) {
        withMap(new Runnable() {
            @Override
            public void run() {
                // animate true moves the camera smoothly; false jumps straight to the new centre.
                if (animate) googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                else googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        });
    }

    /**
     * The panorama view is created once and added as a later child so it covers the map. Each call
     * shows it, resumes it and, once the panorama is ready, moves it to latLng.
     */
    public void changeStreetView(final LatLng latLng) {
        if (streetView == null) {
            streetView = new StreetViewPanoramaView(getContext());
            addView(streetView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Called only when the view is first created; hidStreetView keeps the view for reuse.
            streetView.onCreate(null);
        }
        streetView.setVisibility(View.VISIBLE);
        streetView.onResume();
        streetView.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
            @Override
            public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                panorama.setPosition(latLng);
            }
        });
    }

    /**
     * Does nothing before the first changeStreetView. Otherwise the panorama is paused and set to
     * GONE, which uncovers the map.
     */
    public void hidStreetView() {
        if (streetView != null) {
            streetView.onPause();
            streetView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the open info window, e.g. after an image shown in it has loaded.
     */
    public void invalidateInfoWindow() {
        // Hiding and showing again makes the map render the info window anew. This happens only
        // while that window is still open.
        if (infoWindowMarker != null && infoWindowMarker.isInfoWindowShown()) {
            infoWindowMarker.hideInfoWindow();
            infoWindowMarker.showInfoWindow();
        }
    }

    /**
     * Adds two fixed, non-draggable pins tagged "source" and "destination", fits the camera to
     * both points, and draws the line with MapDrawLine. When the drawing ends, the fragment's
     * onDirectionAdded is called with an empty list.
     */
    public void showMapDirection(final LatLng source, final LatLng destination, final String lineColorName, final int lineWidth,
                                 final String sourcePinImage, final String destinationPinImage, final String sourceTitle, final String destinationTitle) {
        withMap(new Runnable() {
            @Override
            public void run() {
                // Inside this queued job googleMap is set, so each addPinOnMap call runs
                // immediately and moves the camera to its own pin.
                addPinOnMap(sourceTitle, "source", false, source, sourcePinImage);
                addPinOnMap(destinationTitle, "destination", false, destination, destinationPinImage);
                // This bounds move comes after the two pin moves so it wins. The camera frames
                // both points with 100 pixels of padding.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(source).include(destination).build(), 100));
                int color = CITResourceUtils.getColorFromName(getContext(), lineColorName);
                // The colour is resolved by name and handed to MapDrawLine together with the
                // width.
                MapDrawLine.drawLine(getContext(), source, destination, googleMap, lineWidth, color, new MapDrawLine.MapRouteListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void end() {
                        // Without initCoreSetup the fragment is null and the finished route is not
                        // reported.
                        if (citCoreFragment != null) {
                            citCoreFragment.onDirectionAdded(citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText()), new ArrayList<Object>());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {
        controlCommonUtils.addAnimation(animation, duration, direction, parentId, toFrame, fromFrame);
    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {
        controlCommonUtils.removeAnimation(animation, duration, direction, parentId, toFrame);
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        // HBDATA is kept as text in the common details, where getKeyNameToData reads it back. Any
        // other property goes to ControlCommonUtils after String.valueOf, so a null value arrives
        // as "null".
        if (propertyType == ConfigTags.PROPERTY_TYPE.HBDATA) {
            getCommonHbControlDetails().setHbData(String.valueOf(value));
        } else {
            controlCommonUtils.changeObjectProperty(propertyType, String.valueOf(value));
        }
    }

    @Override
    public Drawable getBgDrawable() {
        // The control has no background drawable of its own to give.
        return null;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public Object getControlObject() {
        // The control object is this view itself.
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment fragment) {
        // Until this is called, citCoreFragment is null, so info-window clicks and route ends are
        // not reported.
        baseActivity = coreActivity;
        citCoreFragment = fragment;
    }

    @Override
    public String getData() {
        // The map holds no data value: getData returns null and setData ignores its argument.
        return null;
    }

    @Override
    public void setData(String data) {
    }

    @Override
    public String getKeyNameToData() {
        // Returns the text stored through changeObjectProperty with HBDATA.
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listener) {
        listIListItemControlCallback = listener;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> map) {
        mapData = map;
    }

    @Override
    public void handleApiResponse(Object dataSource, ConfigTags.CONTROL_EVENTS action, String apiName) {
    }

    @Override
    public void handleControlData(Object dataSource, String controlIdText, boolean isClick, String dataFrom) {
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        // Text colour theming does not apply to the map, unlike the background and border checks
        // above.
        return false;
    }
}
