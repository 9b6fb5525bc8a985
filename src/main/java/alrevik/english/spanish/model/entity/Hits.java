/*
 * Holds the id, video and post ints of the single hits row. A caller can fill it through the
 * no-arg constructor and setters. AddFirstHits and UpdateFirstHits read every field, and use id to
 * target the row.
 */
package alrevik.english.spanish.model.entity;

/**
 * The single hits row: how many videos and entries were seen.
 */
public class Hits {
    private int id;
    private int video;
    private int post;

    public Hits() {
    }

    public Hits(int id, int video, int post) {
        this.id = id;
        this.video = video;
        this.post = post;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }
}
