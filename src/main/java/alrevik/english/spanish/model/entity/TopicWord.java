package alrevik.english.spanish.model.entity;

/**
 * A word of a topic, with the topic name, headword and code copied in.
 */
public class TopicWord {
    private int id;
    private int word_id;
    private int topic_id;
    private String topic_name;
    private String word;
    private String code;
    private int status;

    public TopicWord(int id, int word_id, int topic_id, String topic_name, String word, String code, int status) {
        this.id = id;
        this.word_id = word_id;
        this.topic_id = topic_id;
        this.topic_name = topic_name;
        this.word = word;
        this.code = code;
        this.status = status;
    }

    public String getWord() {
        return word;
    }

    public String getCode() {
        return code;
    }
}
