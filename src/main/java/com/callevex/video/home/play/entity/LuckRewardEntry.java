package com.callevex.video.home.play.entity;

import java.io.Serializable;

/**
 * The answer to a lucky-day withdrawal: code 1 is success, otherwise message says why.
 */
public class LuckRewardEntry implements Serializable {

    /**
     * Any other code, 0 included when the field is missing, is a failure.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
