/*
 * Shapes an image view from layout attributes. init reads the shape ordinal, zoom flag, border
 * width and radius into fields. createImageViewHelper calls init and then maps the chosen Type to
 * a shader helper: SVG-masked for most shapes, bubble, rounded, or a common shader for plain views
 * that have a border or radius. It returns null when none applies or creation throws.
 */
package com.teldavo.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.shapeimageview.shader.BubbleShader;
import com.teldavo.shapeimageview.shader.CommonShader;
import com.teldavo.shapeimageview.shader.RoundedShader;
import com.teldavo.shapeimageview.shader.ShaderHelper;
import com.teldavo.shapeimageview.shader.SvgShader;
import com.teldavo.utils.CITResourceUtils;

public class CITShapeImageView extends ShaderImageView {

    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * Null until init runs, so getType can return null before createImageViewHelper has been
     * called.
     */
    Type type;

    private boolean isZoomEnabled;
    private int borderWidth;
    private int radius;


    public CITShapeImageView(Context context) {
        super(context);

    }

    public CITShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CITShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }


    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        this.citCoreActivity = coreActivity;
        this.citCoreFragment = coreFragment;
        super.initCoreSetup(coreActivity, coreFragment);


    }


    public Type getType() {
        return type;
    }

    /**
     * A failed read throws, and the catch resets type to NONE; fields read after the failing call
     * keep their earlier values.
     */
    private void init(Context context, AttributeSet attrs) {
        boolean isNormalImageView;
        try {
            // The attribute is read as an ordinal and then used as an index into Type.values().
            // This works because each id equals its declaration position; an out-of-range value
            // such as 12 throws and falls back to NONE.
            int typeOrdinal = AttrHelper.getAttribValue(attrs, "setImageViewShape", Type.NONE.getValue());
            type = Type.values()[typeOrdinal];
            isZoomEnabled = AttrHelper.getAttribValue(attrs, "isZoomEnable", false);
            // The field's current value (0 on a fresh view) is the default, so a missing attribute
            // leaves it unchanged.
            borderWidth = AttrHelper.getAttribValue(attrs, "siBorderWidth", borderWidth);
            radius = AttrHelper.getAttribValue(attrs, "siRadius", radius);

            // A view counts as normal only if all three are non-positive. Type 0 with border 0 and
            // radius 0 is normal; radius 4 alone makes it shaped.
            isNormalImageView = typeOrdinal <= 0 && borderWidth <= 0 && radius <= 0;
            this.isNoramlImageView = isNormalImageView;
            if (!isNormalImageView) {
                // Views that are not normal use a software layer on SDK levels below Lollipop.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        } catch (Exception e) {
            type = Type.NONE;
        }
    }

    @Override
    public ShaderHelper createImageViewHelper(Context context, AttributeSet attrs) {
        ShaderHelper helper = null;
        try {
            init(context, attrs);
            // init may leave type null only if it never ran; the null check avoids a
            // NullPointerException in the switch.
            if (type != null)
                switch (type) {
                    case CIRCLE:
                    case SHAPE_CIRCLE:
                        helper = new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imageview_circle"));
                        break;
                    case BUBBLE:
                        helper = new BubbleShader();
                        break;
                    case DIAMOND:
                        helper = new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_diamond"));
                        break;
                    case HEART:
                        // The heart alone passes the fill border type; every other SVG shape uses
                        // the two-argument constructor.
                        helper = new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_heart"), SvgShader.BORDER_TYPE_FILL);
                        break;
                    case HEXAGON:
                        helper = new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_hexagon"));
                        break;
                    case OCTAGON:
                        helper = new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_octogon"));
                        break;
                    case PENTAGON:
                        helper = new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_pentagon"));
                        break;
                    case PENTAGON_HOME:
                        helper = new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imageview_home"));
                        break;
                    case ROUND:
                        helper = new RoundedShader();
                        break;
                    case STAR:
                        // The star forces a software layer at every SDK level, unlike the version
                        // check in init.
                        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                        helper = new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_star"));
                        break;
                    default:
                        // For NONE, zoom takes precedence: it leaves the helper null even if a
                        // border or radius is set.
                        if (isZoomEnabled) {
                            break;
                        } else if (borderWidth > 0 || radius > 0) {
                            helper = new CommonShader();
                            break;
                        }
                }
        } catch (Exception e) {
        }
        return helper;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Shapes selectable through the setImageViewShape attribute; ids must stay equal to
     * declaration order for the lookup in init.
     */
    public static enum Type {

        /**
         * 默认
         */
        NONE(0),

        /**
         * 圆形2
         */
        CIRCLE(1),
        /**
         * 气泡
         */
        BUBBLE(2),
        /**
         * 钻石型
         */
        DIAMOND(3),
        /**
         * 心形
         */
        HEART(4),
        /**
         * 六边形
         */
        HEXAGON(5),
        /**
         * 八边形
         */
        OCTAGON(6),
        /**
         * 五边形
         */
        PENTAGON(7),
        /**
         * 圆角
         */
        ROUND(8),
        /**
         * 五角星2
         */
        STAR(9),
        /**
         * 圆形
         */
        SHAPE_CIRCLE(10),
        /**
         * 五边形 home
         */
        PENTAGON_HOME(11);

        private final int id;

        Type(int value) {
            id = value;
        }

        public int getValue() {
            return id;
        }

    }
}
