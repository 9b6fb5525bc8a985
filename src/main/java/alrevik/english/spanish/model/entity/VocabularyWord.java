/*
 * Links a vocabulary group to a dictionary word or a thesaurus entry. AddVocabularyWord reads the
 * group id, the word id, the thesaurus id and the type from it.
 */
package alrevik.english.spanish.model.entity;

/**
 * A word in a vocabulary group: a dictionary word, or a thesaurus entry (null for dictionary words).
 */
public class VocabularyWord {
    private int id;
    private VocabularyGroup vocabularyGroup;
    private Word word;
    /**
     * When this is null, AddVocabularyWord stores thesaurus_id as 0; the group and word must still
     * be set.
     */
    private Thesaurus thesaurus;
    private String type;
    private int status;

    public VocabularyWord(int id, VocabularyGroup vocabularyGroup, Word word, Thesaurus thesaurus, String type, int status) {
        this.id = id;
        this.vocabularyGroup = vocabularyGroup;
        this.word = word;
        this.thesaurus = thesaurus;
        this.type = type;
        this.status = status;
    }

    public VocabularyGroup getVocabularyGroup() {
        return vocabularyGroup;
    }

    public Word getWord() {
        return word;
    }

    public Thesaurus getThesaurus() {
        return thesaurus;
    }

    public String getType() {
        return type;
    }
}
