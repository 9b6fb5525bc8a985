/*
 * Holds the values of one row of the ads table as ints. A caller can fill it through the no-arg
 * constructor and setters. DatabaseHelper uses id to target the row and reads the other three
 * through adsValues.
 */
package alrevik.english.spanish.model.entity;

/**
 * The single ads row: app open count and the video and banner flags.
 */
public class Ads {
    private int id;
    private int open_app;
    private int open_video;
    /**
     * UpdateDisableAds writes 0 to this column and to open_video, whatever the object holds.
     */
    private int open_banner_footer;

    public Ads() {
    }

    public Ads(int id, int open_app, int open_video, int open_banner_footer) {
        this.id = id;
        this.open_app = open_app;
        this.open_video = open_video;
        this.open_banner_footer = open_banner_footer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpen_app() {
        return open_app;
    }

    public void setOpen_app(int open_app) {
        this.open_app = open_app;
    }

    public int getOpen_video() {
        return open_video;
    }

    public void setOpen_video(int open_video) {
        this.open_video = open_video;
    }

    public int getOpen_banner_footer() {
        return open_banner_footer;
    }

    public void setOpen_banner_footer(int open_banner_footer) {
        this.open_banner_footer = open_banner_footer;
    }
}
