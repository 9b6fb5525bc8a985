package alrevik.english.spanish.model.entity;

/**
 * A user's word list: name, icon (a drawable name such as "voca_29") and its word count.
 */
public class VocabularyGroup {
    private int id;
    private String name;
    private String icon;
    private int words;

    public VocabularyGroup() {
    }

    public VocabularyGroup(int id, String name, String icon, int words) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.words = words;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getWords() {
        return words;
    }
}
