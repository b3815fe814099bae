/*
 * Feeds a ViewPager2 with a single page, building a new Style fragment whenever the pager asks for
 * one.
 */
package com.torvalin.textrepeater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentAdapter extends FragmentStateAdapter {
    public FragmentAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position is ignored; with one page the pager only ever asks for position 0.
        return new Style();
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
