package wallpaper.app.interfaces;

/**
 * Told when a request starts and, with the answer's status, status_code and message, when it ends.
 * A status other than "1" means the server was not reached.
 */
public interface SuccessListener {
    void onStart();
    void onEnd(String status, String status_code, String message);
}
