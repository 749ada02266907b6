package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for Unity Ads, which is not served here: it shows no ads. After initialize it reports
 * ready, and a show reports start and finish to the listener.
 */
public class UnityAds {

    public interface IUnityAdsListener {
        void onUnityAdsReady(String placementId);
        void onUnityAdsStart(String placementId);
        void onUnityAdsFinish(String placementId);
    }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        listener.onUnityAdsReady("video");
    }

    public static void show(Activity activity) {
        listener.onUnityAdsStart("video");
        listener.onUnityAdsFinish("video");
    }
}
