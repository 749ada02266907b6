/*
 * Base class for the Robolectric tests. Before each test it resets AppState's static fields, loads
 * serverData from a properties file and starts a local HTTP server on the port of the app's API
 * address; after the test it stops the server. The static helpers drive the main looper, open
 * MainActivity, pick drawer entries and read started activities and text.
 */
package net.mitario.etk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import net.mitario.utils.AppState;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.ApiServer;

/** Each test runs with the server stand-in on the app's API address and AppState as at a start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    final Application app = RuntimeEnvironment.getApplication();
    final Properties serverData = new Properties();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        serverData.load(new FileReader("stubs/server/data.properties"));
        // Static fields outlive a test within the same JVM, so they are cleared here.
        AppState.isLogged = AppState.isLoginOn = AppState.isGifEnabled = AppState.isProfileUpdated = false;
        AppState.itemUser = null;
        server = ApiServer.start(Uri.parse(app.getString(R.string.api_url)).getPort(), serverData);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds: requests end on other threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds: sleeping lets the request thread progress,
        // and idle then runs the posted onEnd.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivity> startMain() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup runs create, start and resume; the wait then covers the first fragment being
        // added.
        waitUntil(() -> !main.get().fragmentManager.getFragments().isEmpty());
        return main;
    }

    static void select(MainActivity main, int id) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(id));
        idle();
    }

    static String started(Activity activity) {
        // Returns the short class name relative to the package, such as ".LoginActivity".
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void goOffline() {
        // A null active network makes SessionManager.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }
}
