package com.callevex.video.home.play.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One questionnaire question: its text, its answers, and whether several may be chosen (is_many 1).
 */
public class QuestionnaireEntity implements Serializable {

    private int id;
    private String question;
    private int is_many;
    /**
     * Starts empty, so a missing list reads as empty, not null.
     */
    private List<String> answer_list = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Any value but 1, 0 included, allows only one answer.
     */
    public int getIs_many() {
        return is_many;
    }

    public List<String> getAnswer_list() {
        return answer_list;
    }
}
