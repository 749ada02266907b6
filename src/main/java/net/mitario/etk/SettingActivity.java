/*
 * Shows the settings layout under a white status bar with dark text, and a toolbar whose up arrow
 * acts like the back key.
 */
package net.mitario.etk;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import net.mitario.utils.SessionManager;

/** Settings screen, opened from the drawer; its toolbar's up arrow goes back. */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        SessionManager session = new SessionManager(SettingActivity.this);
        session.setStatusColor(getWindow());
        session.setStatusTextDark(getWindow());

        setSupportActionBar(findViewById(R.id.toolbar_setting));
        // getSupportActionBar is non-null here because the toolbar was set as the action bar on
        // the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back finishes this activity; the super call still runs afterwards and its result is
            // returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
