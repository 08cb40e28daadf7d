// Stand-in for the client of an app-statistics service that can't be had here: it only logs the launch.
package com.lt.distancelasermeter;

import android.app.Activity;
import android.util.Log;

public class Stats {

    public static void ex(Activity activity, String appId, String appKey) {
        Log.i("Stats", "launch of " + activity.getPackageName() + " for app " + appId);
    }
}
