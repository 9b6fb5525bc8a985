/*
 * An immutable quiz category. Only id and name have getters.
 */
package alrevik.english.spanish.model.entity;

import java.io.Serializable;

/**
 * A quiz category; the roots (parent_id 0) are built in code.
 */
public class TestCategory implements Serializable {
    private int id;
    private String name;
    private String code;
    /**
     * Set only through the constructor, and exposed by no getter.
     */
    private int parent_id;

    public TestCategory(int id, String name, String code, int parent_id) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.parent_id = parent_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
