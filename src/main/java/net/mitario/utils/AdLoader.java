/*
 * Initialises the Mobile Ads SDK with the given context and tells the listener when initialisation
 * completes; nothing starts until load is called.
 */
package net.mitario.utils;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import wallpaper.app.interfaces.AdLoadListener;

public class AdLoader {

    private final Context context;
    private final AdLoadListener listener;

    public AdLoader(Context context, AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        MobileAds.initialize(context, new MobileAds.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete() {
                listener.onLoaded();
            }
        });
    }
}
