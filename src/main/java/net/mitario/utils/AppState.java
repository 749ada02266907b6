/*
 * Process-wide static flags, the current user and the saved-wallpaper list, read and written by
 * activities, tasks and the database helper.
 */
package net.mitario.utils;

import java.util.ArrayList;

import wallpaper.app.items.ItemUser;
import wallpaper.app.items.ItemWallpaper;

public class AppState {

    public static boolean isGifEnabled, isLoginOn, isLogged, isProfileUpdated;
    public static ItemUser itemUser;
    public static final ArrayList<ItemWallpaper> savedItemList = new ArrayList<>();
}
