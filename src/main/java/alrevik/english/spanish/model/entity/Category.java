/*
 * An immutable holder for a Guide category row. Because it is Serializable it can travel whole in
 * an Intent extra or a Bundle. Only id and name have getters.
 */
package alrevik.english.spanish.model.entity;

import java.io.Serializable;

/**
 * A Guide category; browse is the number of its articles.
 */
public class Category implements Serializable {
    private int id;
    private String name;
    private String code;
    private String image;
    private String description;
    private int position;
    private int browse;

    public Category(int id, String name, String code, String image, String description, int position, int browse) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.image = image;
        this.description = description;
        this.position = position;
        this.browse = browse;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
