/*
 * Adds one extra XML attribute to a standard RadioButton: the "segmentImage" attribute names a
 * drawable by its resource name. Every constructor ends in init, which looks up that drawable and
 * decodes it into selectedBitmap, and getSelectedBitmap exposes the result.
 */
package com.teldavo.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;

public class SegmentRadioButton extends RadioButton {
    private Bitmap selectedBitmap;
    private Bitmap unSelectedBitmap;
    public SegmentRadioButton(Context context) {
        this(context, null);
    }

    public SegmentRadioButton(Context context, AttributeSet attrs) {
        // The one- and two-argument constructors chain into the three-argument one, so init runs
        // exactly once for any constructor.
        this(context, attrs, -1);
    }

    public SegmentRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SegmentRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }



    private void init(Context context, AttributeSet attrs){
        String segmentImage = AttrHelper.getAttribValue(attrs,
                "segmentImage");
        // If the attribute is missing, selectedBitmap stays null.
        if (segmentImage != null) {
            try {
                int figureResourceId = CITResourceUtils.getDrawableResourceIdFromName(
                        context, segmentImage);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),figureResourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * May return null: when the attribute is absent, when loading failed, or when BitmapFactory
     * could not decode the resource.
     */
    public Bitmap getSelectedBitmap(){
        return selectedBitmap;
    }
}
