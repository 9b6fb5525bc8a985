/*
 * An immutable thesaurus sub-entry that holds its headword as a Thesaurus object. The groups,
 * title and context getters are what it exposes. UpdateContentThesaurusWord takes the id and
 * context as plain arguments, not this object.
 */
package alrevik.english.spanish.model.entity;

/**
 * One sub-entry of a thesaurus headword: its group, title and HTML context.
 */
public class ThesaurusWord {
    private int id;
    private Thesaurus thesaurus;
    private String groups;
    private String title;
    private String code;
    private String context;
    private int status;

    public ThesaurusWord(int id, Thesaurus thesaurus, String groups, String title, String code, String context, int status) {
        this.id = id;
        this.thesaurus = thesaurus;
        this.groups = groups;
        this.title = title;
        this.code = code;
        this.context = context;
        this.status = status;
    }

    public String getGroups() {
        return groups;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }
}
