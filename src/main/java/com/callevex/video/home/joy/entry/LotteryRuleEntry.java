/*
 * Holds the parsed scratch-card rules response: a code, then the title, the top and bottom texts,
 * and a list of time-slot items, each with a description, time and status.
 */
package com.callevex.video.home.joy.entry;

import java.util.List;

/** The scratch-card rules: title, texts and the cards handed out per time slot. */
public class LotteryRuleEntry {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String top_desc;
        private String bottom_desc;
        /**
         * LotteryRuleAdapter shows these items in list order.
         */
        private List<ItemsBean> items;

        public String getTitle() {
            return title;
        }

        public String getTop_desc() {
            return top_desc;
        }

        public String getBottom_desc() {
            return bottom_desc;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String desc;
            private String time;
            /**
             * Status 1 marks the header row, which LotteryRuleAdapter draws in bold.
             */
            private int status;

            public String getDesc() {
                return desc;
            }

            /**
             * Unlike the other beans, items have setters, so rows can be changed after parsing.
             */
            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
