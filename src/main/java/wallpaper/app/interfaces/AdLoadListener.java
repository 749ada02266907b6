/*
 * Callback for AdLoader, called when ad initialisation completes.
 */
package wallpaper.app.interfaces;

public interface AdLoadListener {
    void onLoaded();
}
