/*
 * Draws by passing its radius, border width, border color, scale type, drawable and dash settings
 * to a newly built SelectableRoundedImageView, which paints onto the canvas. init must run before
 * draw, because it stores the Context that draw hands to that view and scales the radius attribute
 * by the screen density.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.cit.livepreviw.Utils;
import com.teldavo.shapeimageview.SelectableRoundedImageView;

public class CommonShader extends ShaderHelper {

    Context context = null;

    @Override
    public void calculate(int width, int height, float left, float top, float right, float bottom, float centerResetMinRate) {

    }

    @Override
    public void draw(Canvas canvas, Paint paint, Paint borderPaint) {
        SelectableRoundedImageView siv = new SelectableRoundedImageView(context, radius, borderWidth, borderPaint.getColor(), getScaleType(), getDrawable());
        siv.setDashedBorder(borderDashWidth, borderDashGap);
        siv.draw(canvas);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        this.context = context;
        float density = Utils.getScaleDensity(context);
        borderPaint.setStrokeWidth(borderWidth);
        if (attrs != null) {
            // For example, siRadius 8 at density 2 gives a radius of 16; the cast drops any
            // fraction.
            radius = (int) (AttrHelper.getAttribValue(attrs, AttrHelper.siRadius, radius) * density);
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);

    }

    @Override
    public void reset() {

    }

}
