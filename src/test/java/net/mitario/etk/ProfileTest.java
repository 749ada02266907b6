/*
 * Tests the profile screen and its edit form under Robolectric, with expected names, emails and
 * phones taken from the data the API answers with. profile() puts a user into the shared static
 * AppState, builds ProfileActivity and waits until its dialog closes. edit() opens
 * ProfileEditActivity, fills its four fields and presses update. Tests that need a logged-in user
 * call profile() before edit(), because the login state lives only in AppState.
 */
package net.mitario.etk;

import static net.mitario.etk.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import net.mitario.utils.AppState;
import net.mitario.utils.PrefsHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import wallpaper.app.items.ItemUser;

public class ProfileTest extends AppHost {

    /**
     * AppState is set before the activity is built so that its setup already sees a logged-in
     * user. The wait calls getLatestDialog() without a null check, so setup must have opened a
     * dialog. The controller is returned, not the activity, so a test can pause and resume it.
     */
    private static ActivityController<ProfileActivity> profile(String userId) throws Exception {
        AppState.itemUser = new ItemUser(userId, "", "", "");
        AppState.isLogged = true;
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return profile;
    }

    /**
     * values must hold at least four strings, matched by position to name, email, password and
     * confirm password; fewer throws ArrayIndexOutOfBoundsException. The click runs the form
     * checks at once, and callers wait for any later result themselves.
     */
    private static ProfileEditActivity edit(String... values) {
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        int[] ids = {editText_profedit_name, editText_profedit_email, editText_profedit_password, editText_profedit_cpassword};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) edit.findViewById(ids[i])).setText(values[i]);
        }
        edit.findViewById(button_prof_update).performClick();
        return edit;
    }

    /**
     * Gives null while the form has set no error on that field.
     */
    private static CharSequence error(ProfileEditActivity edit, int id) {
        return ((EditText) edit.findViewById(id)).getError();
    }

    /**
     * User "1" has a phone, so its row must be visible, and a logged-in user gets the edit menu
     * item.
     */
    @Test
    public void profileIsShownFromServerWithEdit() throws Exception {
        ProfileActivity profile = profile("1").get();
        assertEquals("Ann Lee", text(profile, tv_prof_fname));
        assertEquals("5550101", text(profile, tv_prof_mobile));
        assertEquals(View.VISIBLE, profile.findViewById(ll_prof_phone).getVisibility());
        assertTrue(shadowOf(profile).getOptionsMenu().findItem(item_profile_edit).isVisible());
    }

    /**
     * The activity must stay open after the lookup of "99" fails, with the login flag cleared and
     * the message shown in the not-logged view.
     */
    @Test
    public void unknownUserIsLoggedOut() throws Exception {
        ProfileActivity profile = profile("99").get();
        assertTrue(!profile.isFinishing() && !AppState.isLogged);
        assertEquals("Invalid user", text(profile, textView_notlog));
    }

    @Test
    public void noUserShowsNotLoggedMessageAndNoEdit() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("You are not logged in", text(profile, textView_notlog));
        assertFalse(shadowOf(profile).getOptionsMenu().findItem(item_profile_edit).isVisible());
    }

    /**
     * An edit without a password must keep the remember flag, and one with a new password must
     * clear it. The pause and resume shows the new email in the same screen, and a fresh
     * profile("2") shows the new name, so the edit was kept and not only shown.
     */
    @Test
    public void editIsSavedAndProfileRefreshed() throws Exception {
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.setRemember(true);
        ActivityController<ProfileActivity> profile = profile("2");
        // The method reference calls edit(...) once, here, and only isFinishing is polled by the
        // wait.
        waitUntil(edit("Bob New", "bob@new.com", "", "")::isFinishing);
        profile.pause().resume();
        assertEquals("bob@new.com", text(profile.get(), tv_prof_email));
        assertEquals("Bob New", text(profile("2").get(), tv_prof_fname));
        assertTrue(prefs.isRemember());
        // A matching non-empty pair "new1"/"new1" is what clears the flag, while the empty pair
        // above left it set.
        waitUntil(edit("Bob New", "bob@new.com", "new1", "new1")::isFinishing);
        assertFalse(prefs.isRemember());
    }

    @Test
    public void formChecksStopTheSendInOrder() throws Exception {
        profile("2");
        // Each call makes only one check fail, with the fields before it valid, so the error lands
        // on that field. Here " " counts as an empty name.
        assertEquals("Cannot be empty", error(edit(" ", "", "a ", "b"), editText_profedit_name));
        assertEquals("Email cannot be empty", error(edit("Bob", " ", "a ", "b"), editText_profedit_email));
        assertEquals("Password cannot end with a space", error(edit("Bob", "b@c.d", "a ", "b"), editText_profedit_password));
        assertEquals("Passwords do not match", error(edit("Bob", "b@c.d", "a", "b"), editText_profedit_cpassword));
        // The latest dialog must not be showing, so none of the four rejected edits left a dialog
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void takenEmailIsMarked() throws Exception {
        profile("2");
        ProfileEditActivity edit = edit("Bob Roe", "ann@example.com", "", "");
        waitUntil(() -> error(edit, editText_profedit_email) != null);
        assertEquals("Email address already used", error(edit, editText_profedit_email));
    }

    @Test
    public void offlineShowsToast() throws Exception {
        profile("2");
        goOffline();
        edit("Bob Roe", "bob@example.com", "", "");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so that the next assertion can only pass if ProfileActivity
        // itself shows the toast while offline.
        ShadowToast.reset();
        Robolectric.buildActivity(ProfileActivity.class).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
