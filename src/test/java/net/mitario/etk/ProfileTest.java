package net.mitario.etk;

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

    private static ActivityController<ProfileActivity> profile(String userId) throws Exception {
        AppState.itemUser = new ItemUser(userId, "", "", "");
        AppState.isLogged = true;
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return profile;
    }

    /** Fills the edit form (name, email, password, confirmation) and sends it. */
    private static ProfileEditActivity edit(String... values) {
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        int[] ids = {R.id.editText_profedit_name, R.id.editText_profedit_email, R.id.editText_profedit_password, R.id.editText_profedit_cpassword};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) edit.findViewById(ids[i])).setText(values[i]);
        }
        edit.findViewById(R.id.button_prof_update).performClick();
        return edit;
    }

    private static CharSequence error(ProfileEditActivity edit, int id) {
        return ((EditText) edit.findViewById(id)).getError();
    }

    @Test
    public void profileIsShownFromServerWithEdit() throws Exception {
        ProfileActivity profile = profile("1").get();
        assertEquals("Ann Lee", text(profile, R.id.tv_prof_fname));
        assertEquals("5550101", text(profile, R.id.tv_prof_mobile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_prof_phone).getVisibility());
        assertTrue(shadowOf(profile).getOptionsMenu().findItem(R.id.item_profile_edit).isVisible());
    }

    @Test
    public void unknownUserIsLoggedOut() throws Exception {
        ProfileActivity profile = profile("99").get();
        assertTrue(profile.isFinishing());
        assertFalse(AppState.isLogged);
        assertEquals(".LoginActivity", started(profile));
    }

    @Test
    public void noUserShowsNotLoggedMessageAndNoEdit() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("You are not logged in", text(profile, R.id.textView_notlog));
        assertFalse(shadowOf(profile).getOptionsMenu().findItem(R.id.item_profile_edit).isVisible());
    }

    @Test
    public void editIsSavedAndProfileRefreshed() throws Exception {
        new PrefsHelper(app).setRemember(true);
        ActivityController<ProfileActivity> profile = profile("2");
        waitUntil(edit("Bob New", "bob@new.com", "", "")::isFinishing);
        profile.pause().resume();
        assertEquals("bob@new.com", text(profile.get(), R.id.tv_prof_email));
        assertEquals("Bob New", text(profile("2").get(), R.id.tv_prof_fname));
        assertTrue(new PrefsHelper(app).isRemember());
        waitUntil(edit("Bob New", "bob@new.com", "new1", "new1")::isFinishing);
        assertFalse(new PrefsHelper(app).isRemember());
    }

    @Test
    public void formChecksStopTheSendInOrder() throws Exception {
        profile("2");
        assertEquals("Cannot be empty", error(edit(" ", "", "a ", "b"), R.id.editText_profedit_name));
        assertEquals("Email cannot be empty", error(edit("Bob", " ", "a ", "b"), R.id.editText_profedit_email));
        assertEquals("Password cannot end with a space", error(edit("Bob", "b@c.d", "a ", "b"), R.id.editText_profedit_password));
        assertEquals("Passwords do not match", error(edit("Bob", "b@c.d", "a", "b"), R.id.editText_profedit_cpassword));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void takenEmailIsMarked() throws Exception {
        profile("2");
        ProfileEditActivity edit = edit("Bob Roe", "ann@example.com", "", "");
        waitUntil(() -> error(edit, R.id.editText_profedit_email) != null);
        assertEquals("Email address already used", error(edit, R.id.editText_profedit_email));
    }

    @Test
    public void offlineShowsToast() throws Exception {
        profile("2");
        goOffline();
        edit("Bob Roe", "bob@example.com", "", "");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Robolectric.buildActivity(ProfileActivity.class).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
