/*
 * Holds one feed video with getters, plus setters only for the follow, like and like-count fields
 * and tab_option, the values the app changes after loading. It and VideoInfoBean are Serializable
 * because SmallVideoAttentionFragment puts a list of VideoAdEntity, which holds these, into its
 * arguments.
 */
package com.callevex.video.home.video.bean;

import java.io.Serializable;
import java.util.List;

/** A small video of the recommend feed, as the server sends it. */
public class SmallVideoEntity implements Serializable {

    private String _id;
    private String author_id;
    private String nick;
    private String title;
    /**
     * SmallVideoAttentionFragment's list checks this only when a video is added, so setting it to
     * false later leaves the video in that list.
     */
    private boolean is_follow;
    private boolean is_like;
    private int like_count;
    private int share_count;
    private boolean can_share;
    private boolean can_like;
    private List<String> video_url;
    private VideoInfoBean video_info;
    private String tab_option;

    public String get_id() {
        return _id;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public String getNick() {
        return nick;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public boolean isCan_share() {
        return can_share;
    }

    public boolean isCan_like() {
        return can_like;
    }

    public List<String> getVideo_url() {
        return video_url;
    }

    public void setTab_option(String tab_option) {
        this.tab_option = tab_option;
    }

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public static class VideoInfoBean implements Serializable {
        /**
         * Both default to 0 when the answer lacks them, so a ratio built from them must guard
         * against dividing by zero.
         */
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
