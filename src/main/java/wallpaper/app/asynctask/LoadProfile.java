package wallpaper.app.asynctask;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import net.mitario.utils.AppState;
import wallpaper.app.interfaces.SuccessListener;

/** Posts user_profile and, when the user is known, sets AppState.itemUser's fields from the answer. */
public class LoadProfile extends ApiTask {

    public LoadProfile(SuccessListener listener, Uri request) {
        super(listener, request);
    }

    @Override
    void read(JSONObject answer) throws JSONException {
        AppState.itemUser.setName(answer.getString("name"));
        AppState.itemUser.setEmail(answer.getString("email"));
        AppState.itemUser.setMobile(answer.getString("phone"));
    }
}
