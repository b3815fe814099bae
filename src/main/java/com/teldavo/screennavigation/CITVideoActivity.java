/*
 * Plays the video whose URI arrives as the launching intent's data, centred and full screen in a
 * VideoViewContainer on a black FrameLayout. With no URI the screen stays black and empty. Any
 * exception while building or starting the player shows a short toast. setContentView comes after
 * the try block, so the black layout is shown in every case.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.teldavo.controls.VideoViewContainer;

public class CITVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(lp);
        frameLayout.setBackgroundColor(Color.BLACK);

        try {
            Uri url = getIntent().getData();
            if (url != null) {
                VideoViewContainer playerContainer = new VideoViewContainer(this);
                frameLayout.addView(playerContainer, lp);
                playerContainer.getVideoTextureView().setDataSource(url);
                playerContainer.getVideoTextureView().play();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Can not able to setDataSource this video", Toast.LENGTH_SHORT).show();
        }
        setContentView(frameLayout);
    }
}
