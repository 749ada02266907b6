package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/** Stand-in for Fabric, which is not served here: it starts no kit. */
public class Fabric {

    public static void with(Context context, Crashlytics kit) {
    }
}
