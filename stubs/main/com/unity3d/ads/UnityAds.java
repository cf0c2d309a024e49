/*
 * Stand-in for the Unity Ads SDK (not served by any registry here). It shows no ad and never
 * calls the listener; it only lets the screens that use it run.
 */
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
    }

    public static void show(Activity activity, String placementId) {
    }
}
