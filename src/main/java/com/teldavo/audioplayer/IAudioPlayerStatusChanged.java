package com.teldavo.audioplayer;

import java.util.ArrayList;

/**
 *
 * @description
 * This interface class defines a method that would be called
 * whenever a state of audio player is changed.
 *
 * @params statusType type of event.
 * @params player AudioPlayer object.
 * @params isError whether error is occurred or not.
 * @params reason reason for the error.
 * @params params status parameters of the player.
 *
 */
public interface IAudioPlayerStatusChanged {
    /**
     * Called for every player event, including progress about every 100 ms while the timer runs.
     * params holds one map of status keys.
     */
    void onAudioPlayerStatusChanged(String statusType, AudioPlayer player, boolean isError, int reason, ArrayList<Object> params);
}
