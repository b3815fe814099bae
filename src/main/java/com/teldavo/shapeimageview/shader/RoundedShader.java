/*
 * Fills the image into a rounded rectangle and optionally strokes a rounded border around it.
 * calculate maps the visible part of the bitmap to imageRect in bitmap coordinates, onSizeChanged
 * and setBorderWidth keep borderRect in view coordinates, and draw paints the border first and
 * then the image over it.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Image in a rounded rectangle (corner radius siRadius, in dp) with an optional border.
 */
public class RoundedShader extends ShaderHelper {

    private final RectF borderRect = new RectF();
    private final RectF imageRect = new RectF();
    private float bitmapRadius;

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        // The stroke is twice the border width and is centred on borderRect, which is inset by
        // borderWidth, so it reaches the view edge and its inner half lies under the image.
        borderPaint.setStrokeWidth(borderWidth * 2);
        if (attrs != null) {
            radius = getFloatValue(attrs, AttrHelper.siRadius, 0) * context.getResources().getDisplayMetrics().density;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        if (borderWidth > 0) {
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRoundRect(imageRect, bitmapRadius, bitmapRadius, imagePaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        borderRect.set(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth);
    }

    @Override
    public void setBorderWidth(int borderWidth) {
        super.setBorderWidth(borderWidth);
        // Must follow super, which sets the stroke to borderWidth alone.
        borderPaint.setStrokeWidth(borderWidth * 2);
        borderRect.set(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth);
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        imageRect.set(-translateX, -translateY, bitmapWidth + translateX, bitmapHeight + translateY);
        // Divided by scale so the matrix brings the corner back to radius view pixels.
        bitmapRadius = radius / scale;
    }

    @Override
    public void reset() {
        imageRect.set(0, 0, 0, 0);
        bitmapRadius = 0;
    }
}
