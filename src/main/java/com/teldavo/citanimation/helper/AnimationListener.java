package com.teldavo.citanimation.helper;

// Callbacks of an AnimationBuilder animation: Start when it begins, Stop when it ends.
public final class AnimationListener {

    private AnimationListener() {
    }

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
