/*
 * Describes one map marker: position, title and description, pin icon, rotation, and flags for
 * annotations, clicking, dragging, camera animation and removal. A marker is created with make and
 * set up through setters, most of which return the same object for chaining. build returns that
 * same object unchanged. The pin icon is held as a BitmapDescriptor made from an asset, resource,
 * bitmap, file, URL or color. Only a bitmap, given directly or loaded from a URL, also records its
 * height. Any per-marker data can be attached as an ordered map.
 */
package com.teldavo.widgets.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.URLUtil;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.renmetra.lib.imageloading.ImageLoader;

import java.util.LinkedHashMap;

public class CITMarker {

    private double latitude, longitude;
    private String title, description;
    /**
     * Caller-supplied data kept in insertion order; the reference is stored as given.
     */
    private LinkedHashMap<String, Object> mapMarkerData;
    private BitmapDescriptor mBitmapDescriptor;
    /**
     * Rotation in degrees as a float, starting at 0.
     */
    private float rotation = 0.0f;
    private boolean isShowAnnotation = true;
    private boolean isViewLoaded;
    /**
     * Layout resource for a custom info view; 0 means none was set.
     */
    private int customInfoViewId;
    private boolean isClickable = true;
    private boolean isShowCustomAnnotation = false, isDraggable = false, isAnimateCamera = false;
    /**
     * Stays 0 unless a bitmap icon with a positive height was applied.
     */
    private int heightOfMarkerBitmap;
    private int id;
    private boolean canRemove = true;


    /**
     * Private, so make is the only way to create a marker from outside.
     */
    private CITMarker(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static CITMarker make(double latitude, double longitude) {
        return new CITMarker(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public CITMarker setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public CITMarker setDescription(String description) {
        this.description = description;
        return this;
    }

    public int getCustomInfoView() {
        return customInfoViewId;
    }

    /**
     * A layout ID of 0 is ignored and leaves the marker unchanged. Any other ID also turns on the
     * custom annotation flag.
     */
    public CITMarker setCustomInfoView(@LayoutRes int annotationView) {
        if (annotationView != 0) {
            customInfoViewId = annotationView;
            isShowCustomAnnotation = true;
        }
        return this;
    }

    public boolean isShowAnnotation() {
        return isShowAnnotation;
    }

    public CITMarker setShowAnnotation(boolean showAnnotation) {
        isShowAnnotation = showAnnotation;
        return this;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public CITMarker setClickable(boolean clickable) {
        isClickable = clickable;
        return this;
    }

    public boolean isShowCustomAnnotation() {
        return isShowCustomAnnotation;
    }

    /**
     * Turning this flag off keeps the stored layout ID, so a later true value shows the same view
     * again.
     */
    public CITMarker setShowCustomAnnotation(boolean showCustomAnnotation) {
        isShowCustomAnnotation = showCustomAnnotation;
        return this;
    }

    public boolean isDraggable() {
        return isDraggable;
    }

    public CITMarker setDraggable(boolean draggable) {
        isDraggable = draggable;
        return this;
    }

    public boolean isAnimateCamera() {
        return isAnimateCamera;
    }

    public CITMarker setAnimateCamera(boolean animateCamera) {
        isAnimateCamera = animateCamera;
        return this;
    }

    public LinkedHashMap<String, Object> getMapMarkerData() {
        return mapMarkerData;
    }

    public CITMarker setMapMarkerData(LinkedHashMap<String, Object> mapMarkerData) {
        this.mapMarkerData = mapMarkerData;
        return this;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return mBitmapDescriptor;
    }

    public CITMarker setPinIcon(String file) {
        mBitmapDescriptor = BitmapDescriptorFactory.fromAsset(file);
        return this;
    }

    public CITMarker setPinIcon(@DrawableRes int pinIcon) {
        mBitmapDescriptor = BitmapDescriptorFactory.fromResource(pinIcon);
        return this;
    }

    /**
     * A null bitmap leaves both the icon and the recorded height unchanged.
     */
    public CITMarker setPinIcon(Bitmap bitmap) {

        if (bitmap != null) {
            mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            setHeightOfMarkerBitmap(bitmap.getHeight());
        }
        return this;
    }

    /**
     * Unlike the bitmap overload, this does not update the recorded bitmap height.
     */
    public CITMarker setPinIconFromFile(String file) {

        mBitmapDescriptor = BitmapDescriptorFactory.fromFile(file);
        return this;
    }

    /**
     * Only http and https URLs are loaded, and any other scheme leaves the icon unchanged. The
     * image loader's bitmap is passed to setPinIcon(Bitmap), which ignores null.
     */
    public CITMarker setPinIconFromUrl(ImageLoader imageLoader, String url) {

        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            setPinIcon(imageLoader.getBitmap(url));
        }
        return this;
    }

    public CITMarker setPinIcon(BitmapDescriptor bitmapDescriptor) {
        mBitmapDescriptor = bitmapDescriptor;
        return this;
    }


    /**
     * Only the hue of the color is used, so the marker keeps the default pin shape with that hue.
     */
    public CITMarker setPinIconColor(@ColorInt int pinIconColor) {
        mBitmapDescriptor = getMarkerIcon(pinIconColor);
        return this;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Turns the color into HSV and keeps only the hue, dropping saturation and brightness. For
     * example, Color.BLUE gives hue 240, while Color.GRAY and Color.RED both give hue 0 and so
     * produce the same red-hued marker. If an exception is thrown, the result is null.
     */
    private BitmapDescriptor getMarkerIcon(@ColorInt int color) {
        try {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            return BitmapDescriptorFactory.defaultMarker(hsv[0]);
        } catch (Exception ignore) {
        }

        return null;
    }

    public int getHeightOfMarkerBitmap() {
        return heightOfMarkerBitmap;
    }

    /**
     * Zero and negative heights are ignored, so the last positive height is kept.
     */
    public CITMarker setHeightOfMarkerBitmap(int heightOfMarkerBitmap) {

        if (heightOfMarkerBitmap > 0) {
            this.heightOfMarkerBitmap = heightOfMarkerBitmap;
        }
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    /**
     * Does no checks and makes no copy, so later setter calls still change the marker returned
     * here.
     */
    public CITMarker build() {
        return this;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isViewLoaded() {
        return isViewLoaded;
    }

    public void setViewLoaded(boolean viewLoaded) {
        this.isViewLoaded = viewLoaded;
    }
}
