/*
 * Holds the parsed answer of a successful withdrawal: the cash amount as a double, the title and
 * content text, and next_level as an int, with getters only.
 */
package com.callevex.video.home.me.withdraw;

/** The data of a successful withdrawal answer. */
public class WithdrawSuccessEntity {

    private double cash_num;
    private String title;
    private String content;
    private int next_level;

    public double getCash_num() {
        return cash_num;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNext_level() {
        return next_level;
    }
}
