/*
 * Lets a logged-in user change name, email, phone and password. The fields are filled from
 * AppState.itemUser, validateForm checks the form, and only a passing form is sent by
 * submitProfile as an edit_profile request through LoadProfileEdit. On success the new values are
 * copied into AppState.itemUser, AppState.isProfileUpdated is set so ProfileActivity redraws on
 * resume, and this screen finishes. A taken email is shown on the email field; other errors appear
 * as toasts.
 */
package net.mitario.etk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import wallpaper.app.asynctask.LoadProfileEdit;
import wallpaper.app.interfaces.SuccessListener;

import net.mitario.utils.AppState;
import net.mitario.utils.SessionManager;
import net.mitario.utils.PrefsHelper;

public class ProfileEditActivity extends AppCompatActivity {

    SessionManager session;
    PrefsHelper prefs;
    Toolbar toolbar;
    ProgressDialog progressDialog;

    private EditText nameEdit, emailEdit, phoneEdit, passwordEdit, confirmPasswordEdit;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_edit);

        prefs = new PrefsHelper(this);

        session = new SessionManager(ProfileEditActivity.this);

        session.setStatusColor(getWindow());
        session.setStatusTextDark(getWindow());

        /* progress dialog */
        progressDialog = new ProgressDialog(ProfileEditActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        /* toolbar */
        toolbar = findViewById(R.id.toolbar_proedit);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppCompatButton updateBtn = findViewById(R.id.button_prof_update);
        nameEdit = findViewById(R.id.editText_profedit_name);
        emailEdit = findViewById(R.id.editText_profedit_email);
        phoneEdit = findViewById(R.id.editText_profedit_phone);
        passwordEdit = findViewById(R.id.editText_profedit_password);
        confirmPasswordEdit = findViewById(R.id.editText_profedit_cpassword);

        // All five fields get the same colorPrimary background tint.
        ViewCompat.setBackgroundTintList(nameEdit, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        ViewCompat.setBackgroundTintList(emailEdit, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        ViewCompat.setBackgroundTintList(phoneEdit, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        ViewCompat.setBackgroundTintList(passwordEdit, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        ViewCompat.setBackgroundTintList(confirmPasswordEdit, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

        LinearLayout adView = findViewById(R.id.ll_adView);
        session.showBannerAd(adView);

        // populateFields reads AppState.itemUser directly, so this screen needs a non-null user;
        // ProfileActivity opens it only after checking for one.
        populateFields();

        updateBtn.setBackground(session.getRoundDrawable(getResources().getColor(R.color.colorPrimary)));
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submitProfile runs only when every check in validateForm passes; a failing check
                // leaves an error on its field and nothing is sent.
                if (validateForm()) {
                    submitProfile();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void populateFields() {
        // Only name, phone and email are prefilled; both password fields start empty.
        nameEdit.setText(AppState.itemUser.getName());
        phoneEdit.setText(AppState.itemUser.getMobile());
        emailEdit.setText(AppState.itemUser.getEmail());
    }

    private void submitProfile() {

        // Offline, a toast is shown and the form keeps what was typed.
        if( session.isNetworkAvailable() ) {

            // The field texts are read when the request is built, so the form is sent as it stood
            // at the button press; a blank password goes out as an empty string.
            LoadProfileEdit submitProfileTask = new LoadProfileEdit(new SuccessListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String status, String status_code, String message) {
                    progressDialog.dismiss();

                    // Both status and status_code must be "1" for a save. Only then is the local
                    // copy updated, so a rejected edit leaves AppState.itemUser unchanged.
                    if (status.equals("1")) {
                        if(status_code.equals("1")) {
                            saveProfileLocally();

                            // The flag is set before finish so ProfileActivity's onResume, which
                            // runs next, sees it and redraws.
                            AppState.isProfileUpdated = true; //flag profile details changed
                            finish();

                            Toast.makeText(ProfileEditActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                        /* otherwise display the error: on the email field if it is taken, else as a toast */
                            if(message.contains("Email address already used")){
                                emailEdit.setError(message);
                                emailEdit.requestFocus();
                            } else {
                                Toast.makeText(ProfileEditActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else { //API failure
                        Toast.makeText(ProfileEditActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, session.getAPIRequest("edit_profile",0,"","",
                               "","", "","",
                               nameEdit.getText().toString(),emailEdit.getText().toString(),
                               passwordEdit.getText().toString(),phoneEdit.getText().toString(),
                               AppState.itemUser.getId(),"") );
            submitProfileTask.execute();
        } else {
            Toast.makeText(ProfileEditActivity.this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    private void saveProfileLocally() {

        // The local copy takes the sent name, email and phone; the password is not kept in
        // AppState.
        AppState.itemUser.setName(nameEdit.getText().toString());
        AppState.itemUser.setEmail(emailEdit.getText().toString());
        AppState.itemUser.setMobile(phoneEdit.getText().toString());

        // A non-empty new password turns the remember setting off in prefs; a blank password
        // leaves it as it was.
        if(!passwordEdit.getText().toString().equals(""))
            prefs.setRemember(false);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets the error and focus:
     * blank name, blank email, password ending in a space, then password and confirmation
     * differing. For example, name "Ann" with password "abc " fails on the trailing space, while
     * two empty password fields pass.
     */
    private Boolean validateForm() {
        // Errors left from the last attempt on these three fields are cleared, so only the new
        // failure shows.
        nameEdit.setError(null); //reset errors
        emailEdit.setError(null); //reset errors
        confirmPasswordEdit.setError(null); //reset errors

        // trim makes a name or email made only of spaces count as empty.
        if(nameEdit.getText().toString().trim().isEmpty()) {
            nameEdit.setError(getString(R.string.cannot_empty));
            nameEdit.requestFocus();
            return false;
        }

        if(emailEdit.getText().toString().trim().isEmpty()) {
            emailEdit.setError(getString(R.string.email_empty));
            emailEdit.requestFocus();
            return false;
        }

        // Only a trailing space is rejected; leading spaces pass.
        if(passwordEdit.getText().toString().endsWith(" ")) {
            passwordEdit.setError(getString(R.string.pass_end_space));
            passwordEdit.requestFocus();
            return false;
        }

        // The value sent must match its confirmation exactly.
        if(!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            confirmPasswordEdit.setError(getString(R.string.pass_nomatch));
            confirmPasswordEdit.requestFocus();
            return false;
        }

        return true;
    }

}
