/*
 * Draws short text centred on a filled shape, sized to whatever bounds it is given. Callers use
 * the single Builder, which acts as the shape, config and final builder all at once. It records
 * the text colour, border thickness, shape and corner radius, and build copies these into a new
 * drawable. In draw, ShapeDrawable paints the fill first, then the optional border is stroked in a
 * darker shade of the fill, then the text is drawn at half the smaller side.
 */
package com.renmetra.lib.uicontrols;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Drawable showing a few characters on a colored rectangle, circle or rounded rectangle, optionally
 * with a darker border. Built with {@link #builder(int)}: builder(textColor)[.beginConfig().withBorder(px).endConfig()]
 * .rect()/round()/roundRect(radius), then build(text, shapeColor).
 */
public class ImageViewTextDrawable extends ShapeDrawable {

    /**
     * Each RGB channel of the fill is multiplied by this for the border, dropping alpha.
     */
    private static final float SHADE_FACTOR = 0.9f;
    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    private final RectShape shape;
    private final float radius;
    private final int borderThickness;

    private ImageViewTextDrawable(Builder builder, String text, int color) {
        super(builder.shape);
        this.shape = builder.shape;
        this.radius = builder.radius;
        this.borderThickness = builder.borderThickness;
        this.text = text;

        textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);

        borderPaint = new Paint();
        // For example, fill rgb(200,100,50) gives a border of rgb(180,90,45).
        borderPaint.setColor(Color.rgb((int) (SHADE_FACTOR * Color.red(color)), (int) (SHADE_FACTOR * Color.green(color)),
                (int) (SHADE_FACTOR * Color.blue(color))));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        borderPaint.setAntiAlias(true);

        getPaint().setColor(color);
        // no size of its own (ImageView skips drawing a 0x0 drawable): it fills the bounds it is given
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The rect is inset by half the stroke so that the whole stroke stays inside the bounds;
        // thickness 4 insets by 2 px on each side.
        if (borderThickness > 0) {
            RectF rect = new RectF(bounds);
            rect.inset(borderThickness / 2f, borderThickness / 2f);
            // The border follows the fill shape; a RoundRectShape reuses the builder's radius, so
            // the border corners match the fill.
            if (shape instanceof OvalShape) {
                canvas.drawOval(rect, borderPaint);
            } else if (shape instanceof RoundRectShape) {
                canvas.drawRoundRect(rect, radius, radius, borderPaint);
            } else {
                canvas.drawRect(rect, borderPaint);
            }
        }
        int count = canvas.save();
        // Shifting to the bounds' corner lets the text be placed in local coordinates from 0 to
        // width and 0 to height.
        canvas.translate(bounds.left, bounds.top);
        int width = bounds.width();
        int height = bounds.height();
        // Bounds of 100×80 give a 40 px text size.
        textPaint.setTextSize(Math.min(width, height) / 2f);
        // Subtracting half of descent plus ascent moves the baseline so that the glyphs' vertical
        // middle sits at height / 2.
        canvas.drawText(text, width / 2f, height / 2f - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        // The text paint gets the same alpha and colour filter as the fill, so the text fades and
        // tints together with the shape.
        super.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static IShapeBuilder builder(int textColor) {
        return new Builder(textColor);
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        IBuilder rect();

        IBuilder round();

        IBuilder roundRect(int radius);
    }

    public interface IConfigBuilder {
        IConfigBuilder withBorder(int thickness);

        IShapeBuilder endConfig();
    }

    public interface IBuilder {
        Drawable build(String text, int color);
    }

    private static class Builder implements IShapeBuilder, IConfigBuilder, IBuilder {
        private final int textColor;
        /**
         * With no shape chosen, the shape is a plain rectangle.
         */
        private RectShape shape = new RectShape();
        private float radius;
        private int borderThickness;

        Builder(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            borderThickness = thickness;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IBuilder rect() {
            shape = new RectShape();
            return this;
        }

        @Override
        public IBuilder round() {
            shape = new OvalShape();
            return this;
        }

        @Override
        public IBuilder roundRect(int radius) {
            this.radius = radius;
            // RoundRectShape takes x and y radii for each of the four corners, so the radius is
            // repeated eight times.
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            shape = new RoundRectShape(radii, null, null);
            return this;
        }

        @Override
        public Drawable build(String text, int color) {
            // Builder state is read when build is called, so later calls on the same builder
            // change only drawables built afterwards.
            return new ImageViewTextDrawable(this, text, color);
        }
    }
}
