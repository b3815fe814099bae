/*
 * A freehand signature pad that records finger strokes as Paths and can export the result as a
 * bitmap, PNG bytes or a PNG file. Touch events build the current stroke in mPath. On lift, the
 * stroke is appended to history, a mixed list of Path objects and "clear" marker strings. pointer
 * counts how many history entries are live: onDraw, undo, redo and clear all work through history
 * and pointer, so entries at or past pointer are redo candidates until the next stroke or clear
 * drops them. Export draws the view into an offscreen bitmap that onSizeChanged creates, so it
 * only works after the view has been laid out. The control also takes property commands through
 * changeObjectProperty, and the data methods report the file path of the saved signature.
 */
package com.teldavo.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CITSignatureView extends View implements ICommonControlWork {
    public static final String TAG = "CITSignatureView";

    public static final String LOG = TAG;

    public static final int CONTROL_TYPE_ID = 213;
    private static final String SIGNATURE_FILE = "signature.png";
    private static final float DEFAULT_STROKE_WIDTH = 4f;
    private static final String DEFAULT_STROKE_COLOR = "#000000";

    private static final String ATTR_STROKE_COLOR = "signatureStrokeColor";
    private static final String ATTR_STROKE_WIDTH = "signatureStrokeWidth";
    private static final String ATTR_SIGNATURE_BACKGROUND = "signBg";
    private static final String ATTR_ENABLE_TRIM = "enableTrim";



    private ControlCommonUtils controlcommonUtils;
    private AttributeHandler clsAttributeHandler;

    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    private String mAttrStrokeColor;
    private int mAttrStrokeWidth;
    private String mAttrSignBg;
    private boolean enableTrim;
    private int mSignBgColor;
    private int mStrokeColor;
    private float mStrokeWidth;
    private Bitmap bitmap;
    private Path mPath;
    private Paint mPaint;
    private float mX, mY;
    private static final float DEFAULT_TOUCH_TOLERANCE = 4;
    private float touchTolerance = DEFAULT_TOUCH_TOLERANCE;
    private Canvas mCanvas;

    private boolean isEmpty = true;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private boolean isPathDrawn;
    private List history = new ArrayList();
    private ArrayList<Path> currentList = new ArrayList<Path>();
    private static final String CLEAR_COMMAND = "clear";
    private int pointer = 0;
    private SignatureListener listener;

    public CITSignatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public CITSignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CITSignatureView(Context context) {
        this(context, null);
    }

    public CITSignatureView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr, so no default style attribute is looked up.
        this(context, attrs, -1);
    }


    /**
     * When attrs is null, as with the one-argument constructor, the attribute handler, common
     * details and controlcommonUtils stay null and the Paint keeps its default colour and width.
     * Methods that delegate to those fields therefore need a view inflated from XML. A leading "@"
     * on a colour attribute is stripped before AttrHelper resolves it. Stroke colour falls back to
     * black and the background to white. A stroke width resource id of 0 means no attribute was
     * given, so DEFAULT_STROKE_WIDTH (4) is used.
     */
    private void init(Context context, AttributeSet attrs) {
        initSignatureVar(context);
        if (attrs != null) {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);
            controlcommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

            mAttrStrokeColor = AttrHelper.getAttribValue(attrs, ATTR_STROKE_COLOR);
            mAttrStrokeWidth = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", ATTR_STROKE_WIDTH, 0);
            mAttrSignBg = AttrHelper.getAttribValue(attrs, ATTR_SIGNATURE_BACKGROUND);
            enableTrim = AttrHelper.getAttribValue(attrs, ATTR_ENABLE_TRIM, false);

            if (mAttrStrokeColor != null && mAttrStrokeColor.startsWith("@")) {
                mAttrStrokeColor = mAttrStrokeColor.substring(1);
            }
            setStrokeColor(AttrHelper.getColorValue(context, mAttrStrokeColor, Color.parseColor(DEFAULT_STROKE_COLOR)));
            if (mAttrSignBg != null && mAttrSignBg.startsWith("@")) {
                mAttrSignBg = mAttrSignBg.substring(1);
            }
            setSignBackground(AttrHelper.getColorValue(context, mAttrSignBg, Color.WHITE));

            setStrokeWidth(mAttrStrokeWidth != 0 ? context.getResources().getDimension(mAttrStrokeWidth) : DEFAULT_STROKE_WIDTH);
        }
    }

    /**
     * Round joins and caps with STROKE style make each quadratic segment look like continuous ink,
     * not filled shapes.
     */
    private void initSignatureVar(Context context) {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }





    /**
     * @param propertyType Name of the attribute
     * @param objValue     Attribute Value
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object objValue) {
        // Any failure inside the switch, including a ClassCastException when objValue is not a
        // String, is caught and logged, so a bad command never reaches the caller.
        try {

            switch (propertyType) {
                case CLEAR_CANVAS:
                    this.clear();
                    break;
                case ENABLE_ERASER:
                    // eraser is not supported; ignored
                    break;
                case UNDO_CANVAS:
                    this.undo();
                    break;
                case REDO_CANVAS:
                    this.redo();
                    break;
                // The colour name is resolved against citCoreActivity, so initCoreSetup must have
                // run first. If the name cannot be resolved, the current mStrokeColor is passed as
                // the fallback. Since every stroke is drawn with the one shared mPaint, the new
                // colour also recolours strokes that were already drawn on the next onDraw.
                case STROKE_COLOR:
                    String strokeColor = (String) objValue;
                    try {
                        setStrokeColor(CITResourceUtils.getColorFromName(citCoreActivity, strokeColor, mStrokeColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    invalidate();
                    break;
                // A non-numeric string such as "abc" is printed and ignored, leaving the old width
                // in effect, and all existing strokes redraw at whatever width is current.
                case STROKE_WIDTH:
                    try {
                        float strokeWidth = Float.parseFloat((String) objValue);
                        setStrokeWidth(strokeWidth);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    invalidate();
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) objValue);
                    break;
                default:
                    // Delegation needs controlcommonUtils, which only exists when the view was
                    // built with attributes.
                    controlcommonUtils.changeObjectProperty(propertyType, (String) objValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e("CITSignatureView changeObjectProperty ", e.getMessage());
        }
    }


    @Override
    public void handleControlData(Object resultedData, String controlName, boolean isCallForCounter, String counterType) {

    }

    @Override
    public void handleApiResponse(Object arg0, ConfigTags.CONTROL_EVENTS apiEvent, String api_name) {

    }

    /**
     * Calling this writes the signature file as a side effect through getDataFile. It returns ""
     * when nothing has ever been committed, because pointer is then 0 and no file is produced.
     */
    @Override
    public String getData() {
        File file = getDataFile();
        return (file != null) ? file.getAbsolutePath() : "";
    }

    @Override
    public void setData(String data) {


    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }


    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }



    @Override
    public String getKeyNameToDataSource() {
        return null;
    }
    @Override
    public CITCoreActivity getCoreActivity() {

        return citCoreActivity;
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        citCoreActivity = coreActivity;
        citCoreFragment = coreFragment;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return null;
    }
    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {

    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listItemControlListner) {

    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public void addAnimation(String duration, String animType, String fromValue, String toValue, String loop, String infinite) {
        controlcommonUtils.addAnimation(duration, animType, fromValue, toValue, loop, infinite);
    }

    @Override
    public void removeAnimation(String duration, String animType, String fromValue, String toValue, String loop) {
        controlcommonUtils.removeAnimation(duration, animType, fromValue, toValue, loop);
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }


    /**
     * Each resize throws away the old offscreen bitmap and allocates a new one at the new size.
     * The bitmap is only a scratch target for export, so no stroke data is lost; the strokes live
     * in history.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = null;
        mCanvas = null;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(bitmap);
    }


    /**
     * Only entries after the last clear marker within the live range are painted. For example,
     * with history [P1, P2, "clear", P3] and pointer 4, the marker is at index 2, so only P3 is
     * drawn. After one undo, pointer is 3 and the marker is the last live entry, so nothing is
     * drawn. The stroke in progress (mPath) is always drawn on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Get the last index of clear
        int indexOfClear = history.subList(0, pointer).lastIndexOf(CLEAR_COMMAND);
        currentList.clear();
        for (int i = indexOfClear >= 0 ? indexOfClear + 1 : 0; i < pointer; i++) {
            currentList.add((Path) history.get(i));
        }
        for (Path item : currentList) {
            canvas.drawPath(item, mPaint);
        }
        canvas.drawPath(mPath, mPaint);
    }


    /**
     * Returning true for every event keeps this view receiving the rest of the gesture.
     * Disallowing interception on ACTION_DOWN stops a scrolling parent from taking over
     * mid-stroke. The listener is told of the start after the first invalidate and of the end
     * after the stroke is committed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                touchStart(x, y);
                invalidate();
                dispatchStart();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(true);
                dispatchEnd();
                break;
        }
        return true;
    }

    private void dispatchStart() {
        if (listener != null) {
            listener.startedSignature();
        }
    }

    private void dispatchEnd() {
        if (listener != null) {
            listener.endSignature();
        }
    }


    private void touchStart(float x, float y) {
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        isPathDrawn = false;
    }

    /**
     * Movements smaller than touchTolerance on both axes are dropped to cut jitter. Each accepted
     * point adds a quadratic curve whose control point is the previous touch and whose end is the
     * midpoint. For example, from (10,10) to (20,10): dx is 10, which is at least 4, so the curve
     * ends at (15,10) and (20,10) becomes the new anchor. Only an accepted move marks the path as
     * drawn and the pad as not empty.
     */
    private void touchMove(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= touchTolerance || dy >= touchTolerance) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            isPathDrawn = true;
            isEmpty = false;
        }

    }


    /**
     * A new stroke first drops everything at or past pointer, so undone strokes cannot be redone
     * after new drawing. A tap that never passed the tolerance is not recorded. mPath is replaced,
     * not reset, because the committed Path object is now held in history.
     */
    private void touchUp() {

        //after undo and draw we have to discard the undone list
        for (int i = history.size() - 1; i >= pointer; i--) {
            history.remove(i);
        }

        if (isPathDrawn) {
            history.add(mPath);
        }

        //Now we have a newList
        pointer = history.size();

        mPath = new Path();
    }


    public void setStrokeColor(int color) {
        mStrokeColor = color;
        mPaint.setColor(mStrokeColor);
    }

    /**
     * Context.getColor exists from API 23. Older devices use the deprecated Resources.getColor.
     */
    public void setStrokeColorRes(int colorRes) {
        if (Build.VERSION.SDK_INT >= 23) {
            setStrokeColor(getContext().getColor(colorRes));
        } else {
            setStrokeColor(getContext().getResources().getColor(colorRes));
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        mPaint.setStrokeWidth(mStrokeWidth);
    }


    /**
     * The value is only stored here; onDraw and getSignature do not read it.
     */
    public void setSignBackground(int signBgColor) {
        mSignBgColor = signBgColor;
    }

    public void setSignBackgroundRes(int colorRes) {
        if (Build.VERSION.SDK_INT >= 23) {
            setSignBackground(getContext().getColor(colorRes));
        } else {
            setSignBackground(getContext().getResources().getColor(colorRes));
        }
    }

    public boolean isEnableTrim() {
        return enableTrim;
    }

    public void setEnableTrim(boolean enableTrim) {
        this.enableTrim = enableTrim;
    }

    public SignatureListener getSignatureListener() {
        return listener;
    }

    public void setSignatureListener(SignatureListener listener) {
        this.listener = listener;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Clear Canvas
     */
    public void clear() {
        if (!history.isEmpty()) {
            //after undo and draw we have to discard the undone list
            for (int i = history.size() - 1; i >= pointer; i--) {
                history.remove(i);
            }

            if (history.lastIndexOf(CLEAR_COMMAND) != history.size() - 1) {
                //check last element and add the item or not
                history.add(CLEAR_COMMAND);
            }

            //Now we have a newList
            pointer = history.size();
            invalidate();

            isEmpty = true;
        }
    }


    /**
     * Returns the signature drawn on the Canvas as PNG bytes
     *
     * @return signature PNG bytes
     */
    public byte[] getBytes() {

        Bitmap signaturePng = getSignature();
        if (signaturePng == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        signaturePng.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();

    }

    /**
     * Returns signature as bitmap
     *
     * @return signature as bitmap
     */
    public Bitmap getSignature() {

        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.setDrawingCacheEnabled(true);
        this.draw(mCanvas);

        Bitmap cloneBitmap = null;
        cloneBitmap = bitmap.copy(bitmap.getConfig(), true);

        return enableTrim ? getCroppedSignature() : cloneBitmap;
    }

    /**
     * Trims against fully transparent pixels. Returns null both when nothing visible was drawn and
     * when trimming throws.
     */
    private Bitmap getCroppedSignature() {
        Bitmap cloneBitmap = null;
        cloneBitmap = bitmap.copy(bitmap.getConfig(), true);
        Bitmap cropBitmap = null;
        try {
            cropBitmap = trimBitmap(cloneBitmap, Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cropBitmap;
    }

    /**
     * Writes to a fixed name in the app's data directory, deleting any earlier file first, so each
     * call replaces the last export. PNG quality 80 is used. With pointer 0 the result is null.
     * Exceptions are printed and the File object is still returned, so the file may be empty or
     * missing.
     */
    public File getDataFile() {
        File file = null;
        if (pointer >= 1) {
            try {
                file = new File(citCoreActivity.getApplicationInfo().dataDir
                        + File.separatorChar + SIGNATURE_FILE);
                if (file.exists()) {
                    Log.d(TAG, "File Exist");
                    file.delete();
                }
                file.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    getSignature().compress(
                            Bitmap.CompressFormat.PNG,
                            80, fos);
                }
            } catch (Exception io) {
                io.printStackTrace();
            }
        }
        return file;
    }


    /**
     * Undo and redo only move pointer, so a clear marker counts as one step like a stroke. Bounds
     * are checked, so extra calls do nothing.
     */
    public void undo() {
        if (pointer > 0) {
            pointer--;
            updateIsEmpty();
            invalidate();

        }
    }

    public void redo() {
        if (pointer < history.size()) {
            pointer++;
            updateIsEmpty();
            invalidate();

        }
    }

    /**
     * The pad counts as empty when the last live entry is a clear marker, or when pointer is 0,
     * since lastIndexOf then gives -1, which equals pointer - 1. For example, history [P1,
     * "clear"] with pointer 2 gives index 1, which is 2 - 1, so it is empty.
     */
    private void updateIsEmpty() {
        int indexOfClear = history.subList(0, pointer).lastIndexOf(CLEAR_COMMAND);
        isEmpty = indexOfClear == pointer - 1;
    }

    /**
     * Call this to trim empty pixels from Bitmap, leaving only the meaningful part
     *
     * @param bitmap     - bitmap to trim empty pixels from
     * @param emptyColor - color of the empty pixels, from Color.argb(), Color.rgb(), or like #00FFFFFF for transparent
     * @return trimmed bitmap
     */
    public static Bitmap trimBitmap(Bitmap bitmap, int emptyColor) {
        int xMin = Integer.MAX_VALUE;
        int xMax = -1;
        int yMin = Integer.MAX_VALUE;
        int yMax = -1;

        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != emptyColor) {
                    if (x < xMin)
                        xMin = x;
                    if (x > xMax)
                        xMax = x;
                    if (y < yMin)
                        yMin = y;
                    if (y > yMax)
                        yMax = y;
                }
            }
        }
        // Check for not found
        if ((xMax < xMin) || (yMax < yMin)) {
            return null;
        }

        return Bitmap.createBitmap(bitmap, xMin, yMin, xMax - xMin + 1, yMax - yMin + 1);
    }

    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlcommonUtils.applyTheme(textColors,backgroundState,bgColor,selectedBgColor,borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }


    /**
     * Callback for the Signature events
     */
    public interface SignatureListener {
        void startedSignature();

        void endSignature();
    }
}
