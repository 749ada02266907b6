/*
 * Drives LoginActivity against the local server: a successful remembered login, a refused
 * password, and an empty email that never reaches the server.
 */
package net.mitario.etk;

import static net.mitario.etk.R.id.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.EditText;

import net.mitario.utils.AppState;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppHost {

    /**
     * Builds and shows the activity, fills both fields, ticks remember and clicks login, then
     * returns without waiting.
     */
    private static LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(editText_login_email)).setText(email);
        ((EditText) login.findViewById(editText_login_password)).setText(password);
        ((CheckBox) login.findViewById(checkBox_remember)).setChecked(true);
        login.findViewById(button_login).performClick();
        return login;
    }

    @Test
    public void loginShowsLogoutAndProfileAndIsRemembered() throws Exception {
        // MainActivity is started first so its drawer menu can be checked after the login
        // finishes.
        ActivityController<MainActivity> main = startMain();
        waitUntil(login("ann@example.com", "secret1")::isFinishing);
        assertEquals("Ann Lee", AppState.itemUser.getName());
        // Pauses and resumes main before checking the drawer, which must then offer Logout and
        // show the profile entry.
        main.pause().resume();
        assertEquals("Logout", main.get().navigationView.getMenu().findItem(nav_login).getTitle());
        assertTrue(main.get().navigationView.getMenu().findItem(nav_profile).isVisible());
        // A fresh login screen must show the remembered password.
        assertEquals("secret1", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), editText_login_password));
    }

    @Test
    public void wrongPasswordShowsServersMessage() throws Exception {
        LoginActivity login = login("ann@example.com", "wrong");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // With status "1" and another status_code, the server's own message is shown in the toast.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.isLogged || login.isFinishing());
    }

    @Test
    public void emptyEmailIsMarkedAndNothingSent() throws Exception {
        assertEquals("Email cannot be empty", ((EditText) login(" ", "secret1").findViewById(editText_login_email)).getError());
        // Waits longer than a request takes: no toast means submitLogin never ran.
        Thread.sleep(200);
        idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
