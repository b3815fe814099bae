package com.teldavo.shapeimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.CommonShader;
import com.teldavo.shapeimageview.shader.ShaderHelper;
import com.renmetra.lib.config.exception.LOGHB;

/**
 * Image view that draws its image through the {@link ShaderHelper} its subclass creates (a shape,
 * rounded corners, a border). Without a helper, or for a normal image view, it draws as an ImageView.
 */
public abstract class ShaderImageView extends AppCompatImageView {

    private static final String LOG = "ShaderImageView";
    protected boolean isNoramlImageView;
    private ShaderHelper pathHelper;

    public ShaderImageView(Context context) {
        super(context);
        setup(context, null, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs, defStyle);
    }

    private void setup(Context context, AttributeSet attrs, int defStyle) {
        pathHelper = createImageViewHelper(context, attrs);
        if (pathHelper != null) {
            try {
                pathHelper.init(context, attrs, defStyle);
                pathHelper.setScaleType(getScaleType());
                pathHelper.onImageDrawableReset(getDrawable());
            } catch (RuntimeException e) {
                // an attribute of the shape could not be read: draw as a normal image view
                LOGHB.e(LOG + "#setup", e.getMessage());
                pathHelper = null;
            }
        }
    }

    /**
     * @return the helper drawing the shape, or null for a normal image view
     */
    public abstract ShaderHelper createImageViewHelper(Context context, AttributeSet attrs);

    /**
     * Called when the control is attached to its screen; the shape needs nothing from the screen.
     */
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
    }

    public ShaderHelper getPathHelper() {
        return pathHelper;
    }

    /**
     * Helper for a border on an image view created without one.
     */
    private ShaderHelper getBorderHelper() {
        if (pathHelper == null) {
            pathHelper = new CommonShader();
            pathHelper.init(getContext(), null, 0);
            pathHelper.setScaleType(getScaleType());
            pathHelper.onImageDrawableReset(getDrawable());
            pathHelper.onSizeChanged(getWidth(), getHeight());
            isNoramlImageView = false;
        }
        return pathHelper;
    }

    public void setBorderColor(int borderColor) {
        getBorderHelper().setBorderColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        getBorderHelper().setBorderWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pathHelper != null && pathHelper.isSquare()) {
            int dimen = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(dimen, dimen);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        if (pathHelper != null) {
            pathHelper.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        onImageChanged();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        onImageChanged();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        onImageChanged();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        onImageChanged();
    }

    private void onImageChanged() {
        // the ImageView constructor sets the src image before the helper exists
        if (pathHelper != null) {
            pathHelper.onImageDrawableReset(getDrawable());
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pathHelper != null) {
            pathHelper.onSizeChanged(w, h);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isNoramlImageView || pathHelper == null || !pathHelper.onDraw(canvas)) {
            super.onDraw(canvas);
        }
    }
}
