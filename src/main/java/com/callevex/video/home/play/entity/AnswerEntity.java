/*
 * Stores a single record of primitive and string values plus five nested bean types, all
 * Serializable, so the whole object graph can pass through Java serialization. Every accessor only
 * reads or writes its own field. Only AdRewardInfoBean changes values, turning null strings into
 * empty ones in its getters. Unset primitives read as 0, 0f or false, and unset object fields as
 * null, so code that reads a nested bean must handle null.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID, Java derives one from the class shape, so adding, removing
 * or retyping a field makes instances serialized earlier fail to deserialize.
 */
public class AnswerEntity implements Serializable {

    /**
     * Stored as a float; both setReward overloads write here, and the int one widens its argument.
     */
    private float reward;
    private String desc;
    private LevelInfoBean level_info;
    private DialogInfoBean dialog_info;

    /**
     * An int rather than a boolean; it reads 0 until it is set.
     */
    private int is_right;
    private int next_extract;
    private AdRewardInfoBean ad_reward_info;
    private float stars_ratio;
    private float continuous_ratio;
    /**
     * A String kept apart from the float reward; no accessor converts between the two.
     */
    private String ad_reward;
    /**
     * Its getter is named getIs_npc_reward, not an is-prefixed form like isIs_first_video in
     * DialogInfoBean.
     */
    private boolean is_npc_reward;
    private String music_id;
    private String question_id;

    /**
     * Plain int; no accessor here ties it to LevelInfoBean.current_level.
     */
    private int game_level;

    // 连击次数
    private String continuous_win;

    // 连击奖励
    private float continuous_reward;
    /**
     * continuous_reward_type and reward_type are separate strings, and DialogInfoBean has a
     * reward_type of its own; setting one never touches the others.
     */
    private String continuous_reward_type;
    private String reward_type;

    /**
     * Returned exactly as stored, so it may be null.
     */
    private String force_toast_msg;
    // 答题提交提示
    private SubmitTipsEntry submit_tips;
    // 日常任务状态
    private DayIcon day_icon;
    // 每日奖池摇奖
    private int can_luck;
    /**
     * can_luck, can_luck_level and next_luck_level are independent ints with no range check; any
     * value, negatives included, is kept as given.
     */
    private int can_luck_level;
    private int next_luck_level;

    public int getNext_luck_level() {
        return next_luck_level;
    }

    public void setNext_luck_level(int next_luck_level) {
        this.next_luck_level = next_luck_level;
    }

    public int getCan_luck() {
        return can_luck;
    }

    public void setCan_luck(int can_luck) {
        this.can_luck = can_luck;
    }

    public int getCan_luck_level() {
        return can_luck_level;
    }

    public void setCan_luck_level(int can_luck_level) {
        this.can_luck_level = can_luck_level;
    }

    public DayIcon getDay_icon() {
        return day_icon;
    }

    public void setDay_icon(DayIcon day_icon) {
        this.day_icon = day_icon;
    }

    public SubmitTipsEntry getSubmit_tips() {
        return submit_tips;
    }

    public void setSubmit_tips(SubmitTipsEntry submit_tips) {
        this.submit_tips = submit_tips;
    }

    public String getForce_toast_msg() {
        return force_toast_msg;
    }

    public void setForce_toast_msg(String force_toast_msg) {
        this.force_toast_msg = force_toast_msg;
    }

    public int getGame_level() {
        return game_level;
    }

    public void setGame_level(int game_level) {
        this.game_level = game_level;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public boolean getIs_npc_reward() {
        return is_npc_reward;
    }

    public void setIs_npc_reward(boolean is_npc_reward) {
        this.is_npc_reward = is_npc_reward;
    }

    public String getAd_reward() {
        return ad_reward;
    }

    public void setAd_reward(String ad_reward) {
        this.ad_reward = ad_reward;
    }

    public float getStars_ratio() {
        return stars_ratio;
    }

    public void setStars_ratio(float stars_ratio) {
        this.stars_ratio = stars_ratio;
    }

    public float getContinuous_ratio() {
        return continuous_ratio;
    }

    public void setContinuous_ratio(float continuous_ratio) {
        this.continuous_ratio = continuous_ratio;
    }

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public float getContinuous_reward() {
        return continuous_reward;
    }

    public void setContinuous_reward(float continuous_reward) {
        this.continuous_reward = continuous_reward;
    }

    public String getContinuous_reward_type() {
        return continuous_reward_type;
    }

    public void setContinuous_reward_type(String continuous_reward_type) {
        this.continuous_reward_type = continuous_reward_type;
    }

    public String getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    /**
     * The float overload; the int overload further down writes to the same field.
     */
    public void setReward(float reward) {
        this.reward = reward;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    public DialogInfoBean getDialog_info() {
        return dialog_info;
    }

    public void setDialog_info(DialogInfoBean dialog_info) {
        this.dialog_info = dialog_info;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }

    /**
     * Returns the float whichever setReward overload stored it.
     */
    public float getReward() { return reward; }

    /**
     * Widens the int to a float, so 5 becomes 5.0f. A call with an int argument resolves to this
     * overload and a float argument to the other.
     */
    public void setReward(int reward) { this.reward = reward; }

    public AdRewardInfoBean getAd_reward_info() {
        return ad_reward_info;
    }

    public void setAd_reward_info(AdRewardInfoBean ad_reward_info) {
        this.ad_reward_info = ad_reward_info;
    }

    /**
     * A static nested class holds no hidden reference to an AnswerEntity, so it serializes on its
     * own.
     */
    public static class DayIcon implements Serializable {

        // 底部文案
        private String bottom_desc;
        // 底部状态
        private int icon_status;

        public String getBottom_desc() {
            return bottom_desc;
        }

        public void setBottom_desc(String bottom_desc) {
            this.bottom_desc = bottom_desc;
        }

        public int getIcon_status() {
            return icon_status;
        }

        public void setIcon_status(int icon_status) {
            this.icon_status = icon_status;
        }
    }

    public static class AdRewardInfoBean implements Serializable {
        /**
         * ad_type : str
         * question_id : str
         * task_order_num : str
         */

        // 广告类型
        private String ad_type;

        /**
         * Every getter in this class maps a null field to an empty string, so callers never
         * receive null from it; the setters still store null as given.
         */
        public String getAd_type() {
            return ad_type == null ? "" : ad_type;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public String getQuestion_id() {
            return question_id == null ? "" : question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getTask_order_num() {
            return task_order_num == null ? "" : task_order_num;
        }

        public void setTask_order_num(String task_order_num) {
            this.task_order_num = task_order_num;
        }

        public String getTask_level() {
            return task_level == null ? "" : task_level;
        }

        public void setTask_level(String task_level) {
            this.task_level = task_level;
        }

        //提现等级
        private String task_level;

        /**
         * Fields declared after the accessors are still visible to them, because member order does
         * not affect method bodies.
         */
        private String question_id;
        private String task_order_num;
    }
    //答题提交提示
    public static class SubmitTipsEntry implements Serializable{
        /**
         * Plain holder; getTips and getDesc return null when unset, with no empty-string fallback
         * as in AdRewardInfoBean.
         */
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public float getAdvance() {
            return advance;
        }

        public void setAdvance(float advance) {
            this.advance = advance;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * A float here, whereas LevelInfoBean keeps current_advance as a String.
         */
        private float advance;
        private String desc;
    }


    public static class LevelInfoBean implements Serializable {

        /**
         * An int read as 0 until set; current_advance and level_desc beside it are strings that
         * read null.
         */
        private int current_level;
        private String current_advance;
        private String level_desc;

        public int getCurrent_level() {
            return current_level;
        }

        public void setCurrent_level(int current_level) {
            this.current_level = current_level;
        }

        public String getCurrent_advance() {
            return current_advance;
        }

        public void setCurrent_advance(String current_advance) {
            this.current_advance = current_advance;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }
    }

    public static class DialogInfoBean implements Serializable {

        private String cur_chapter;
        private String next_chapter;
        /**
         * is_chapter and force_video are ints and is_first_video is a boolean; unset, they read 0
         * and false.
         */
        private int is_chapter;
        private boolean is_first_video;
        /**
         * Spelled in camelCase, unlike its snake_case neighbours; any mapping by field name must
         * use it as written.
         */
        private int dialogType;
        private int force_video;
        // 执行的任务描述
        private PBtnsInfoBean pBtnsInfo;

        private String reward_type;

        /**
         * Two plain strings that no accessor combines or formats.
         */
        private String strMessageInfo;
        private String strTitleInfo;

        public String getCur_chapter() {
            return cur_chapter;
        }

        public void setCur_chapter(String cur_chapter) {
            this.cur_chapter = cur_chapter;
        }

        public String getNext_chapter() {
            return next_chapter;
        }

        public void setNext_chapter(String next_chapter) {
            this.next_chapter = next_chapter;
        }

        public int getIs_chapter() {
            return is_chapter;
        }

        public void setIs_chapter(int is_chapter) {
            this.is_chapter = is_chapter;
        }

        public boolean isIs_first_video() {
            return is_first_video;
        }

        public void setIs_first_video(boolean is_first_video) {
            this.is_first_video = is_first_video;
        }

        public int getDialogType() {
            return dialogType;
        }

        public void setDialogType(int dialogType) {
            this.dialogType = dialogType;
        }

        public int getForce_video() {
            return force_video;
        }

        public void setForce_video(int force_video) {
            this.force_video = force_video;
        }

        /**
         * With a capital P in the accessor, JavaBeans introspection derives the property name
         * PBtnsInfo, not pBtnsInfo.
         */
        public PBtnsInfoBean getPBtnsInfo() {
            return pBtnsInfo;
        }

        public void setPBtnsInfo(PBtnsInfoBean pBtnsInfo) {
            this.pBtnsInfo = pBtnsInfo;
        }

        public String getReward_type() {
            return reward_type;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public String getStrMessageInfo() {
            return strMessageInfo;
        }

        public void setStrMessageInfo(String strMessageInfo) {
            this.strMessageInfo = strMessageInfo;
        }

        public String getStrTitleInfo() {
            return strTitleInfo;
        }

        public void setStrTitleInfo(String strTitleInfo) {
            this.strTitleInfo = strTitleInfo;
        }

        /**
         * Nested two levels deep and static, so it serializes without any reference to its
         * enclosing DialogInfoBean.
         */
        public static class PBtnsInfoBean implements Serializable {
            private String desc;
            /**
             * desc and descs are separate strings; neither is computed from the other.
             */
            private String descs;
            private String strBtnType;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDescs() {
                return descs;
            }

            public void setDescs(String descs) {
                this.descs = descs;
            }

            public String getStrBtnType() {
                return strBtnType;
            }

            public void setStrBtnType(String strBtnType) {
                this.strBtnType = strBtnType;
            }
        }
    }
}
