/*
 * Builds property animations for views and plays each group of them as one AnimatorSet, with
 * groups chained into a sequence. animate creates the first ViewAnimator of a chain, and each
 * thenAnimate links a new one after it through next and prev, returning an AnimationBuilder bound
 * to that link. start walks back along prev to the head, which turns its builders' animators into
 * a set played together. When that set ends it calls the stop listener and starts the next link,
 * so the links run one after another.
 */
package com.teldavo.citanimation.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the animations described by its {@link AnimationBuilder}s together as one AnimatorSet;
 * {@link #thenAnimate(View...)} chains a second set that starts when this one ends.
 * Usage: ViewAnimator.animate(view).fadeIn().duration(500).onStop(...).start().
 */
public class ViewAnimator {

    /**
     * Milliseconds (3 s) given to every animator of a set unless duration() is called.
     */
    private static final long DEFAULT_DURATION = 3000;
    private final List<AnimationBuilder> animationList = new ArrayList<>();
    private long duration = DEFAULT_DURATION;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;
    /**
     * prev and next form a doubly linked chain; next.prev is cleared once this link has finished
     * playing.
     */
    private ViewAnimator prev;
    private ViewAnimator next;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    public AnimationBuilder thenAnimate(View... views) {
        ViewAnimator nextViewAnimator = new ViewAnimator();
        next = nextViewAnimator;
        nextViewAnimator.prev = this;
        return nextViewAnimator.addAnimationBuilder(views);
    }

    public AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder animationBuilder = new AnimationBuilder(this, views);
        animationList.add(animationBuilder);
        return animationBuilder;
    }

    /**
     * Rebuilt on each start from the builders in the order they were added; a builder's single
     * interpolator, when set, replaces the interpolator of each of that builder's animators.
     */
    private AnimatorSet createAnimatorSet() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder animationBuilder : animationList) {
            List<Animator> builderAnimators = animationBuilder.createAnimators();
            if (animationBuilder.getSingleInterpolator() != null) {
                for (Animator animator : builderAnimators) {
                    animator.setInterpolator(animationBuilder.getSingleInterpolator());
                }
            }
            animators.addAll(builderAnimators);
        }
        AnimatorSet set = new AnimatorSet();
        // All animators of all builders start at once, and setDuration on the set gives every
        // child this link's duration in place of its own.
        set.playTogether(animators);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
                // next.prev is cleared first because next.start() would otherwise walk back to
                // this link and replay the chain from its head instead of playing next.
                if (next != null) {
                    next.prev = null;
                    next.start();
                }
            }
        });
        return set;
    }

    /**
     * Starts the first animator of the chain; each one starts the next when it ends.
     */
    public ViewAnimator start() {
        // Calling start on any link, for example the one returned by the last thenAnimate, plays
        // the whole chain from its head.
        if (prev != null) {
            prev.start();
        } else {
            createAnimatorSet().start();
        }
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Listeners and duration belong to this link only; each link of a chain keeps its own.
     */
    public ViewAnimator onStart(AnimationListener.Start startListener) {
        this.startListener = startListener;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }
}
