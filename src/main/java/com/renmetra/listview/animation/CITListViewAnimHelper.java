/*
 * Animates list rows as they scroll into view. onScrollStateChanged records whether a touch scroll
 * has started and whether a fling is running. onScroll compares the new visible range with the one
 * it stored on the previous call. Each row that has newly appeared at the top (direction -1) or
 * bottom (direction 1) goes to animateItem, which applies the filters and then hands the row to
 * startEffect. There the current CITListViewAnimEffect sets the row's start state and the
 * animator's targets. Both callbacks are passed on to the optional extra listener after this
 * handling.
 */
package com.renmetra.listview.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import java.util.HashSet;

/**
 * Scroll listener of CITAnimListView that animates the rows coming into view while the list scrolls
 * (JazzyListView style). The effect is given by number (hbRowAnimationType: 0 standard, 1 grow, 2 cards, 3 curl,
 * 4 wave, 5 flip, 6 fly, 7 reverse fly, 8 helix, 9 fan, 10 tilt, 11 zipper, 12 fade, 13 twirl, 14 slide in)
 * or as a CITListViewAnimEffect.
 */
public class CITListViewAnimHelper implements AbsListView.OnScrollListener {
    /**
     * The constructor reads the app's custom XML attributes from this namespace.
     */
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    /**
     * Default animation length in milliseconds, passed to ViewPropertyAnimator.setDuration.
     */
    public static final int DURATION = 600;
    /**
     * A maxVelocity of 0 or less means no speed limit: setVelocity and animateItem act on the
     * limit only when maxVelocity is above this.
     */
    public static final int MAX_VELOCITY_OFF = 0;

    private CITListViewAnimEffect transitionEffect;
    private AbsListView.OnScrollListener additionalOnScrollListener;
    /**
     * Holds list positions that have been animated or were visible on the first onScroll. It is
     * only consulted when onlyAnimateNewItems is set, and nothing here removes entries.
     */
    private final HashSet<Integer> alreadyAnimatedItems = new HashSet<>();
    /**
     * Set by a touch scroll and cleared only at idle, so a fling that follows a touch scroll still
     * counts as scrolling.
     */
    private boolean isScrolling;
    private boolean isFlingEvent;
    private boolean onlyAnimateNewItems;
    private boolean onlyAnimateOnFling;
    private boolean simulateGridWithList;
    private int duration = DURATION;
    private int maxVelocity = MAX_VELOCITY_OFF;
    /**
     * A value of -1 (or any negative value) turns off the start-position filter in animateItem.
     */
    private float animationStartPosition = -1;
    /**
     * Both are -1 until the first onScroll and then hold the range seen on the previous call.
     */
    private int firstVisibleItem = -1;
    private int lastVisibleItem = -1;
    /**
     * These fields are used by setVelocity: the last first-visible position measured, the time of
     * that measurement in ms (0 = never), and the smoothed speed in rows per second.
     */
    private int previousFirstVisibleItem;
    private long previousEventTime;
    private double speed;

    /**
     * When attrs is null, every option keeps its field default and effect 0 gives the standard
     * effect.
     */
    public CITListViewAnimHelper(Context context, AttributeSet attrs) {
        int effect = 0;
        if (attrs != null) {
            effect = attrs.getAttributeIntValue(NAMESPACE, "hbRowAnimationType", 0);
            onlyAnimateNewItems = attrs.getAttributeBooleanValue(NAMESPACE, "only_animate_new_items", false);
            onlyAnimateOnFling = attrs.getAttributeBooleanValue(NAMESPACE, "only_animate_fling", false);
            maxVelocity = attrs.getAttributeIntValue(NAMESPACE, "max_velocity", MAX_VELOCITY_OFF);
            simulateGridWithList = attrs.getAttributeBooleanValue(NAMESPACE, "simulate_grid_with_list", false);
        }
        // The number goes through createEffect, so an unknown attribute value also ends up as the
        // standard effect.
        setTransitionEffect(effect);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        additionalOnScrollListener = onScrollListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is false only on the first call, when no earlier range exists to compare against.
        boolean shouldAnimateItems = this.firstVisibleItem != -1 && this.lastVisibleItem != -1;
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if (isScrolling && shouldAnimateItems) {
            // Speed is updated before any row is animated, so animateItem's velocity check sees
            // the current scroll.
            setVelocity(firstVisibleItem);
            int indexAfterFirst = 0;
            // Rows revealed at the top are those before the old first position. For example, if
            // the old range was 10..15 and the new one is 8..13, child 0 (position 8) and child 1
            // (position 9) animate with direction -1.
            while (firstVisibleItem + indexAfterFirst < this.firstVisibleItem) {
                animateItem(view.getChildAt(indexAfterFirst), firstVisibleItem + indexAfterFirst, -1);
                indexAfterFirst++;
            }
            int indexBeforeLast = 0;
            // Rows revealed at the bottom are those after the old last position. The child index
            // is relative to the first visible row: for an old range 10..15 and a new one 12..17,
            // child 5 (position 17) and then child 4 (position 16) animate with direction 1.
            while (lastVisibleItem - indexBeforeLast > this.lastVisibleItem) {
                animateItem(view.getChildAt(lastVisibleItem - firstVisibleItem - indexBeforeLast), lastVisibleItem - indexBeforeLast, 1);
                indexBeforeLast++;
            }
        } else if (!shouldAnimateItems) {
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                alreadyAnimatedItems.add(i);
            }
        }
        // The range is saved after the comparison, so the next call diffs against this one; this
        // also happens when no scroll is running.
        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = lastVisibleItem;
        if (additionalOnScrollListener != null) {
            additionalOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    // rows per second, smoothed; rows are not animated above the max velocity
    private void setVelocity(int firstVisibleItem) {
        // A sample is taken only when the speed limit is on and the first visible position has
        // changed. Each change counts as one row, however many rows it jumped, and the interval is
        // at least 1 ms so the division never divides by zero.
        if (maxVelocity > MAX_VELOCITY_OFF && previousFirstVisibleItem != firstVisibleItem) {
            long currTime = System.currentTimeMillis();
            long timeToScrollOneItem = Math.max(1, currTime - previousEventTime);
            // For example, 50 ms between changes gives 1000/50 = 20 rows per second.
            double newSpeed = 1000d / timeToScrollOneItem;
            if (speed == 0) {
                // The very first sample (previousEventTime still 0) leaves speed at 0, because no
                // interval exists yet.
                speed = previousEventTime == 0 ? 0 : newSpeed;
            } else if (newSpeed < 0.9f * speed) {
                speed *= 0.9f;
            } else if (newSpeed > 1.1f * speed) {
                speed *= 1.1f;
            } else {
                speed = newSpeed;
            }
            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
        }
    }

    private void animateItem(View item, int position, int scrollDirection) {
        // getChildAt can return null for an index outside the children, and rows only animate
        // while a scroll that began with a touch is in progress.
        if (item == null || !isScrolling) return;
        if (onlyAnimateNewItems && alreadyAnimatedItems.contains(position)) return;
        if (onlyAnimateOnFling && !isFlingEvent) return;
        // While the smoothed speed is above the limit, rows appear without animation; they are not
        // recorded, so they can still animate later.
        if (maxVelocity > MAX_VELOCITY_OFF && maxVelocity < speed) return;
        // Rows at positions below the start position are skipped; -1 turns this check off.
        if (animationStartPosition >= 0 && position < animationStartPosition) return;
        // In grid mode each child of the row view gets its own effect, all using the row's list
        // position.
        if (simulateGridWithList && item instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) item;
            for (int i = 0; i < row.getChildCount(); i++) {
                startEffect(row.getChildAt(i), position, scrollDirection);
            }
        } else {
            startEffect(item, position, scrollDirection);
        }
        // The position is recorded even when onlyAnimateNewItems is off, so turning that option on
        // later takes earlier rows into account.
        alreadyAnimatedItems.add(position);
    }

    private void startEffect(View item, int position, int scrollDirection) {
        // Duration and interpolator are set on every start, so an effect that changes the duration
        // (the fade effect) does not compound across rows.
        ViewPropertyAnimator animator = item.animate().setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        // The effects multiply by scrollDirection, so it is forced to exactly 1 or -1.
        scrollDirection = scrollDirection > 0 ? 1 : -1;
        // initView must run first because some effects animate by a relative amount from the start
        // state it sets (rotationXBy, rotationYBy, translationYBy).
        transitionEffect.initView(item, position, scrollDirection);
        transitionEffect.setupAnimation(item, position, scrollDirection, animator);
        animator.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                isFlingEvent = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // A fling leaves isScrolling as it was, so rows animate during a fling only if a
                // touch scroll came first.
                isFlingEvent = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                isFlingEvent = false;
                break;
        }
        if (additionalOnScrollListener != null) {
            additionalOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Numbers outside 1..14 fall back to the standard effect.
     */
    public void setTransitionEffect(int transitionEffect) {
        setTransitionEffect(createEffect(transitionEffect));
    }

    /**
     * The effect is read in startEffect, so the new one applies to the next row that animates.
     */
    public void setTransitionEffect(CITListViewAnimEffect transitionEffect) {
        this.transitionEffect = transitionEffect;
    }

    /**
     * The duration is in milliseconds and applies to animations started after this call.
     */
    public void setAnimationDuration(int duration) {
        this.duration = duration;
    }

    // rows above this list position come into view without animation (-1: every row is animated)
    public void setAnimationStartPosition(float animationStartPosition) {
        this.animationStartPosition = animationStartPosition;
    }

    public void setShouldOnlyAnimateNewItems(boolean onlyAnimateNewItems) {
        this.onlyAnimateNewItems = onlyAnimateNewItems;
    }

    public void setShouldOnlyAnimateFling(boolean onlyAnimateOnFling) {
        this.onlyAnimateOnFling = onlyAnimateOnFling;
    }

    /**
     * The limit is compared with the smoothed speed in rows per second; 0 turns it off.
     */
    public void setMaxAnimationVelocity(int maxVelocity) {
        this.maxVelocity = maxVelocity;
    }

    public void setSimulateGridWithList(boolean simulateGridWithList) {
        this.simulateGridWithList = simulateGridWithList;
    }

    private static CITListViewAnimEffect createEffect(int effect) {
        switch (effect) {
            case 1:
                return new GrowEffect();
            case 2:
                return new CardsEffect();
            case 3:
                return new CurlEffect();
            case 4:
                return new WaveEffect();
            case 5:
                return new FlipEffect();
            case 6:
                // Effects 6 and 7 share one class with opposite signs, so reverse fly enters from
                // the opposite side.
                return new FlyEffect(1);
            case 7:
                return new FlyEffect(-1);
            case 8:
                return new HelixEffect();
            case 9:
                return new FanEffect();
            case 10:
                return new TiltEffect();
            case 11:
                return new ZipperEffect();
            case 12:
                return new FadeEffect();
            case 13:
                return new TwirlEffect();
            case 14:
                return new SlideInEffect();
            default:
                return new StandardEffect();
        }
    }

    /**
     * This sets no start state and no targets, so the animator runs without changing the row.
     */
    private static class StandardEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        }
    }

    /**
     * The row grows from 1% to full size about its centre.
     */
    private static class GrowEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getHeight() / 2f);
            item.setScaleX(0.01f);
            item.setScaleY(0.01f);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.scaleX(1).scaleY(1);
        }
    }

    private static class CardsEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getHeight() / 2f);
            // The row starts tilted 90° and shifted one row height in the scroll direction. When
            // scrolling down (direction 1), it comes up from one height below.
            item.setRotationX(90 * scrollDirection);
            item.setTranslationY(item.getHeight() * scrollDirection);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.rotationX(0).translationY(0);
        }
    }

    private static class CurlEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            // The pivot is on the left edge, so the row swings open from 90° around the Y axis,
            // the same way for both directions.
            item.setPivotX(0);
            item.setPivotY(item.getHeight() / 2f);
            item.setRotationY(90);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.rotationY(0);
        }
    }

    private static class WaveEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            // The row slides in from one full width to the left, in either direction.
            item.setTranslationX(-item.getWidth());
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.translationX(0);
        }
    }

    private static class FlipEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getHeight() / 2f);
            // The row starts at -180° times the direction, and the relative rotation of 180° times
            // the direction brings it back to 0. For direction 1: -180 to 0.
            item.setRotationX(-180 * scrollDirection);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.rotationXBy(180 * scrollDirection);
        }
    }

    private static class FlyEffect implements CITListViewAnimEffect {
        private final int sign;

        FlyEffect(int sign) {
            this.sign = sign;
        }

        @Override
        public void initView(View item, int position, int scrollDirection) {
            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getHeight() / 2f);
            // The row starts turned and two heights away, on the side given by sign times
            // direction. FlyEffect(1) scrolling down starts at -135° and +2 heights (below);
            // FlyEffect(-1) starts at +135° and -2 heights (above).
            item.setRotationX(-135 * sign * scrollDirection);
            item.setTranslationY(item.getHeight() * 2 * sign * scrollDirection);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.rotationX(0).translationY(0);
        }
    }

    private static class HelixEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            item.setRotationY(180);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            // Starting from 180°, a relative turn of ±180° ends at 360° when scrolling down and 0°
            // when scrolling up; both leave the row face-on.
            animator.rotationYBy(180 * scrollDirection);
        }
    }

    private static class FanEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            // The row pivots on its top-left corner and fans in from 70° times the direction.
            item.setPivotX(0);
            item.setPivotY(0);
            item.setRotation(70 * scrollDirection);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.rotation(0);
        }
    }

    private static class TiltEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getHeight() / 2f);
            // The row grows from 70% to full size about its centre.
            item.setScaleX(0.7f);
            item.setScaleY(0.7f);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.scaleX(1).scaleY(1);
        }
    }

    private static class ZipperEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            // Even positions come in from the right and odd positions from the left, each from one
            // full width away.
            item.setTranslationX(position % 2 == 0 ? item.getWidth() : -item.getWidth());
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.translationX(0);
        }
    }

    private static class FadeEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            item.setAlpha(0.01f);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            // The fade runs five times the set duration: 600 ms by default becomes 3000 ms.
            animator.setDuration(animator.getDuration() * 5).alpha(1);
        }
    }

    private static class TwirlEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            // The pivot is at (width/2, width/2), and all three rotations return to 0.
            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getWidth() / 2f);
            item.setRotationX(10);
            item.setRotationY(-120);
            item.setRotation(20);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.rotationX(0).rotationY(0).rotation(0);
        }
    }

    private static class SlideInEffect implements CITListViewAnimEffect {
        @Override
        public void initView(View item, int position, int scrollDirection) {
            // The row starts half its height away in the scroll direction and moves back by the
            // same amount. For a height of 100 and direction 1: it starts at 50 and moves by -50
            // to 0.
            item.setTranslationY(item.getHeight() / 2f * scrollDirection);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            animator.translationYBy(-item.getHeight() / 2f * scrollDirection);
        }
    }
}
