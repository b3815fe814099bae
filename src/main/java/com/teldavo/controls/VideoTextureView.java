/*
 * Plays a video from a Uri or an asset descriptor into this TextureView's surface through a
 * MediaPlayer, and keeps a play/pause button, a preview image and a progress bar in step with the
 * player. Each setDataSource replaces the player, prepares it asynchronously and shows the
 * progress bar until the prepared callback; play or resume called before then is deferred through
 * playWhenPrepared. The surface and the player can appear in either order, and whichever comes
 * second attaches the surface. When the surface texture is destroyed the player is released and
 * the flags reset, so a new data source must be set.
 */
package com.teldavo.controls;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.IOException;

/**
 * Video surface: a TextureView playing through a MediaPlayer, with a play/pause button in a bottom control
 * bar, a preview frame image shown until playback starts and a progress view while preparing / buffering.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private IVideoPlayerListener videoPlayerListener;
    private ImageView imageVideoFrame;
    private ProgressBar progressView;
    private LinearLayout bottomControlContainer;
    private ImageButton startButton;
    /**
     * Set once a source has been handed to the player for preparing; cleared when the surface is
     * destroyed and the player released.
     */
    private boolean dataSourceSet;
    private boolean prepared;
    /**
     * Remembers a play or resume asked for before preparing finished; the prepared callback then
     * calls play.
     */
    private boolean playWhenPrepared;

    public interface IVideoPlayerListener {
        void onPrepared(MediaPlayer mp);

        void onPlay(MediaPlayer mp);

        void onPause(MediaPlayer mp);

        void onResume(MediaPlayer mp);

        void onComplete(MediaPlayer mp);

        void buffering(MediaPlayer mp, int bufferingPercent);
    }

    public VideoTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setVideoPlayerListener(IVideoPlayerListener listener) {
        videoPlayerListener = listener;
    }

    public void setImageVideoFrame(ImageView imageVideoFrame) {
        this.imageVideoFrame = imageVideoFrame;
    }

    public void setProgressView(ProgressBar progressView) {
        this.progressView = progressView;
        // Hidden at once; prepare shows it and the prepared callback hides it again.
        progressView.setVisibility(GONE);
    }

    public View getControlLayout(Context context) {
        bottomControlContainer = new LinearLayout(context);
        bottomControlContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomControlContainer.setGravity(Gravity.CENTER_VERTICAL);
        startButton = new ImageButton(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setBackgroundColor(0);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides on the player's state, not on the icon: a playing player pauses,
                // anything else resumes, which waits for preparing when needed.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) pause();
                else resume();
            }
        });
        bottomControlContainer.addView(startButton);
        return bottomControlContainer;
    }

    public LinearLayout getBottomControlContainer() {
        return bottomControlContainer;
    }

    public View getStartButtonView() {
        return startButton;
    }

    public boolean isDataSourceSet() {
        return dataSourceSet;
    }

    public void setDataSource(Uri uri) {
        try {
            // A new player is built for each source, with the old one released first.
            resetPlayer().setDataSource(getContext(), uri);
            prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setDataSource(AssetFileDescriptor descriptor) {
        try {
            resetPlayer().setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private MediaPlayer resetPlayer() {
        if (mediaPlayer != null) mediaPlayer.release();
        // Cleared so play and resume wait for the new player's prepared callback.
        prepared = false;
        mediaPlayer = new MediaPlayer();
        // Attaches the surface if it already exists; otherwise onSurfaceTextureAvailable attaches
        // it later.
        if (surface != null) mediaPlayer.setSurface(surface);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                showProgress(false);
                if (videoPlayerListener != null) videoPlayerListener.onPrepared(mp);
                // A deferred resume also ends up here in play, which seeks to 0; for a freshly
                // prepared source that is the start anyway.
                if (playWhenPrepared) play();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Back to the play icon once playback ends; the preview image stays hidden.
                setPlayIcon(false);
                if (videoPlayerListener != null) videoPlayerListener.onComplete(mp);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (videoPlayerListener != null) videoPlayerListener.buffering(mp, percent);
            }
        });
        return mediaPlayer;
    }

    private void prepare() {
        dataSourceSet = true;
        showProgress(true);
        // Returns at once; the prepared listener set in resetPlayer does the rest on the player's
        // callback.
        mediaPlayer.prepareAsync();
    }

    /** Plays from the start. */
    public void play() {
        if (mediaPlayer == null) return;
        // Before preparing ends the request is only recorded, and onPrepared calls play again.
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        playWhenPrepared = false;
        // Seeking to 0 makes play restart from the beginning, unlike resume.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
        if (imageVideoFrame != null) imageVideoFrame.setVisibility(GONE);
        setPlayIcon(true);
        if (videoPlayerListener != null) videoPlayerListener.onPlay(mediaPlayer);
    }

    public void pause() {
        // Pausing is only tried on a prepared, playing player; otherwise nothing changes and no
        // callback is sent.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setPlayIcon(false);
            if (videoPlayerListener != null) videoPlayerListener.onPause(mediaPlayer);
        }
    }

    /** Continues from the paused position. */
    public void resume() {
        if (mediaPlayer == null) return;
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        mediaPlayer.start();
        if (imageVideoFrame != null) imageVideoFrame.setVisibility(GONE);
        setPlayIcon(true);
        if (videoPlayerListener != null) videoPlayerListener.onResume(mediaPlayer);
    }

    private void setPlayIcon(boolean playing) {
        if (startButton != null) startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void showProgress(boolean show) {
        if (progressView != null) progressView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Kept so a player created later by resetPlayer can be given the same surface.
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Releasing here and clearing both flags means play and resume return without effect until
        // a new data source is set.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
            dataSourceSet = false;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true leaves releasing the SurfaceTexture to the TextureView; only the Surface
        // wrapper is released here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
