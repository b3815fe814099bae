/*
 * Fills the image into a speech-bubble path: a rectangle covering the visible part of the bitmap,
 * narrowed on one side to make room for a triangular pointer. init fixes the pointer size and
 * side, calculate rebuilds the path in bitmap coordinates after each resize, and draw fills it
 * through the shared matrix with no border.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Image in a speech bubble: a rectangle with a triangle (siTriangleHeight, in dp) on the left or
 * right side (siArrowPosition 0 = left, 1 = right).
 */
public class BubbleShader extends ShaderHelper {

    private static final int DEFAULT_HEIGHT_DP = 10;
    private static final int ARROW_LEFT = 0;
    private final Path path = new Path();
    private int triangleHeightPx;
    private int arrowPosition = ARROW_LEFT;

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        // Zeroing the width after the base class has read siBorderWidth lets
        // calculateDrawableSizes use the whole view, and draw never paints a border.
        borderWidth = 0;
        float density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            triangleHeightPx = Math.round(getFloatValue(attrs, AttrHelper.siTriangleHeight, 0) * density);
            arrowPosition = AttrHelper.getAttribValue(attrs, AttrHelper.siArrowPosition, ARROW_LEFT);
        }
        // A missing, zero or unparsable siTriangleHeight falls back to 10 dp, e.g. 20 px at
        // density 2.
        if (triangleHeightPx == 0) {
            triangleHeightPx = Math.round(DEFAULT_HEIGHT_DP * density);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.save();
        canvas.concat(matrix);
        canvas.drawPath(path, imagePaint);
        canvas.restore();
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        path.reset();
        float x = -translateX;
        float y = -translateY;
        // Divided by scale because the path is drawn under the matrix: 20 px at scale 2 is 10
        // bitmap px, shown as 20 px again.
        float scaledTriangleHeight = triangleHeightPx / scale;
        float resultWidth = bitmapWidth + 2 * translateX;
        float resultHeight = bitmapHeight + 2 * translateY;
        float centerY = resultHeight / 2f + y;

        path.setFillType(Path.FillType.EVEN_ODD);
        // Any value other than 0 puts the pointer on the right; its apex sits at mid-height on the
        // outer edge and its base, twice the pointer height, lies on the rectangle's edge.
        if (arrowPosition == ARROW_LEFT) {
            float rectLeft = scaledTriangleHeight + x;
            path.addRect(rectLeft, y, resultWidth + x, resultHeight + y, Path.Direction.CW);
            path.moveTo(x, centerY);
            path.lineTo(rectLeft, centerY - scaledTriangleHeight);
            path.lineTo(rectLeft, centerY + scaledTriangleHeight);
            path.lineTo(x, centerY);
        } else {
            float rectRight = resultWidth + x - scaledTriangleHeight;
            path.addRect(x, y, rectRight, resultHeight + y, Path.Direction.CW);
            path.moveTo(resultWidth + x, centerY);
            path.lineTo(rectRight, centerY - scaledTriangleHeight);
            path.lineTo(rectRight, centerY + scaledTriangleHeight);
            path.lineTo(resultWidth + x, centerY);
        }
    }

    @Override
    public void reset() {
        path.reset();
    }
}
