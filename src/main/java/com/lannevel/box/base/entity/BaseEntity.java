/*
 * Holds one record made of three nested sections (behaviors, task and clock-in) plus an int ts,
 * with plain getters and setters and no logic or validation. Accessor names keep the underscored
 * field names, so bean-style property names are cash_enter_dec, clock_in and so on rather than
 * camel case.
 */
package com.lannevel.box.base.entity;

import java.io.Serializable;

/**
 * Every nested bean also implements Serializable, which Java serialization needs for the whole
 * object graph; a non-serializable field type would make writing this object throw
 * NotSerializableException.
 */
public class BaseEntity implements Serializable {

    private BehaviorsBean behaviors;
    private TaskBean task;
    private ClockInBean clock_in;
    private int ts;

    public BehaviorsBean getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(BehaviorsBean behaviors) {
        this.behaviors = behaviors;
    }

    public TaskBean getTask() {
        return task;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    public ClockInBean getClock_in() {
        return clock_in;
    }

    public void setClock_in(ClockInBean clock_in) {
        this.clock_in = clock_in;
    }

    public int getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public static class BehaviorsBean implements Serializable {

        private String cash_enter_dec;
        private String gold_coin_enter_dec;
        /**
         * Each section keeps its own tips_count; the three counts are independent, and nothing
         * here sums or syncs them.
         */
        private int tips_count;

        public String getCash_enter_dec() {
            return cash_enter_dec;
        }

        public void setCash_enter_dec(String cash_enter_dec) {
            this.cash_enter_dec = cash_enter_dec;
        }

        public String getGold_coin_enter_dec() {
            return gold_coin_enter_dec;
        }

        public void setGold_coin_enter_dec(String gold_coin_enter_dec) {
            this.gold_coin_enter_dec = gold_coin_enter_dec;
        }

        public int getTips_count() {
            return tips_count;
        }

        public void setTips_count(int tips_count) {
            this.tips_count = tips_count;
        }
    }

    public static class TaskBean implements Serializable {

        private int tips_count;

        public int getTips_count() {
            return tips_count;
        }

        public void setTips_count(int tips_count) {
            this.tips_count = tips_count;
        }
    }

    public static class ClockInBean implements Serializable {

        /**
         * value and limit are stored separately; nothing here keeps value within limit.
         */
        private int value;
        private int limit;
        private int tips_count;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getTips_count() {
            return tips_count;
        }

        public void setTips_count(int tips_count) {
            this.tips_count = tips_count;
        }
    }
}
