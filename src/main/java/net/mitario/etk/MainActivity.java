/*
 * Hosts the app's main screen: a toolbar, a navigation drawer, a banner ad slot and a frame that
 * shows the home, GIF and favourite fragments, with Unity ad calls tied to drawer choices, Back
 * presses and the exit dialog. onCreate sets up the ads, helpers and drawer. When online it runs
 * LoadAppDetails, and only in that task's callback loads the banner, saves details and shows the
 * home fragment; offline it shows home at once and calls dbHelper.loadAppDetails. Drawer items
 * that can be hidden depend on static flags in AppState, so updateGifMenuVisibility and
 * updateLoginMenu run again after the details task and on every resume. showFragment keeps home as
 * the base fragment and puts any other screen over it with one back-stack entry.
 */
package net.mitario.etk;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import wallpaper.app.asynctask.LoadAppDetails;
import wallpaper.app.fragments.FavouriteFragment;
import wallpaper.app.fragments.GifFragment;
import wallpaper.app.fragments.HomeFragment;
import wallpaper.app.interfaces.AdLoadListener;
import wallpaper.app.interfaces.AppDetailsListener;

import net.mitario.utils.AppState;
import net.mitario.utils.AdLoader;
import net.mitario.utils.DatabaseHelper;
import net.mitario.utils.SessionManager;
import net.mitario.utils.PrefsHelper;

public class MainActivity extends AppCompatActivity 
            implements  NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    LinearLayout adView;

    SessionManager session;
    PrefsHelper prefs;
    DatabaseHelper dbHelper;
    AdLoader adLoader;
    MenuItem loginMenuItem, profileMenuItem;
    FragmentManager fragmentManager;

    /**
     * Created with the activity; adPlacementListener is used both for monetization setup and as
     * the show listener for rewarded placements in onBackPressed.
     */
    UnityAdsListener unityAdListener = new UnityAdsListener();
    PlacementListener adPlacementListener = new PlacementListener();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the ViewPump set up in MyApplication, with its
        // Calligraphy font interceptor, act on every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //unity ads
        UnityAds.initialize(MainActivity.this, "UNITY_GAME_ID", unityAdListener);
        UnityMonetization.initialize(MainActivity.this, "UNITY_GAME_ID", adPlacementListener, true);
        UnityAds.show(MainActivity.this);

        prefs = new PrefsHelper(this);
        dbHelper = new DatabaseHelper(this);

        session = new SessionManager(MainActivity.this);
        session.setStatusTextDark(getWindow());
        session.setStatusColor(getWindow());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adView = findViewById(R.id.ll_adView);

        fragmentManager = getSupportFragmentManager();

        /* navigation drawer setup */
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        toggle.setHomeAsUpIndicator(R.mipmap.nav);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // With the drawer indicator off, the toggle shows the nav icon set above and sends toolbar
        // navigation clicks to the listener above, which opens the drawer from the start edge;
        // syncState runs after the toggle is added as a drawer listener.
        toggle.setDrawerIndicatorEnabled(false);

        // The stored GIF setting is copied into AppState first, so updateGifMenuVisibility below
        // has a value before any network result arrives.
        AppState.isGifEnabled = prefs.isGifEnabled();

        /* Choose navigation drawer menu item action */

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        updateGifMenuVisibility();

        /* initialize banner ad and load home fragment */

        adLoader = new AdLoader(MainActivity.this, new AdLoadListener() {
            @Override
            public void onLoaded() {
                // The banner is put into adView only once the AdLoader reports it loaded;
                // adLoader.load() is called later from either branch below.
                session.showBannerAd(adView);
            }
        });

        // Both paths end with the home fragment shown and home checked in the drawer; they differ
        // in when that happens and in how app details are handled.
        if( session.isNetworkAvailable() ) {

            // The request is built by session.getAPIRequest with the action get_app_details and
            // every other argument empty or zero.
            LoadAppDetails appDetailsTask = new LoadAppDetails(new AppDetailsListener() {
                @Override
                public void onStart() {}

                @Override
                public void onEnd(String status, String status_code, String message) {
                    // A status_code of "-1" is handled as unauthorized access and only shows an
                    // error dialog. Any other code counts as success: the banner loads, details
                    // are saved through dbHelper, the GIF flag as AppState holds it after the task
                    // is written back to prefs, and both drawer menus are refreshed.
                    if( !status_code.equals("-1") ) {
                        adLoader.load();
                        dbHelper.saveAppDetails();
                        prefs.setGifEnabled(AppState.isGifEnabled);
                        updateGifMenuVisibility();
                        updateLoginMenu();
                    } else { session.showErrorDialog(getString(R.string.error_unauth_access), message); }

                    /* load home fragment */
                    HomeFragment homefragment = new HomeFragment();
                    // Home is shown on either outcome, but only after the task ends.
                    showFragment(homefragment, getResources().getString(R.string.home), fragmentManager);
                    navigationView.setCheckedItem(R.id.nav_home);
                }
            }, session.getAPIRequest("get_app_details",0,"","",
                                "","","","",
                                "","","","",
                                "","") );
            appDetailsTask.execute();
        }
        else {
            /* load home fragment */
            HomeFragment homefragment = new HomeFragment();
            showFragment(homefragment, getResources().getString(R.string.home), fragmentManager);
            navigationView.setCheckedItem(R.id.nav_home);
            adLoader.load();
            dbHelper.loadAppDetails();
        }

        /* initialize drawer menu for Login/out */

        Menu drawer = navigationView.getMenu();
        // loginMenuItem and profileMenuItem stay null until here, which is why updateLoginMenu
        // checks for null before touching them.
        loginMenuItem = drawer.findItem(R.id.nav_login);
        profileMenuItem = drawer.findItem(R.id.nav_profile);
        updateLoginMenu();

        /* request storage permission */
        requestStoragePermission();
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE only when it is not yet granted and only on API 23 or
     * higher, where runtime permissions exist; below that nothing is requested. Request code 102
     * is matched in onRequestPermissionsResult.
     */
    public void requestStoragePermission(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},102);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        switch(requestCode){
            // For code 102 the method returns whether the permission was granted, denied or
            // cancelled, so no outcome changes what the screen does.
            case 102: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                }
                    return;
            }
        }
    }

    /**
     * Called from onCreate and again after app details load; the GIF drawer item is shown when
     * AppState.isGifEnabled is true and hidden when it is false.
     */
    private void updateGifMenuVisibility() {
        if (AppState.isGifEnabled || navigationView == null) {
            navigationView.getMenu().findItem(R.id.nav_gif).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.nav_gif).setVisible(false);
        }
    }

    @Override
    protected void onResume() {
        // Refreshing before super.onResume keeps the Login/Logout and Profile items in step with
        // AppState after another screen has changed it.
        updateLoginMenu();
        super.onResume();
    }

    /**
     * There are three states. Login off hides both items; login on and logged in shows Profile and
     * turns the login item into Logout; login on but not logged in hides Profile and shows Login.
     * For example, isLoginOn true with isLogged false leaves only a visible Login item.
     */
    private void updateLoginMenu() {
        if (loginMenuItem != null) {
            if(AppState.isLoginOn) {
                loginMenuItem.setVisible(true);
                if(AppState.isLogged){ //if user logged in
                    profileMenuItem.setVisible(true);
                    loginMenuItem.setTitle(getResources().getString(R.string.logout));
                    loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.logout));
                }else{
                    profileMenuItem.setVisible(false);
                    loginMenuItem.setTitle(getResources().getString(R.string.login));
                    loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.login));
                }
            }
            else {
                loginMenuItem.setVisible(false);
                profileMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Back closes an open drawer first. With fragments on the back stack, it resumes a fragment,
     * shows an ad, restores the title for the home tab in view and then pops. With an empty stack
     * it asks before leaving.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (fragmentManager.getBackStackEntryCount()!=0){
            // The fragment is taken from the fragment list at the index one below the back-stack
            // count; with one entry that is index 0.
            Fragment activeFragment = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()-1);
            activeFragment.onResume();
            // The title is chosen from HomeFragment's static viewPager tab: tabs 0 to 4 map to
            // home, latest, categories, popular and rated. For example, Back from the favourites
            // screen while tab 3 was selected calls UnityAds.show and sets the title to the
            // popular string.
            switch (HomeFragment.viewPager.getCurrentItem()) {
                case 4:
                    UnityAds.show(this);
                    getSupportActionBar().setTitle(getString(R.string.rated));
                    break;
                case 3:
                    UnityAds.show(this);
                    getSupportActionBar().setTitle(getString(R.string.popular));
                    break;
                case 2:
                    // Tabs 1 and 2 use the rewardedVideo placement instead, and only when it is
                    // ready and its content type is SHOW_AD; otherwise no ad is shown and only the
                    // title changes.
                    if (UnityMonetization.isReady("rewardedVideo")) {
                        PlacementContent placementContent = UnityMonetization.getPlacementContent("rewardedVideo");
                        if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                            ((ShowAdPlacementContent) placementContent).show(MainActivity.this, adPlacementListener);
                        }
                    }
                    getSupportActionBar().setTitle(getString(R.string.categories));
                    break;
                case 1:
                    if (UnityMonetization.isReady("rewardedVideo")) {
                        PlacementContent placementContent = UnityMonetization.getPlacementContent("rewardedVideo");
                        if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                            ((ShowAdPlacementContent) placementContent).show(MainActivity.this, adPlacementListener);
                        }
                    }
                    getSupportActionBar().setTitle(getString(R.string.latest));
                    break;
                case 0:
                    UnityAds.show(this);
                    getSupportActionBar().setTitle(getString(R.string.home));
            }
            // The drawer check returns to home before super.onBackPressed pops the entry.
            navigationView.setCheckedItem(R.id.nav_home);
            super.onBackPressed();
        }
        else {
            showExitDialog();
        }
    }

    /**
     * A Unity ad is requested while the dialog is built; only the Exit button calls finish, and
     * Cancel leaves the activity open.
     */
    private void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.ThemeDialog);
        builder.setTitle(getString(R.string.exit));
        UnityAds.show(this);
        builder.setMessage(getString(R.string.sure_exit));
        builder.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) { }
        });
        builder.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer is closed before the choice is handled; returning true marks the tapped item
        // as selected.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        selectDrawerItem(item.getItemId());
        return true;
    }

    /**
     * Home, GIFs and Favourites swap fragments through showFragment, and GIFs and Favourites show
     * a Unity ad first. Settings opens its own activity, Profile opens its own activity after an
     * ad, and Login is handed to session.clickLogin after an ad. An id that matches no case does
     * nothing.
     */
    private void selectDrawerItem(int itemId) {
        switch (itemId) {
            case R.id.nav_home:
                HomeFragment homefragment = new HomeFragment();
                showFragment(homefragment, getResources().getString(R.string.home), fragmentManager);
                break;
            case R.id.nav_gif:
                GifFragment gif_fragment = new GifFragment();
                UnityAds.show(this);
                showFragment(gif_fragment,getResources().getString(R.string.gifs), fragmentManager);
                break;
            case R.id.nav_fav:
                FavouriteFragment fav_fragment = new FavouriteFragment();
                UnityAds.show(this);
                showFragment(fav_fragment,getResources().getString(R.string.favourite), fragmentManager);
                break;
            case R.id.nav_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_login:
                UnityAds.show(this);
                session.clickLogin();
                break;
            case R.id.nav_profile:
                UnityAds.show(this);
                Intent iProfile = new Intent(this, ProfileActivity.class);
                startActivity(iProfile);
                break;
        }
    }

    /**
     * The tag is both the toolbar title and the switch between modes. The home string replaces the
     * frame's content with no back-stack entry; any other tag hides the current fragment and adds
     * the new one on top with one entry, so Back returns to home.
     */
    public void showFragment(Fragment fragment, String tag, FragmentManager manager) {

        // popBackStack is asynchronous, so the count does not drop inside the loop and one pop is
        // queued per existing entry; with two entries, two pops are queued.
        for(int count = 0; count < manager.getBackStackEntryCount(); count++) { //clear the back stack
            manager.popBackStack();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        if(!tag.equals(getString(R.string.home))) {
            // The hidden fragment is the one at the fragment-list index equal to the back-stack
            // count; from home with an empty stack that is index 0, the home fragment put in by
            // replace.
            transaction.hide(manager.getFragments().get(manager.getBackStackEntryCount()));
            transaction.add(R.id.frame_layout, fragment, tag);
            transaction.addToBackStack(tag);
        } else {
            transaction.replace(R.id.frame_layout, fragment, tag);
        }
        transaction.commit();

        getSupportActionBar().setTitle(tag);
    }

    /** Unity's reports on its ads: the screen goes on as it is. */
    private class UnityAdsListener implements UnityAds.IUnityAdsListener {
        public void onUnityAdsReady(String placementId) { }
        public void onUnityAdsStart(String placementId) { }
        public void onUnityAdsFinish(String placementId) { }
    }

    /**
     * Every callback here is empty, so ad readiness, start and finish never change the screen's
     * state.
     */
    private class PlacementListener implements UnityMonetization.IUnityMonetizationListener, ShowAdPlacementContent.IShowAdListener {
        public void onPlacementContentReady(String placementId, PlacementContent content) { }
        public void onAdStarted(String placementId) { }
        public void onAdFinished(String placementId) { }
    }
}
