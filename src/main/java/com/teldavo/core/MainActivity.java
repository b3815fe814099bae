/*
 * Activity that behaves exactly as CITScreen, adding no steps of its own when created.
 */
package com.teldavo.core;

import android.os.Bundle;

import com.teldavo.citapp.CITScreen;

public class MainActivity extends CITScreen {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
