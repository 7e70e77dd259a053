package com.priletec.ads;

import android.util.Log;

/**
 * Hands the ad layer's messages and the advertising id on to the engine that hosts it. This app
 * hosts no engine, so they go to the log.
 */
public class AdsCallbackCenter {
    private static final String TAG = "AdsCallbackCenter";

    public static void sendGoogleId(String googleId) {
        Log.d(TAG, "googleId " + googleId);
    }

    public static void sendMessageToEngine(String message) {
        Log.d(TAG, message);
    }
}
