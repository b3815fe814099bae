/*
 * Puts a small coloured text badge over a corner of an existing view. The constructor styles the
 * badge as a red, hidden pill, then moves the target into a new FrameLayout that takes the
 * target's place in its parent. The badge is added to that FrameLayout as a second child. The
 * position is then applied as FrameLayout gravity, and show or hide toggles visibility, with an
 * optional 200 ms fade.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small round badge drawn over a corner of a target view. The target is wrapped in a FrameLayout (taking its
 * place in the parent) so that the badge can sit on top of it.
 */
public class HBBadgeView extends AppCompatTextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private final GradientDrawable background = new GradientDrawable();

    public HBBadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // The padding is 4dp in pixels: at density 2 it is 8 px, giving a badge at least 32×32 px
        // with a 32 px corner radius, which rounds it into a circle or pill.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinWidth(padding * 4);
        setMinHeight(padding * 4);
        background.setCornerRadius(padding * 4);
        background.setColor(Color.RED);
        setBackground(background);
        // The badge starts hidden; show must be called to display it.
        setVisibility(GONE);
        attachToTarget();
    }

    private void attachToTarget() {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that is not yet in a parent is left alone, so the badge is never attached and
        // its position is not applied.
        if (parent == null) return;
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.setId(View.NO_ID);
        // The container reuses the target's index and layout params, so it occupies exactly the
        // slot the target had.
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The badge is added after the target, so it is drawn on top of it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    private void applyPosition() {
        // Until the badge sits in a FrameLayout, gravity cannot be set; the stored position is
        // applied later, when attachToTarget runs.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            // Any unknown position value falls back to the top right.
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        setLayoutParams(params);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) fade(0f, 1f);
    }

    public void hide(boolean animate) {
        if (animate) fade(1f, 0f);
        setVisibility(GONE);
    }

    public void hide() {
        hide(false);
    }

    private void fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(200);
        startAnimation(animation);
    }
}
