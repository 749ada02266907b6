/*
 * Groups helpers bound to one Context: status-bar styling, a connectivity check, an error dialog,
 * banner ads, a rounded drawable, the API request builder and two ways to end a login.
 * LoginActivity passes the Uri from getAPIRequest to LoadProfile, which posts it. clickLogin and
 * logout both clear AppState.isLogged and AppState.itemUser.
 */
package net.mitario.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.mitario.etk.LoginActivity;
import net.mitario.etk.R;

public class SessionManager {

    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    public void setStatusColor(Window window) {
        window.setStatusBarColor(Color.WHITE);
    }

    public void setStatusTextDark(Window window) {
        // The light-status-bar flag exists from API 23. The call replaces any other system UI
        // flags on the decor view and gives dark icons on the white bar set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null info, which counts as offline.
        return info != null && info.isConnected();
    }

    public void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(context, R.style.ThemeDialog).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showBannerAd(LinearLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.admob_banner_id));
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public GradientDrawable getRoundDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // 24 is in dp: on a screen of density 2.0 the radius is 48 pixels.
        drawable.setCornerRadius(24 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    /** The API address with the request's form fields as its query; the Load* tasks post them. */
    public Uri getAPIRequest(String method, int page, String wallpaperId, String catId, String type,
                             String searchText, String rate, String color, String name, String email,
                             String password, String phone, String userId, String deviceId) {
        // Alternating key and value entries, 15 pairs with package_name last; empty strings are
        // still sent, for example as "cat_id=".
        String[] fields = {"method", method, "page", String.valueOf(page), "wallpaper_id", wallpaperId,
                "cat_id", catId, "type", type, "search_text", searchText, "rate", rate, "color", color,
                "name", name, "email", email, "password", password, "phone", phone, "user_id", userId,
                "device_id", deviceId, "package_name", context.getPackageName()};
        Uri.Builder request = Uri.parse(context.getString(R.string.api_url)).buildUpon();
        // Steps by two, so fields[i] is the key and fields[i + 1] its value; for user_login with
        // page 0 the query begins method=user_login&page=0&wallpaper_id=.
        for (int i = 0; i < fields.length; i += 2) {
            request.appendQueryParameter(fields[i], fields[i + 1]);
        }
        return request.build();
    }

    /** Opens the login screen; a logged user is logged out first. */
    public void clickLogin() {
        AppState.isLogged = false;
        AppState.itemUser = null;
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /** Logs out and leaves the activity open, with its menu refreshed, to show why. */
    public void logout(Activity activity) {
        AppState.isLogged = false;
        AppState.itemUser = null;
        activity.invalidateOptionsMenu();
    }
}
