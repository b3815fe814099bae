package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;

import com.teldavo.shapeimageview.shader.AttrHelper;

/**
 * Sectioned sibling of CITListView: the rows are grouped under section headers (hbSectionKey) as in
 * CITListView; its cells may carry an interaction button (hbInteractionButtonId) that handles its own click.
 */
public class CITExpandableListView extends CITListView {
    public static final int CONTROL_TYPE_ID = 109;
    private static final String ATTR_INTERACTION_BUTTON_ID = "hbInteractionButtonId";
    private String interactionbuttonId;

    public CITExpandableListView(Context context) {
        this(context, null);
    }

    public CITExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getCommonHbControlDetails().setControlType(CONTROL_TYPE_ID);
        if (attrs != null) {
            interactionbuttonId = AttrHelper.getStringValue(context, AttrHelper.getAttribValue(attrs, ATTR_INTERACTION_BUTTON_ID));
        }
    }

    public String getInteractionbuttonId() {
        return interactionbuttonId;
    }
}
