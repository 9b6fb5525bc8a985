package alrevik.english.spanish.model.entity;

/**
 * A letter of the alphabet with its pronunciation.
 */
public class Alphabet {
    private int id;
    private String word;
    private String type;
    private String pronunciation;

    public Alphabet(int id, String word, String type, String pronunciation) {
        this.id = id;
        this.word = word;
        this.type = type;
        this.pronunciation = pronunciation;
    }
}
