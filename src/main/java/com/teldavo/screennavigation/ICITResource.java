/*
 * Gives callers an activity, its context, resources, inflater, assets, package name and app id
 * through one interface; CITPreviewITActivity answers with itself and its own services.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

public interface ICITResource {

    Activity getActivity();

    Context getContextCIT();

    Resources getResourcesCIT();

    void setResourcesCIT(Resources resources);

    LayoutInflater getInflater();

    String getPackageNameCIT();

    AssetManager getAssetsCIT();

    String getAppID();
}
