package com.teldavo;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.teldavo.core.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the app as a phone does: the manifest's content providers first (Robolectric leaves them out), then the launcher activity. */
public final class Phone {
    private Phone() {
    }

    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** Launches MainActivity and lets the 1 s splash pass. */
    public static ActivityController<MainActivity> launch() throws Exception {
        installProviders();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return controller;
    }
}
