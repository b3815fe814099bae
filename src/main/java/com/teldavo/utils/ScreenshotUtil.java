/*
 * Captures a view hierarchy into a JPEG in the public Pictures/Screenshots folder and reports the
 * file path through OnScreenshotCaptured. captureScreen first searches the hierarchy depth-first
 * for an HBMapView. If it finds one, it waits for a GoogleMap snapshot before going on.
 * captureScreenInBg then renders on the UI thread in onPreExecute, writes the file in
 * doInBackground and calls back in onPostExecute. drawView and getDrawCache build the image from
 * each view's drawing cache, with the map snapshot pasted in place of the map view.
 */
package com.teldavo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.renmetra.lib.uicontrols.HBMapView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An Util Class that is used to capture screen and save it on sdcard.
 */
public class ScreenshotUtil {

    /**
     * Interface used to invoke after capturing screen shot.
     */
    public interface OnScreenshotCaptured {
        /**
         * Receives the absolute path of the chosen file, or null if an error occurred before one
         * was chosen. Runs on the UI thread from onPostExecute.
         */
        public void onScreenshotCaptured(String filePath);
    }

    /**
     * function used to capture screen shot from the given view and store it on sdcard
     * @param view - view to be drawn on canvas for screen shot
     * @param onScreenshotCaptured (Handle screen shot click process after capture)
     */
    public static void captureScreen(final View view, final OnScreenshotCaptured onScreenshotCaptured) {
        // Only the first HBMapView found is replaced by its snapshot. Any other map views are
        // drawn from their drawing caches.
        final HBMapView mapView = getMapView(view);
        if (mapView != null) {
            GoogleMap map = mapView.getGoogleMap();
            // If there is no GoogleMap yet, the method returns at once and the callback is never
            // invoked.
            if (map == null) return;
            map.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    captureScreenInBg(view, mapView, snapshot, onScreenshotCaptured);
                }
            });
        } else {
            captureScreenInBg(view, null, null, onScreenshotCaptured);
        }
    }


    private static void captureScreenInBg(final View view, final HBMapView mapView, final Bitmap snapshot, final OnScreenshotCaptured onScreenshotCaptured) {
        new AsyncTask<Void, Void, Void>() {
            File imageFile = null;
            Bitmap mBitmap = null;

            @Override
            protected void onPreExecute() {
                // When the captured view is itself the map, the snapshot is the whole result, even
                // if it is null.
                if (mapView != null && view == mapView) {
                    mBitmap = snapshot;
                } else {
                    // Only the width, height and config of the root's cache are used. The pixels
                    // come from drawView. If data is null, mBitmap stays null.
                    Bitmap data = getDrawCache(view);
                    view.setDrawingCacheEnabled(true);
                    if (data != null) {
                        mBitmap = Bitmap.createBitmap(data.getWidth(), data.getHeight(), data.getConfig());
                        Canvas canvas = new Canvas(mBitmap);
                        drawView(canvas, view, mapView, snapshot, 0, 0);
                    }
                    view.setDrawingCacheEnabled(false);
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Screenshots folder inside the public pictures directory
                    File storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    String mPath = new File(storagePath, "Screenshots").getAbsolutePath();
                    File imageFileFolder = new File(mPath);
                    if (!imageFileFolder.exists()) {
                        imageFileFolder.mkdirs();
                    }
                    // Numbering starts at the number of entries already in the folder and counts
                    // up to the first free name. For example, with Screenshot0.jpg and
                    // Screenshot2.jpg present, index starts at 2, which is taken, so
                    // Screenshot3.jpg is used. A null listFiles result throws and leaves imageFile
                    // null.
                    int index = imageFileFolder.listFiles().length;
                    imageFile = new File(imageFileFolder, "Screenshot" + index + ".jpg");
                    while (imageFile.exists()) {
                        index++;
                        imageFile = new File(imageFileFolder, "Screenshot" + index + ".jpg");
                    }

                    if (imageFile.exists())
                        imageFile.delete();

                    imageFile.createNewFile();
                    ByteArrayOutputStream bytes = null;
                    OutputStream fout = null;
                    try {
                        bytes = new ByteArrayOutputStream();
                        // A null mBitmap throws here and is caught by the outer handler. imageFile
                        // still points to the empty file created above, so the callback receives
                        // that path.
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        byte[] byteArray = bytes.toByteArray();
                        fout = new FileOutputStream(imageFile);
                        fout.write(byteArray);
                        fout.flush();
                        String path = imageFile.getAbsolutePath();
                        Log.i("File saved", "Captured screenshot path >>" + path);
                        fout.close();
                    } catch (FileNotFoundException e) {
                        Log.e("ViewScreenShot", "Can't create screenshot as file not found exception : " + imageFile.getAbsolutePath());
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("File Selector", "Can't create screenshot as IO exception : " + imageFile.getAbsolutePath());
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Log.e("File Selector", "Can't create screenshot as exception ");
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (onScreenshotCaptured != null) {
                    onScreenshotCaptured.onScreenshotCaptured(imageFile != null ? imageFile.getAbsolutePath() : null);
                }
            }
        }.execute();
    }

    /**
     * Depth-first search in child index order. It returns mView itself if it is an HBMapView,
     * otherwise the first one found among its descendants.
     */
    private static HBMapView getMapView(View mView) {
        if (mView == null)
            return null;
        if (mView instanceof HBMapView) {
            return (HBMapView) mView;
        } else if (mView instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) mView;
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                HBMapView childMapView = getMapView(parent.getChildAt(i));
                if (childMapView != null) {
                    return childMapView;
                }
            }
        }
        return null;
    }

    /**
     * Offsets add up each ancestor's getX and getY, including the root's. For example, a child at
     * x=20 inside a group at x=10 with parent offset 0 is drawn at x=30.
     */
    public static void drawView(Canvas canvas, View view, HBMapView mapView, Bitmap snapshot, int parentX, int parentY) {
        // A hidden or gone view is skipped together with all its children.
        if (view == null || view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE)
            return;
        // A map view with a snapshot is drawn from the snapshot, and its children are not visited.
        // Without a snapshot, it falls through to the ViewGroup or leaf branch.
        if (view == mapView && snapshot != null) {
            canvas.drawBitmap(snapshot,
                    parentX + (int) view.getX(),
                    parentY + (int) view.getY(), null);
        } else if (view instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) view;
            final int childCount = parent.getChildCount();

            // The group's cache already shows its children. Drawing each child over it afterwards
            // is what lets the map snapshot cover the map's area in that cache.
            Bitmap data = getDrawCache(view);

            if (data != null) {
                canvas.drawBitmap(data,
                        parentX + (int) view.getX(),
                        parentY + (int) view.getY(),
                        null);
            }
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                drawView(canvas, child, mapView, snapshot, parentX + (int) view.getX(), parentY + (int) view.getY());
            }

            view.setDrawingCacheEnabled(false);
        } else {
            Bitmap data = getDrawCache(view);
            if (data != null) {
                canvas.drawBitmap(data,
                        parentX + (int) view.getX(),
                        parentY + (int) view.getY(),
                        null);
            }
        }

    }

    /**
     * Returns a bitmap made with Bitmap.createBitmap from the view's drawing cache before the
     * cache is disabled, or null on any exception. If the cache is null, the view is first
     * measured without constraints and laid out at 0,0 with its measured size, which replaces its
     * current layout bounds.
     */
    public static Bitmap getDrawCache(View view) {
        Bitmap data = null;
        try {
            view.setDrawingCacheEnabled(true);
            if (view.getDrawingCache() != null) {
                data = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
            } else {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                view.buildDrawingCache(true);
                data = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
