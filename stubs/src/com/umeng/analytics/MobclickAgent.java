package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service's agent (no served package has it): logs each call under the
 * tag MobclickAgent and sends nothing.
 */
public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, "event " + eventId + " " + params);
    }

    /**
     * Only the message is logged and the stack trace is dropped, unlike the real agent, which
     * reports the error to its service.
     */
    public static void reportError(Context context, Throwable error) {
        Log.i(TAG, "error " + error.getMessage());
    }

    public static void openActivityDurationTrack(boolean enabled) {
        Log.i(TAG, "activity duration track " + enabled);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }
}
