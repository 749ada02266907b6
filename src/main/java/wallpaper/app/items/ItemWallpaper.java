package wallpaper.app.items;

/** A saved wallpaper: its id and the address of its image. */
public class ItemWallpaper {

    private final String id, image;

    public ItemWallpaper(String id, String image) {
        this.id = id;
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
