/*
 * Collects the static and instance helpers an Android screen framework uses. They check text
 * against regex patterns, decode and shrink bitmaps, copy drawables and assets to storage, and
 * build share intents. They also reshape web-service results held as lists of LinkedHashMaps. The
 * response helpers expect a first list element holding "settings" and "data" entries;
 * mergeSettingsData, getFilteredResponse and getFilteredDataResponse fold that into the first data
 * row, where sentinel keys such as "###$@@settings@@$###" and "@@##listdataCount@@##" feed later
 * checks like isDataExist. The bitmap helpers share a two-pass decode: read bounds, pick a sample
 * size with calculateInSampleSize, then rescale and apply EXIF rotation. Many methods catch
 * exceptions and return "", null or their input instead of throwing.
 */
package com.renmetra.lib.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.lib.database.DataResponseModel;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.ICITResource;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.ExpressionHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.jeval.Evaluator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Each octet alternative covers 0-9, 10-99, 100-199, 200-249 and 250-255, so "256" and "01"
     * fail. The string is unanchored here; IPV4_PATTERN adds ^ and $ around it.
     */
    private static final String IPV4_BASIC_PATTERN_STRING =
            "(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}" +
                    "([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])";

    /**
     * Resolved once at class load from the external storage root, with a trailing separator so the
     * value ends in a path separator.
     */
    public static final String CAMERA_IMAGE_BUCKET_NAME = Environment
        .getExternalStorageDirectory().getAbsolutePath()
        + File.separator ;
    /**
     * Static fields initialise in textual order, so this must stay below CAMERA_IMAGE_BUCKET_NAME;
     * above it, getBucketId would receive null and class initialisation would fail.
     */
    public static final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);
    private static final String LOG = CommonUtils.class.getName();

    /**
     * With matches() the pattern accepts any whole string whose first character is a digit, such
     * as "9lives"; getFormatedImageName uses it to decide when to prefix a letter.
     */
    public static Pattern PATTERN_EXTENSION = Pattern.compile("^\\d.*");

    public static String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    /**
     * An optional leading plus, then 10 to 15 digits and nothing else: "+1234567890" passes, while
     * "12345" or "123-456-7890" fail.
     */
    public static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile("^[+]?[0-9]{10,15}$");
    /**
     * The two lookaheads require at least one digit and one letter somewhere, and the body allows
     * only letters and digits. So "abc1" matches, while "abc", "123" and "ab 1" do not.
     */
    public static final Pattern ALPHA_NUMERIC_INC_PATTERN = Pattern.compile("(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]*");
    public static final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z ]+");
    /**
     * The star quantifier lets an empty string match as well as any run of ASCII digits.
     */
    public static final Pattern NUMBER_PATTERN = Pattern.compile("^[0-9]*$");
    /**
     * Unlike ALPHA_NUMERIC_INC_PATTERN, this accepts spaces and does not require both letters and
     * digits, but it needs at least one character.
     */
    public static final Pattern ALPHA_NUMERIC_PATTERN = Pattern.compile("^[a-zA-Z0-9 ]+$");

    public static boolean isIPv4Address(String input) {
        return IPV4_PATTERN.matcher(input).matches();
    }

    /**
     * A null view is ignored, while a null drawable clears the background. API 16 and above use
     * setBackground; older releases fall back to setBackgroundDrawable.
     */
    public static void setBackgroundToView(View v, Drawable d) {
        if (v != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackground(d);
            } else {
                v.setBackgroundDrawable(d);
            }
        }
    }

    /**
     * The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
     * corners, all 20 px. A new drawable is built on each call, so callers can change it without
     * affecting others.
     */
    public static GradientDrawable getRectangleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{20f, 20f, 20f, 20f, 20f, 20f, 20f, 20f});
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Unlike the Drawable overload, a resource that resolves to null leaves the current background
     * in place instead of clearing it.
     */
    public static void setBackgroundToView(Context context, View v, int resId) {
        if (v != null) {
            Drawable d = getDrawableFromResourceId(context, resId);
            if (d != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(d);
                } else {
                    v.setBackgroundDrawable(d);
                }
            }
        }
    }

    /**
     * Returns the value as text, or "" when the map is null, the key is absent, or
     * CITActivity.isEmpty judges the String.valueOf form empty.
     */
    public static String getValue(LinkedHashMap<String, Object> mapData, String key) {
        if (mapData != null && mapData.containsKey(key) && !CITActivity.isEmpty(String.valueOf(mapData.get(key)))) {
            return String.valueOf(mapData.get(key));
        }
        return "";
    }

    /**
     * Parses "h,w" or "{h,w}" into {h, w}. For example, "{200,300}" gives [200, 300]. Empty text,
     * a missing comma, or any non-digit character such as a space or minus sign leaves the result
     * at [0, 0]. A digit run beyond the int range throws NumberFormatException out of the method.
     */
    public static int[] getImageHeightWidth(String size) {
        int[] heightWidth = new int[2];
        if (!CITActivity.isEmpty(size) && size.contains(",")) {
            String formattedSize = size.contains("{") && size.contains("}") ? size.replace("{", "").replace("}", "") : size;
            String[] values = StringUtils.split(",", formattedSize);
            if (!CITActivity.isEmpty(values[0]) && !CITActivity.isEmpty(values[1]) && TextUtils.isDigitsOnly(values[0])
                    && TextUtils.isDigitsOnly(values[1])) {
                heightWidth[0] = Integer.parseInt(values[0]);
                heightWidth[1] = Integer.parseInt(values[1]);
            }
        }
        return heightWidth;
    }

    /**
     * Fills the given or a fresh SelectedMediaDetails from file paths. Each file's key is
     * filePrefix plus its index: with prefix "img_", two paths give "img_0" and "img_1". Image
     * quality and required width and height are read from mediaDetails, so a caller must set them
     * before passing the object in. A null or empty list leaves the count at 0 with empty
     * collections. An exception is logged, and the partly filled object is still returned.
     */
    public static SelectedMediaDetails getSelectedMediaDetails(ArrayList<String> lstFilePaths, String requestId, String filePrefix,
                                                               SelectedMediaDetails mediaDetails) {
        if (mediaDetails == null) {
            mediaDetails = new SelectedMediaDetails();
        }
        try {
            List<File> lstFiles = new ArrayList<>();
            LinkedHashMap<String, FileDetail> mapFiles = new LinkedHashMap<>();
            JSONArray jsonFiles = new JSONArray();
            if (lstFilePaths != null && !lstFilePaths.isEmpty()) {
                int index = 0;
                for (String filePath : lstFilePaths) {
                    JSONObject jsonFile = new JSONObject();
                    lstFiles.add(new File(filePath));
                    FileDetail fileDetail = new FileDetail();
                    fileDetail.setQuality(mediaDetails.getImageQuality());
                    fileDetail.setImageSizeForPost(mediaDetails.getImageRequiredWidth(), mediaDetails.getImageRequiredHeight());
                    fileDetail.setFile(new File(filePath));
                    String key = filePrefix + index;
                    mapFiles.put(key, fileDetail);
                    // Each JSON entry stores the path under its key, "IMAGE" and
                    // "inputParamsPrefix". getFileDetailsFromJson reads back only the last two, so
                    // those names must stay in step.
                    jsonFile.put(key, filePath);
                    jsonFile.put("IMAGE", filePath);
                    jsonFile.put("inputParamsPrefix", key);
                    jsonFiles.put(jsonFile);
                    index++;
                }
            }
            mediaDetails.setListSelectedFiles(lstFiles);
            mediaDetails.setJsonFileArrayNames(jsonFiles.toString());
            mediaDetails.setRequestId(requestId);
            mediaDetails.setSelectedMediaCount(lstFiles.size());
            mediaDetails.setMediaFilePrefix(filePrefix);
            mediaDetails.setMapFilesWithPrefix(mapFiles);
            // Exactly one file is also exposed as the single selected file; with 0 or 2+ files
            // that field is not set here.
            if (mediaDetails.getSelectedMediaCount() == 1) {
                mediaDetails.setSelectedSingleFile(lstFiles.get(0));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#getSelectedMediaDetails", e.getMessage());
        }
        return mediaDetails;
    }

    /**
     * Rebuilds details from the JSON written by getSelectedMediaDetails, keying FileDetail by
     * "inputParamsPrefix" and the file by "IMAGE". Empty input or malformed JSON gives null.
     * Quality and size come from the new object's defaults, not the settings in force when the
     * JSON was written. The request id and prefix are not restored.
     */
    public static SelectedMediaDetails getFileDetailsFromJson(String jsonFileNames) {
        SelectedMediaDetails mediaDetails = null;
        try {
            if (!CITActivity.isEmpty(jsonFileNames)) {
                JSONArray jsonFiles = new JSONArray(jsonFileNames);
                mediaDetails = new SelectedMediaDetails();
                int length = jsonFiles.length();
                List<File> lstFiles = new ArrayList<>();
                LinkedHashMap<String, FileDetail> mapFiles = new LinkedHashMap<>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonFile = jsonFiles.getJSONObject(i);
                    lstFiles.add(new File(jsonFile.optString("IMAGE")));
                    FileDetail fileDetail = new FileDetail();
                    fileDetail.setQuality(mediaDetails.getImageQuality());
                    fileDetail.setImageSizeForPost(mediaDetails.getImageRequiredWidth(), mediaDetails.getImageRequiredHeight());
                    fileDetail.setFile(new File(jsonFile.optString("IMAGE")));
                    mapFiles.put(jsonFile.optString("inputParamsPrefix"), fileDetail);
                }
                mediaDetails.setListSelectedFiles(lstFiles);
                mediaDetails.setJsonFileArrayNames(jsonFiles.toString());
                mediaDetails.setSelectedMediaCount(lstFiles.size());
                mediaDetails.setMapFilesWithPrefix(mapFiles);
                if (mediaDetails.getSelectedMediaCount() == 1) {
                    mediaDetails.setSelectedSingleFile(lstFiles.get(0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mediaDetails;
    }

    /**
     * API 21 and above resolve the drawable against the context theme; earlier releases use the
     * theme-less call. An unknown id throws Resources.NotFoundException from either branch.
     */
    public static Drawable getDrawableFromResourceId(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(resId, context.getTheme());
        }
        return context.getResources().getDrawable(resId);
    }

    public String getFormattedResponse(Object dataSource, String expression, boolean isFormatted) {
        return getFormattedResponse(dataSource, expression, isFormatted, false);
    }

    /**
     * A LinkedHashMap source is wrapped as a one-row list, an ArrayList is used as is, and any
     * other type becomes an empty list. The copy gives the anonymous resolver a final reference.
     * Each key is looked up through getChildMapData. Booleans come back as "true"/"false", and the
     * "###KEY_NOTFOUND###" marker becomes "" unless returnKeyNotFound is true. Any exception,
     * including a non-String result from the handler, ends in "".
     */
    public String getFormattedResponse(Object dataSource, String expression, boolean isFormatted, final boolean returnKeyNotFound) {
        try {
            if (CITActivity.isEmpty(expression)) {
                return "";
            }
            ArrayList<Object> lstData = new ArrayList<>();
            if (LinkedHashMap.class.isInstance(dataSource)) {
                lstData.add(dataSource);
            } else if (ArrayList.class.isInstance(dataSource)) {
                lstData = (ArrayList<Object>) dataSource;
            }
            final ArrayList<Object> inputParams = new ArrayList<>(lstData);
            return (String) ExpressionHandler.getExpressionValue(null, expression, new ExpressionHandler.IExpressionValue() {
                @Override
                public Object getValueForKey(String key) {
                    Object value = CommonUtils.getChildMapData(inputParams, key);
                    if (value instanceof Boolean) {
                        return String.valueOf(value);
                    }
                    if (String.class.isInstance(value)) {
                        String strValue = String.valueOf(value);
                        return "###KEY_NOTFOUND###".equalsIgnoreCase(strValue) && !returnKeyNotFound ? "" : strValue;
                    }
                    return value.toString();
                }
            });
        } catch (Exception e) {
            if (e instanceof NumberFormatException) {
                return "";
            }
            LOGHB.e(LOG + " getFormattedResponse ", e.getMessage());
            return "";
        }
    }

    /**
     * Serialises rows into a JSON array string with every value stored as text. When splitting
     * keys yields nothing, each row's own keys are written except the two sentinel keys. Otherwise
     * only the listed keys are written, per row. For example, row {name:"A", age:3} with keys
     * "name" gives [{"name":"A"}]. A null value becomes "", and a null or empty list gives "[]".
     */
    public String getJSONData(ArrayList<Object> lstData, String keys) {
        new CommonUtils();
        JSONArray jsonArray = new JSONArray();
        try {
            String[] keyArray = StringUtils.split(",", keys);
            if (lstData != null && !lstData.isEmpty()) {
                if (keyArray.length == 0) {
                    for (int i = 0; i < lstData.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) lstData.get(i);
                        // Null rows are skipped in this branch, so the output can have fewer
                        // entries than lstData.
                        if (mapData != null) {
                            for (String key : mapData.keySet()) {
                                if (!"###$@@settings@@$###".equalsIgnoreCase(key)
                                        && !"@@##listdataCount@@##".equalsIgnoreCase(key)) {
                                    Object value = getChildMapData(mapData, key);
                                    String strValue = value != null ? String.valueOf(value) : "";
                                    if (TextUtils.isEmpty(strValue)) {
                                        strValue = "";
                                    }
                                    try {
                                        jsonObject.put(key, strValue);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            jsonArray.put(jsonObject);
                        }
                    }
                } else {
                    for (int i = 0; i < lstData.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        for (String key : keyArray) {
                            if (!TextUtils.isEmpty(key)) {
                                Object value = getChildMapData(lstData.get(i), key);
                                String strValue = value != null ? String.valueOf(value) : "";
                                if (TextUtils.isEmpty(strValue)) {
                                    strValue = "";
                                }
                                try {
                                    jsonObject.put(key, strValue);
                                } catch (Exception e) {
                                }
                            }
                        }
                        jsonArray.put(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * A null bitmap passes a null drawable through, which clears the view's background.
     */
    public static void setBackgroundBitmapToView(View v, Bitmap bm) {
        setBackgroundToView(v, bm == null ? null : new BitmapDrawable(bm));
    }

    /**
     * Approximates the screen diagonal in whole inches from pixels divided by the density bucket.
     * For example, 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, sqrt(21.06) ≈ 4.59, returned as
     * 4. The cast truncates, and densityDpi is the bucket value, not the panel's measured dpi.
     */
    public static int getTabscreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);

        // Returns  Diagonal of screen
        return (int) screenInches;
    }

    /**
     * Cuts at the first dot, so one recursive step always ends the recursion. "photo.final.jpg"
     * gives "photo". A dotted folder name such as "dir.v2/file.png" gives "dir". Null input
     * throws.
     */
    public static String getFileNameWithoutExtension(String filePath) {
        String fileName = filePath;
        if (fileName.contains(".")) {
            fileName = fileName.substring(0, fileName.indexOf("."));
            return getFileNameWithoutExtension(fileName);
        } else {
            return fileName;
        }
    }

    /**
     * "9 Lives.PNG" drops its extension to "9 Lives", gains an "a" prefix because it starts with a
     * digit, has its space replaced, and is lowercased to "a9_lives". Any character outside
     * letters, digits and underscore becomes an underscore.
     */
    public static String getFormatedImageName(String imgName) {
        String finalImgName = imgName;
        if (finalImgName.contains("."))
            finalImgName = getFileNameWithoutExtension(finalImgName);

        //check file name starts with a digit
        Matcher matcher = PATTERN_EXTENSION.matcher(finalImgName);
        if (matcher.matches())
            finalImgName = "a" + finalImgName;

        finalImgName = finalImgName.replaceAll("[^a-zA-Z0-9_]", "_");
        //Convert all characters into small character
        finalImgName = finalImgName.toLowerCase(Locale.getDefault());
        return finalImgName;
    }

    /**
     * Returns a float pixel count without rounding, for example 10 dp at density 2.0 gives 20.0.
     */
    public static float getDpToPx(Resources res, int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, res.getDisplayMetrics());
    }

    /**
     * Builds the one-element response shape [{settings:{success, message}, data:list}] that
     * mergeSettingsData and getFilteredResponse take apart.
     */
    public static ArrayList<Object> convertData(String success, String message, ArrayList<Object> dataMapObject) {
        ArrayList<Object> lstFinalObject = new ArrayList<>();
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        LinkedHashMap<String, String> settingsObject = new LinkedHashMap<>();
        settingsObject.put("success", success);
        settingsObject.put("message", message);
        result.put("settings", settingsObject);
        result.put("data", dataMapObject);
        lstFinalObject.add(result);
        return lstFinalObject;
    }

    /**
     * Same shape as the String overload, but success and message keep whatever object types the
     * model returns.
     */
    public static ArrayList<Object> convertData(DataResponseModel dataResponseModel) {
        ArrayList<Object> lstFinalObject = new ArrayList<>();
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        LinkedHashMap<String, Object> settingsObject = new LinkedHashMap<>();
        settingsObject.put("success", dataResponseModel.getSuccess());
        settingsObject.put("message", dataResponseModel.getMessage());
        result.put("settings", settingsObject);
        result.put("data", dataResponseModel.getData());
        lstFinalObject.add(result);
        return lstFinalObject;
    }

    /**
     * A non-null map is changed in place, not copied. The missing-data branch stores the count as
     * int 0, while the found branch stores the string "1". isDataExist parses both through
     * String.valueOf.
     */
    public static ArrayList<Object> getMapWithWSResponseFormat(LinkedHashMap<String, Object> data) {
        ArrayList<Object> newDataList = new ArrayList<>();

        if (data == null) {
            /*Entry data for failure condition.*/
            data = new LinkedHashMap<>();
            data.put("@@##listdataCount@@##", 0);
            data.put("success", "0");
            data.put("message", "Data not found!");
        } else {
            data.put("@@##listdataCount@@##", "1");
            data.put("success", "1");
            data.put("message", "Data found successfully!");
        }
        newDataList.add(data);

        return newDataList;
    }

    /**
     * Turns both real newline characters and the two-character sequence backslash-n into "<br>";
     * shareActivity reverses only the "<br>" part. Null is returned unchanged.
     */
    public static String getFromatedHtml(String szHTML) {
        if (szHTML != null && (szHTML.contains("\n") || szHTML.contains("\\n"))) {
            szHTML = szHTML.replace("\n", "<br>").replace("\\n", "<br>");
        }
        return szHTML;
    }

    /**
     * Walks source "cases" to each case's "actions" and looks for CHANGE_OBJECT_PROPERTIES.
     * Parameter keys of the form "id|||property" whose property is HIDDEN become one-entry maps
     * {id: value}, e.g. "btnSave|||hidden" → {btnSave: value}. An action_type or property name
     * that the enum valueOf rejects throws. The catch then turns the whole call into null, not a
     * partial list.
     */
    public static ArrayList<Object> getObjectChangeWidget(LinkedHashMap<String, Object> source) {
        try {
            ArrayList<LinkedHashMap<String, Object>> lstHasMap = (ArrayList<LinkedHashMap<String, Object>>) source.get("cases");
            ArrayList<Object> lstFinalActionHashMap = new ArrayList<>();
            if (lstHasMap != null) {
                for (LinkedHashMap<String, Object> hasMap : lstHasMap) {
                    if (hasMap != null && hasMap.containsKey("actions")) {
                        ArrayList<LinkedHashMap<String, Object>> actionsHashMap = (ArrayList<LinkedHashMap<String, Object>>) hasMap.get("actions");
                        for (LinkedHashMap<String, Object> map : actionsHashMap) {
                            if (map.containsKey("action_type")) {
                                String szActionType = String.valueOf(map.get("action_type")).toUpperCase(Locale.US);
                                ConfigTags.ACTION_TYPE mActionType = ConfigTags.ACTION_TYPE.valueOf(szActionType);
                                if (mActionType != null && mActionType == ConfigTags.ACTION_TYPE.CHANGE_OBJECT_PROPERTIES) {
                                    LinkedHashMap<String, Object> mapParameters = (LinkedHashMap<String, Object>) map.get("parameter");
                                    if (mapParameters != null) {
                                        for (String key : mapParameters.keySet()) {
                                            if (!TextUtils.isEmpty(key) && key.contains("|||")) {
                                                String[] keyarray = StringUtils.split("|||", key);
                                                if (keyarray != null) {
                                                    ConfigTags.PROPERTY_TYPE prop = ConfigTags.PROPERTY_TYPE.valueOf(keyarray[1].toUpperCase(Locale.US));
                                                    if (prop == ConfigTags.PROPERTY_TYPE.HIDDEN) {
                                                        LinkedHashMap<String, Object> finalChangeObject = new LinkedHashMap<>();
                                                        finalChangeObject.put(keyarray[0], mapParameters.get(key));
                                                        lstFinalActionHashMap.add(finalChangeObject);
                                                    }
                                                }

                                            }
                                        }
                                    }
                                    // This break leaves the actions loop, so only the first
                                    // CHANGE_OBJECT_PROPERTIES action of each case is read; later
                                    // cases are still scanned.
                                    break;
                                }
                            }
                        }

                    }
                }
            }
            return lstFinalActionHashMap;
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
            return null;
        }
    }

    /**
     * No active network, a missing ConnectivityManager, or any exception, such as a missing
     * network-state permission, all report offline.
     */
    public static boolean isUserOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();

                if (info != null)
                    return info.isConnected();
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hashes the file name text, not the file contents, and keeps the original extension:
     * "photo.JPG" gives hex digest + ".JPG". Each digest byte goes through Integer.toHexString, so
     * bytes below 0x10 add a single digit and the hex part can be shorter than 32 characters. A
     * name without a dot makes substring throw, and the catch returns "".
     */
    public static String getMD5(String fileName) {
        try {
            // Reversing lets indexOf find the last dot: "a.b.png" reversed is "gnp.b.a", the first
            // dot is at 3, and "gnp" reversed back is "png".
            StringBuilder sb = new StringBuilder(fileName).reverse();
            String extension = new StringBuilder(sb.substring(0, sb.indexOf("."))).reverse().toString();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(fileName.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                hexString.append(Integer.toHexString(0xFF & digest[i]));
            }
            return hexString.toString() + "." + extension;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the app folder for stored files, on external storage when mounted, otherwise in the cache dir.
     */
    public static String getPath(Context context) {
        String filePath = "";
        try {
            File rootPath = null;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                rootPath = Environment.getExternalStorageDirectory();
            } else {
                rootPath = context.getCacheDir();
            }

            // The package name's dots become underscores, so "com.example.app" ends in
            // HB/com_example_app. The mkdirs result is not checked, so the path is returned even
            // if creating the folder failed.
            File folderPath = new File(rootPath, "HB/" + (context.getPackageName().replace(".", "_")));
            if (!folderPath.exists()) {
                folderPath.mkdirs();
            }

            filePath = folderPath.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Returns true for any non-empty text that is not a plain, optionally negative integer. "3.5"
     * gives true, "-7" false, and "abc" also true; empty or null gives false.
     */
    public static boolean isDouble(String b) {
        if (!TextUtils.isEmpty(b)) {
            try {
                b.matches("\\-?\\d+");
            } catch (Exception e) {
                return false;
            }
            return !b.matches("\\-?\\d+");
        } else
            return false;
    }

    /**
     * Any of + - * / % makes this false, including a leading minus as in "-5". Null input throws.
     */
    public static boolean isNum(String str) {
        if (str.contains("+") || str.contains("-") || str.contains("*") || str.contains("/")
                || str.contains("%")) {
            return false;
        } else
            return true;
    }

    /**
     * Shared by isMathOperator and isMathOperatorContains; the braced forms live in
     * MATH_OPERATOR_PATTERN.
     */
    private static String[] mathOperator = {"+", "-", "/", "*", "%"};

    /**
     * Needs a whole-string match against one of the five symbols: "*" is true, "**" and " + " are
     * false.
     */
    public static boolean isMathOperator(String operator) {
        for (int i = 0; i < mathOperator.length; i++) {
            if (operator.equalsIgnoreCase(mathOperator[i]))
                return true;
            else continue;
        }
        return false;
    }

    /**
     * A substring test, so "a-b" and a negative literal like "-3" both count as containing an
     * operator.
     */
    public static boolean isMathOperatorContains(String str) {
        for (int i = 0; i < mathOperator.length; i++) {
            if (str.contains(mathOperator[i]))
                return true;
            else continue;
        }
        return false;
    }

    private static String[] MATH_OPERATOR_PATTERN = {"{+}", "{-}", "{/}", "{*}", "{%}"};

    /**
     * Looks only for braced operators: "2{*}3" is true, "2*3" is false.
     */
    public static boolean isMathOpePatternContains(String str) {
        for (int i = 0; i < MATH_OPERATOR_PATTERN.length; i++) {
            if (str.contains(MATH_OPERATOR_PATTERN[i])) return true;
            else continue;
        }
        return false;
    }

    private static final List<String> MATH_OPERATOR_LIST = Arrays.asList(new String[]{"+", "-", "/", "*", "%"});
    private static final List<String> MATH_OPERATOR_PATTERN_LIST = Arrays.asList(new String[]{"{+}", "{-}", "{/}", "{*}", "{%}"});

    /**
     * Finds a drawable by file name, writes it to external storage under dirStr, and returns the
     * new path, or "" when no drawable of that name exists. The suffix is stripped before lookup:
     * ".jpeg" maps to ".jpg", ".jpg" and ".gif" keep theirs, and anything else is saved as ".png".
     */
    public static String copyResToSD(Context context, String dirStr, String filename) {
        String extension = ".png";
        if (filename.endsWith(".jpeg")) {
            filename = filename.substring(0, filename.length() - 5);
            extension = ".jpg";
        } else if (filename.endsWith(".jpg")) {
            filename = filename.substring(0, filename.length() - 4);
            extension = ".jpg";
        } else if (filename.endsWith(".gif")) {
            filename = filename.substring(0, filename.length() - 4);
            extension = ".gif";
        } else if (filename.endsWith(".9.png")) {
            filename = filename.substring(0, filename.length() - 6);
            extension = ".9.png";
        } else {
            if (filename.endsWith(".png")) {
                filename = filename.substring(0, filename.length() - 4);
            }
            extension = ".png";
        }

        int resId = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
        if (resId != 0) {
            File folderPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirStr + File.separator);
            Bitmap imageToSave = BitmapFactory.decodeResource(context.getResources(), resId);
            if (!folderPath.exists())
                folderPath.mkdirs();
            if (folderPath.exists()) {
                File outputFile = new File(folderPath, filename + extension);
                int i = 1;
                // Existing names get a counter: if "icon.png" exists the output becomes
                // "icon(1).png", then "icon(2).png", until a free name is found.
                while (outputFile.exists()) {
                    String fileName = new File(folderPath, filename + "(" + (i++) + ")" + extension).getAbsolutePath();
                    outputFile = new File(fileName);
                }

                if (outputFile.exists())
                    outputFile = new File(folderPath, filename + "_" + System.currentTimeMillis() + extension);
                try {
                    OutputStream fOut = new FileOutputStream(outputFile);
                    // Only ".png" and ".9.png" are PNG-encoded; ".jpg" and ".gif" both receive
                    // JPEG data at quality 100.
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    if (extension.contains(".png"))
                        format = Bitmap.CompressFormat.PNG;
                    Log.d("Compress Format", "" + format);
                    imageToSave.compress(format, 100, fOut);
                    fOut.flush();
                    fOut.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return outputFile.getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * Writes a drawable found by name into the getPath folder as "<name>.png" and returns its
     * path. Empty input or an empty folder path gives "". When no drawable matches, nothing is
     * written: the method returns the path a file of that name would have in the folder. Any
     * existing file with the target name is overwritten.
     */
    public static String saveDrawableToSdCard(Context context, String drawableSource) {
        try {
            if (TextUtils.isEmpty(drawableSource))
                return "";
            String folderPath = CommonUtils.getPath(context);
            if (TextUtils.isEmpty(folderPath))
                return "";
            int resId = CITResourceUtils.getDrawableResourceIdFromName(context, drawableSource);
            Bitmap bm;
            if (resId == 0) {
                return new File(folderPath, drawableSource).getAbsolutePath();
            } else {
                // Everything from the first dot is dropped before ".png" is added, so "logo.jpg"
                // is stored as "logo.png".
                if (drawableSource.contains("."))
                    drawableSource = drawableSource.substring(0, drawableSource.indexOf("."));
                bm = BitmapFactory.decodeResource(context.getResources(), resId);
            }
            File file = new File(folderPath, drawableSource + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LOGHB.e(LOG + " saveDrawableToSdCard ", e.getMessage());
        } catch (Exception e) {
            LOGHB.e(LOG + " saveDrawableToSdCard ", e.getMessage());
        }
        return "";
    }


    /**
     * Wraps the path in a File for the File overload; any exception there yields null.
     */
    public static Bitmap decodeFile(String path, int REQUIRED_WIDTH, int REQUIRED_HIGHT) {
        try {
            File f = new File(path);

            return decodeFile(f, REQUIRED_WIDTH, REQUIRED_HIGHT);

        } catch (Exception e) {

        }

        return null;
    }


    /**
     * Two decode passes keep memory low. The first reads only the header bounds, and the second
     * decodes with the sample size from calculateInSampleSize. A missing file returns null. Errors
     * after the first pass, including OutOfMemoryError in the resize and rotate step, are
     * swallowed, and the bitmap as it stood at that point is returned.
     */
    public static Bitmap decodeFile(File f, int REQUIRED_WIDTH, int REQUIRED_HIGHT) {
        Bitmap b = null;

        try {

            //Decode image size
            BitmapFactory.Options o = null;

            if (f.exists()) {

                o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;

                InputStream israwOptions = new FileInputStream(f);
                BitmapFactory.decodeStream(israwOptions, null, o);

                try {
                    israwOptions.close();
                } catch (Exception ex) {

                }

            } else {
                return null;
            }

            // BitmapFactory leaves outWidth/outHeight at -1 for data it cannot decode, so
            // non-images return null here before the second pass.
            if (o.outWidth <= 0 || o.outHeight <= 0) {
                return b;
            }

            int scale = 1;

            if (o != null) {
                scale = calculateInSampleSize(o, REQUIRED_WIDTH, REQUIRED_HIGHT);
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            InputStream is = new FileInputStream(f);

            b = BitmapFactory.decodeStream(is, null, o2);

            try {
                is.close();
            } catch (Exception ex) {
            }

            try {
                if (o2 != null && b != null) {

                    int bWidth = b.getWidth();
                    int bHeight = b.getHeight();

                    // The exact resize runs only when no subsampling happened; after subsampling,
                    // the bitmap is returned at its decoded size. Example: 1200x900 into 1000x1000
                    // gives sample size 1, so only the width is too large. The height becomes
                    // 900*1000/1200 = 750, giving 1000x750.
                    if (o2.inSampleSize == 1) {

                        if (bWidth > REQUIRED_WIDTH || bHeight > REQUIRED_HIGHT) {

                            // When both sides are too large, the bitmap is forced to exactly the
                            // required size, so the aspect ratio is not kept: 1200x1100 into
                            // 1000x1000 becomes 1000x1000.
                            if (bWidth > REQUIRED_WIDTH && bHeight > REQUIRED_HIGHT) {

                                bWidth = REQUIRED_WIDTH;

                                bHeight = REQUIRED_HIGHT;

                            } else if (bWidth > REQUIRED_WIDTH) {

                                // Integer division scales height by the width ratio, then clamps,
                                // keeping the shape unless the clamp applies.
                                bHeight = (bHeight * REQUIRED_WIDTH) / bWidth;

                                if (bHeight > REQUIRED_HIGHT) {

                                    bHeight = REQUIRED_HIGHT;

                                }

                                bWidth = REQUIRED_WIDTH;

                            } else {

                                // The mirror case: only the height is over, so width is scaled by
                                // REQUIRED_HIGHT / height and clamped to REQUIRED_WIDTH.
                                bWidth = (bWidth * REQUIRED_HIGHT) / bHeight;

                                if (bWidth > REQUIRED_WIDTH) {

                                    bWidth = REQUIRED_WIDTH;

                                }

                                bHeight = REQUIRED_HIGHT;

                            }

                            // filter=false uses nearest-neighbour sampling, which is faster but
                            // can look blocky on large reductions.
                            b = Bitmap.createScaledBitmap(b, bWidth, bHeight, false);

                        }

                    }

                    // Orientation is read from the file again. The tag defaults to 1, meaning no
                    // rotation, and only the 90, 180 and 270 cases rotate; mirrored EXIF
                    // orientations are left as decoded.
                    ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                    int orientation =
                            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            b = rotateBitmap(b, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            b = rotateBitmap(b, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            b = rotateBitmap(b, 270);
                            break;
                    }
                }
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
            }

        } catch (Exception e) {

        }

        return b;
    }

    /**
     * Same sizing rules as the File overload, but byte arrays carry no path for ExifInterface, so
     * no EXIF rotation is applied. A null array returns null straight away.
     */
    public static Bitmap decodeFile(byte[] array, int REQUIRED_WIDTH, int REQUIRED_HIGHT) {
        Bitmap b = null;

        if (array == null)
            return b;

        try {

            //Decode image size
            BitmapFactory.Options o = null;

            o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            InputStream israwOptions = new ByteArrayInputStream(array);
            BitmapFactory.decodeStream(israwOptions, null, o);

            try {
                israwOptions.close();
            } catch (Exception ex) {

            }

            if (o.outWidth <= 0 || o.outHeight <= 0) {
                return b;
            }

            int scale = 1;

            if (o != null) {
                scale = calculateInSampleSize(o, REQUIRED_WIDTH, REQUIRED_HIGHT);
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            InputStream is = new ByteArrayInputStream(array);

            b = BitmapFactory.decodeStream(is, null, o2);

            try {
                is.close();
            } catch (Exception ex) {
            }

            try {
                if (o2 != null && b != null) {

                    int bWidth = b.getWidth();
                    int bHeight = b.getHeight();

                    if (o2.inSampleSize == 1) {

                        if (bWidth > REQUIRED_WIDTH || bHeight > REQUIRED_HIGHT) {

                            if (bWidth > REQUIRED_WIDTH && bHeight > REQUIRED_HIGHT) {

                                bWidth = REQUIRED_WIDTH;

                                bHeight = REQUIRED_HIGHT;

                            } else if (bWidth > REQUIRED_WIDTH) {

                                bHeight = (bHeight * REQUIRED_WIDTH) / bWidth;

                                if (bHeight > REQUIRED_HIGHT) {

                                    bHeight = REQUIRED_HIGHT;

                                }

                                bWidth = REQUIRED_WIDTH;

                            } else {

                                bWidth = (bWidth * REQUIRED_HIGHT) / bHeight;

                                if (bWidth > REQUIRED_WIDTH) {

                                    bWidth = REQUIRED_WIDTH;

                                }

                                bHeight = REQUIRED_HIGHT;

                            }

                            b = Bitmap.createScaledBitmap(b, bWidth, bHeight, false);

                        }

                    }
                }
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
            }

        } catch (Exception e) {

        }

        return b;

    }

    /**
     * Copies [start, end) into a new array of length end - start and zero-fills past the source
     * end. For example, {1,2,3} with start 1 and end 5 gives {2,3,0,0}. start > end throws
     * IllegalArgumentException, and a start outside 0..length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] copyOfRange(int[] original, int start, int end) {
        if (start > end) throw new IllegalArgumentException();
        int originalLength = original.length;
        if (start < 0 || start > originalLength) throw new ArrayIndexOutOfBoundsException();
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        int[] result = new int[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }

    /**
     * Rotates with bilinear filtering into a new bitmap, leaving the source for the caller to
     * manage. On an Exception the source is returned unrotated; OutOfMemoryError is not caught
     * here and propagates.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Bitmap bitmap = source;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * Returns 0 for normal, mirrored or missing orientation, and also when the file cannot be
     * read.
     */
    public static int getOrientationInDegress(String filepath) {
        int angle = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (Exception e) {
        }
        return angle;
    }

    /**
     * Returns the raw EXIF orientation code as text. A missing tag yields "1" from the default,
     * and a read failure yields "0".
     */
    public static String getOrientationInTag(String filepath) {
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            return String.valueOf(orientation);
        } catch (Exception e) {
        }
        return "0";
    }

    /**
     * Digit strings are normalised before lookup: a single "1" or "0" becomes "_1" or "_0" to
     * match constant names that cannot start with a digit. Multi-character text with a digit but
     * no underscore, like "10", is false at once. Otherwise the uppercased value must be a known
     * BOOLEAN_VALUES name, and that constant's boolean is returned; unknown names give false.
     */
    public static boolean getBooleanValue(String value) {
        if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null")) {
            if (value.contains("1") || value.contains("0")) {
                if (value.contains("_"))
                    value.replace("_", "");
                else if (value.trim().length() > 1)
                    return false;
                value = "_" + value;
            }
            if (ConfigTags.BOOLEAN_VALUES.isContains(value.toUpperCase(Locale.US))) {
                return ConfigTags.BOOLEAN_VALUES.valueOf(value.toUpperCase(Locale.US)).getBoolValue();
            }
        }
        return false;
    }

    /**
     * Wraps body and optional head markup in a full page with a non-scaling viewport and zero body
     * padding and margin. Both parts are inserted verbatim.
     */
    public static String webViewHtmlData(String bodyContent, String headContent) {
        StringBuilder sbHtml = new StringBuilder();
        sbHtml.append("<html><head>");
        sbHtml.append("<meta id='Viewport' name='viewport' width='initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no'>");
        if (!TextUtils.isEmpty(headContent)) {
            sbHtml.append(headContent);
        }
        return sbHtml.append("</head><body style=\"padding:0px;margin:0;\">").append(bodyContent).append("</body></html>")
                .toString();
    }

    /**
     * Builds the intent from whichever inputs are present. With text, "<br>" becomes a newline and
     * the URL is appended after a space; an image switches the type to "image/" and adds the
     * stream. With only a URL, an image turns it into an image share with the URL as text, while
     * no image opens the URL with ACTION_VIEW. With only an image, just the stream is sent. The
     * result always goes through a chooser titled "Share".
     */
    public static void shareActivity(Activity activity, String shareText, String imagePath, String shareUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri imageUri = null;
        if (!TextUtils.isEmpty(imagePath)) {
            imageUri = getUri(activity, new File(imagePath));
        }
        if (!TextUtils.isEmpty(shareText)) {
            String text = shareText.replaceAll("<br>", "\n");
            intent.setType("text/plain");
            if (!TextUtils.isEmpty(shareUrl)) {
                intent.putExtra(Intent.EXTRA_TEXT, text.concat(" " + shareUrl));
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            if (imageUri != null) {
                intent.setType("image/");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
        } else if (!TextUtils.isEmpty(shareUrl)) {
            if (imageUri != null) {
                intent.setType("image/");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            } else {
                // Without text or image the url is opened instead of shared
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(shareUrl));
            }
        } else if (!TextUtils.isEmpty(imagePath)) {
            intent.setType("image/");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            intent.setType("text/plain");
            intent.setType("image/");
        }
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Copies a same-named asset into app-private internal storage, replacing any earlier copy. The
     * target is opened before the asset, so a missing asset still leaves an empty file behind. The
     * return is true only when the asset had bytes available before copying and no exception
     * occurred; an empty asset gives false.
     */
    public static boolean copyFile(Context context, AssetManager assetManager, String fileName) {
        boolean isCopied = false;
        try {
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            InputStream inputStream = assetManager.open(fileName);
            boolean hasContent = inputStream != null && inputStream.available() > 0;
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            inputStream.close();
            isCopied = hasContent;
        } catch (Exception e) {
            System.out.println("Exception in copyFile:: " + e.getMessage());
        }
        System.out.println("copyFile Status:: " + isCopied);
        return isCopied;
    }

    /**
     * Same copy as the AssetManager overload, but reads through the context's own assets.
     */
    public static boolean copyFile(Context context, String fileName) {
        boolean isCopied = false;
        try {
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            InputStream inputStream = context.getAssets().open(fileName);
            boolean hasContent = inputStream != null && inputStream.available() > 0;
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            inputStream.close();
            isCopied = hasContent;
        } catch (Exception e) {
            System.out.println("Exception in copyFile:: " + e.getMessage());
        }
        System.out.println("copyFile Status:: " + isCopied);
        return isCopied;
    }

    /**
     * The ratio of each side is rounded, and the smaller one is used so neither side drops below
     * its target. For 4000x3000 into 1000x1000, the ratios are 4 and 3, so 3 is returned.
     * BitmapFactory rounds non-power-of-two sample sizes down, so it decodes at 2 and gets
     * 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > requiredHeight || width > requiredWidth) {
            final int heightRatio = Math.round((float) height / (float) requiredHeight);
            final int widthRatio = Math.round((float) width / (float) requiredWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // A ratio can round to 0 when one side is far below its target. For example, height 1001
        // against 1000 gives 1 while width 300 against 1000 gives 0, so the minimum is 0 and it is
        // lifted to 1 here.
        return inSampleSize > 0 ? inSampleSize : 1;
    }

    /**
     * Converts a boolean-like value to display text. With errorAsTrue, negative forms become
     * positive: NO to "Yes", _0 to "1", FALSE to "True", INACTIVE to "Active", DISLIKE and UNLIKE
     * to "Like". Otherwise YES becomes "No" and _1 becomes "0", while the other negative forms
     * return their own capitalised words. A name that valueOf rejects, or any unmatched case,
     * returns the working string, which for digit input already carries the added underscore: "1"
     * with errorAsTrue gives "_1".
     */
    public static String getBooleanToStringValue(String value, boolean errorAsTrue) {
        if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null")) {
            try {
                if (value.contains("1") || value.contains("0")) {
                    if (value.contains("_"))
                        value.replace("_", "");
                    value = "_" + value;
                }
                ConfigTags.BOOLEAN_VALUES data = ConfigTags.BOOLEAN_VALUES.valueOf(value.toUpperCase(Locale.getDefault()));
                if (errorAsTrue) {
                    switch (data) {
                        case NO:
                            return "Yes";
                        case _0:
                            return "1";
                        case DISLIKE:
                            return "Like";
                        case FALSE:
                            return "True";
                        case INACTIVE:
                            return "Active";
                        case UNLIKE:
                            return "Like";
                        default:
                            break;
                    }
                } else {
                    switch (data) {
                        case DISLIKE:
                            value = "Dislike";
                            break;
                        case FALSE:
                            return "False";
                        case INACTIVE:
                            return "Inactive";
                        case UNLIKE:
                            return "Unlike";
                        case YES:
                            return "No";
                        case _1:
                            return "0";
                        default:
                            break;
                    }
                }
            } catch (IllegalArgumentException e) {
                return value;
            }
        }
        return value;
    }

    /**
     * Returns the text inside the parentheses, or "0" when there is no "(". One trailing ")" is
     * removed and the cut starts after the first "(". So "name(25)" gives "25", and "a(b(c))"
     * gives "b(c)".
     */
    public static String getBracketLength(String controlID) {
        String strDef = "0";

        if (!TextUtils.isEmpty(controlID)) {
            String finalControlID = controlID.trim();
            if (finalControlID.endsWith(")")) {
                finalControlID = finalControlID.substring(0, finalControlID.lastIndexOf(")"));
            }
            if (finalControlID.contains("(")) {
                int firstIndex = finalControlID.indexOf("(") + 1;
                strDef = finalControlID.substring(firstIndex, finalControlID.length());
            }
        }
        return strDef;
    }

    /**
     * Evaluates the expression with JEval, treating empty input as "0". With
     * formatValueWithDecimal, the result is printed in en-US form with exactly two decimals and
     * grouping, so 1234.5 gives "1,234.50". Otherwise the fraction is truncated: if the evaluator
     * yields 2.5, the result is "2". Any failure is logged and returns "".
     */
    public static String getMathValue(String strInputParam, boolean formatValueWithDecimal) {
        try {

            Evaluator evaluator = new Evaluator();

            if (TextUtils.isEmpty(strInputParam))
                strInputParam = "0";
            strInputParam = evaluator.evaluate(strInputParam);
            NumberFormat nf = NumberFormat.getInstance(new Locale("en", "US"));
            nf.setMaximumFractionDigits(2);

            if (formatValueWithDecimal) {
                nf.setMinimumFractionDigits(2);
                double numericValue = Double.parseDouble(strInputParam);
                strInputParam = String.valueOf(nf.format(numericValue));
            } else {
                Double value = nf.parse(strInputParam).intValue() * 1D;
                strInputParam = String.valueOf(value.intValue());
            }

            return strInputParam;
        } catch (Exception e) {
            LOGHB.e("#getMathValue", "Error!! Trying to convert string to math >> " + strInputParam);
            return "";
        }
    }

    /**
     * With an empty path, scans the asset root; otherwise it lists the directory. It returns the
     * bare name, not the full path, of the first entry ending in ".sqlite", in listing order. A
     * path that is not a directory gives a null listing, the loop throws, and the catch returns
     * "".
     */
    public static String isDbFileExists(Context mContext, String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                String[] fileList = mContext.getAssets().list("");
                for (String item : fileList) {
                    if (item.endsWith(".sqlite")) {
                        return item;
                    }
                }
            } else {
                File file = new File(path);
                if (file.exists()) {
                    File[] f = file.listFiles();
                    for (File item : f) {
                        if (item.isFile() && item.getName().endsWith(".sqlite")) {
                            return item.getName();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Descends through nested lists by first element until it reaches a LinkedHashMap, so
     * [[{a:1}]] yields {a:1}. Empty lists, null and any other type, including other Map classes,
     * give a new empty LinkedHashMap.
     */
    public static Object getFirstMapObject(Object objData) {
        LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
        if (ArrayList.class.isInstance(objData)) {
            ArrayList<Object> lstData = (ArrayList<Object>) objData;
            if (lstData != null && !lstData.isEmpty()) {
                return getFirstMapObject(lstData.get(0));
            }
        } else if (LinkedHashMap.class.isInstance(objData)) {
            return objData;
        }
        return mapData;
    }

    /**
     * Returns the decimal String.hashCode of the path lowercased in the default locale; the same
     * path therefore always maps to the same id.
     */
    public static String getBucketId(String camera_image_bucket_name) {
        return String.valueOf((camera_image_bucket_name.toLowerCase()).hashCode());
    }


    public static ArrayList<Object> getCameraImages(Context context) {
        final String[] projection = {MediaStore.Images.Media.DATA};
        final String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        final String[] selectionArgs = {CAMERA_IMAGE_BUCKET_ID};
        context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null);

        String[] proj = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE};

        // Queries every image in external media with no selection. Each row becomes a map of
        // column name to string value, plus "image_path" holding the row's content URI built from
        // EXTERNAL_CONTENT_URI and its _ID. Reading it needs the platform's storage or media
        // permission.
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null,
                        null, null);
        int count = cursor.getCount();
        ArrayList<Object> imagesData = new ArrayList<Object>(count);
        if (cursor.moveToFirst()) {
            final int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            do {
                LinkedHashMap<String, Object> imageNameAndPath = new LinkedHashMap<>();

                for (int nColIndex = 0; nColIndex < cursor.getColumnCount(); nColIndex++) {
                    imageNameAndPath.put(cursor.getColumnName(nColIndex), cursor.getString(nColIndex));
                }

                cursor.getString(dataColumn);
                String path = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + File.separator + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID))).toString();
                imageNameAndPath.put("image_path", path);

                imagesData.add(imageNameAndPath);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return imagesData;
    }

    /**
     * Defaults to true, so a null or empty list or a first row without the settings sentinel
     * counts as data. With the sentinel, the data exists if settings "success" is "1" or
     * "@@##listdataCount@@##" parses above 0. A count of "0" with success "0" gives false. A
     * non-numeric count throws NumberFormatException.
     */
    public static final boolean isDataExist(ArrayList<Object> data) {
        boolean bIsExist = true;
        if (data != null && !data.isEmpty()) {
            LinkedHashMap<String, Object> objData = (LinkedHashMap<String, Object>) data.get(0);
            if (objData != null && objData.containsKey("###$@@settings@@$###")) {
                LinkedHashMap<String, Object> objChild = (LinkedHashMap<String, Object>) objData.get("###$@@settings@@$###");
                int totalCount = -99;
                if (objData.containsKey("@@##listdataCount@@##") && !TextUtils.isEmpty(String.valueOf(objData.get("@@##listdataCount@@##"))))
                    totalCount = Integer.parseInt(String.valueOf(objData.get("@@##listdataCount@@##")));
                String strSuccess = "";
                if (objChild != null)
                    strSuccess = objChild.containsKey("success") && !TextUtils.isEmpty(String.valueOf(objChild.get("success"))) ? String.valueOf(objChild.get("success")) : "";

                if ("1".equalsIgnoreCase(strSuccess) || totalCount > 0)
                    bIsExist = true;
                else
                    bIsExist = false;
            }
        }
        return bIsExist;
    }


    /**
     * Both the process-wide isTabletResourceExist flag and DeviceInfo's tablet check must be true.
     */
    public static boolean isTabletIfResourceExist(Activity context) {
        return isTabletResourceExist && DeviceInfo.isTabletDevice(context);
    }

    /**
     * If your application wants to use different layout file for tablet, it is possible to do that.
     * This method is to check device is real tablet or not.
     */
    public static boolean isRealTablet(Context context) {
        return DeviceInfo.isTabletDevice(context);
    }

    /**
     * Defaults to true and is shared by the whole process; setIsTabletResourceExist changes it for
     * every later caller of isTabletIfResourceExist.
     */
    private static boolean isTabletResourceExist = true;

    /**
     * Maps a densityDpi value to a bucket name. 360, 400 and 420 group with 480 as "XXHDPI", and
     * 560 groups with 640 as "XXXHDPI". Any unlisted value, such as 213, falls back to "XHDPI".
     */
    public static String getDeviceDensityName(int nDensityDPI) {
        switch (nDensityDPI) {
            case DisplayMetrics.DENSITY_LOW:
                return "LDPI";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "MDPI";
            case DisplayMetrics.DENSITY_HIGH:
                return "HDPI";
            case DisplayMetrics.DENSITY_XHIGH:
                return "XHDPI";
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_420:
                return "XXHDPI";
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "XXXHDPI";
        }
        return "XHDPI";
    }

    /**
     * Builds a class name from packageName, or ConfigTags' default folder when packageName is
     * empty, plus "." plus the key. It then instantiates the class through its no-argument
     * constructor. An empty key, a missing class or a class that is not a CITCoreFragment all
     * yield null.
     */
    public static CITCoreFragment getCustomCodeFragment(String packageName, String strCustomKey) {
        try {
            if (!CITActivity.isEmpty(strCustomKey)) {
                String strClassName = ConfigTags.CUSTOM_CODE_SCREEN_PACKAGE_FOLDER + "." + strCustomKey;
                try {
                    if (!CITActivity.isEmpty(packageName)) {
                        strClassName = packageName + "." + strCustomKey;
                    }
                    Class<?> cls = Class.forName(strClassName);
                    CITCoreFragment customClass = (CITCoreFragment) cls.newInstance();
                    LOGHB.e("CustomFragment", customClass.getClass().getName());
                    return customClass;
                } catch (ClassNotFoundException e) {
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Proper-cases each underscore-separated part and joins them: "USER_first_name" gives
     * "UserFirstName". An empty middle part, as in "a__b", makes toProperCase throw
     * StringIndexOutOfBoundsException. Trailing underscores are dropped by split and are harmless.
     */
    public static String toCamelCase(String strValue) {
        String[] splitKeys = strValue.split("_");
        String profixValue = "";
        for (String key : splitKeys) {
            profixValue += toProperCase(key);
        }

        profixValue = profixValue.substring(0, 1).toUpperCase(Locale.US) + profixValue.substring(1);
        return profixValue;
    }

    /**
     * Uppercases the first character in the US locale and lowercases the rest, so "hELLO" gives
     * "Hello". Empty input throws.
     */
    public static String toProperCase(String str) {
        return str.substring(0, 1).toUpperCase(Locale.US) + str.substring(1).toLowerCase();

    }

    /**
     * Normalises the source to a list, with a map wrapped as one row and other types made an empty
     * list, then lets ArrayMapFetchData resolve the key. Any exception is logged and returns "".
     */
    public static Object getChildMapData(Object source, String value) {
        try {
            ArrayMapFetchData fetchData = new ArrayMapFetchData();
            ArrayList<Object> dataSource = new ArrayList<>();
            if (LinkedHashMap.class.isInstance(source)) {
                dataSource.add(source);
            } else if (ArrayList.class.isInstance(source)) {
                dataSource = (ArrayList<Object>) source;
            }
            return fetchData.getValue(value, dataSource);
        } catch (Exception e) {
            LOGHB.e(LOG + " getChildMapData ", e.toString());
        }
        return "";
    }

    /**
     * Same lookup as the static version, but a "###KEY_NOTFOUND###" result is swapped for an empty
     * default. For a list, pass ArrayList.class itself, since that test compares defaultType
     * directly. For a map or string, pass an instance such as new LinkedHashMap<>() or "", because
     * those tests compare defaultType.getClass(). A null defaultType on a missing key ends in "".
     */
    public <T> Object getChildMapData(Object source, String value, T defaultType) {
        try {
            ArrayMapFetchData fetchData = new ArrayMapFetchData();
            ArrayList<Object> dataSource = new ArrayList<>();
            if (LinkedHashMap.class.isInstance(source)) {
                dataSource.add(source);
            } else if (ArrayList.class.isInstance(source)) {
                dataSource = (ArrayList<Object>) source;
            }
            Object result = fetchData.getValue(value, dataSource);
            if (String.class.isInstance(result) && "###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(result))) {
                if (ArrayList.class.equals(defaultType)) {
                    return new ArrayList<>();
                }
                if (LinkedHashMap.class.equals(defaultType.getClass())) {
                    return new LinkedHashMap<>();
                }
                if (String.class.equals(defaultType.getClass())) {
                    return "";
                }
            }
            return result;
        } catch (Exception e) {
            LOGHB.e(LOG + " getChildMapData ", e.getMessage());
        }
        return "";
    }

    public String getDeviceUUID(Context mContext) {
        return DeviceInfo.getDeviceUUID(mContext);
    }

    /**
     * Splits milliseconds into h:mm:ss, or mm:ss when under an hour. 3725000 gives "1:02:05" and
     * 65000 gives "01:05". Hours are neither padded nor wrapped, so 90000000 gives "25:00:00".
     * Zero or negative input gives "00:00".
     */
    public static String getDuration(long millis) {
        if (millis <= 0L) {
            return "00:00";
        }
        long seconds = millis / 1000L % 60L;
        long minutes = millis / 60000L % 60L;
        long hours = millis / 3600000L;
        String strSeconds = (seconds < 10L ? "0" : "") + seconds;
        String strMinutes = (minutes < 10L ? "0" : "") + minutes;
        String strHours = "" + hours;
        return hours > 0L ? strHours + ":" + strMinutes + ":" + strSeconds : strMinutes + ":" + strSeconds;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.625 is 26.25,
     * which becomes 26.
     */
    public int convertDPToPixels(float dp, Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Truncates instead of rounding: 100 px at density 2.625 is about 38.1, which becomes 38.
     */
    public int convertPixelToDp(float px, Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return (int) (px / metrics.density);
    }

    public int getDeviceWidthInPixels(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public int getDeviceHeightInPixels(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int height;
        // Display.getSize exists from API 13 (HONEYCOMB_MR2); earlier releases use the older
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        } else {
            height = display.getHeight();
        }
        return height;
    }

    /**
     * Returns the text after the first "(" with the last character dropped, so "min(5)" gives "5".
     * Input without "(" comes back unchanged.
     */
    public static String getValidationSourceValue(String validation) {
        return !TextUtils.isEmpty(validation) && validation.contains("(")
                ? validation.substring(validation.trim().indexOf("(") + 1, validation.length() - 1) : validation;
    }

    /**
     * Returns the text before the first "(", so "min(5)" gives "min". Input without "(" comes back
     * unchanged.
     */
    public static String getValidationRuleType(String validation) {
        return !TextUtils.isEmpty(validation) && validation.contains("(")
                ? validation.substring(0, validation.trim().indexOf("(")) : validation;
    }

    /**
     * Declared after its use in isIPv4Address. That is fine because class initialisation finishes
     * before any outside call runs that method, and the joined string is a compile-time constant.
     */
    private static final Pattern IPV4_PATTERN = Pattern.compile("^" + IPV4_BASIC_PATTERN_STRING + "$");

    /**
     * Folds the settings into the first data row and returns the data list instead of the outer
     * wrapper. [{settings:{success:"1"}, data:[{id:7},{id:8}]}] becomes [{id:7, success:"1"},
     * {id:8}]. Settings values override same-named row keys. The row and the caller's map are
     * changed in place. A missing "data" is added as an empty list, giving a new one-row list
     * holding just the settings. Input of any other shape, or an exception, returns objData
     * unchanged.
     */
    public ArrayList<Object> mergeSettingsData(ArrayList<Object> objData) {
        try {
            LinkedHashMap<String, Object> map;
            if (objData != null && !objData.isEmpty() && objData.size() > 0 && LinkedHashMap.class.isInstance(objData.get(0)) && !((map = (LinkedHashMap<String, Object>) objData.get(0)).isEmpty())) {
                LinkedHashMap<String, Object> mapSettings = null;
                if (map.containsKey("settings")) {
                    mapSettings = (LinkedHashMap<String, Object>) map.get("settings");
                }
                if (!map.containsKey("data")) {
                    map.put("data", new ArrayList<Object>());
                }
                if (map.containsKey("data")) {
                    Object dataObject = map.get("data");
                    LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
                    ArrayList<Object> lstDataSource = null;
                    if (ArrayList.class.isInstance(dataObject)) {
                        lstDataSource = (ArrayList<Object>) dataObject;
                        if (!lstDataSource.isEmpty())
                            mapData = (LinkedHashMap<String, Object>) lstDataSource.get(0);
                    } else if (LinkedHashMap.class.isInstance(dataObject)) {
                        mapData = (LinkedHashMap<String, Object>) dataObject;
                    }
                    // The first list entry can be null; it is replaced by a fresh map so the
                    // settings still have somewhere to go.
                    if (mapData == null)
                        mapData = new LinkedHashMap<>();
                    if (mapSettings != null) {
                        mapData.putAll(mapSettings);
                    }
                    if (lstDataSource != null && !lstDataSource.isEmpty()) {
                        if (!lstDataSource.isEmpty()) lstDataSource.set(0, mapData);
                    } else {
                        lstDataSource = new ArrayList<>();
                        lstDataSource.add(mapData);
                    }
                    return lstDataSource;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objData;
    }

    public ArrayList<Object> getFilteredResponse(ArrayList<Object> objData) {
        try {
            LinkedHashMap<String, Object> map;
            if (objData != null && !objData.isEmpty() && objData.size() > 0 && LinkedHashMap.class.isInstance(objData.get(0)) && !((map = (LinkedHashMap<String, Object>)
                    objData.get(0)).isEmpty())) {
                LinkedHashMap<String, Object> mapSettings = null;
                if (map.containsKey("settings")) {
                    mapSettings = (LinkedHashMap<String, Object>) map.get("settings");
                }
                if (map.containsKey("data")) {
                    ArrayList<Object> lstDataSource = new ArrayList<>();
                    Object dataObject = map.get("data");
                    LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
                    if (ArrayList.class.isInstance(dataObject)) {
                        lstDataSource = (ArrayList<Object>) dataObject;
                        if (lstDataSource != null && !lstDataSource.isEmpty() && lstDataSource.size() > 0)
                            mapData = (LinkedHashMap<String, Object>) lstDataSource.get(0);
                    } else if (LinkedHashMap.class.isInstance(dataObject)) {
                        mapData = (LinkedHashMap<String, Object>) dataObject;
                    }
                    if (mapData == null) {
                        mapData = new LinkedHashMap<>();
                    }
                    // The clone is taken before any settings keys are added, so the snapshot holds
                    // only the row's own fields; nested values are shared because the copy is
                    // shallow.
                    mapData.put("##CURRENT_PAGE_DICT##", mapData.clone());
                    if (mapSettings != null) {
                        for (String key : mapSettings.keySet()) {
                            mapData.put(key, mapSettings.get(key));
                        }
                    }
                    mapData.put("###$@@settings@@$###", mapSettings);
                    // When "data" was a single map, or an empty list, the count is 0 and a new
                    // one-row list is returned around that map.
                    if (lstDataSource != null && !lstDataSource.isEmpty()) {
                        mapData.put("@@##listdataCount@@##", lstDataSource.size());
                        if (!lstDataSource.isEmpty()) {
                            lstDataSource.set(0, mapData);
                        }
                    } else {
                        mapData.put("@@##listdataCount@@##", 0);
                        lstDataSource = new ArrayList<>();
                        lstDataSource.add(mapData);
                    }
                    return lstDataSource;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objData;
    }

    /**
     * Expects "{today}" followed by a sign, a number and a unit of y, m or d. "{today}-3d" gives
     * now minus three days, and "{today}+2m" gives now plus two months. The unit is the last
     * character, so a form like "{today-3d}" ends in "}" and fails to parse. A key with no offset
     * fails the same way. Both cases, and null input, return null. An unrecognised unit letter
     * returns the current time unchanged.
     */
    public static Calendar getFormatedDate(String strKey) {
        try {
            Calendar mCal = null;
            if (strKey.startsWith("{today")) {
                strKey = strKey.trim();
                // An offset after '-' is subtracted, one after '+' is added
                boolean isSubtract = strKey.contains("-");
                String[] strArray = null;
                if (isSubtract) {
                    strArray = strKey.split("-");
                } else {
                    strArray = strKey.split("[+]");
                }
                if (strArray != null) {
                    int nLength = strArray.length;
                    if (nLength > 0) {
                        strKey = strArray[nLength - 1].trim();
                        // The last character is the unit; the characters before it must form an
                        // int, such as "3" from "3d".
                        char type = strKey.charAt(strKey.length() - 1);
                        strKey = strKey.substring(0, strKey.length() - 1);
                        int nValue = Integer.parseInt(strKey);
                        mCal = Calendar.getInstance();
                        switch (type) {
                            case 'y':
                                if (isSubtract)
                                    mCal.add(Calendar.YEAR, -nValue);
                                else
                                    mCal.add(Calendar.YEAR, nValue);
                                break;
                            case 'm':
                                if (isSubtract)
                                    mCal.add(Calendar.MONTH, -nValue);
                                else
                                    mCal.add(Calendar.MONTH, nValue);
                                break;
                            case 'd':
                                if (isSubtract)
                                    mCal.add(Calendar.DAY_OF_MONTH, -nValue);
                                else
                                    mCal.add(Calendar.DAY_OF_MONTH, nValue);
                                break;
                        }
                        return mCal;

                    }
                }
            }

        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Same key grammar as getFormatedDate, but with time units. H adds hours, M minutes, S
     * seconds, and h goes through Calendar.HOUR, which add() also moves by whole hours.
     * "{today}+30M" gives now plus thirty minutes; malformed keys give null.
     */
    public static Calendar getFormatedTime(String strKey) {
        try {
            Calendar mCal = null;
            if (strKey.startsWith("{today")) {
                strKey = strKey.trim();
                // An offset after '-' is subtracted, one after '+' is added
                boolean isSubtract = strKey.contains("-");
                String[] strArray = null;
                if (isSubtract) {
                    strArray = strKey.split("-");
                } else {
                    strArray = strKey.split("[+]");
                }
                if (strArray != null) {
                    int nLength = strArray.length;
                    if (nLength > 0) {
                        strKey = strArray[nLength - 1].trim();
                        char type = strKey.charAt(strKey.length() - 1);
                        strKey = strKey.substring(0, strKey.length() - 1);
                        int nValue = Integer.parseInt(strKey);
                        mCal = Calendar.getInstance();
                        switch (type) {
                            case 'H':
                                if (isSubtract)
                                    mCal.add(Calendar.HOUR_OF_DAY, -nValue);
                                else
                                    mCal.add(Calendar.HOUR_OF_DAY, nValue);
                                break;
                            case 'M':
                                if (isSubtract)
                                    mCal.add(Calendar.MINUTE, -nValue);
                                else
                                    mCal.add(Calendar.MINUTE, nValue);
                                break;
                            case 'S':
                                if (isSubtract)
                                    mCal.add(Calendar.SECOND, -nValue);
                                else
                                    mCal.add(Calendar.SECOND, nValue);
                                break;
                            case 'h':
                                if (isSubtract)
                                    mCal.add(Calendar.HOUR, -nValue);
                                else
                                    mCal.add(Calendar.HOUR, nValue);
                                break;
                        }
                        return mCal;

                    }
                }
            }

        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * If the first element is a map, the object's entries are merged into it in place, with the
     * object's values winning. If it is a string, a new map {type: that string} plus the object
     * replaces it, but at the end of the list. A null or empty list becomes a new list holding the
     * object itself. Any other first element leaves the list unchanged.
     */
    public static ArrayList<Object> mergeData(ArrayList<Object> result, LinkedHashMap<String, Object> object) {
        LinkedHashMap<String, Object> mMapMain = new LinkedHashMap<>();
        if (result != null && !result.isEmpty()) {
            if (LinkedHashMap.class.isInstance(result.get(0))) {
                mMapMain = (LinkedHashMap<String, Object>) result.get(0);
                mMapMain.putAll(object);
                result.set(0, mMapMain);
            } else if (String.class.isInstance(result.get(0))) {
                mMapMain.put("type", result.get(0));
                mMapMain.putAll(object);
                result.remove(0);
                result.add(mMapMain);
            }
        } else {
            result = new ArrayList<>();
            result.add(object);
        }
        return result;

    }

    /**
     * Returns "" when the map is null, lacks "source_value", or the value is judged empty by
     * CITActivity.isEmpty.
     */
    public static String getSourceValue(LinkedHashMap<String, Object> mapData) {
        if (mapData != null && mapData.containsKey("source_value") && !CITActivity.isEmpty(String.valueOf(mapData.get("source_value"))))
            return String.valueOf(mapData.get("source_value"));
        return "";
    }


    /**
     * Loads a screen config asset as a map. When the asset is missing or empty, it uses a skeleton
     * with empty controls, data_sources, ad_control_list and ios_attr_array. Lines are joined
     * without separators before parsing by HBJSONParser. Only the first parsed element is kept,
     * and any error leaves an empty map.
     */
    public LinkedHashMap<String, Object> getConfigData(CITCoreActivity activity, String filePath, String strKey) {
        InputStream is = null;
        LinkedHashMap<String, Object> hasmap = new LinkedHashMap<>();
        try {

            if (isAssetsFileValid(activity.getAssetsCIT(), filePath)) {
                AssetManager manager = activity.getResourcesCIT().getAssets();
                is = manager.open(filePath);
                String szJSON = convertStreamString(is);
                if (!TextUtils.isEmpty(szJSON) && !TextUtils.isEmpty(strKey)) {
                    // replaceAll treats "MAIN_VIEW" as a pattern and rewrites every occurrence.
                    // With key "2", "MAIN_VIEW" becomes "MAIN_VIEW_2", and "MAIN_VIEW_LIST"
                    // becomes "MAIN_VIEW_2_LIST".
                    szJSON = szJSON.replaceAll("MAIN_VIEW", "MAIN_VIEW_" + strKey);
                }
                ArrayList<Object> result = new HBJSONParser().parseData(szJSON);
                if (result.size() > 0)
                    hasmap = (LinkedHashMap<String, Object>) result.get(0);
            } else {
                String strData = "{\n" +
                        "  \"controls\": {},\n" +
                        "  \"data_sources\": [],\n" +
                        "  \"ad_control_list\": [],\n" +
                        "  \"ios_attr_array\": {}\n" +
                        "}";
                ArrayList<Object> result = new HBJSONParser().parseData(strData);
                if (result.size() > 0)
                    hasmap = (LinkedHashMap<String, Object>) result.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hasmap;

    }

    /**
     * Returns the whole asset text with line breaks removed, or "" after logging when it cannot be
     * opened. convertStreamString closes the stream.
     */
    public String getStringFromConfigFile(ICITResource context, String filePath) {
        try {
            AssetManager manager = context.getResourcesCIT().getAssets();
            InputStream is = manager.open(filePath);
            return convertStreamString(is);
        } catch (Exception ex) {
            LOGHB.e(LOG + " getStringFromConfigFile ", ex.getMessage());
        }
        return "";

    }

    /**
     * Reads with the platform default charset and drops line terminators, so "a\nb" becomes "ab".
     * The stream is closed only after a full read. An exception mid-read returns the text gathered
     * so far.
     */
    public String convertStreamString(InputStream stream) {
        BufferedReader reader;
        StringBuilder strReturn = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(stream));

            String strLine = null;
            while ((strLine = reader.readLine()) != null) {
                strReturn.append(strLine);
            }
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn.toString();
    }

    /**
     * openFd works only for assets stored uncompressed in the package; a compressed asset throws
     * and gives false here, as does a zero-length one.
     */
    public static boolean isAssetsFileValid(Context context, String filePath) {
        try {
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(filePath);
            return fileDescriptor.getLength() > 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the asset as a stream and uses available() > 0 as the non-empty test, so it also works
     * for compressed assets. A missing file logs its path and gives false.
     */
    public static boolean isAssetsFileValid(AssetManager mAssetManager, String filePath) {
        try {
            InputStream is = mAssetManager.open(filePath);
            return is.available() > 0;
        } catch (IOException e) {
            if (FileNotFoundException.class.isInstance(e)) {
                LOGHB.e("FileNotFound ", "" + filePath);
                return false;
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * settingObject holds [settings map, data-source map]. Settings keys absent from the
     * data-source map are the candidates to move. Each candidate found in the first data row is
     * moved into settings and removed from the row. With settings {next_page:"", per_page:""}, a
     * data source holding per_page, and row {id:1, next_page:"3"}, settings gets next_page "3" and
     * the row becomes {id:1}. Both maps change in place, and the same dataSource is returned.
     */
    public Object mergeLoadMoreSetting(ArrayList<Object> settingObject, Object dataSource) {
        try {
            ArrayList<Object> lstDataSource = new ArrayList<>();
            if (ArrayList.class.isInstance(dataSource)) {
                lstDataSource = (ArrayList<Object>) dataSource;
            }
            LinkedHashMap<String, Object> mapSettings = new LinkedHashMap<>();
            LinkedHashMap<String, Object> mapDataSource = new LinkedHashMap<>();
            ArrayList<String> lstKey = new ArrayList<>();
            if (settingObject != null && settingObject.size() >= 2) {
                mapSettings = (LinkedHashMap<String, Object>) settingObject.get(0);
                mapDataSource = (LinkedHashMap<String, Object>) settingObject.get(1);
                Set<String> keySet = mapSettings.keySet();
                for (String key : keySet) {
                    if (!mapDataSource.containsKey(key))
                        lstKey.add(key);
                }
            }
            if (lstDataSource != null && !lstDataSource.isEmpty() && lstKey != null && !lstKey.isEmpty()) {
                LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) lstDataSource.get(0);
                if (mapData != null && !mapData.isEmpty() && !mapSettings.isEmpty()) {
                    for (String key : lstKey) {
                        if (mapData.containsKey(key)) {
                            mapSettings.put(key, mapData.get(key));
                            mapData.remove(key);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#mergeLoadMoreSetting", e.getMessage());
        }
        return dataSource;
    }

    /**
     * Moves keys exactly as mergeLoadMoreSetting does and also records each moved key with an
     * empty value. It returns [dataSource, movedKeys] so callers know which fields left the row.
     */
    public Object[] mergeLoadMoreSettingKey(ArrayList<Object> settingObject, Object dataSource) {
        LinkedHashMap<String, Object> mapKeyChange = new LinkedHashMap<>();
        try {
            ArrayList<Object> lstDataSource = new ArrayList<>();
            if (ArrayList.class.isInstance(dataSource)) {
                lstDataSource = (ArrayList<Object>) dataSource;
            }
            LinkedHashMap<String, Object> mapSettings = new LinkedHashMap<>();
            LinkedHashMap<String, Object> mapDataSource = new LinkedHashMap<>();
            ArrayList<String> lstKey = new ArrayList<>();
            if (settingObject != null && settingObject.size() >= 2) {
                mapSettings = (LinkedHashMap<String, Object>) settingObject.get(0);
                mapDataSource = (LinkedHashMap<String, Object>) settingObject.get(1);
                Set<String> keySet = mapSettings.keySet();
                for (String key : keySet) {
                    if (!mapDataSource.containsKey(key))
                        lstKey.add(key);
                }
            }
            if (lstDataSource != null && !lstDataSource.isEmpty() && lstKey != null && !lstKey.isEmpty()) {
                LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) lstDataSource.get(0);
                if (mapData != null && !mapData.isEmpty() && !mapSettings.isEmpty()) {
                    for (String key : lstKey) {
                        if (mapData.containsKey(key)) {
                            mapKeyChange.put(key, "");
                            mapSettings.put(key, mapData.get(key));
                            mapData.remove(key);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#mergeLoadMoreSetting", e.getMessage());
        }
        return new Object[]{dataSource, mapKeyChange};
    }

    /**
     * An empty list yields null; otherwise the first element is the data-source map for the
     * three-argument overload.
     */
    public static LinkedHashMap<String, Object> getSettingsData(LinkedHashMap<String, Object> mapSettings, List lstData) {
        if (lstData.size() > 0) {
            return getSettingsData(mapSettings, (LinkedHashMap<String, Object>) lstData.get(0));
        }
        return null;
    }


    /**
     * Reads settings from index 0 and the data source from index 1, so a list with fewer than two
     * elements throws.
     */
    public static LinkedHashMap<String, Object> getSettingsData(List lstData) {
        LinkedHashMap<String, Object> mapSettings = (LinkedHashMap<String, Object>) lstData.get(0);
        return getSettingsData(mapSettings, (LinkedHashMap<String, Object>) lstData.get(1));
    }


    /**
     * Keeps settings entries whose keys the data source lacks, with the settings' values: settings
     * {a:1, b:2} against {b:9} gives {a:1}.
     */
    public static LinkedHashMap<String, Object> getSettingsData(LinkedHashMap<String, Object> mapSettings, LinkedHashMap<String, Object> mapDataSource) {
        LinkedHashMap<String, Object> mapTemp = new LinkedHashMap<>();
        Set<String> keySet = mapSettings.keySet();
        for (String key : keySet) {
            if (!mapDataSource.containsKey(key)) {
                mapTemp.put(key, mapSettings.get(key));
            }
        }
        return mapTemp;
    }

    /**
     * Uses the first list element as the data source; an empty list throws.
     */
    public static LinkedHashMap<String, Object> getSettingsDataForCase(LinkedHashMap<String, Object> mapSettings, List lstData) {
        return getSettingsDataForCase(mapSettings, (LinkedHashMap<String, Object>) lstData.get(0));
    }


    /**
     * The opposite filter to getSettingsData: keys present in both maps, with the data source's
     * values. Settings {a:1, b:2} against {b:9} gives {b:9}.
     */
    public static LinkedHashMap<String, Object> getSettingsDataForCase(LinkedHashMap<String, Object> mapSettings, LinkedHashMap<String, Object> mapDataSource) {
        LinkedHashMap<String, Object> mapTemp = new LinkedHashMap<>();
        Set<String> keySet = mapSettings.keySet();
        for (String key : keySet) {
            if (mapDataSource.containsKey(key)) {
                mapTemp.put(key, mapDataSource.get(key));
            }
        }
        return mapTemp;
    }

    /**
     * Looks up the control named in mDetails and, if it is tied to a list view, pushes the name
     * and value into that list's data with position -1. Nothing happens when the list control does
     * not implement IListCollectionControlWork.
     */
    public static void checkAndSetValueToListData(CITCoreFragment fragment, String strNewValue, String strName, View source, HBControlCommonDetails mDetails) {
        CITControl citControl = fragment.findControlByID(mDetails.getControlIDText());
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl control = fragment.findControlByID(citControl.getListViewId());
            if (control.getControlAsObject() instanceof IListCollectionControlWork) {
                ((IListCollectionControlWork) control.getControlAsObject()).setValueToListData(strName, strNewValue, null, -1, source);
            }
        }
    }

    /**
     * Same path as checkAndSetValueToListData, but passes MULTI_DATASOURCE_SELECTION_PICKER where
     * the single-source version passes -1.
     */
    public static void checkAndSetValueToListDataForMultiDataSource(CITCoreFragment fragment, String strNewValue, String strName, View source, HBControlCommonDetails mDetails) {
        CITControl citControl = fragment.findControlByID(mDetails.getControlIDText());
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl control = fragment.findControlByID(citControl.getListViewId());
            if (control.getControlAsObject() instanceof IListCollectionControlWork) {
                ((IListCollectionControlWork) control.getControlAsObject()).setValueToListData(strName, strNewValue, null, CITListView.MULTI_DATASOURCE_SELECTION_PICKER, source);
            }
        }
    }


    /**
     * Takes the control directly and skips a null control or one without a list view id.
     */
    public static void checkAndSetValueToListData(CITCoreFragment fragment, String strNewValue, String strName, View source, CITControl citControl) {
        if (citControl != null && !CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl control = fragment.findControlByID(citControl.getListViewId());
            if (control.getControlAsObject() instanceof IListCollectionControlWork) {
                ((IListCollectionControlWork) control.getControlAsObject()).setValueToListData(strName, strNewValue, null, -1, source);
            }

        }
    }

    /**
     * Applies the same digit normalisation as getBooleanValue but reports only whether the value
     * names a known constant, not its truth. "0" becomes "_0" and counts as recognised, while "10"
     * gives false.
     */
    public static boolean isBooleanValue(String value) {
        if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null")) {
            if (value.contains("1") || value.contains("0")) {
                if (value.contains("_"))
                    value.replace("_", "");
                else if (value.trim().length() > 1)
                    return false;
                value = "_" + value;
            }
            return ConfigTags.BOOLEAN_VALUES.isContains(value.toUpperCase(Locale.US));
        }
        return false;
    }

    /**
     * A null view is ignored. SHOW_IMPLICIT asks the input method to show itself without forcing
     * it.
     */
    public static void showSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Show the keyboard
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the soft keyboard tied to the given view's window token.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hide the keyboard
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            EditText editText = new EditText(context);
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hide the keyboard
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Joins the keys in the map's iteration order and ignores the values, including false. A
     * LinkedHashMap {"a":true, "b":false} gives "a,b". One trailing comma is removed when the
     * builder holds more than one character, so "x" comes back as "x". A null or empty map gives
     * "".
     */
    public static String getKeyCommaSeparated(Map<String, Boolean> map) {
        if (map == null)
            return "";
        Set<String> keys = map.keySet();
        StringBuilder sbCommaSeparated = new StringBuilder();
        for (String strKey : keys) {
            sbCommaSeparated.append(strKey + ",");
        }
        if (sbCommaSeparated.length() > 1)
            sbCommaSeparated.deleteCharAt(sbCommaSeparated.length() - 1);
        return sbCommaSeparated.toString();
    }

    public static Uri getUri(Context mActivity, File file) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + FILE_PROVIDER, file);
        }
    }

    private static String FILE_PROVIDER = ".fileprovider";


    /**
     * Logs each entry at info level only when LOGHB.ENABLE_LOG is on; any exception during logging
     * is printed, not thrown.
     */
    public static void printMap(String TAG, Map<String, Object> mapData) {
        try {
            if (mapData != null && LOGHB.ENABLE_LOG) {
                for (Map.Entry<String, Object> keyvalue : mapData.entrySet()) {
                    Log.i(TAG, keyvalue.getKey() + " = " + keyvalue.getValue());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns an empty map when given JSONObject.NULL; otherwise it converts the object
     * recursively through toMap.
     */
    public static LinkedHashMap<String, Object> jsonToMap(JSONObject json) throws JSONException {
        LinkedHashMap<String, Object> retMap = new LinkedHashMap();

        if (json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    /**
     * Nested objects become LinkedHashMaps and arrays become lists, recursively; strings, numbers,
     * booleans and JSONObject.NULL are stored as they are.
     */
    public static LinkedHashMap<String, Object> toMap(JSONObject object) throws JSONException {
        LinkedHashMap<String, Object> map = new LinkedHashMap();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Works element by element, recursing into nested arrays and objects just as toMap does, and
     * keeps the array's order.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Reads the shared flag that isTabletIfResourceExist combines with the device check.
     */
    public static boolean isTabletResourceExist() {
        return isTabletResourceExist;
    }

    /**
     * Changes the static flag for the whole process, so every later isTabletIfResourceExist call
     * sees the new value.
     */
    public static void setIsTabletResourceExist(boolean isTabletResourceExist) {
        CommonUtils.isTabletResourceExist = isTabletResourceExist;
    }


    /**
     * Set pagination parameter to initial value
     * @param results
     */
    public static void resetSettingsKeys(Object results) {
        if (results != null && results instanceof Map) {

            // These six keys are the pagination and status fields that are blanked. Only keys
            // already present in the map are set to ""; absent ones are not added.
            LinkedHashMap<String, String> keys = new LinkedHashMap<String, String>();
            keys.put("per_page", "");
            keys.put("count", "");
            keys.put("curr_page", "");
            keys.put("prev_page", "");
            keys.put("next_page", "");
            keys.put("success", "");

            Map<String, Object> resultsAsMap = (Map<String, Object>) results;

            if (keys.size() > 0) {
                for (String key : keys.keySet()) {
                    if (resultsAsMap.containsKey(key))
                        resultsAsMap.put(key, "");
                }
            }
        }
    }

    /**
     * Returns the first data row of a response with a shallow snapshot of itself under
     * "##CURRENT_PAGE_DICT##". Unlike getFilteredResponse, it merges no settings and returns a
     * map, not a list. The row is changed in place. An empty data list yields a fresh map holding
     * an empty snapshot. Null input or any other shape gives a new empty map.
     */
    public LinkedHashMap<String, Object> getFilteredDataResponse(ArrayList<Object> objData) {
        LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
        if (objData == null) {
            return mapData;
        }
        try {
            LinkedHashMap<String, Object> map;
            if (objData != null && !objData.isEmpty() && objData.size() > 0 && LinkedHashMap.class.isInstance(objData.get(0)) && !((map = (LinkedHashMap<String, Object>) objData.get(0)).isEmpty())) {
                if (map.containsKey("data")) {
                    ArrayList<Object> lstDataSource = new ArrayList<>();
                    Object dataObject = map.get("data");

                    if (ArrayList.class.isInstance(dataObject)) {
                        lstDataSource = (ArrayList<Object>) dataObject;
                        if (lstDataSource != null && !lstDataSource.isEmpty() && lstDataSource.size() > 0)
                            mapData = (LinkedHashMap<String, Object>) lstDataSource.get(0);
                    } else if (LinkedHashMap.class.isInstance(dataObject)) {
                        mapData = (LinkedHashMap<String, Object>) dataObject;
                    }
                    if (mapData == null) {
                        mapData = new LinkedHashMap<>();
                    }
                    mapData.put("##CURRENT_PAGE_DICT##", mapData.clone());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mapData;
    }
}
