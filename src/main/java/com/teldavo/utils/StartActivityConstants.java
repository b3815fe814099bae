/*
 * Builds implicit intents for the app's own module screens. Each one pairs an action string with
 * setPackage for the calling context's package, so only activities of that package can resolve it.
 */
package com.teldavo.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Intents that open the screens of the app's own modules (barcode, media picker, social).
 * Each one is addressed to the app package with the module's default action; callers may set a more specific action.
 */
public final class StartActivityConstants {

    /**
     * These actions must appear in the intent filters of the target activities for the
     * package-restricted intents to resolve.
     */
    public static final String ACTION_BARCODE_SCAN = "com.teldavo.barcodescan";
    public static final String ACTION_IMAGE_PICKER = "com.teldavo.mediapicker.image";
    public static final String ACTION_AUDIO_PICKER = "com.teldavo.mediapicker.audio";
    public static final String ACTION_VIDEO_PICKER = "com.teldavo.mediapicker.video";
    public static final String ACTION_INSTAGRAM_SHARE = "com.teldavo.social.instagram.image";
    public static final String ACTION_YOUTUBE_PLAY = "com.teldavo.social.youtube.playvideo";

    /**
     * Private, since only the static members are used.
     */
    private StartActivityConstants() {
    }

    public static Intent getBarcodeIntent(Context context) {
        return getAppIntent(context, ACTION_BARCODE_SCAN);
    }

    public static Intent getImagePickerIntent(Context context) {
        return getAppIntent(context, ACTION_IMAGE_PICKER);
    }

    public static Intent getAudioPickerIntent(Context context) {
        return getAppIntent(context, ACTION_AUDIO_PICKER);
    }

    public static Intent getVideoPickerIntent(Context context) {
        return getAppIntent(context, ACTION_VIDEO_PICKER);
    }

    public static Intent getInstagramIntent(Context context) {
        return getAppIntent(context, ACTION_INSTAGRAM_SHARE);
    }

    public static Intent getYoutubeIntent(Context context) {
        return getAppIntent(context, ACTION_YOUTUBE_PLAY);
    }

    /**
     * Every getter goes through here. The package comes from context.getPackageName(), so the
     * intent targets whichever app the context belongs to. A caller's later setAction replaces the
     * action but keeps the package restriction.
     */
    private static Intent getAppIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
