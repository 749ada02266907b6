/*
 * A user record with a fixed id, plus a name, email and mobile that setters can change;
 * LoadProfile fills it from user_id, name, email and phone.
 */
package wallpaper.app.items;

public class ItemUser {

    private final String id;
    private String name, email, mobile;

    public ItemUser(String id, String name, String email, String mobile) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
