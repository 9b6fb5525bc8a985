/*
 * Holds a dictionary row. Every String field starts as an empty string, so a Word made with the
 * no-arg constructor returns "" rather than null from its getters. context is the only text that
 * can be changed after construction, and UpdateContent writes it back to the row given by the id.
 */
package alrevik.english.spanish.model.entity;

import java.io.Serializable;

/**
 * A dictionary entry (a row of word or word_en). context holds the entry HTML once it is stored.
 */
public class Word implements Serializable {
    private int id;
    /**
     * Only this default protects against null; the full constructor stores whatever it is given,
     * including null.
     */
    private String word = "";
    private String code = "";
    private String type = "";
    private String mean = "";
    private String spelling = "";
    private String bre = "";
    private String ame = "";
    private String imgs = "";
    private String context = "";
    /**
     * ListWordNoStatus selects the rows where this is 0.
     */
    private int status;

    public Word() {
    }

    public Word(int id, String word, String code, String type, String mean, String spelling, String bre, String ame, String imgs, String context, int status) {
        this.id = id;
        this.word = word;
        this.code = code;
        this.type = type;
        this.mean = mean;
        this.spelling = spelling;
        this.bre = bre;
        this.ame = ame;
        this.imgs = imgs;
        this.context = context;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public String getCode() {
        return code;
    }

    public String getSpelling() {
        return spelling;
    }

    public String getBre() {
        return bre;
    }

    public String getAme() {
        return ame;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
