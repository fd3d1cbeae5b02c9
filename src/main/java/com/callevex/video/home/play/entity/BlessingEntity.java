package com.callevex.video.home.play.entity;

/** One blessing word granted by the server: the word's index and how many of it. */
public class BlessingEntity {

    /**
     * It has setters, unlike most answers here, so the client may also build or change it.
     */
    private int id;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
