package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/** Stand-in for Unity's monetization SDK: after initialize each placement holds an ad that shows nothing. */
public class UnityMonetization {

    public interface IUnityMonetizationListener {
        void onPlacementContentReady(String placementId, PlacementContent content);
    }

    private static boolean ready;

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener, boolean testMode) {
        ready = true;
        listener.onPlacementContentReady("rewardedVideo", getPlacementContent("rewardedVideo"));
    }

    /**
     * Every placement id reports ready once initialize has run, unlike Unity, which answers per
     * placement.
     */
    public static boolean isReady(String placementId) {
        return ready;
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return new ShowAdPlacementContent(placementId);
    }
}
