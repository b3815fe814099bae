/*
 * Shows the reminder screen for the alarm whose id comes in the launching intent, and loops a tone
 * until the screen leaves the foreground. onCreate reads the id, shows the alarm's time, title and
 * message, then plays a bundled asset tone unless the stored path is empty or names the default
 * tone. In that case, or on an IOException, it uses playDefaultSound instead. onPause releases the
 * wake lock held by WakeLockManager and stops the player, and the close button only finishes the
 * activity.
 */
package com.teldavo.reminder;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldavo.cit.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmActivity extends Activity implements View.OnClickListener {

    /**
     * Holds either the asset-backed player or the one from playDefaultSound, and stays null when
     * neither is created.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        findViewById(R.id.btnClose).setOnClickListener(this);

        // -1 marks a missing extra, and with no id there is nothing to show, so the activity
        // finishes at once.
        int id = getIntent().getIntExtra(IConstants.KEY_ID, -1);
        if (id == -1) {
            finish();
        } else {
            Alarm alarm = Alarm.getAlarm(this, id);
            // "hh:mm a" gives 12-hour time with an am/pm marker, so an instant at 14:05 shows as
            // 02:05 PM.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            // The shown instant is the stored alarm time moved back by the alarm's timeDifference
            // value.
            Date date = new Date(alarm.getTime() - alarm.timeDifference);
            ((TextView) findViewById(R.id.txtTime)).setText(sdf.format(date));
            ((TextView) findViewById(R.id.txtTitle)).setText(alarm.getTitle());
            ((TextView) findViewById(R.id.txtMessage)).setText(alarm.getMessage());
            try {
                // Only a non-empty path other than DEFAULT_TONE, compared ignoring case, is loaded
                // from assets; the default name goes to the system tone.
                if (!TextUtils.isEmpty(alarm.getAssetPath())&&!IConstants.DEFAULT_TONE.equalsIgnoreCase(alarm.getAssetPath())) {
                    mediaPlayer = new MediaPlayer();
                    AssetFileDescriptor afd;
                    afd = getAssets().openFd(alarm.getAssetPath());
                    // The asset sits inside the APK, so the source is given as an offset and a
                    // length within the descriptor, and the descriptor is closed once
                    // setDataSource returns.
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepare runs synchronously and has to finish before start is called.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // Looping at full volume keeps the tone going until onPause stops the player.
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setVolume(1.0f, 1.0f);
                } else {
                    playDefaultSound();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An asset that is missing or unreadable still gives a sound through the system
                // default.
                playDefaultSound();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Ends the hold taken when the alarm broadcast arrived, so the device can sleep again
            // once the screen is left.
            WakeLockManager.releaseWakeLock();
            if (mediaPlayer != null) {
                // The player is paused and released only while it is playing or set to loop.
                if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Finishing leads to onPause, which silences the tone.
        finish();
    }

    private void playDefaultSound() {
        // Tries the alarm, then the notification, then the ringtone default URI, and plays nothing
        // if all three are null.
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (notificationSound == null) {
            notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (notificationSound == null) {
                notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        if (notificationSound != null) {
            try {
                // MediaPlayer.create returns an already prepared player, so start can follow
                // directly; both Exceptions and Errors are caught and logged, so a playback
                // failure does not end the screen.
                mediaPlayer = MediaPlayer.create(AlarmActivity.this, notificationSound);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(1.0f, 1.0f);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

    }


}
