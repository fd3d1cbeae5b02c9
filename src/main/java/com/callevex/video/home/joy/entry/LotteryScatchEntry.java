package com.callevex.video.home.joy.entry;

import java.util.List;

/** A scratch card's page: the element to collect, the nine elements under the first layer and the second prize. */
public class LotteryScatchEntry {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String win_element_name;
        private String reward_type;
        /**
         * The prize under the second layer.
         */
        private double slave_prize;
        /**
         * The nine elements under the first layer, one per grid cell.
         */
        private List<String> master_element;

        public String getWin_element_name() {
            return win_element_name;
        }

        public String getReward_type() {
            return reward_type;
        }

        public double getSlave_prize() {
            return slave_prize;
        }

        public List<String> getMaster_element() {
            return master_element;
        }
    }
}
