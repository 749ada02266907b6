/*
 * Checks MainActivity's start-up and navigation against the local server: an online start, a
 * refused start, an offline start from the database, favourites built from saved rows, each drawer
 * entry, and the back key closing the drawer, leaving a section and confirming exit.
 */
package net.mitario.etk;

import static net.mitario.etk.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import net.mitario.utils.AppState;
import net.mitario.utils.DatabaseHelper;
import net.mitario.utils.PrefsHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import wallpaper.app.fragments.HomeFragment;

public class MainActivityTest extends AppHost {

    private static boolean visible(MainActivity main, int id) {
        return main.navigationView.getMenu().findItem(id).isVisible();
    }

    private static String title(MainActivity main) {
        return main.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void onlineStartStoresDetailsAndShowsHome() throws Exception {
        MainActivity main = startMain().get();
        assertEquals("Home", title(main));
        assertTrue(main.fragmentManager.findFragmentByTag("Home") instanceof HomeFragment);
        // One child means a banner AdView was added to the ad container.
        assertEquals(1, main.adView.getChildCount());
        assertTrue(visible(main, nav_gif) && visible(main, nav_login) && !visible(main, nav_profile));
        assertTrue(new PrefsHelper(main).isGifEnabled());
        // The flags are reset so that true values after loadAppDetails can only come from the
        // stored row.
        AppState.isGifEnabled = AppState.isLoginOn = false;
        new DatabaseHelper(main).loadAppDetails();
        assertTrue(AppState.isGifEnabled && AppState.isLoginOn);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void refusedAppShowsErrorAndStoresNothing() throws Exception {
        // The server data now names another package, so the request's package_name no longer
        // matches it.
        serverData.setProperty("package_name", "another.app");
        MainActivity main = startMain().get();
        assertEquals("Unauthorised access", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, main.adView.getChildCount());
        // A refused answer must leave app_details empty, just as it left the ad container empty.
        assertEquals(0, DatabaseUtils.queryNumEntries(new DatabaseHelper(main).getReadableDatabase(), "app_details"));
        assertNotNull(main.fragmentManager.findFragmentByTag("Home"));
    }

    @Test
    public void offlineStartReadsDetailsFromDatabase() {
        AppState.isLoginOn = true;
        // Stores a row with the login flag on, then clears the flag so the start must read it
        // back.
        new DatabaseHelper(app).saveAppDetails();
        AppState.isLoginOn = false;
        goOffline();
        // No waitUntil here: offline, the start is expected to complete without a request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.fragmentManager.findFragmentByTag("Home"));
        assertTrue(AppState.isLoginOn && visible(main, nav_login));
    }

    @Test
    public void savedItemsLoadedAtStartAreListedInFavourites() throws Exception {
        ContentValues item = new ContentValues();
        item.put("id", "7");
        item.put("image", "file:///7.jpg");
        new DatabaseHelper(app).getWritableDatabase().insert("saved_items", null, item);
        // Runs the application's onCreate again after the insert, so start-up sees the new row.
        app.onCreate();
        MainActivity main = startMain().get();
        select(main, nav_fav);
        assertEquals("Favourites", title(main));
        // One inserted row must give one favourite view.
        assertEquals(1, ((ViewGroup) main.findViewById(ll_fav)).getChildCount());
    }

    @Test
    public void drawerEntriesOpenTheirSections() throws Exception {
        MainActivity main = startMain().get();
        select(main, nav_gif);
        assertEquals("GIFs", title(main));
        assertTrue(main.fragmentManager.findFragmentByTag("Home").isHidden());
        select(main, nav_home);
        // Going back to home must leave no back-stack entries.
        assertEquals(0, main.fragmentManager.getBackStackEntryCount());
        select(main, nav_profile);
        // The profile entry opens ProfileActivity even though no user is logged in.
        assertEquals(".ProfileActivity", started(main));
        // Marked as logged in, so the login entry must log out before opening LoginActivity.
        AppState.isLogged = true;
        select(main, nav_login);
        assertFalse(AppState.isLogged);
        assertEquals(".LoginActivity", started(main));
        select(main, nav_setting);
        // Builds SettingActivity from the intent that main started.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(setting).clickMenuItem(android.R.id.home);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void backClosesDrawerThenLeavesSectionThenAsksToExit() throws Exception {
        MainActivity main = startMain().get();
        main.drawerLayout.openDrawer(8388611, false);
        main.onBackPressed();
        // Advances the clock by one second and computes the scroll so the closing drawer settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll();
        idle();
        assertFalse(main.drawerLayout.isDrawerOpen(8388611));
        // Tab 3 is Popular; leaving GIFs with back must restore Home showing that tab's title.
        HomeFragment.viewPager.setCurrentItem(3);
        select(main, nav_gif);
        main.onBackPressed();
        idle();
        assertEquals("Popular", title(main));
        assertFalse(main.fragmentManager.findFragmentByTag("Home").isHidden());
        // The first press picks the negative button and must leave main open; the second picks the
        // positive button and must finish it.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(main.isFinishing());
            main.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            idle();
        }
        assertTrue(main.isFinishing());
    }
}
