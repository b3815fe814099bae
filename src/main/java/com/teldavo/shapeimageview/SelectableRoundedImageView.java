/*
 * Paints a drawable clipped to a rounded rectangle and strokes a border around it. It ignores its
 * own layout size and takes every draw's size from the canvas clip bounds. draw borrows the
 * drawable, gives it temporary bounds from getImageBounds and restores them afterwards. The border
 * is drawn last, so it covers the edge of the image.
 */
package com.teldavo.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws a drawable with rounded corners and an optional (dashed) border onto a canvas, laid out by
 * the given scale type in the canvas clip bounds. Used by the common shader to draw its image view.
 */
public class SelectableRoundedImageView extends ImageView {

    private final float radius;
    private final int borderWidth;
    private final int borderColor;
    private final ScaleType imageScaleType;
    private final Drawable imageDrawable;
    /**
     * Both must be positive for the border to be dashed; zero, the default, leaves it solid.
     */
    private int dashWidth;
    private int dashGap;

    public SelectableRoundedImageView(Context context, float radius, int borderWidth, int borderColor, ScaleType scaleType, Drawable drawable) {
        super(context);
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.imageScaleType = scaleType;
        // kept, not set on this view: the drawable stays attached to the view showing it
        this.imageDrawable = drawable;
    }

    public void setDashedBorder(int dashWidth, int dashGap) {
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(canvas.getClipBounds());
        // A stroke is centred on its path, so insetting by half the width keeps the border's outer
        // edge on the bounds.
        float half = borderWidth / 2f;
        RectF borderRect = new RectF(bounds);
        borderRect.inset(half, half);

        if (imageDrawable != null) {
            RectF imageRect = new RectF(bounds);
            // The full inset places the image inside the stroke's inner edge. Example: with radius
            // 20 and border 4, the stroke runs from inset 0 to 4 and its inner corner radius is 20
            // - 2 = 18, which innerRadius matches. max(0, …) covers borders wider than twice the
            // radius.
            imageRect.inset(borderWidth, borderWidth);
            Path clip = new Path();
            float innerRadius = Math.max(0, radius - half);
            clip.addRoundRect(imageRect, innerRadius, innerRadius, Path.Direction.CW);
            // Saved so that the clip is lifted again before the border is drawn.
            int count = canvas.save();
            canvas.clipPath(clip);
            // The drawable's own bounds are restored after drawing, so the view that shows it
            // keeps its layout.
            Rect oldBounds = imageDrawable.copyBounds();
            imageDrawable.setBounds(getImageBounds(imageRect));
            imageDrawable.draw(canvas);
            imageDrawable.setBounds(oldBounds);
            canvas.restoreToCount(count);
        }

        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            if (dashWidth > 0 && dashGap > 0) {
                borderPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
            }
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
    }

    /**
     * Bounds of the drawable inside the area, as an ImageView with the scale type would place it.
     */
    private Rect getImageBounds(RectF area) {
        float drawableWidth = imageDrawable.getIntrinsicWidth();
        float drawableHeight = imageDrawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as colours that report -1, fill the whole area
        // as FIT_XY does.
        if (drawableWidth <= 0 || drawableHeight <= 0 || imageScaleType == ScaleType.FIT_XY) {
            return toRect(area.left, area.top, area.width(), area.height());
        }
        float scale;
        switch (imageScaleType) {
            case CENTER:
                scale = 1f;
                break;
            case CENTER_CROP:
                // Example: an area of 100x50 and a drawable of 200x200 give max(0.5, 0.25) = 0.5,
                // so the image is 100x100 at top -25, and the clip cuts off the overflow.
                scale = Math.max(area.width() / drawableWidth, area.height() / drawableHeight);
                break;
            case CENTER_INSIDE:
                // Fits like the default case but never enlarges, since the scale is capped at 1.
                scale = Math.min(1f, Math.min(area.width() / drawableWidth, area.height() / drawableHeight));
                break;
            // Covers FIT_CENTER, FIT_START, FIT_END and any other type: the whole drawable fits
            // inside the area, and only its position differs below.
            default:
                scale = Math.min(area.width() / drawableWidth, area.height() / drawableHeight);
                break;
        }
        float width = drawableWidth * scale;
        float height = drawableHeight * scale;
        float left = area.left + (area.width() - width) / 2f;
        float top = area.top + (area.height() - height) / 2f;
        if (imageScaleType == ScaleType.FIT_START) {
            left = area.left;
            top = area.top;
        } else if (imageScaleType == ScaleType.FIT_END) {
            left = area.right - width;
            top = area.bottom - height;
        }
        return toRect(left, top, width, height);
    }

    private static Rect toRect(float left, float top, float width, float height) {
        // Each edge is rounded rather than the size, so every edge stays within half a pixel of
        // its float value.
        return new Rect(Math.round(left), Math.round(top), Math.round(left + width), Math.round(top + height));
    }
}
