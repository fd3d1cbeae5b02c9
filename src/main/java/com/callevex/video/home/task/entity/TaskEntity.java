/*
 * Maps the task answer into three parts under data: ss_info with a reward count and two long
 * timestamps, task_list, and user_attr with four counts. Each task carries two RewardBean and one
 * TermBean, and TermBean reuses UserAttrBean's four count fields, so a task's term and the user's
 * counts can be compared field by field.
 */
package com.callevex.video.home.task.entity;

import java.util.List;

/** The task list answer: today's watch-video tasks, the tasks with their terms and rewards, the user's counts. */
public class TaskEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SsInfoBean ss_info;
        /**
         * Stays null when the answer has no task list, so callers must check before looping.
         */
        private List<TaskListBean> task_list;
        private UserAttrBean user_attr;

        public SsInfoBean getSs_info() {
            return ss_info;
        }

        public List<TaskListBean> getTask_list() {
            return task_list;
        }

        public UserAttrBean getUser_attr() {
            return user_attr;
        }

        public static class SsInfoBean {
            private int can_reward_count;
            private long ts;
            private long last_ts;

            public int getCan_reward_count() {
                return can_reward_count;
            }

            public long getTs() {
                return ts;
            }

            public long getLast_ts() {
                return last_ts;
            }
        }

        /**
         * TermBean extends this class, so adding a field here adds it to each task's term as well.
         */
        public static class UserAttrBean {
            private int blessing_count;
            private int red_reward_count;
            private int red_video_count;
            private int total_ss_count;

            public int getBlessing_count() {
                return blessing_count;
            }

            public int getRed_reward_count() {
                return red_reward_count;
            }

            public int getRed_video_count() {
                return red_video_count;
            }

            public int getTotal_ss_count() {
                return total_ss_count;
            }
        }

        public static class TaskListBean {
            private String task_id;
            private String title;
            /**
             * video_reward and reward share RewardBean, so each of them carries only a cash
             * amount.
             */
            private RewardBean video_reward;
            private RewardBean reward;
            private TermBean term;

            public String getTask_id() {
                return task_id;
            }

            public String getTitle() {
                return title;
            }

            public RewardBean getVideo_reward() {
                return video_reward;
            }

            public RewardBean getReward() {
                return reward;
            }

            public TermBean getTerm() {
                return term;
            }

            public static class RewardBean {
                /**
                 * A boxed Double, so it is null when the answer has no cash, and unboxing it into
                 * a double then throws NullPointerException.
                 */
                private Double cash;

                public Double getCash() {
                    return cash;
                }
            }

            /** The counts a task needs; the first non-zero one is the task's measure. */
            public static class TermBean extends UserAttrBean {
            }
        }
    }
}
