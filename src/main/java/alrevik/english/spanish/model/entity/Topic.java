/*
 * An immutable topic row. Its word field is a headword string, not a Word object, so a caller must
 * look up the entry separately.
 */
package alrevik.english.spanish.model.entity;

import java.io.Serializable;

/**
 * A topic; word is the headword of its own entry.
 */
public class Topic implements Serializable {
    private int id;
    private String name;
    private String code;
    private String word;
    /**
     * Set through the constructor only; no getter exposes it.
     */
    private int status;

    public Topic(int id, String name, String code, String word, int status) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.word = word;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getWord() {
        return word;
    }
}
