package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's SDK, whose ready report never comes under Robolectric: it is ready at once. */
public class MobileAds {

    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    public static void initialize(Context context, String appId) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete();
    }
}
