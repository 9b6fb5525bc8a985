/*
 * A mutable recording that AddRecord inserts, UpdateRecord rewrites and DeleteRecordById removes.
 * The setters let a caller change name, path or status before an update.
 */
package alrevik.english.spanish.model.entity;

/**
 * A voice recording: file name, path, creation time; status 0 is a draft, 1 is saved.
 */
public class Record {
    /**
     * AddRecord does not write this; UpdateRecord matches the row by it.
     */
    private int id;
    private String name;
    private String path;
    /**
     * Kept only in memory: neither AddRecord nor UpdateRecord stores it.
     */
    private String time;
    private int status;
    /**
     * Has no setter and is written only by AddRecord.
     */
    private String created;

    public Record(int id, String name, String path, String time, int status, String created) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.time = time;
        this.status = status;
        this.created = created;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }
}
