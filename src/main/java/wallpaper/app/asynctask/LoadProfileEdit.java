package wallpaper.app.asynctask;

import android.net.Uri;

import wallpaper.app.interfaces.SuccessListener;

/** Posts edit_profile and passes the server's answer on. */
public class LoadProfileEdit extends ApiTask {

    public LoadProfileEdit(SuccessListener listener, Uri request) {
        super(listener, request);
    }
}
