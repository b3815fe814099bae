/*
 * Carries the pager's last scroll position through view state saving and restoring by appending
 * one int after the superclass state in the parcel. The parcel constructor reads in the same order
 * writeToParcel writes: superclass state first, then the int. CREATOR lets the platform rebuild
 * the state from a parcel.
 */
package com.teldavo.widgets.citgridview.pager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class RecyclerViewPagerSavedState extends View.BaseSavedState {

    private int mLastScrollPosition;

    public RecyclerViewPagerSavedState(Parcel source) {
        // The superclass must consume its part of the parcel first, so the next int read is the
        // one written last by writeToParcel.
        super(source);
        mLastScrollPosition = source.readInt();
    }

    public RecyclerViewPagerSavedState(Parcelable superState, int lastScrollPosition) {
        super(superState);
        this.mLastScrollPosition = lastScrollPosition;
    }

    public int getLastScrollPosition() {
        return mLastScrollPosition;
    }

    public void setLastScrollPosition(int position) {
        this.mLastScrollPosition = position;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(mLastScrollPosition);
    }

    /**
     * Parcelable requires this public static field to recreate instances and arrays from a parcel.
     */
    public static final Creator<RecyclerViewPagerSavedState> CREATOR = new Creator<RecyclerViewPagerSavedState>() {

        public RecyclerViewPagerSavedState createFromParcel(Parcel in) {
            return new RecyclerViewPagerSavedState(in);
        }

        public RecyclerViewPagerSavedState[] newArray(int size) {
            return new RecyclerViewPagerSavedState[size];
        }
    };
}
