/*
 * Wraps one Android MediaPlayer as a process-wide shared player that can play from a file
 * descriptor, a path or URL, or a raw resource id. Each state change goes to one status listener
 * as a status string plus a map of position, duration and track details. Each play call releases
 * the previous player, builds or creates a new one, and starts a 100 ms timer whose ticks come
 * back through a Handler as "progress" events. pause, resume and seekTo act on the current player.
 * stop and onError release it and leave the field null, so those calls do nothing until the next
 * play.
 */
package com.teldavo.audioplayer;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    final static String TAG = "AudioPlayer";
    /**
     * The three source fields identify the current track. Each play overload sets its own field
     * and clears the other two, and getInputParams reads them to fill cit_current_audio_track.
     */
    private FileDescriptor assetsFileDescriptor;
    private int trackResId;
    private String trackFile;
    /**
     * onCompletion reads this to decide whether to release the player.
     */
    private boolean shouldLoopTrack = false;
    /**
     * Cleared at the start of every play and set by onPrepared or by a successful
     * MediaPlayer.create. While it is false, the duration and position getters return 0.
     */
    private boolean isPrepared = false;
    /**
     * Created lazily by startTimer. stopTimer cancels it and sets it to null.
     */
    private Timer timer;

    /**
     * Optional overrides set through getInstance. When one is non-null, play installs it instead
     * of this object, so the matching callback here does not run and its status event is not sent.
     */
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    /**
     * Our singleton instance
     */
    static AudioPlayer ourInstance;

    private MediaPlayer mediaPlayer;
    private IAudioPlayerStatusChanged statusListener;
    private Activity activity;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the player. Ticks
     * posted from the Timer thread therefore reach the listener on that thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            ArrayList<Object> inputParams = getInputParams("progress", false, 0, "", -1);

            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("progress", AudioPlayer.this, false, 0, inputParams);
        }
    };

    /**
     * Our private instance constructor.
     */
    private AudioPlayer(Activity activity, IAudioPlayerStatusChanged listener) {
        // This initial player is released and replaced by whichever play overload runs first.
        this.activity = activity;
        this.statusListener = listener;
        mediaPlayer = new MediaPlayer();
    }

    private AudioPlayer(Activity activity, IAudioPlayerStatusChanged listener,
                        MediaPlayer.OnErrorListener onErrorListener,
                        MediaPlayer.OnCompletionListener onCompletionListener,
                        MediaPlayer.OnPreparedListener onPreparedListener,
                        MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this(activity, listener);
        this.errorListener = onErrorListener;
        this.completionListener = onCompletionListener;
        this.preparedListener = onPreparedListener;
        this.bufferingUpdateListener = onBufferingUpdateListener;
    }

    /**
     * Provides access method to our Audio Player singleton
     *
     * @return An instance of AudioPlayer
     */
    public static AudioPlayer getInstance(Activity activity, IAudioPlayerStatusChanged listener) {

        // Only the first call constructs. Later calls swap the activity and listener, and this
        // overload leaves any media listeners set earlier in place.
        if (ourInstance == null)
            ourInstance = new AudioPlayer(activity, listener);
        else {
            ourInstance.activity = activity;
            ourInstance.statusListener = listener;
        }
        return ourInstance;
    }

    public static AudioPlayer getInstance(Activity activity, IAudioPlayerStatusChanged listener,
                                          MediaPlayer.OnErrorListener onErrorListener,
                                          MediaPlayer.OnCompletionListener onCompletionListener,
                                          MediaPlayer.OnPreparedListener onPreparedListener,
                                          MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {

        // This overload replaces all four media listeners even with null. A null restores this
        // object as the fallback at the next play call.
        if (ourInstance == null)
            ourInstance = new AudioPlayer(activity, listener, onErrorListener, onCompletionListener, onPreparedListener, onBufferingUpdateListener);
        else {
            ourInstance.activity = activity;
            ourInstance.statusListener = listener;
            ourInstance.errorListener = onErrorListener;
            ourInstance.completionListener = onCompletionListener;
            ourInstance.preparedListener = onPreparedListener;
            ourInstance.bufferingUpdateListener = onBufferingUpdateListener;
        }
        return ourInstance;
    }

    public void pause() {
        // Acts only while playing, and cancels the timer so progress ticks stop until resume.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopTimer();
            ArrayList<Object> inputParams = getInputParams("track_pause", false, 0, "", -1);
            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("track_pause", this, false, 0, inputParams);
        }
    }

    public void stop() {

        // The timer is cancelled even when there is no player.
        stopTimer();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the field makes isPlaying false and both getters 0. The track_stop map built
            // next therefore reports position 0, duration 0 and playing "0".
            mediaPlayer = null;
            ArrayList<Object> inputParams = getInputParams("track_stop", false, 0, "", -1);
            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("track_stop", this, false, 0, inputParams);
        }
    }

    public void resume() {
        // The track_resume event is sent before the timer restarts, so it comes ahead of the next
        // progress tick.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            ArrayList<Object> inputParams = getInputParams("track_resume", false, 0, "", -1);
            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("track_resume", this, false, 0, inputParams);
            startTimer();

        }
    }


    /**
     * Play function to handle playing audio from assets
     */
    public void play(FileDescriptor assetsFileDescriptor, boolean shouldLoopTrack) {
        this.shouldLoopTrack = shouldLoopTrack;
        this.trackFile = null;
        this.trackResId = 0;
        this.assetsFileDescriptor = assetsFileDescriptor;
        // Duration and position read as 0 until onPrepared runs for the new player.
        this.isPrepared = false;
        try {
            // A playing track goes through stop(), which also sends track_stop. An idle player is
            // released without an event.
            if (isPlaying()) {
                stop();
            } else if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(shouldLoopTrack);
            mediaPlayer.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Each listener falls back to this object when no override was supplied.
            mediaPlayer.setOnCompletionListener(completionListener != null ? completionListener : this);
            mediaPlayer.setOnErrorListener(errorListener != null ? errorListener : this);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener != null ? bufferingUpdateListener : this);
            // The prepared listener is always this object here, whatever preparedListener holds.
            mediaPlayer.setOnPreparedListener(this);

            // The timer starts before preparation, so early progress events carry 0 for position
            // and duration.
            startTimer();
            mediaPlayer.setDataSource(assetsFileDescriptor);
            mediaPlayer.prepare();
        } catch (IOException e) {
            LOGHB.e(TAG + "#play", e.getMessage());
        }

    }

    private void startTimer() {
        if (timer == null)
            timer = new Timer();
        // The first tick fires at once, then every 100 ms.
        timer.scheduleAtFixedRate(new MainTask(), 0, 100);
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is dropped and startTimer builds a
            // new one.
            timer.cancel();
            timer = null;
        }
    }

    private class MainTask extends TimerTask {
        public void run() {
            // Runs on the Timer thread and hands each tick to timerHandler.
            timerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Play function to handle playing audio from file
     */
    public void play(String file, boolean shouldLoopTrack) {

        this.shouldLoopTrack = shouldLoopTrack;
        this.trackFile = file;
        this.trackResId = 0;

        this.assetsFileDescriptor = null;
        this.isPrepared = false;
        try {
            if (isPlaying()) {
                stop();
            } else if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(shouldLoopTrack);
            mediaPlayer.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener != null ? completionListener : this);
            mediaPlayer.setOnErrorListener(errorListener != null ? errorListener : this);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener != null ? bufferingUpdateListener : this);
            mediaPlayer.setOnPreparedListener(this);
            startTimer();

            /**
             * Check if the file is from local machine or from the network
             */
            if (URLUtil.isHttpsUrl(file) || URLUtil.isHttpUrl(file)) {
                mediaPlayer.setDataSource(file.trim());
                mediaPlayer.prepareAsync();
            } else {
                File audioFile = new File(file);
                if (audioFile.exists()) {
                    mediaPlayer.setDataSource(file.trim());
                    mediaPlayer.prepare();
                } else {
                    // For a missing file the timer stops and play_error is sent with code -1. The
                    // new player stays unprepared and is not released.
                    stopTimer();

                    ArrayList<Object> inputParams = getInputParams("play_error", false, -1, "File not found.", -1);

                    if (statusListener != null)
                        statusListener.onAudioPlayerStatusChanged("play_error", this, false, -1, inputParams);
                }
            }

        } catch (IOException e) {
            LOGHB.e(TAG + "#play", e.getMessage());
        }
    }

    /**
     * Play function to handle playing audio from resources
     */
    public void play(int trackResId, boolean shouldLoopTrack) {

        this.shouldLoopTrack = shouldLoopTrack;
        this.trackFile = null;
        this.trackResId = trackResId;

        this.assetsFileDescriptor = null;
        this.isPrepared = false;
        try {
            if (isPlaying()) {
                stop();
            } else if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            // The timer starts before create and is cancelled again if create returns null.
            startTimer();
            // MediaPlayer.create returns an already prepared player, or null on failure. That is
            // why isPrepared is set directly below and no prepared listener is installed.
            mediaPlayer = MediaPlayer.create(activity, trackResId);
            if (mediaPlayer == null) {
                stopTimer();
                ArrayList<Object> inputParams = getInputParams("play_error", false, -1, "", -1);
                if (statusListener != null)
                    statusListener.onAudioPlayerStatusChanged("play_error", this, false, -1, inputParams);
                return;
            }
            mediaPlayer.setOnCompletionListener(completionListener != null ? completionListener : this);
            mediaPlayer.setOnErrorListener(errorListener != null ? errorListener : this);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener != null ? bufferingUpdateListener : this);
            isPrepared = true;
            mediaPlayer.setLooping(shouldLoopTrack);
            // Playback starts here without a playing_start event.
            mediaPlayer.start();

        } catch (IllegalStateException e) {
            LOGHB.e(TAG + "#play", e.getMessage());
        }
    }


    public void seekTo(int msec) {

        if (mediaPlayer != null) {
            // MediaPlayer.seekTo completes asynchronously, so the position in the following event
            // may still be the old one.
            mediaPlayer.seekTo(msec);
            ArrayList<Object> inputParams = getInputParams("track_seekto", false, 0, "", -1);
            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("track_seekto", this, false, 0, inputParams);
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();

        return false;
    }

    public int getTrackDuration() {
        // Before preparation the player is not asked for its duration at all.
        if (mediaPlayer != null && isPrepared)
            return mediaPlayer.getDuration();
        return 0;
    }

    public int getTrackCurrentPosition() {
        if (mediaPlayer != null && isPrepared)
            return mediaPlayer.getCurrentPosition();
        return 0;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When not looping, stop() releases the player and sends track_stop first. The
        // track_completed that follows then reports position 0 and duration 0.
        if (!shouldLoopTrack) {
            stop();
            stopTimer();
        }

        ArrayList<Object> inputParams = getInputParams("track_completed", false, 0, "", -1);
        if (statusListener != null)
            statusListener.onAudioPlayerStatusChanged("track_completed", this, false, 0, inputParams);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        String errorMessage = "";
        // Other codes leave the message empty, and the listener still gets play_error.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorMessage = "Time out error.";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                errorMessage = "File or network related operation errors.";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorMessage = "Bitstream is not conforming to the related coding standard or file spec.";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorMessage = "The media framework does not support the feature.";
                break;
        }

        stopTimer();

        // The extra value is passed as the error code.
        ArrayList<Object> inputParams = getInputParams("play_error", false, extra, errorMessage, -1);
        if (statusListener != null)
            statusListener.onAudioPlayerStatusChanged("play_error", this, false, extra, inputParams);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            isPrepared = true;
            ArrayList<Object> inputParams = getInputParams("playing_start", false, 0, "", -1);
            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("playing_start", this, false, 0, inputParams);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only this event passes a real percent. Every other caller passes -1, which omits
        // cit_buffer_percentage.
        ArrayList<Object> inputParams = getInputParams("buffer", false, 0, "", percent);
        if (statusListener != null)
            statusListener.onAudioPlayerStatusChanged("buffer", this, false, 0, inputParams);
    }


    /**
     * Builds the status map from the live player, so values come from the moment of the call. A
     * released player yields 0 for position and duration and "0" for playing.
     */
    private ArrayList<Object> getInputParams(String statusType, boolean isError, int reason, String errorMessage, int percent) {

        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("cit_audio_error_code", reason);
        params.put("cit_audio_error_message", errorMessage);
        params.put("cit_audio_status_type", statusType);
        // Every call in this class passes isError as false, so this entry is "0".
        params.put("cit_track_completed", !isPlaying() && isError ? "1" : "0");

        params.put("cit_audio_current_position_ms", String.valueOf(getTrackCurrentPosition()));
        params.put("cit_audio_duration_ms", String.valueOf(getTrackDuration()));

        try {
            // The percentage is integer division. For example, position 45000 and duration 180000
            // give 4500000 / 180000 = 25. The product is an int, so it stays exact only while the
            // position is below 21474837 ms.
            if (getTrackCurrentPosition() > 0 && getTrackDuration() > 0) {

                int currentPercentage = (getTrackCurrentPosition() * 100 / getTrackDuration());
                params.put("cit_audio_current_percentage", String.valueOf(currentPercentage));
            } else {
                params.put("cit_audio_current_percentage", "0");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        params.put("cit_audio_current_position_time", CommonUtils.getDuration(getTrackCurrentPosition()));
        params.put("cit_audio_duration_time", CommonUtils.getDuration(getTrackDuration()));

        if (percent != -1)
            params.put("cit_buffer_percentage", String.valueOf(percent));

        params.put("cit_audio_playing", !isPlaying() ? "0" : "1");

        // Descriptor playback reports no track entry. Otherwise the resource id or the path is
        // reported, whichever the last play set.
        if (assetsFileDescriptor == null) {
            if (trackResId != 0)
                params.put("cit_current_audio_track", String.valueOf(trackResId));

            if (!TextUtils.isEmpty(trackFile))
                params.put("cit_current_audio_track", String.valueOf(trackFile));
        }


        // The listener receives the map as the only element of this list.
        ArrayList<Object> inputParams = new ArrayList<>();
        inputParams.add(params);
        return inputParams;
    }
}
