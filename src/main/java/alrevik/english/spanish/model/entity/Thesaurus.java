/*
 * An immutable thesaurus headword. Its id is what AddVocabularyWord stores as thesaurus_id.
 */
package alrevik.english.spanish.model.entity;

import java.io.Serializable;

/**
 * A thesaurus headword; its sub-entries are ThesaurusWord rows.
 */
public class Thesaurus implements Serializable {
    private int id;
    private String word;
    private String code;
    private String context;
    /**
     * Set through the constructor only; no getter exposes it.
     */
    private int status;

    public Thesaurus(int id, String word, String code, String context, int status) {
        this.id = id;
        this.word = word;
        this.code = code;
        this.context = context;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }
}
