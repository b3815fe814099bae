package com.teldavo.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldavo.Phone;
import com.teldavo.Taps;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: starts the app from its launcher activity as a phone would, lets the splash pass,
 * prints the visible screen's texts and writes a screenshot. Not part of the default test run.
 * Settings: -Dlanguage=ES (a later start, with a language already chosen), -Dtap=VIEW11 (a side-panel item to tap,
 * the panel opened first by a tap on the generator's header icon), -Dshot=target/screen.png, -Dlog=true (the app's log).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Routes the app's android.util.Log output to stdout; ShadowLog does not print it
        // otherwise.
        if (Boolean.getBoolean("log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // A stored language makes the launch a later start, opening the generator rather than the
        // language screen.
        String language = System.getProperty("language", "");
        if (!language.isEmpty()) {
            CITCoreActivity.saveSessionValue(org.robolectric.RuntimeEnvironment.getApplication(), "language", language, false);
        }
        MainActivity activity = Phone.launch().get();
        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty()) {
            // The header icon belongs to the generator, which the app shows once a language is
            // stored, so -Dtap goes with -Dlanguage.
            Taps.tap(activity.findViewById(com.torvalin.textrepeater.R.id.IMAGE_VIEW));
            // 500 ms lets the panel finish sliding open before the item is looked up.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // The -Dtap value is an id name resolved at runtime; an unknown name gives id 0.
            View item = activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
            Taps.tap(item);
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== Visible screen ==");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size: 360x640 dp at xhdpi (x2) is 720x1280
        // px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // @GraphicsMode NATIVE is what makes draw produce real pixels here.
        root.draw(new Canvas(bitmap));
        File shot = new File(System.getProperty("shot", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + shot.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden, detached or zero-width views are skipped with their whole subtree; isShown also
        // catches a hidden ancestor.
        if (view.getVisibility() != View.VISIBLE || !view.isShown() || view.getWidth() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            System.out.println(((TextView) view).getText() + "    (at " + at[0] + "," + at[1] + ")");
        }
        // A WebView renders no text here, so the last URL it was given is printed instead.
        if (view instanceof WebView && Shadows.shadowOf((WebView) view).getLastLoadedUrl() != null) {
            System.out.println("[web page] " + Shadows.shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
