/*
 * Wraps the barrage list of the answer; each row holds a dec text and a head string, and data
 * stays null if the answer lacks it.
 */
package com.callevex.video.home.play.entity;

import java.util.List;

/** The barrage messages of /game/scroll_msg (Gson field names). */
public class ScrollMsgEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String dec;
        private String head;

        public String getDec() {
            return dec;
        }

        public String getHead() {
            return head;
        }
    }
}
