/*
 * Holds a cash-withdrawal setup as plain Serializable data: a notice text, a list of
 * ExtractCashsBean options, a list of RewardInfoBean progress entries and an untyped list. Each
 * class is a bean of private fields with matching getters and setters and no logic. Values stay
 * whatever was set: null for unset references, and zero or false for unset primitives. Field names
 * keep their underscores because Java serialization stores fields by name, and the getters and
 * setters mirror those names.
 */
package com.callevex.video.home.me.cash;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes copies serialized earlier fail to load. The nested classes
 * work the same way.
 */
public class CashEntity implements Serializable {

    private String notice;
    /**
     * Null until set, so callers that iterate it must check first.
     */
    private List<ExtractCashsBean> extract_cashs;
    private List<RewardInfoBean> reward_info;
    /**
     * The element type is left open as List<?>, so readers get plain Objects and must cast, and
     * only null can be added through this reference.
     */
    private List<?> small_extract_cash;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public List<ExtractCashsBean> getExtract_cashs() {
        return extract_cashs;
    }

    public void setExtract_cashs(List<ExtractCashsBean> extract_cashs) {
        this.extract_cashs = extract_cashs;
    }

    public List<RewardInfoBean> getReward_info() {
        return reward_info;
    }

    public void setReward_info(List<RewardInfoBean> reward_info) {
        this.reward_info = reward_info;
    }

    public List<?> getSmall_extract_cash() {
        return small_extract_cash;
    }

    public void setSmall_extract_cash(List<?> small_extract_cash) {
        this.small_extract_cash = small_extract_cash;
    }

    /**
     * One progress entry: a description, two int progress values and an int withdraw type, each
     * zero until set.
     */
    public static class RewardInfoBean implements Serializable {

        private String desc;
        private int progress;
        private int secend_progress;
        private int withdraw_type;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getSecend_progress() {
            return secend_progress;
        }

        public void setSecend_progress(int secend_progress) {
            this.secend_progress = secend_progress;
        }

        public int getWithdraw_type() {
            return withdraw_type;
        }

        public void setWithdraw_type(int withdraw_type) {
            this.withdraw_type = withdraw_type;
        }
    }

    /**
     * One withdrawal option. Its numeric values use different types: denomination is a double and
     * extract_advance is a float, so comparing them widens the float first, e.g. 0.1f becomes
     * 0.10000000149011612 as a double.
     */
    public static class ExtractCashsBean implements Serializable {

        private double denomination;
        private String desc;
        /**
         * A primitive boolean, so an unset flag reads as false through isEnter_name, never null.
         */
        private boolean enter_name;
        private float extract_advance;
        private LevelInfoBean level_info;
        private String reject_desc;
        private String title;
        private String title_desc;
        private String tx_type;
        private String type;
        private String withdraw_tips;
        /**
         * Boxed Integer elements: unboxing a null element into an int throws NullPointerException.
         */
        private List<Integer> extract_advance_limit;
        /**
         * Both string lists are returned by their getters as the stored list itself, so changes a
         * caller makes show up in this object.
         */
        private List<String> mutable_fields;
        private List<String> need_fields;

        public double getDenomination() {
            return denomination;
        }

        public void setDenomination(double denomination) {
            this.denomination = denomination;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isEnter_name() {
            return enter_name;
        }

        public void setEnter_name(boolean enter_name) {
            this.enter_name = enter_name;
        }

        public float getExtract_advance() {
            return extract_advance;
        }

        public void setExtract_advance(float extract_advance) {
            this.extract_advance = extract_advance;
        }

        public LevelInfoBean getLevel_info() {
            return level_info;
        }

        public void setLevel_info(LevelInfoBean level_info) {
            this.level_info = level_info;
        }

        public String getReject_desc() {
            return reject_desc;
        }

        public void setReject_desc(String reject_desc) {
            this.reject_desc = reject_desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_desc() {
            return title_desc;
        }

        public void setTitle_desc(String title_desc) {
            this.title_desc = title_desc;
        }

        public String getTx_type() {
            return tx_type;
        }

        public void setTx_type(String tx_type) {
            this.tx_type = tx_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWithdraw_tips() {
            return withdraw_tips;
        }

        public void setWithdraw_tips(String withdraw_tips) {
            this.withdraw_tips = withdraw_tips;
        }

        public List<Integer> getExtract_advance_limit() {
            return extract_advance_limit;
        }

        public void setExtract_advance_limit(List<Integer> extract_advance_limit) {
            this.extract_advance_limit = extract_advance_limit;
        }

        public List<String> getMutable_fields() {
            return mutable_fields;
        }

        public void setMutable_fields(List<String> mutable_fields) {
            this.mutable_fields = mutable_fields;
        }

        public List<String> getNeed_fields() {
            return need_fields;
        }

        public void setNeed_fields(List<String> need_fields) {
            this.need_fields = need_fields;
        }

        /**
         * Declares no fields or methods, so an instance carries no data; the only thing to tell
         * apart is whether level_info is null.
         */
        public static class LevelInfoBean implements Serializable{
        }
    }
}
