package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/** Stand-in for a Unity ad placement: a show reports start and finish to its listener. */
public class ShowAdPlacementContent extends PlacementContent {

    public interface IShowAdListener {
        void onAdStarted(String placementId);
        void onAdFinished(String placementId);
    }

    public ShowAdPlacementContent(String placementId) {
        super(placementId);
    }

    public void show(Activity activity, IShowAdListener listener) {
        listener.onAdStarted(placementId);
        listener.onAdFinished(placementId);
    }
}
