/*
 * An immutable Guide article. It holds its full Category object, so serialising an article carries
 * the category along with it.
 */
package alrevik.english.spanish.model.entity;

import java.io.Serializable;

/**
 * A Guide article: its title and HTML context, in a category.
 */
public class CategoryContent implements Serializable {
    private int id;
    private String name;
    private String code;
    private Category category;
    /**
     * Returned as it is stored, with no decoding in this class.
     */
    private String context;

    public CategoryContent(int id, String name, String code, Category category, String context) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.category = category;
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public String getContext() {
        return context;
    }
}
