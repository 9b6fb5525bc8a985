/*
 * Holds one collocations row. context is the only field that can change: setContext fills it, and
 * UpdateContentCollocations writes it to the row that getId names.
 */
package alrevik.english.spanish.model.entity;

import java.io.Serializable;

/**
 * A collocations entry; context holds its HTML once it is loaded.
 */
public class Collocations implements Serializable {
    private int id;
    private String word;
    private String code;
    private String type;
    private String bre;
    private String ame;
    private String context;
    /**
     * Has no getter, so UpdateContentCollocations takes the status to store as a separate string.
     */
    private int status;

    public Collocations(int id, String word, String code, String type, String bre, String ame, String context, int status) {
        this.id = id;
        this.word = word;
        this.code = code;
        this.type = type;
        this.bre = bre;
        this.ame = ame;
        this.context = context;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getType() {
        return type;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
