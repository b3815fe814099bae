/*
 * Builds a video player layout in code on a black FrameLayout. The children are stacked in this
 * order: a VideoTextureView, an image frame on top of it, a centred progress bar, and a bottom
 * control bar that the texture view supplies. The texture view is given the image and the progress
 * bar so it can drive them. Children added later are drawn above earlier ones, so the order of the
 * addView calls sets the stacking.
 */
package com.teldavo.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class VideoViewContainer extends FrameLayout {
    VideoTextureView videoTextureView;
    ImageView imageVideoFrame;
    Context context;

    public VideoViewContainer(Context context) {
        this(context, null);
    }

    public VideoViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public VideoViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    final String NAMESPACE_ANDROID = "http://schemas.android.com/apk/r\u200c\u200bes/android";

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // This single params object is passed to both the texture view and the image, so changing
        // it later affects both of them.
        LayoutParams childFrameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        childFrameParams.gravity = Gravity.CENTER;
        setBackgroundColor(Color.BLACK);
        videoTextureView = new VideoTextureView(context); // (no background: a TextureView throws on one since Android 7)
        addView(videoTextureView, childFrameParams);

        imageVideoFrame = new ImageView(context);
        // Added after the texture view, so it is drawn over the video. CENTER_CROP fills the full
        // width and crops whatever overflows.
        imageVideoFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageVideoFrame, childFrameParams);
        videoTextureView.setImageVideoFrame(imageVideoFrame);

        ProgressBar progressBar = new ProgressBar(context);
        // FrameLayout.LayoutParams sizes are in raw pixels, so the spinner's physical size changes
        // with screen density.
        LayoutParams childProgressbarParams = new LayoutParams(40, 40);
        childProgressbarParams.gravity = Gravity.CENTER;
        addView(progressBar, childProgressbarParams);
        videoTextureView.setProgressView(progressBar);

        LayoutParams childcontrolParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        childcontrolParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Added last, so the controls sit on top of everything, anchored to the bottom centre.
        addView(videoTextureView.getControlLayout(context), childcontrolParams);
    }

    public VideoTextureView getVideoTextureView() {
        return videoTextureView;
    }

    /**
     * Trims the text and then parses it, so "  12 " gives 12 and "abc" gives -1. A parsed "-1"
     * cannot be told apart from a failure, and a null str throws from trim without being caught.
     */
    public int getIntValue(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return -1;
    }

    /**
     * Delegates to the texture view, which owns the control bar added in init.
     */
    public LinearLayout getBottomControlContainer() {
        return videoTextureView.getBottomControlContainer();
    }
}
