/*
 * A message object holding one integer code, set at construction.
 */
package com.lannevel.box.message;

public class TaskMessageEvent {

    public int messageCode;

    public TaskMessageEvent(int messageCode) {
        this.messageCode = messageCode;
    }
}
