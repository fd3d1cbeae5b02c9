/*
 * A message object holding one integer code, set at construction.
 */
package com.lannevel.box.message;

public class AnswerRefreshMessageEvent {

    public int code;

    public AnswerRefreshMessageEvent(int code) {
        this.code = code;
    }
}
