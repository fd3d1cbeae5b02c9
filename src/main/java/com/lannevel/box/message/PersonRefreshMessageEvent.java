package com.lannevel.box.message;

/** Asks the my tab to reload (code 0) or to preselect cash (vaule 1) or gold (vaule 2) on its next load (code 1). */
public class PersonRefreshMessageEvent {

    public int code;
    public int vaule;

    /**
     * vaule stays 0, neither of the two preselect values.
     */
    public PersonRefreshMessageEvent(int code) {
        this.code = code;
    }

    public PersonRefreshMessageEvent(int code, int vaule) {
        this.code = code;
        this.vaule = vaule;
    }
}
