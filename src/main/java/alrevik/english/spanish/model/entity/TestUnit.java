/*
 * An immutable test that refers to its TestCategory object. Only the title, type and score are
 * exposed.
 */
package alrevik.english.spanish.model.entity;

/**
 * One test of a quiz category.
 */
public class TestUnit {
    private int id;
    private TestCategory category;
    private String title;
    private String code;
    private String content;
    private String type;
    /**
     * Kept as a String, not a number, and returned unchanged.
     */
    private String score;
    /**
     * Fixed at construction; the class has no setter for it.
     */
    private boolean done;

    public TestUnit(int id, TestCategory category, String title, String code, String content, String type, String score, boolean done) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.code = code;
        this.content = content;
        this.type = type;
        this.score = score;
        this.done = done;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getScore() {
        return score;
    }
}
