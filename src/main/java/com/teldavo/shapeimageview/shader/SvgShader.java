/*
 * Reads an SVG raw resource once, in the constructor, into one Path in viewBox coordinates, then
 * fits that path to the view each time calculate runs. readSvg walks the XML start tags, and
 * readElement adds each supported element to shapePath, with number turning attribute text into
 * floats. calculate uses fitShape to build the image path and the border path. The image path is
 * then moved into bitmap coordinates by inverting the helper's matrix, while the border path stays
 * in view coordinates. draw paints the border first, then the image under the concatenated matrix.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import com.renmetra.lib.config.exception.LOGHB;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Image cut to the shape of an SVG file in res/raw (its path, polygon, circle, ellipse and rect
 * elements, in the coordinates of the viewBox). The border follows the shape: drawn as a line
 * (BORDER_TYPE_DEFAULT) or as the filled shape behind the image (BORDER_TYPE_FILL).
 */
public class SvgShader extends ShaderHelper {

    private static final String LOG = "SvgShader";
    public static final int BORDER_TYPE_DEFAULT = 0;
    public static final int BORDER_TYPE_FILL = 1;

    private final int borderType;
    private final Path shapePath = new Path();
    /**
     * Origin and size of the viewBox. When the file gives no size, readSvg sets the size to the
     * right and bottom edges of the parsed shape.
     */
    private float shapeX;
    private float shapeY;
    private float shapeWidth;
    private float shapeHeight;
    private final Path path = new Path();
    private final Path borderPath = new Path();
    /**
     * Scratch matrix shared by fitShape and the final inversion in calculate; its contents mean
     * nothing between calls.
     */
    private final Matrix pathMatrix = new Matrix();

    public SvgShader(Context context, int rawResId) {
        this(context, rawResId, BORDER_TYPE_DEFAULT);
    }

    public SvgShader(Context context, int rawResId, int borderType) {
        this.borderType = borderType;
        readSvg(context, rawResId);
    }

    private void readSvg(Context context, int rawResId) {
        // A 0 id leaves shapePath empty and the size 0, so calculate builds empty paths.
        if (rawResId == 0) {
            LOGHB.e(LOG, "shape svg not found in res/raw");
            return;
        }
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    readElement(parser);
                }
            }
        } catch (Exception e) {
            // A parse error keeps whatever elements were read before it.
            LOGHB.e(LOG + "#readSvg", e.getMessage());
        }
        // No usable size, so the shape's bounds are measured from the origin: a circle at (50,50)
        // with radius 40 gives 90 x 90.
        if (shapeWidth <= 0 || shapeHeight <= 0) {
            RectF bounds = new RectF();
            shapePath.computeBounds(bounds, true);
            shapeWidth = bounds.right;
            shapeHeight = bounds.bottom;
        }
    }

    private void readElement(XmlPullParser parser) {
        switch (parser.getName()) {
            case "svg":
                String viewBox = parser.getAttributeValue(null, "viewBox");
                if (!TextUtils.isEmpty(viewBox)) {
                    // Splits on spaces and commas, so "0 0 24 24" and "0,0,24,24" both give four
                    // numbers. Fewer than four throws, which ends the read in readSvg's catch.
                    String[] box = viewBox.trim().split("[\\s,]+");
                    shapeX = number(box[0]);
                    shapeY = number(box[1]);
                    shapeWidth = number(box[2]);
                    shapeHeight = number(box[3]);
                } else {
                    shapeWidth = number(parser.getAttributeValue(null, "width"));
                    shapeHeight = number(parser.getAttributeValue(null, "height"));
                }
                break;
            case "path":
                String data = parser.getAttributeValue(null, "d");
                if (!TextUtils.isEmpty(data)) {
                    shapePath.addPath(PathParser.createPathFromPathData(data));
                }
                break;
            case "polygon":
            case "polyline":
                String[] points = parser.getAttributeValue(null, "points").trim().split("[\\s,]+");
                // Points are taken in x,y pairs, and an odd last number is ignored. The path is
                // closed for polyline as well.
                for (int i = 0; i + 1 < points.length; i += 2) {
                    if (i == 0) {
                        shapePath.moveTo(number(points[i]), number(points[i + 1]));
                    } else {
                        shapePath.lineTo(number(points[i]), number(points[i + 1]));
                    }
                }
                shapePath.close();
                break;
            case "circle":
                shapePath.addCircle(number(parser.getAttributeValue(null, "cx")), number(parser.getAttributeValue(null, "cy")),
                        number(parser.getAttributeValue(null, "r")), Path.Direction.CW);
                break;
            case "ellipse":
                float cx = number(parser.getAttributeValue(null, "cx"));
                float cy = number(parser.getAttributeValue(null, "cy"));
                float rx = number(parser.getAttributeValue(null, "rx"));
                float ry = number(parser.getAttributeValue(null, "ry"));
                shapePath.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
                break;
            case "rect":
                float x = number(parser.getAttributeValue(null, "x"));
                float y = number(parser.getAttributeValue(null, "y"));
                // rx serves as both corner radii.
                float corner = number(parser.getAttributeValue(null, "rx"));
                shapePath.addRoundRect(new RectF(x, y, x + number(parser.getAttributeValue(null, "width")),
                        y + number(parser.getAttributeValue(null, "height"))), corner, corner, Path.Direction.CW);
                break;
            default:
                break;
        }
    }

    private static float number(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        // Removes every character except digits, '.', 'e', 'E' and '-', so "24px" gives 24. Text
        // with no digits left throws NumberFormatException.
        return Float.parseFloat(value.trim().replaceAll("[^0-9.eE\\-]", ""));
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        // With FILL, the border is painted as the filled shape behind the image instead of as a
        // stroke.
        if (borderType == BORDER_TYPE_FILL) {
            borderPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.save();
        // The border is drawn before concat, in view coordinates. The image path is drawn after
        // it, in bitmap coordinates, and restore drops the concat.
        if (borderWidth > 0) {
            canvas.drawPath(borderPath, borderPaint);
        }
        canvas.concat(matrix);
        canvas.drawPath(path, imagePaint);
        canvas.restore();
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        path.reset();
        borderPath.reset();
        // Without a shape, both paths stay empty and draw paints nothing.
        if (shapeWidth <= 0 || shapeHeight <= 0) {
            return;
        }
        // the image: the shape fitted inside the border, in view coordinates
        fitShape(path, viewWidth - 2f * borderWidth, viewHeight - 2f * borderWidth, borderWidth);
        if (borderWidth > 0) {
            if (borderType == BORDER_TYPE_DEFAULT) {
                // A stroke is centred on its line, so fitting the shape to the view less one
                // border width, at an offset of half a border, puts the stroke's outer edge on the
                // view edge. For a 100 x 100 view with border 10, the image fits 80 x 80 at offset
                // 10, and the border line fits 90 x 90 at offset 5, so the stroke spans 0 to 100.
                fitShape(borderPath, viewWidth - borderWidth, viewHeight - borderWidth, borderWidth / 2f);
            } else {
                // The filled shape covers the whole view, and the image sits on it inset by the
                // border width.
                fitShape(borderPath, viewWidth, viewHeight, 0);
            }
        }
        // the image path is drawn with the bitmap matrix applied: bring it to bitmap coordinates
        pathMatrix.reset();
        // When matrix has no inverse, invert returns false and pathMatrix stays the identity, so
        // path keeps view coordinates.
        matrix.invert(pathMatrix);
        path.transform(pathMatrix);
    }

    private void fitShape(Path target, float width, float height, float offset) {
        // The scale is uniform, so the shape keeps its proportions and is centred on the longer
        // spare side. For a viewBox of 0 0 200 100 in an 80 x 80 area at offset 10, the scale is
        // min(0.4, 0.8) = 0.4. That gives 80 x 40, translated by (10, 30).
        float fitScale = Math.min(width / shapeWidth, height / shapeHeight);
        pathMatrix.reset();
        pathMatrix.setTranslate(-shapeX, -shapeY);
        pathMatrix.postScale(fitScale, fitScale);
        pathMatrix.postTranslate(Math.round((width - shapeWidth * fitScale) * 0.5f + offset),
                Math.round((height - shapeHeight * fitScale) * 0.5f + offset));
        // Writes into target and leaves shapePath as it was read.
        shapePath.transform(pathMatrix, target);
    }

    @Override
    public void reset() {
        // Empties both paths, so draw paints nothing until the next calculate.
        path.reset();
        borderPath.reset();
    }
}
