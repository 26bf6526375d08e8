package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service's configuration: logs the key it is given.
 */
public class AnalyticsConfig {
    public static void setAppkey(String appKey) {
        Log.i(MobclickAgent.TAG, "app key " + appKey);
    }
}
