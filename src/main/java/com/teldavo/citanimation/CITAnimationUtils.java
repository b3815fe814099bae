/*
 * Static helpers that run an animation on a view and set the view's visibility before, during and
 * after it. Slide, fade, scale and rotate use the framework's view Animation classes. The flip
 * helper uses ObjectAnimator on newer platforms and falls back to the rotate helper, and
 * applyObjectAnimation maps a CITAnimation value to a ViewAnimator builder chain. Each helper
 * passes start and completion to an optional IAnimationAction and skips it when it is null.
 */
package com.teldavo.citanimation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.teldavo.citanimation.helper.AnimationBuilder;
import com.teldavo.citanimation.helper.ViewAnimator;
import com.teldavo.utils.IAnimationAction;

public class CITAnimationUtils {

    /**
     * enum to hold CIT animations
     */
    public enum CITAnimation {
        Shake,
        BounceIn,
        Flash,
        FlipHorizontal,
        FlipVertical,
        Wave,
        Tada,
        Pulse,
        StandUp,
        Swing,
        Wobble,
        /**
         * Two chained steps: width 100 to 150 in dp units while alpha drops to 0.1, then both
         * reversed.
         */
        HeightWidth,
        FadeIn,
        FadeOut,
        /**
         * Rotation about the X axis, whose direction applyObjectAnimation picks from isAdd.
         */
        Cube,
    }

    /**
     * Helper method to process frame animation
     *
     * @param view
     * @param duration
     * @param fromPosition
     * @param toPosition
     * @param isShow
     */
    public static void processFrameAnimation(View view, long duration, String fromPosition, String toPosition, boolean isShow, IAnimationAction iAnimationAction) {
        // Coordinates stay 0 when a position is empty or cannot be parsed; toPosition is parsed
        // first, so a failure there also leaves fromPosition unread.
        int fromX = 0, fromY = 0, toX = 0, toY = 0;
        try {
            if (TextUtils.isEmpty(toPosition)) {
                toX = 0;
                toY = 0;
            } else {
                // Positions are "x,y" text such as "0,300"; only the first two parts are read, and
                // a single value throws into the catch.
                String toxy[] = toPosition.split(",");
                toX = Integer.parseInt(toxy[0]);
                toY = Integer.parseInt(toxy[1]);
            }
            if (TextUtils.isEmpty(fromPosition)) {
                fromX = 0;
                fromY = 0;
            } else {
                String fromxy[] = fromPosition.split(",");
                fromX = Integer.parseInt(fromxy[0]);
                fromY = Integer.parseInt(fromxy[1]);
            }
        } catch (Exception e) {
            // coordinates that could not be parsed stay 0
        }
        try {
            // Only the direction of travel matters, not the distance: equal x values pick a
            // vertical slide and y is compared, otherwise the slide is horizontal and y is
            // ignored.
            if (fromX == toX) {
                // Example: from "0,0" to "0,-200" with isShow true calls startFrameAnimation(view,
                // 0, 0, -1, 0), so the view slides down from one parent height above into its
                // place.
                if (toY < fromY) {
                    if (isShow) {
                        // Arguments are fromX, toX, fromY, toY, and !isShow is passed as isHide.
                        startFrameAnimation(view, 0, 0, -1, 0, duration, !isShow, iAnimationAction);
                    } else {
                        startFrameAnimation(view, 0, 0, 0, 1, duration, !isShow, iAnimationAction);
                    }
                } else {
                    if (isShow) {
                        startFrameAnimation(view, 0, 0, 1, 0, duration, !isShow, iAnimationAction);
                    } else {
                        // Example: from "0,0" to "0,200" with isShow false gives fromY 0 and toY
                        // -1, so the view slides up by one parent height and then becomes GONE.
                        startFrameAnimation(view, 0, 0, 0, -1, duration, !isShow, iAnimationAction);
                    }
                }
            } else {
                // Example: from "100,0" to "0,0" with isShow true gives fromX -1, so the view
                // enters from one parent width to the left; a hide with these positions instead
                // slides right to toX 1.
                if (toX < fromX) {
                    if (isShow) {
                        startFrameAnimation(view, -1, 0, 0, 0, duration, !isShow, iAnimationAction);
                    } else {
                        startFrameAnimation(view, 0, 1, 0, 0, duration, !isShow, iAnimationAction);
                    }
                } else {
                    if (isShow) {
                        startFrameAnimation(view, 1, 0, 0, 0, duration, !isShow, iAnimationAction);
                    } else {
                        startFrameAnimation(view, 0, -1, 0, 0, duration, !isShow, iAnimationAction);
                    }
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Helper method to apply frame animation
     *
     * @param view
     * @param fromX
     * @param toX
     * @param fromY
     * @param toY
     * @param duration
     * @param isHide
     * @param iAnimationAction interface method implemented by caller
     */
    public static void startFrameAnimation(final View view, final float fromX, float toX, float fromY, float toY, long duration, final boolean isHide, final IAnimationAction iAnimationAction) {

        // All four values are fractions of the parent's size, so 1 is one full parent width or
        // height and 0,0 is the view's own place.
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, fromX, TranslateAnimation.RELATIVE_TO_PARENT, toX, TranslateAnimation.RELATIVE_TO_PARENT, fromY, TranslateAnimation.RELATIVE_TO_PARENT, toY);

        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Show calls pass a non-zero start offset, so the view is set INVISIBLE as the
                // slide begins; hide calls start at 0,0 and leave visibility alone here.
                if (fromX != 0 || fromY != 0) {
                    view.setVisibility(View.INVISIBLE);
                }

                if (iAnimationAction != null) {
                    iAnimationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // End state: VISIBLE after a show, GONE after a hide, so a hidden view no longer
                // takes layout space.
                if (!isHide) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }

                if (iAnimationAction != null) {
                    iAnimationAction.onAnimationComplete();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
        // For a show, the view is set INVISIBLE right after starting and only becomes VISIBLE in
        // onAnimationEnd.
        if (!isHide) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * helper method to process Alpha animation like fading effect
     *
     * @param view
     * @param from
     * @param to
     * @param duration
     */
    public static void startFadeAnimation(View view, float from, float to, long duration) {
        // Same fade without start or completion callbacks.
        startFadeAnimation(view, from, to, duration, null);
    }

    /**
     * helper method to process Alpha animation like fading effect
     *
     * @param view
     * @param from
     * @param to
     * @param duration
     * @param iAnimationAction
     */
    public static void startFadeAnimation(final View view, final float from, final float to, long duration, final IAnimationAction iAnimationAction) {
        // Fade animation
        Animation fadeAnimation = new AlphaAnimation(from, to);
        fadeAnimation.setInterpolator(new DecelerateInterpolator());
        // Without fill-after the alpha is not kept once the fade ends, so the view goes back to
        // its own alpha and only the visibility below persists.
        fadeAnimation.setDuration(duration);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Any positive target counts as showing, so a fade from 0 to 0.6 sets INVISIBLE at
                // start and VISIBLE at the end.
                if (to > 0) {
                    view.setVisibility(View.INVISIBLE);
                }
                if (iAnimationAction != null) {
                    iAnimationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (to > 0) {
                    view.setVisibility(View.VISIBLE);
                } else if (to == 0) {
                    view.setVisibility(View.GONE);
                }
                if (iAnimationAction != null) {
                    iAnimationAction.onAnimationComplete();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fadeAnimation);
    }

    /**
     * helper method to apply scale animation like zoom in / out
     *
     * @param view
     * @param from
     * @param to
     * @param duration
     * @param iAnimationAction
     */
    public static void startScaleAnimation(final View view, final float from, final float to, long duration, final IAnimationAction iAnimationAction) {
        // Scales x and y equally about the view's centre (0.5 of its own width and height), where
        // 1 is normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (iAnimationAction != null) {
                    iAnimationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Same end rule as the fade: a positive target gives VISIBLE, exactly 0 gives
                // GONE, anything else changes nothing.
                if (to > 0) {
                    view.setVisibility(View.VISIBLE);
                } else if (to == 0) {
                    view.setVisibility(View.GONE);
                }
                if (iAnimationAction != null) {
                    iAnimationAction.onAnimationComplete();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A growing view is made VISIBLE before it starts, so the zoom-in is seen from its first
        // frame.
        if (to > 0) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(scaleAnimation);
    }


    /**
     * helper method to apply rotation animation to view
     *
     * @param view
     * @param from
     * @param to
     * @param duration
     * @param isAdd
     * @param iAnimationAction
     */
    public static void startRotateAnimation(final View view, final float from, final float to, long duration, final boolean isAdd, final IAnimationAction iAnimationAction) {
        // Angles are in degrees about the view's centre, so 0 to 360 is one full clockwise turn.
        RotateAnimation rotateAnimation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // When adding, VISIBLE is set both before starting and at start; when removing,
                // the view stays visible until the end sets GONE.
                if (isAdd) {
                    view.setVisibility(View.VISIBLE);
                }
                if (iAnimationAction != null) {
                    iAnimationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isAdd) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }

                if (iAnimationAction != null) {
                    iAnimationAction.onAnimationComplete();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (isAdd) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(rotateAnimation);
    }

    /**
     * helper method to apply rotate animation on the view. It uses ObjectAnimator implementation for versions greater than
     * GINGERBREAD MR1
     * For lower version devices it uses Rotate animation effect
     *
     * @param view
     * @param from
     * @param to
     * @param duration
     * @param isAdd
     * @param iAnimationAction
     */
    public static void startFlipAnimation(final View view, final float from, final float to, long duration, final boolean isAdd, final IAnimationAction iAnimationAction) {
        // Property animators need API 11, so GINGERBREAD_MR1 (API 10) and lower fall back to a
        // flat rotation with the same visibility rules.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Turns the rotationY property, a 3D turn about the vertical axis; unlike a view
            // Animation, the final angle stays on the view after the end.
            ObjectAnimator flipAnimation = ObjectAnimator.ofFloat(view, "rotationY", from, to);
            flipAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            flipAnimation.setDuration(duration);
            flipAnimation.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (iAnimationAction != null) {
                        iAnimationAction.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isAdd) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    if (iAnimationAction != null) {
                        iAnimationAction.onAnimationComplete();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (isAdd) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            });

            if (isAdd) {
                view.setVisibility(View.VISIBLE);
            }
            flipAnimation.start();
        } else {
            startRotateAnimation(view, from, to, duration, isAdd, iAnimationAction);
        }

    }


    /**
     * helper method to apply different animation effects using ViewAnimator library.
     *
     * @param view
     * @param duration
     * @param animation
     * @param isAdd
     * @param iAnimationAction
     */
    public static void applyObjectAnimation(final View view, long duration, final CITAnimation animation, final boolean isAdd, final IAnimationAction iAnimationAction) {

        // A null view or animation does nothing at all, and no callbacks are made.
        if ((view != null) && (animation != null)) {
            AnimationBuilder animationBuilder = null;

            // Every current constant has its own case, so the wobble default runs only for a
            // constant without one.
            switch (animation) {

                case Shake:
                    // A linear interpolator keeps the shake at an even speed.
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .shake()
                            .duration(duration)
                            .interpolator(new LinearInterpolator());

                    break;
                case BounceIn:
                    animationBuilder = ViewAnimator.animate(view).bounceIn().duration(duration)
                            .interpolator(new BounceInterpolator());
                    break;
                case Flash:
                    animationBuilder = ViewAnimator.animate(view).flash().duration(duration);
                    break;
                case FlipHorizontal:
                    animationBuilder = ViewAnimator.animate(view).flipHorizontal().duration(duration);
                    break;
                case FlipVertical:
                    animationBuilder = ViewAnimator.animate(view).flipVertical().duration(duration);
                    break;
                case Wave:
                    animationBuilder = ViewAnimator.animate(view).wave().duration(duration);
                    break;
                case Tada:
                    animationBuilder = ViewAnimator.animate(view).tada().duration(duration);
                    break;
                case Pulse:
                    animationBuilder = ViewAnimator.animate(view).pulse().duration(duration);
                    break;
                case StandUp:
                    animationBuilder = ViewAnimator.animate(view).standUp().duration(duration);
                    break;
                case Swing:
                    animationBuilder = ViewAnimator.animate(view).swing().duration(duration);
                    break;
                case Wobble:
                    animationBuilder = ViewAnimator.animate(view).wobble().duration(duration);
                    break;
                case HeightWidth:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .dp()
                            .width(100, 150)
                            .alpha(1, 0.1f)
                            .interpolator(new DecelerateInterpolator())
                            .duration(duration)
                            .thenAnimate(view)
                            .dp()
                            .width(150, 100)
                            .alpha(0.1f, 1)
                            .interpolator(new AccelerateInterpolator())
                            .duration(duration);
                    break;
                case FadeIn:
                    animationBuilder = ViewAnimator.animate(view).fadeIn().duration(duration);
                    break;
                case FadeOut:
                    animationBuilder = ViewAnimator.animate(view).fadeOut().duration(duration);
                    break;
                case Cube:
                    // A full turn, +360 when adding and -360 when removing; it passes half the
                    // measured width and the full measured height, both 0 if the view has not been
                    // measured yet.
                    float cubeY = 360f;
                    if (isAdd) {
                        cubeY = 360f;
                    } else {
                        cubeY = -360f;
                    }
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .rotationX(view.getMeasuredWidth() * 0.5f, view.getMeasuredHeight(), cubeY)
                            .duration(duration);
                    break;

                default:
                    animationBuilder = ViewAnimator.animate(view).wobble().duration(duration);
                    break;
            }
            // An added view is shown before the chain starts; hiding waits for onStop, so a
            // removed view stays visible while it animates.
            if (isAdd) {
                view.setVisibility(View.VISIBLE);
            }
            animationBuilder.onStart(new com.teldavo.citanimation.helper.AnimationListener.Start() {
                @Override
                public void onStart() {
                    if (iAnimationAction != null) {
                        iAnimationAction.onAnimationStart();
                    }
                }
            }).onStop(new com.teldavo.citanimation.helper.AnimationListener.Stop() {
                @Override
                public void onStop() {
                    // Only removals change visibility at the end, to GONE; an added view stays
                    // VISIBLE.
                    if (!isAdd) {
                        view.setVisibility(View.GONE);
                    }
                    if (iAnimationAction != null) {
                        iAnimationAction.onAnimationComplete();
                    }
                }
            }).start();

        }
    }
}
