/*
 * At process start, stores the Application in the static instance field, then has the
 * PlayerManager singleton bind with it.
 */
package com.utility.colorfulvolume;

import android.app.Application;

import unnamed.PlayerManager;

/**
 * The application: binds the playback service at start, so PlayerManager can drive it.
 */
public class Tiing extends Application {

    public static boolean isNowPlayingVisible = false;
    public static Tiing instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PlayerManager.getInstance().bind(this);
    }
}
