/*
 * Callback pair for the start and end of an animation.
 */
package com.teldavo.utils;

public interface IAnimationAction {

    void onAnimationStart();
    void onAnimationComplete();
}
