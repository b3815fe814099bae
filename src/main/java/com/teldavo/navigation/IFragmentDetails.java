/*
 * Lets callers query a navigation fragment for its view, host, layout identity and screen type
 * without knowing its class.
 */
package com.teldavo.navigation;

import android.view.View;

import androidx.fragment.app.Fragment;

public interface IFragmentDetails {

    View getFragmentViewCIT();
    INavigationCIT getNavigationDetails();
    String getFragmentLayoutName();
    Fragment getFragment();
    int getFragmentLayoutResourceId();
    String getFragmentScreenType();
}
