/*
 * ApiTask for app details whose read turns the answer's gif_enabled and login_enabled strings into
 * AppState flags, with "1" meaning true.
 */
package wallpaper.app.asynctask;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import net.mitario.utils.AppState;
import wallpaper.app.interfaces.AppDetailsListener;

/** Posts get_app_details and sets AppState's GIF and login flags from the answer. */
public class LoadAppDetails extends ApiTask {

    public LoadAppDetails(AppDetailsListener listener, Uri request) {
        super(listener, request);
    }

    @Override
    void read(JSONObject answer) throws JSONException {
        // A missing gif_enabled throws before either flag is set, and ApiTask then reports status
        // "0".
        AppState.isGifEnabled = answer.getString("gif_enabled").equals("1");
        AppState.isLoginOn = answer.getString("login_enabled").equals("1");
    }
}
