/*
 * SuccessListener type taken by LoadAppDetails; it adds no methods.
 */
package wallpaper.app.interfaces;

public interface AppDetailsListener extends SuccessListener {
}
