/*
 * Requests a driving route between two points from the Google Directions web service and draws it
 * on a GoogleMap as a polyline. drawLine builds the request URL from the two points and the API
 * key in the app's manifest meta-data, then starts an AsyncTask. The task fetches the JSON in the
 * background and parses it with Gson. It decodes the encoded polyline of each step into points and
 * draws the result on the UI thread. An optional listener is told when the work starts and ends.
 */
package com.teldavo.widgets.map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class MapDrawLine {
    private static String API_BASE_URL_GOOGLE_PATH = "https://maps.googleapis.com/maps/api/directions/json";

    /**
     * Callbacks run on the main thread: start before the request is sent, end after the drawing
     * attempt, even when drawing throws.
     */
    public interface MapRouteListener {
        void start();

        void end();

    }

    /**
     * Each call starts a new task, so repeated calls can add overlapping polylines; a zero or
     * negative width and a zero colour are replaced by defaults when drawing.
     */
    public static void drawLine(Context mContext, LatLng start, LatLng dest, GoogleMap googleMap, int lineWidth, int lineColor, MapRouteListener mapRouteListener){
        FindRouteData findRouteData = new FindRouteData(mContext,googleMap,lineWidth,lineColor,mapRouteListener);
        findRouteData.execute(getUrl(mContext,start,dest));
    }

    /**
     * The result holds one list of points per leg of the first route returned.
     */
    private static class FindRouteData extends AsyncTask<String,String,List<List<LatLng>>>{

        private Context mContext;
        private GoogleMap mGoogleMap;
        private int lineColor;
        private int lineWidth;

        private MapRouteListener mapRouteListener;

        public FindRouteData(Context mContext, GoogleMap mGoogleMap, int lineWidth, int lineColor, MapRouteListener mapRouteListener){
            this.mContext = mContext;
            this.mGoogleMap = mGoogleMap;
            this.lineColor = lineColor;
            this.lineWidth = lineWidth;
            this.mapRouteListener = mapRouteListener;
        }

        @Override
        protected void onPreExecute() {
            if(mapRouteListener != null) mapRouteListener.start();
        }

        @Override
        protected void onPostExecute(List<List<LatLng>> lists) {
            super.onPostExecute(lists);
            // Drawing errors are caught so that end still reaches the listener.
            try {
                onDrawMapPath(mContext, lists, mGoogleMap, lineWidth, lineColor);
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if(mapRouteListener != null) mapRouteListener.end();
            }
        }

        @Override
        protected List<List<LatLng>> doInBackground(String... strings) {
            String data = "";
            HttpsURLConnection connection = null;
            try {
                URL url = new URL(strings[0]);
                connection = (HttpsURLConnection) url.openConnection();
                // The whole body is read and joined without line breaks, which JSON parsing does
                // not need.
                connection.setRequestProperty("http.useragent", "Mozilla/5.0 (Java) Gecko/20081007 java-geocoder");
                connection.connect();
                InputStream stream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null){
                    buffer.append(line);
                }
                data = buffer.toString();
                Log.i("GoogleDirection","Response >>"+data);
                reader.close();
            } catch (Exception e){
                Log.e("Exception",e.toString());
            } finally {
                if(connection != null) connection.disconnect();
            }
            return decodeMapRoute(new Gson().fromJson(data,MapPathData.class));
        }
    }

    /**
     * A width of zero or less falls back to 5 and a colour of 0 falls back to green, so a fully
     * transparent colour value cannot be requested. Each inner list becomes its own polyline, and
     * nothing is added when the map is null.
     */
    private static void onDrawMapPath(Context mContext, List<List<LatLng>> mapDatas, GoogleMap mGoogleMap, int lineWidth, int lineColor){
        ArrayList<LatLng> points;
        PolylineOptions lineOptions = null;

        if(lineWidth <= 0){
            lineWidth = 5;
        }
        if(lineColor == 0){
            lineColor = Color.GREEN;
        }
        for (List<LatLng> path : mapDatas){
            points = new ArrayList<>();
            lineOptions = new PolylineOptions();
            points.addAll(path);
            lineOptions.addAll(points);
            lineOptions.width(lineWidth);
            lineOptions.color(lineColor);
            if(mGoogleMap != null) {
                // Measures and logs how long each addPolyline call takes.
                long startTime = Calendar.getInstance().getTimeInMillis();
                mGoogleMap.addPolyline(lineOptions);
                Log.e("TimePolyline", "" + (Calendar.getInstance().getTimeInMillis() - startTime));
            }
        }
    }

    /**
     * Only the first route is used, even though alternatives are requested; an empty route list
     * yields an empty result. Every step's decoded points are appended in order to one path per
     * route.
     */
    private static List<List<LatLng>> decodeMapRoute(MapPathData mapPathData){
        List<List<LatLng>> decodeRoute = new ArrayList<>();
        // nothing to draw when the response could not be read or parsed
        if(mapPathData == null) return decodeRoute;

        List<MapPathData.Route> routes = mapPathData.getRoutes();
        int rsize = routes.size();
        if(rsize > 0) rsize = 1;
        for (int i = 0; i < rsize; i++){
            List<LatLng> path = new ArrayList<>();
            List<MapPathData.Leg> legs = routes.get(i).getLegs();
            int lsize = legs.size();
            for (int j = 0; j < lsize; j++){
                List<MapPathData.Step> steps = legs.get(j).getSteps();
                int szie = steps.size();
                for (int k = 0; k < szie; k++){
                    List<LatLng> decodePlot = decodePoly(steps.get(k).getPolyline().getPoints());
                    for (LatLng latLng : decodePlot){
                        path.add(latLng);
                    }
                }
                decodeRoute.add(path);
            }
        }
        return decodeRoute;
    }

    private static List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        // Each point is two variable-length signed values, the latitude delta then the longitude
        // delta. Each value arrives in 5-bit chunks, and a chunk value of 0x20 or more means more
        // chunks follow.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // get character, subtract '?' (63), get last 5 bits
                b = encoded.charAt(index++) - 0x3F;
                // add them in reverse order, shift left 5 bits for every
                //element processed
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            // bitwise AND to isolate least significant bit, if it is set
            // invert the shifted bits
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Deltas accumulate, so each point is relative to the previous one and the first to
            // zero.
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 0x3F;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Values are stored at five decimal places, so a running total of 1 becomes 0.00001
            // degrees.
            poly.add(new LatLng(((double) lat / 1E5), ((double) lng / 1E5)));
        }
        return poly;
    }

    private static String getUrl(Context mContext, LatLng start, LatLng dest){
        return urlBuilder(mContext, API_BASE_URL_GOOGLE_PATH, getDirectionParams(start,dest));
    }

    /**
     * Parameters are joined as key=value& without URL encoding, and the API key is appended last.
     * A null map returns the bare base URL without a key.
     */
    public static String urlBuilder(Context mContext, String baseUrl, Map<String,String> parameter){
        if(parameter == null) return baseUrl;
        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl).append("?");
        for (Map.Entry<String,String> params : parameter.entrySet()){
            builder.append(params.getKey()).append("=").append(params.getValue()).append("&");
        }
        // Marks where the key begins so the log below can cut it off.
        int keyIndex = builder.length();
        builder.append("key").append("=").append(getApiKey(mContext));
        // the API key is left out of the log
        Log.i("DirectionUrl","urlBuilder: "+builder.substring(0, keyIndex));
        return !TextUtils.isEmpty(builder.toString()) ? builder.toString() : "";
    }

    /**
     * Returns null when either point is missing, which makes the URL carry no query at all.
     * HashMap iteration order decides the order of the parameters in the URL.
     */
    private static Map<String, String> getDirectionParams(LatLng start, LatLng end){
        if(start == null || end == null) return null;
        Map<String,String> params = new HashMap<>();
        String origin = "origin";
        String destination = "destination";
        String sensor = "sensor";
        String mode = "mode";
        String alternative = "alternatives";
        // Coordinates are written as latitude,longitude using the default double formatting.
        params.put(origin,start.latitude+","+start.longitude);
        params.put(destination,end.latitude+","+end.longitude);
        params.put(sensor,"false");
        params.put(mode,"driving");
        params.put(alternative,"true");
        return params;
    }

    /**
     * Reads the key from the application's manifest meta-data; an empty string is returned only
     * when the package lookup fails.
     */
    public static String getApiKey(Context mContext){
        String key = "";
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            key = bundle.getString("cit.google.developer.key");
        } catch (PackageManager.NameNotFoundException nameNF){
            nameNF.printStackTrace();
        }
        return key;
    }

}
