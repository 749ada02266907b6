package com.unity3d.services.monetization.placementcontent.core;

/** Stand-in for a Unity placement's content: an ad to show. */
public class PlacementContent {

    protected final String placementId;

    public PlacementContent(String placementId) {
        this.placementId = placementId;
    }

    public String getType() {
        return "SHOW_AD";
    }
}
