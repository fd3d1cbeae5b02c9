/*
 * Holds the parsed clock-in list response as read-only beans. The top-level data contains the
 * overall count, today's info and the reward list, and each is reached through getters only.
 */
package com.callevex.video.home.card.entity;

import java.util.List;

/** The clock-in list answer: the streak, today's progress and the rewards by streak length. */
public class CardListEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The overall clock-in count; each reward carries its own count inside its term.
         */
        private int clock_in_count;
        private DayClockInInfoBean day_clock_in_info;
        private List<ClockInListBean> clock_in_list;

        public int getClock_in_count() {
            return clock_in_count;
        }

        public DayClockInInfoBean getDay_clock_in_info() {
            return day_clock_in_info;
        }

        public List<ClockInListBean> getClock_in_list() {
            return clock_in_list;
        }

        public static class DayClockInInfoBean {
            /**
             * Today's progress is value out of limit, with dec as its text.
             */
            private int value;
            private int limit;
            private String dec;

            public int getValue() {
                return value;
            }

            public int getLimit() {
                return limit;
            }

            public String getDec() {
                return dec;
            }
        }

        public static class ClockInListBean {
            private String clock_in_id;
            /**
             * The reward amount is a double and the id is a string, as the response carries them.
             */
            private double reward_value;
            private TermBean term;

            public String getClock_in_id() {
                return clock_in_id;
            }

            public double getReward_value() {
                return reward_value;
            }

            public TermBean getTerm() {
                return term;
            }

            public static class TermBean {
                /**
                 * The streak length this reward needs.
                 */
                private int clock_in_count;

                public int getClock_in_count() {
                    return clock_in_count;
                }
            }
        }
    }
}
