/*
 * Runs once per process before any activity. It installs MultiDex, sets up the font interceptor
 * that each activity's attachBaseContext relies on, loads saved items into AppState.savedItemList,
 * and starts the analytics, push, image, crash and ad libraries.
 */
package net.mitario.etk;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import net.mitario.utils.AppState;
import net.mitario.utils.DatabaseHelper;

public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install runs here, before onCreate touches classes that may sit in secondary
        // dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Sets poppins_med.ttf as the default font and R.attr.fontPath as the per-view override;
        // this takes effect only in activities that wrap their context with
        // ViewPumpContextWrapper.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder().setDefaultFontPath("fonts/poppins_med.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        FirebaseAnalytics.getInstance(getApplicationContext());

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with no detections set installs a VM policy that checks nothing, replacing any
        // earlier one.
        StrictMode.setVmPolicy(builder.build());

        try { // load stored items from the database
            // The helper's onCreate is called on the writable database before reading. Clearing
            // first means the list holds only what getSavedItems returns. If anything throws, the
            // stack trace is printed and startup carries on with the list as it stood at that
            // point.
            DatabaseHelper db = new DatabaseHelper(getApplicationContext());
            db.onCreate(db.getWritableDatabase());
            AppState.savedItemList.clear();
            AppState.savedItemList.addAll(db.getSavedItems());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // OneSignal Initialization
        OneSignal.startInit(this).unsubscribeWhenNotificationsAreDisabled(true).init();
        // Fresco Initialization
        Fresco.initialize(this);
        // Fabric Crashlytics
        Fabric.with(this, new Crashlytics());

        // Admob Initialization
        MobileAds.initialize(this.getApplicationContext(), this.getApplicationContext().getString(R.string.admob_app_id));
    }
}
