package alrevik.english.spanish.model.entity;

/**
 * An app of the more-apps list: name, store package and icon URL.
 */
public class MoreApp {
    private int id;
    private String name;
    private String pack;
    private String img;
    private int rate;

    public MoreApp(int id, String name, String pack, String img, int rate) {
        this.id = id;
        this.name = name;
        this.pack = pack;
        this.img = img;
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public String getPack() {
        return pack;
    }

    public String getImg() {
        return img;
    }
}
