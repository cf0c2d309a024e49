/*
 * Stand-in for the Unity Ads SDK's logger (see com.unity3d.ads.UnityAds): writes to Logcat.
 */
package com.unity3d.services.core.log;

import android.util.Log;

public class DeviceLog {
    public static void debug(String message) {
        Log.d("UnityAds", message);
    }
}
