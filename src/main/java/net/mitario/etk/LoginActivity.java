/*
 * Shows the login form, filled from PrefsHelper while the remember flag is set. A valid click
 * posts a user_login request through LoadProfile. A successful answer sets AppState.isLogged,
 * stores the remember choice and, if it is ticked, the typed email and password, then finishes the
 * activity. Every ended request shows a toast. prefs and session are built in onCreate and must
 * exist before the click handler or the request callback runs.
 */
package net.mitario.etk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import wallpaper.app.asynctask.LoadProfile;
import wallpaper.app.interfaces.SuccessListener;

import net.mitario.utils.AppState;
import net.mitario.utils.SessionManager;
import net.mitario.utils.PrefsHelper;

/** Logs a user in; "remember me" keeps email and password for the next visit. */
public class LoginActivity extends AppCompatActivity {

    SessionManager session;
    PrefsHelper prefs;

    private EditText emailEdit, passwordEdit;
    private CheckBox rememberCheck;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept the views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        prefs = new PrefsHelper(this);
        session = new SessionManager(LoginActivity.this);
        session.setStatusColor(getWindow());
        session.setStatusTextDark(getWindow());

        emailEdit = findViewById(R.id.editText_login_email);
        passwordEdit = findViewById(R.id.editText_login_password);
        rememberCheck = findViewById(R.id.checkBox_remember);

        // Unticking remember later clears only this flag, and the fields are filled only while it
        // is set, from whatever setLoginDetails last stored.
        if (prefs.isRemember()) {
            emailEdit.setText(prefs.getEmail());
            passwordEdit.setText(prefs.getPassword());
            rememberCheck.setChecked(true);
        }

        View loginBtn = findViewById(R.id.button_login);
        loginBtn.setBackground(session.getRoundDrawable(getResources().getColor(R.color.colorPrimary)));
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateForm()) {
                    submitLogin();
                }
            }
        });
    }

    private void submitLogin() {
        if (session.isNetworkAvailable()) {
            // Both values are read once at click time and held final for the callback; they are
            // sent untrimmed, unlike the check in validateForm.
            final String email = emailEdit.getText().toString();
            final String password = passwordEdit.getText().toString();
            new LoadProfile(new SuccessListener() {
                @Override
                public void onStart() {}

                @Override
                public void onEnd(String status, String status_code, String message) {
                    // Any status other than "1" replaces the message with the no-connection text;
                    // status "1" with another status_code keeps the server's own message, such as
                    // a wrong-password text.
                    if (!status.equals("1")) { //API failure
                        message = getString(R.string.server_no_conn);
                    } else if (status_code.equals("1")) {
                        // LoadProfile has already set AppState.itemUser on the worker thread
                        // before this callback runs.
                        AppState.isLogged = true;
                        prefs.setRemember(rememberCheck.isChecked());
                        if (rememberCheck.isChecked()) {
                            prefs.setLoginDetails(email, password);
                        }
                        finish();
                    }
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }, session.getAPIRequest("user_login", 0, "", "",
                    "", "", "", "",
                    "", email, password, "",
                    "", "")).execute();
        } else {
            Toast.makeText(LoginActivity.this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks email, then password, on trimmed text, so " " counts as empty. Each run first clears
     * the field's old error. The first empty field gets its error and focus, and false is returned
     * without checking the next one.
     */
    private Boolean validateForm() {
        for (EditText field : new EditText[]{emailEdit, passwordEdit}) {
            field.setError(null);
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(getString(field == emailEdit ? R.string.email_empty : R.string.pass_empty));
                field.requestFocus();
                return false;
            }
        }
        return true;
    }
}
