/*
 * Shows the signed-in user's name, email and phone from AppState.itemUser, with a banner ad and an
 * edit action. A user counts as logged in when itemUser is non-null with a non-empty id. In that
 * case onCreate runs LoadProfile and, on success, displayProfile fills the fields; otherwise a
 * not-logged message is shown. ProfileEditActivity sets AppState.isProfileUpdated after a save,
 * and onResume consumes that flag to redraw the fields.
 */
package net.mitario.etk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import wallpaper.app.asynctask.LoadProfile;
import wallpaper.app.interfaces.SuccessListener;

import net.mitario.utils.AppState;
import net.mitario.utils.SessionManager;

public class ProfileActivity extends AppCompatActivity {

    SessionManager session;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    TextView nameText, emailText, phoneText, notLoggedText;
    LinearLayout phoneLayout;
    View phoneDivider;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        session = new SessionManager(ProfileActivity.this);

        session.setStatusColor(getWindow());
        session.setStatusTextDark(getWindow());

        toolbar = findViewById(R.id.toolbar_pro);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /* progress dialog */
        progressDialog = new ProgressDialog(ProfileActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Not cancelable, so the dialog stays up until the task's onEnd dismisses it.
        progressDialog.setCancelable(false);

        nameText = findViewById(R.id.tv_prof_fname);
        emailText = findViewById(R.id.tv_prof_email);
        phoneText = findViewById(R.id.tv_prof_mobile);
        notLoggedText = findViewById(R.id.textView_notlog);

        phoneLayout = findViewById(R.id.ll_prof_phone);
        phoneDivider = findViewById(R.id.view_prof_phone);

        LinearLayout adView = findViewById(R.id.ll_adView);
        session.showBannerAd(adView);

        // An id of "" counts as logged out, the same test used by the edit menu item and its click
        // handler.
        if (AppState.itemUser != null && !AppState.itemUser.getId().equals("")) {
            fetchProfile();
        } else {
            setNotLoggedMessage(true, getString(R.string.not_log));
        }
    }

    private void fetchProfile() {
        // Offline, a toast is shown and no request is made.
        if( session.isNetworkAvailable() ) {
            // The request names the user_profile action and passes the user id as the thirteenth
            // argument; all other arguments are empty or zero.
            LoadProfile currentprofileTask = new LoadProfile(new SuccessListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String status, String status_code, String message) {
                    progressDialog.dismiss();

                    // status reports whether the API call worked and status_code the user check.
                    // "1" and "1" shows the profile; status "1" with any other code marks the user
                    // invalid and logs out through session; any other status gets a server toast.
                    if (status.equals("1")) {
                        if(status_code.equals("1")) {

                            // displayProfile reads AppState.itemUser, so it shows whatever that
                            // object holds when the task ends.
                            displayProfile();
                        } else {
                            // invalid user, log out
                            setNotLoggedMessage(true, getString(R.string.invalid_user));
                            session.logout(ProfileActivity.this);
                        }
                    } else { //API failure
                        Toast.makeText(ProfileActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, session.getAPIRequest("user_profile",0,"","",
                               "","","","",
                               "","","","",
                               AppState.itemUser.getId(),"") );
            currentprofileTask.execute();
        } else {
            Toast.makeText(ProfileActivity.this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    public void displayProfile() {
        nameText.setText(AppState.itemUser.getName());
        phoneText.setText(AppState.itemUser.getMobile());
        emailText.setText(AppState.itemUser.getEmail());

        // The phone row and its divider are made visible only for a number with non-space
        // characters; a blank or all-space value leaves them as they were.
        if(!AppState.itemUser.getMobile().trim().isEmpty()) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneDivider.setVisibility(View.VISIBLE);
        }

        notLoggedText.setVisibility(View.GONE);
    }

    /**
     * With notlogged false, the text is hidden and message is ignored.
     */
    public void setNotLoggedMessage(Boolean notlogged, String message) {
        if(notlogged){
            notLoggedText.setText(message);
            notLoggedText.setVisibility(View.VISIBLE);
        } else {
            notLoggedText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {

        // Clearing the flag before redrawing means one save in ProfileEditActivity causes one
        // redraw here; later resumes skip it until the next save.
        if(AppState.isProfileUpdated){
            /* display new profile data */
            AppState.isProfileUpdated = false; //flag profile details not changed
            displayProfile();
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_profile, menu);

        /* Profile can be edited only by logged users */
        if (AppState.itemUser != null && !AppState.itemUser.getId().equals("")) {
            menu.findItem(R.id.item_profile_edit).setVisible(true);
        } else{
            menu.findItem(R.id.item_profile_edit).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                // The toolbar's up arrow behaves like Back.
                onBackPressed();
                break;

            case R.id.item_profile_edit:
                /* go to edit profile activity */
                if (AppState.itemUser != null && !AppState.itemUser.getId().equals("")) {
                    // The login test is repeated because ProfileEditActivity reads
                    // AppState.itemUser as soon as it starts.
                    Intent intent = new Intent(this, ProfileEditActivity.class);
                    startActivity(intent);
                } else{
                    Toast.makeText(this, getString(R.string.not_log), Toast.LENGTH_SHORT).show();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
