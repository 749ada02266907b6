package com.google.android.gms.ads;

/** Stand-in for AdMob's banner sizes: the banner's height in pixels. */
public class AdSize {

    public static final AdSize BANNER = new AdSize(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
