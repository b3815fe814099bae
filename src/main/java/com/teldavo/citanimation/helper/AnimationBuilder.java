/*
 * Collects property animators for a group of views, one per view for each property call, for a
 * ViewAnimator to play. Preset effects such as shake or tada add several animators that start
 * together. Timing, listeners and start are passed on to the shared ViewAnimator. Only the
 * interpolator belongs to this builder. ViewAnimator reads the collected animators through the
 * package-private getters.
 */
package com.teldavo.citanimation.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the property animations of some views for a {@link ViewAnimator}; the chain methods
 * (duration, interpolator, onStart, onStop, start) act on that ViewAnimator.
 */
public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Animator> animatorList = new ArrayList<>();
    /**
     * Once set, this flag stays on for the rest of the builder. Only getValues reads it, so it
     * affects translationX, width and shake, not alpha, scale or rotation.
     */
    private boolean nextValueWillBeDp = false;
    private Interpolator singleInterpolator;

    public AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    /**
     * Sizes given after this call are in dp.
     */
    public AnimationBuilder dp() {
        nextValueWillBeDp = true;
        return this;
    }

    /**
     * Density comes from the first view, so dp mode needs at least one view. At density 2.0 a
     * value of 25 dp becomes 50 px.
     */
    private float[] getValues(float... values) {
        if (!nextValueWillBeDp) {
            return values;
        }
        float[] pxValues = new float[values.length];
        for (int i = 0; i < values.length; ++i) {
            pxValues[i] = values[i] * views[0].getContext().getResources().getDisplayMetrics().density;
        }
        return pxValues;
    }

    /**
     * Each view gets its own ObjectAnimator with the same keyframes.
     */
    private AnimationBuilder property(String propertyName, float... values) {
        for (View view : views) {
            animatorList.add(ObjectAnimator.ofFloat(view, propertyName, values));
        }
        return this;
    }

    public AnimationBuilder translationX(float... x) {
        return property("translationX", getValues(x));
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder scaleX(float... scaleX) {
        return property("scaleX", scaleX);
    }

    public AnimationBuilder scaleY(float... scaleY) {
        return property("scaleY", scaleY);
    }

    public AnimationBuilder rotationX(float... rotationX) {
        return property("rotationX", rotationX);
    }

    public AnimationBuilder rotationY(float... rotationY) {
        return property("rotationY", rotationY);
    }

    public AnimationBuilder rotation(float... rotation) {
        return property("rotation", rotation);
    }

    /**
     * Animates the layout width of the views.
     */
    public AnimationBuilder width(float... width) {
        for (final View view : views) {
            // Each frame writes the animated value as a whole-pixel layout width. A view without
            // layout params is left unchanged.
            ValueAnimator animator = ValueAnimator.ofFloat(getValues(width));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        params.width = (int) (float) (Float) animation.getAnimatedValue();
                        view.setLayoutParams(params);
                    }
                }
            });
            animatorList.add(animator);
        }
        return this;
    }

    /**
     * This goes through translationX, so an earlier dp() call converts these offsets as well.
     */
    public AnimationBuilder shake() {
        return translationX(0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
    }

    public AnimationBuilder bounceIn() {
        alpha(0, 1, 1, 1);
        scaleX(0.3f, 1.05f, 0.9f, 1);
        return scaleY(0.3f, 1.05f, 0.9f, 1);
    }

    public AnimationBuilder flash() {
        return alpha(1, 0, 1, 0, 1);
    }

    public AnimationBuilder flipHorizontal() {
        return rotationX(90, -15, 15, 0);
    }

    public AnimationBuilder flipVertical() {
        return rotationY(90, -15, 15, 0);
    }

    public AnimationBuilder pulse() {
        scaleY(1, 1.1f, 1);
        return scaleX(1, 1.1f, 1);
    }

    public AnimationBuilder tada() {
        scaleX(1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1);
        scaleY(1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1);
        return rotation(0, -3, -3, 3, -3, 3, -3, 3, -3, 0);
    }

    public AnimationBuilder swing() {
        return rotation(0, 10, -10, 6, -6, 3, -3, 0);
    }

    public AnimationBuilder wobble() {
        for (View view : views) {
            // Offsets are hundredths of the view's current width. At a width of 200 px, one is 2
            // and the first swing is -50 px. A view that has not been laid out yet has width 0 and
            // does not move sideways.
            float one = view.getWidth() / 100f;
            animatorList.add(ObjectAnimator.ofFloat(view, "translationX", 0, -25 * one, 20 * one, -15 * one, 10 * one, -5 * one, 0, 0));
            animatorList.add(ObjectAnimator.ofFloat(view, "rotation", 0, -5, 3, -3, 2, -1, 0));
        }
        return this;
    }

    /**
     * Rocks the views around the middle of their bottom edge.
     */
    public AnimationBuilder wave() {
        for (View view : views) {
            // The pivot is the horizontal centre of the content area on its bottom edge. For a
            // width of 100 with padding 10 left and 20 right, x = (100-30)/2 + 10 = 45.
            float x = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 2f + view.getPaddingLeft();
            float y = view.getHeight() - view.getPaddingBottom();
            animatorList.add(ObjectAnimator.ofFloat(view, "rotation", 12, -12, 3, -3, 0));
            // Repeating the same value holds the pivot fixed for the whole animation, alongside
            // the rotation.
            animatorList.add(ObjectAnimator.ofFloat(view, "pivotX", x, x, x, x, x));
            animatorList.add(ObjectAnimator.ofFloat(view, "pivotY", y, y, y, y, y));
        }
        return this;
    }

    /**
     * Raises the views from lying back, pivoting on their bottom edge.
     */
    public AnimationBuilder standUp() {
        for (View view : views) {
            float x = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 2f + view.getPaddingLeft();
            float y = view.getHeight() - view.getPaddingBottom();
            // The pivot animators are added before rotationX, so the rotation turns about the
            // bottom edge.
            animatorList.add(ObjectAnimator.ofFloat(view, "pivotX", x, x, x, x, x));
            animatorList.add(ObjectAnimator.ofFloat(view, "pivotY", y, y, y, y, y));
            animatorList.add(ObjectAnimator.ofFloat(view, "rotationX", 55, -30, 15, -15, 0));
        }
        return this;
    }

    public AnimationBuilder fadeIn() {
        return alpha(0, 0.25f, 0.5f, 0.75f, 1);
    }

    public AnimationBuilder fadeOut() {
        return alpha(1, 0.75f, 0.5f, 0.25f, 0);
    }

    /**
     * The duration is set on the shared ViewAnimator, not only on this builder.
     */
    public AnimationBuilder duration(long duration) {
        viewAnimator.duration(duration);
        return this;
    }

    /**
     * Interpolator of the animations of this builder only.
     */
    public AnimationBuilder interpolator(Interpolator interpolator) {
        // This is stored here and read back by ViewAnimator through getSingleInterpolator.
        singleInterpolator = interpolator;
        return this;
    }

    /**
     * Later chain calls act on the builder that the ViewAnimator returns, not on this one.
     */
    public AnimationBuilder thenAnimate(View... views) {
        return viewAnimator.thenAnimate(views);
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        viewAnimator.onStart(startListener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.onStop(stopListener);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    /**
     * Returns the builder's own list, not a copy.
     */
    List<Animator> createAnimators() {
        return animatorList;
    }

    Interpolator getSingleInterpolator() {
        return singleInterpolator;
    }
}
