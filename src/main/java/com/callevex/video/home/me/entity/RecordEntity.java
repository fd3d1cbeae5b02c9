/*
 * Holds one withdrawal record from the server with getters only; amount and extract_time stay
 * strings, so any formatting or arithmetic is left to the caller.
 */
package com.callevex.video.home.me.entity;

/** One withdrawal in /behaviors/extract_cash_record: status 0 checking, 1 failed, else paid. */
public class RecordEntity {

    /**
     * Only 0 and 1 have their own meaning, so every other value, negative ones included, reads as
     * paid.
     */
    private int status;
    private String desc;
    private String extract_type;
    private String amount;
    private String extract_time;
    private String tip;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtract_type() {
        return extract_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getExtract_time() {
        return extract_time;
    }

    public String getTip() {
        return tip;
    }
}
