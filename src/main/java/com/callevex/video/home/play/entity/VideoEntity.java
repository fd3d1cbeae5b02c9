/*
 * Holds a video's cover address, play address and id as Strings, reached through accessors named
 * cover_url, play_url and vid, which differ from the field names cover_img, video_url and id.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;

public class VideoEntity implements Serializable {

    private String cover_img;
    private String video_url;
    private String id;

    public String getCover_url() {
        return cover_img;
    }

    public void setCover_url(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getPlay_url() {
        return video_url;
    }

    public void setPlay_url(String video_url) {
        this.video_url = video_url;
    }


    public String getVid() {
        return id;
    }

    public void setVid(String id) {
        this.id = id;
    }
}
