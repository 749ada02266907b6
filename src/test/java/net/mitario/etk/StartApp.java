/*
 * Starts the launcher activity that the manifest names instead of a fixed class, waits until the
 * main screen holds a fragment, then prints the title, each drawer item with its visibility, the
 * fragments, whether the banner container has a child, and any dialog's message.
 */
package net.mitario.etk;

import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host, Robolectric: launches the manifest's launcher activity, waits for
 * its startup request and prints what the main screen shows. Start the server stand-in first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("net.mitario.etk");
        // asSubclass throws ClassCastException unless the launcher is a MainActivity, and being
        // one lets the test read fragmentManager and navigationView.
        MainActivity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
        AppHost.waitUntil(() -> !main.fragmentManager.getFragments().isEmpty());
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        Menu drawer = main.navigationView.getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("Drawer: " + drawer.getItem(i).getTitle() + (drawer.getItem(i).isVisible() ? "" : " (hidden)"));
        }
        System.out.println("Showing: " + main.fragmentManager.getFragments());
        // A child in ll_adView counts as "in place", so a banner view that shows no ad still
        // passes.
        System.out.println("Banner: " + (((ViewGroup) main.findViewById(R.id.ll_adView)).getChildCount() > 0 ? "in place" : "none"));
        // getLatestDialog gives null if no dialog was ever opened; a dialog that has been closed
        // is still printed.
        if (ShadowDialog.getLatestDialog() != null) {
            System.out.println("Dialog: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        }
    }
}
