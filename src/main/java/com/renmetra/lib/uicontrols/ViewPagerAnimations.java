/*
 * Transforms ViewPager pages during swipes, one method per effect. Each public method takes a page
 * and its position, first calls reset to undo whatever another effect may have set on that view,
 * then sets rotation, scale, pivot, translation or alpha from the position. Positions between -1
 * and 1 are pages partly on screen, and reset makes pages at or beyond ±1 transparent.
 */
package com.renmetra.lib.uicontrols;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;

/**
 * Page transformations of {@link HBViewPager}: each method is called for every page with its
 * position relative to the current page (-1 left, 0 current, 1 right).
 */
public class ViewPagerAnimations {

    private static final float MIN_SCALE_DEPTH = 0.75f;
    private static final float MIN_SCALE_ZOOM_OUT = 0.85f;
    private static final float MIN_ALPHA_ZOOM_OUT = 0.5f;
    private static final float ROT_MOD = -15f;

    /**
     * Resets what an earlier transformation may have left on a page that is reused.
     */
    private void reset(View page, float position) {
        float width = page.getWidth();
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(0f);
        // For example, position -1 gives alpha 0 and -0.99 gives alpha 1.
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        // A camera distance of 20 widths flattens the perspective of the 3D rotations so that near
        // edges are not stretched off screen.
        page.setCameraDistance(width * 20);
    }

    public void animateAccordion(View page, float position) {
        reset(page, position);
        // The pivot sits on the edge facing the current page; at -0.3 the pivot is 0 and scaleX is
        // 0.7, and at 0.3 the pivot is the width and scaleX is 0.7.
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }

    public void animateBackgroundToForeground(View page, float position) {
        reset(page, position);
        float height = page.getHeight();
        float width = page.getWidth();
        // Pages on the left keep full size; at 0.4 the scale is 0.6 and translationX is -0.1 ×
        // width, and the scale never goes below 0.5.
        float scale = Math.max(position < 0 ? 1f : Math.abs(1f - position), 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setPivotX(width * 0.5f);
        page.setPivotY(height * 0.5f);
        page.setTranslationX(position < 0 ? width * position : -width * position * 0.25f);
    }

    public void animateCubeOut(View page, float position) {
        reset(page, position);
        // The page turns 90° per unit of position about the edge it shares with its neighbour, so
        // at ±1 it is edge-on.
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }

    public void animateDepthPage(View page, float position) {
        reset(page, position);
        // Pages at or left of the current one keep the default slide; for a page on the right, at
        // 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875 and the alpha is 0.5.
        if (position <= 0f) {
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1f) {
            float scaleFactor = MIN_SCALE_DEPTH + (1 - MIN_SCALE_DEPTH) * (1 - Math.abs(position));
            page.setAlpha(1 - position);
            page.setPivotY(0.5f * page.getHeight());
            // This cancels the pager's own slide, so the page stays in place while the current
            // page moves off it.
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }

    public void animateFlipHorizontal(View page, float position) {
        reset(page, position);
        float rotation = 180f * position;
        // Beyond ±0.5 the page is rotated past 90° and would show its back, so it is hidden; at
        // 0.6 the rotation is 108° and the alpha is 0.
        page.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(rotation);
        page.setTranslationX(page.getWidth() * -position);
    }

    public void animateFlipVertical(View page, float position) {
        reset(page, position);
        float rotation = -180f * position;
        page.setAlpha(rotation > 90f || rotation < -90f ? 0f : 1f);
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationX(rotation);
        page.setTranslationX(page.getWidth() * -position);
    }

    public void animateForegroundToBackground(View page, float position) {
        reset(page, position);
        float height = page.getHeight();
        float width = page.getWidth();
        float scale = Math.max(position > 0 ? 1f : Math.abs(1f + position), 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setPivotX(width * 0.5f);
        page.setPivotY(height * 0.5f);
        page.setTranslationX(position > 0 ? width * position : -width * position * 0.25f);
    }

    public void animateRotateDown(View page, float position) {
        reset(page, position);
        float width = page.getWidth();
        float height = page.getHeight();
        // Rotation is 18.75° per unit of position about the bottom centre, so at 1 the page is
        // tilted 18.75°.
        float rotation = ROT_MOD * position * -1.25f;
        page.setPivotX(width * 0.5f);
        page.setPivotY(height);
        page.setRotation(rotation);
    }

    public void animateRotateUp(View page, float position) {
        reset(page, position);
        float width = page.getWidth();
        // Rotation is -15° per unit about the top centre, opposite in sign to animateRotateDown.
        float rotation = ROT_MOD * position;
        page.setPivotX(width * 0.5f);
        page.setPivotY(0f);
        page.setTranslationX(0f);
        page.setRotation(rotation);
    }

    public void animateSlideOver(View page, float position) {
        reset(page, position);
        // Only the page leaving to the left is transformed; at -0.4 the scale is 0.94 and the
        // alpha 0.8.
        if (position < 0 && position > -1) {
            // the current page stays in place and shrinks while the next one slides over it
            float scale = 1f + position * 0.15f;
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(page.getWidth() * -position);
            page.setAlpha(1f + position * 0.5f);
        }
    }

    public void animateTablet(View page, float position) {
        reset(page, position);
        // The rotation is 30° per unit, positive on the left; at 0.5 it is -15°.
        float rotation = (position < 0 ? 30f : -30f) * Math.abs(position);
        page.setTranslationX(getOffsetXForRotation(rotation, page.getWidth(), page.getHeight()));
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(0);
        page.setRotationY(rotation);
    }

    /**
     * A Camera rotates the far corner (width, height) about the page centre, and the horizontal
     * distance it moves back is returned, signed by the direction of rotation. The tablet effect
     * shifts the page by that distance to close the gap the rotation opens.
     */
    private static float getOffsetXForRotation(float degrees, int width, int height) {
        Camera camera = new Camera();
        Matrix matrix = new Matrix();
        float[] points = new float[2];
        matrix.reset();
        camera.save();
        camera.rotateY(Math.abs(degrees));
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-width * 0.5f, -height * 0.5f);
        matrix.postTranslate(width * 0.5f, height * 0.5f);
        points[0] = width;
        points[1] = height;
        matrix.mapPoints(points);
        return (width - points[0]) * (degrees > 0.0f ? 1.0f : -1.0f);
    }

    public void animateZoomIn(View page, float position) {
        reset(page, position);
        // The scale is 1 - |position|; at ±0.5 the scale is 0.5.
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }

    public void animateZoomOut(View page, float position) {
        reset(page, position);
        if (position >= -1 && position <= 1) {
            // The scale shrinks to no less than 0.85; at 0.1 it is 0.9 and the alpha is 0.5 +
            // (0.05 / 0.15) × 0.5 ≈ 0.67, and from 0.15 outward the scale is 0.85 and the alpha
            // 0.5.
            float scaleFactor = Math.max(MIN_SCALE_ZOOM_OUT, 1 - Math.abs(position));
            float verticalMargin = page.getHeight() * (1 - scaleFactor) / 2;
            float horizontalMargin = page.getWidth() * (1 - scaleFactor) / 2;
            page.setTranslationX(position < 0 ? horizontalMargin - verticalMargin / 2 : -horizontalMargin + verticalMargin / 2);
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setAlpha(MIN_ALPHA_ZOOM_OUT + (scaleFactor - MIN_SCALE_ZOOM_OUT) / (1 - MIN_SCALE_ZOOM_OUT) * (1 - MIN_ALPHA_ZOOM_OUT));
        }
    }
}
