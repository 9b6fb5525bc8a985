/*
 * Holds one culture row. context is the only field that can change: setContext fills it, and
 * UpdateContentCulture writes it to the row that getId names, with a status passed separately.
 */
package alrevik.english.spanish.model.entity;

import java.io.Serializable;

/**
 * A culture note; context holds its HTML once it is loaded.
 */
public class Culture implements Serializable {
    private int id;
    private String word;
    private String code;
    private String type;
    private String bre;
    /**
     * Set through the constructor but exposed by no getter, unlike bre.
     */
    private String ame;
    private String context;
    private int status;

    public Culture(int id, String word, String code, String type, String bre, String ame, String context, int status) {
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

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getBre() {
        return bre;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
