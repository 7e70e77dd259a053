// Stand-in for the analytics service (ThinkingData events and user properties, Adjust events, the
// Google advertising id): it writes each call to the log and sends nothing. Without Google Play
// services there is no advertising id, so getGAID answers with an empty one.
package com.priletec.analytics;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class Analytics {
    public interface GAIDListener {
        void onGAID(String gaid);
    }

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics instance() {
        return INSTANCE;
    }

    public void initThinkingData(Activity activity) {
    }

    public void logThinkingDataAdsEvent(String event, JSONObject properties) {
        log(event, properties);
    }

    public void setThinkingDataAdsUserProperty(JSONObject properties) {
        log("ads user_set", properties);
    }

    public void setThinkingDataAdsUserAdd(JSONObject properties) {
        log("ads user_add", properties);
    }

    public void setThinkingDataUserProperty(JSONObject properties) {
        log("user_set", properties);
    }

    public void logAdjustEvent(String token) {
        log("adjust", token);
    }

    public void getGAID(Activity activity, GAIDListener listener) {
        listener.onGAID("");
    }

    private void log(String name, Object value) {
        Log.d("Analytics", name + " " + value);
    }
}
