/*
 * Stores one answer option as a Serializable bean: an id, a display name, a selection flag and two
 * int wrong-state values, each read and written through plain accessors with no validation.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;

public class AnswerModule implements Serializable {

    private boolean item_select;

    public boolean isItem_select() {
        return item_select;
    }

    public void setItem_select(boolean item_select) {
        this.item_select = item_select;
    }

    public int getWrong_mask() {
        return wrong_mask;
    }

    public void setWrong_mask(int wrong_mask) {
        this.wrong_mask = wrong_mask;
    }

    public int getWrong_status() {
        return wrong_status;
    }

    public void setWrong_status(int wrong_status) {
        this.wrong_status = wrong_status;
    }

    /**
     * Declared after their accessors, which Java permits; both read 0 until set.
     */
    private int wrong_mask;
    private int wrong_status;
    /**
     * answer_id : str
     * answer_name : str
     */

    private String answer_id;
    private String answer_name;

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getAnswer_name() {
        return answer_name;
    }

    public void setAnswer_name(String answer_name) {
        this.answer_name = answer_name;
    }
}
