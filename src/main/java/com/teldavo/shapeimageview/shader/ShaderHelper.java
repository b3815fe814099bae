/*
 * Renders an image view's drawable as a bitmap shader inside a subclass-defined shape, with an
 * optional border. ShaderImageView calls init once, then onImageDrawableReset whenever the image
 * changes and onSizeChanged on resize. onDraw builds the shader lazily, and calculateDrawableSizes
 * fits the bitmap into the view minus the border and passes scale and offsets to the subclass's
 * calculate. Subclasses draw in bitmap coordinates by concatenating the shared matrix onto the
 * canvas.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the image of a {@link com.teldavo.shapeimageview.ShaderImageView} through a bitmap shader
 * inside a shape (given by the subclass) with an optional border. Sizes read from the si* attributes
 * are in dp.
 */
public abstract class ShaderHelper {

    /**
     * Converts borderAlpha from 0..1 to a paint alpha: 0.5 gives 127 after truncation.
     */
    private static final int ALPHA_MAX = 255;
    private static final String SI_BORDER_DASH_WIDTH = "siBorderDashWidth";
    private static final String SI_BORDER_DASH_GAP = "siBorderDashGap";

    protected int viewWidth;
    protected int viewHeight;
    protected int borderColor = Color.BLACK;
    public int borderWidth = 0;
    protected float borderAlpha = 1f;
    protected boolean square = false;
    protected float radius = 0;
    protected int borderDashWidth = 0;
    protected int borderDashGap = 0;
    protected final Paint borderPaint;
    protected final Paint imagePaint;
    protected BitmapShader shader;
    protected Drawable drawable;
    protected ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    protected final Matrix matrix = new Matrix();
    private Bitmap drawnBitmap;

    public ShaderHelper() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
    }

    public abstract void draw(Canvas canvas, Paint imagePaint, Paint borderPaint);

    public abstract void reset();

    public abstract void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY);

    public void init(Context context, AttributeSet attrs, int defStyle) {
        float density = context.getResources().getDisplayMetrics().density;
        // Without attributes the defaults stay and the paint below is still set up: black, full
        // alpha, width 0.
        if (attrs != null) {
            borderColor = AttrHelper.getColorValue(context, attrs, AttrHelper.siBorderColor, borderColor);
            // Sizes are dp in the attributes and stored as rounded pixels, e.g. 1.5 dp at density
            // 2 gives 3 px.
            borderWidth = Math.round(getFloatValue(attrs, AttrHelper.siBorderWidth, 0) * density);
            borderAlpha = getFloatValue(attrs, AttrHelper.siBorderAlpha, borderAlpha);
            square = AttrHelper.getBooleanAttribValue(attrs, AttrHelper.siSquare, square);
            borderDashWidth = Math.round(getFloatValue(attrs, SI_BORDER_DASH_WIDTH, 0) * density);
            borderDashGap = Math.round(getFloatValue(attrs, SI_BORDER_DASH_GAP, 0) * density);
        }
        borderPaint.setColor(borderColor);
        borderPaint.setAlpha(Float.valueOf(borderAlpha * ALPHA_MAX).intValue());
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Number of an attribute written as integer, float or dimension ("4", "0.5", "4dp").
     */
    protected static float getFloatValue(AttributeSet attrs, String key, float defValue) {
        String value = AttrHelper.getAttribValue(attrs, key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            // Keeps only digits, dots and minus signs, so "4dp" becomes 4 and "0.5" stays 0.5;
            // text without digits leaves an unparsable string and returns the default.
            return Float.parseFloat(value.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * @return false when nothing could be drawn (no bitmap yet), so the view draws itself
     */
    public boolean onDraw(Canvas canvas) {
        // Rebuilt lazily on the first draw after onImageDrawableReset, when a bitmap may be
        // available.
        if (shader == null) {
            createShader();
        }
        // False when there is no usable bitmap or the view has no size yet, so ShaderImageView
        // falls back to ImageView drawing.
        if (shader != null && viewWidth > 0 && viewHeight > 0) {
            draw(canvas, imagePaint, borderPaint);
            return true;
        }
        return false;
    }

    public void onSizeChanged(int width, int height) {
        if (viewWidth == width && viewHeight == height) {
            return;
        }
        viewWidth = width;
        viewHeight = height;
        // A square helper uses the smaller side for both, e.g. 300x200 becomes 200x200.
        if (isSquare()) {
            viewWidth = viewHeight = Math.min(width, height);
        }
        // Without a shader there is nothing to fit yet; createShader sizes it on the next draw.
        if (shader != null) {
            calculateDrawableSizes();
        }
    }

    /**
     * Scales the bitmap to cover the view inside the border (centre crop) and lets the shape follow.
     */
    public Bitmap calculateDrawableSizes() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                float width = Math.round(viewWidth - 2f * borderWidth);
                float height = Math.round(viewHeight - 2f * borderWidth);
                float scale;
                float translateX = 0;
                float translateY = 0;
                // Compares aspect ratios without division: a relatively wider bitmap is scaled to
                // the height and its excess width cropped evenly, e.g. 200x100 into 100x100 gives
                // scale 1 and translateX -50.
                if (bitmapWidth * height > width * bitmapHeight) {
                    scale = height / bitmapHeight;
                    translateX = Math.round((width / scale - bitmapWidth) / 2f);
                } else {
                    scale = width / (float) bitmapWidth;
                    translateY = Math.round((height / scale - bitmapHeight) / 2f);
                }
                // Applied in order translate, scale, then border offset: with a 4 px border the
                // bitmap point (50, 0) goes to (0, 0) and then to (4, 4).
                matrix.setScale(scale, scale);
                matrix.preTranslate(translateX, translateY);
                matrix.postTranslate(borderWidth, borderWidth);
                calculate(bitmapWidth, bitmapHeight, width, height, scale, translateX, translateY);
                return bitmap;
            }
        }
        reset();
        return null;
    }

    public final void onImageDrawableReset(Drawable drawable) {
        this.drawable = drawable;
        // Drops the cached bitmap and shader so the next onDraw rebuilds them from the new
        // drawable.
        drawnBitmap = null;
        shader = null;
        imagePaint.setShader(null);
    }

    protected void createShader() {
        Bitmap bitmap = calculateDrawableSizes();
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // CLAMP repeats edge pixels beyond the bitmap; the shader keeps bitmap coordinates
            // because subclasses concatenate the matrix onto the canvas before drawing.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setShader(shader);
        }
    }

    /**
     * Bitmap of the drawable; other drawables with a size are drawn into one.
     */
    protected Bitmap getBitmap() {
        // A BitmapDrawable's own bitmap is returned on each call without caching.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn once at their intrinsic size and cached, and their bounds are
        // restored so the view's own drawing is unaffected; drawables without an intrinsic size
        // give null.
        if (drawnBitmap == null && drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect bounds = drawable.copyBounds();
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            drawable.setBounds(bounds);
            drawnBitmap = bitmap;
        }
        return drawnBitmap;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public boolean isSquare() {
        return square;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        // Reapplied because setting the color also replaces the paint's alpha.
        borderPaint.setAlpha(Float.valueOf(borderAlpha * ALPHA_MAX).intValue());
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        // The image area shrinks by twice the width, so the fit is recomputed when a shader
        // exists.
        if (shader != null) {
            calculateDrawableSizes();
        }
    }
}
