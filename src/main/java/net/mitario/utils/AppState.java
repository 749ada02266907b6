package net.mitario.utils;

import java.util.ArrayList;

import wallpaper.app.items.ItemUser;
import wallpaper.app.items.ItemWallpaper;

/** App-wide state: the server's flags, the logged user and the saved wallpapers. */
public class AppState {

    public static boolean isGifEnabled, isLoginOn, isLogged, isProfileUpdated;
    public static ItemUser itemUser;
    public static final ArrayList<ItemWallpaper> savedItemList = new ArrayList<>();
}
