package com.lannevel.box.message;

/** A bus message: code 2 carries a tab key for home, 3 a ring hint, 6 a player info code. */
public class MessageEvent {

    public int messageCode;
    public String value;

    /**
     * For codes that need no text; value stays null.
     */
    public MessageEvent(int messageCode) {
        this.messageCode = messageCode;
    }

    public MessageEvent(int messageCode, String value) {
        this.messageCode = messageCode;
        this.value = value;
    }
}
