package net.mitario.etk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host, Robolectric: launches the manifest's launcher activity, waits for
 * its startup request to end and prints what the main screen shows. Start the server stand-in
 * first; run with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final AppCompatActivity main = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        AppHost.waitUntil(() -> !main.getSupportFragmentManager().getFragments().isEmpty());

        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        Menu drawer = ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("Drawer: " + drawer.getItem(i).getTitle() + (drawer.getItem(i).isVisible() ? "" : " (hidden)"));
        }
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            System.out.println("Showing: " + fragment.getClass().getSimpleName() + (fragment.isHidden() ? " (hidden)" : ""));
        }
        System.out.println("Banner: " + (((ViewGroup) main.findViewById(R.id.ll_adView)).getChildCount() > 0 ? "in place" : "none"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
    }
}
