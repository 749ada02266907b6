/*
 * ApiTask whose read builds AppState.itemUser from a successful answer's user_id, name, email and
 * phone.
 */
package wallpaper.app.asynctask;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import net.mitario.utils.AppState;
import wallpaper.app.interfaces.SuccessListener;
import wallpaper.app.items.ItemUser;

/** Posts user_profile (or user_login) and makes the user of a successful answer AppState.itemUser. */
public class LoadProfile extends ApiTask {

    public LoadProfile(SuccessListener listener, Uri request) {
        super(listener, request);
    }

    @Override
    void read(JSONObject answer) throws JSONException {
        // phone becomes ItemUser's mobile; a missing field throws before the assignment, which
        // keeps the old user and makes ApiTask report status "0".
        AppState.itemUser = new ItemUser(answer.getString("user_id"), answer.getString("name"),
                answer.getString("email"), answer.getString("phone"));
    }
}
