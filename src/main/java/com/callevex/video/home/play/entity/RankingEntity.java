/*
 * Nests the ranking answer as code, message and data, with data holding the list of rows; every
 * class is Serializable, so the whole answer can be put in a Bundle or Intent.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer ranking: data.rank_list holds each player's nick name and count of games won.
 */
public class RankingEntity implements Serializable {

    /**
     * Check code before reading data: nothing here sets a default, so data or rank_list is null
     * when the answer leaves them out.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<RankListBean> rank_list;

        public List<RankListBean> getRank_list() {
            return rank_list;
        }

        public static class RankListBean implements Serializable {
            private String nick_name;
            private int win_game_count;

            public String getNick_name() {
                return nick_name;
            }

            public int getWin_game_count() {
                return win_game_count;
            }
        }
    }
}
