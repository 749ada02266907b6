/*
 * ApiTask with no read override, so only the answer's status, status_code and message reach the
 * listener.
 */
package wallpaper.app.asynctask;

import android.net.Uri;

import wallpaper.app.interfaces.SuccessListener;

public class LoadProfileEdit extends ApiTask {

    public LoadProfileEdit(SuccessListener listener, Uri request) {
        super(listener, request);
    }
}
