/*
 * Posts runnables to the main looper through one shared Handler; runOnMainThread also posts, so
 * work never runs inline.
 */
package com.talvetec.app.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private final static Handler handlerForMainEvent = new Handler(Looper.getMainLooper());

    public static void postToMainThread(Runnable run) {
        handlerForMainEvent.post(run);
    }

    public static void runOnMainThread(Runnable runnable) {
        postToMainThread(runnable);
    }

}
