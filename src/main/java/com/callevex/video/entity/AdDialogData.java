/*
 * Serializable data holder for an ad dialog, with a type code, title, message text, game reward
 * text and a list of button entries. Each field is read and written through plain getters and
 * setters, with no checks and no defaults beyond Java's zero and null.
 */
package com.callevex.video.entity;

import java.io.Serializable;
import java.util.List;

public class AdDialogData implements Serializable {
    private int dialogType;
    private String strTitleInfo;
    private String strMessageInfo;
    private String strGameGetInfo;

    /**
     * The elements are untyped Object, so callers must know what each button entry holds. The
     * setter stores the list passed in, and the getter returns that same list.
     */
    private List<Object> pBtnsInfo;

    public String getStrGameGetInfo() {
        return strGameGetInfo;
    }

    public void setStrGameGetInfo(String strGameGetInfo) {
        this.strGameGetInfo = strGameGetInfo;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public String getStrTitleInfo() {
        return strTitleInfo;
    }

    public void setStrTitleInfo(String strTitleInfo) {
        this.strTitleInfo = strTitleInfo;
    }

    public String getStrMessageInfo() {
        return strMessageInfo;
    }

    public void setStrMessageInfo(String strMessageInfo) {
        this.strMessageInfo = strMessageInfo;
    }

    public List<Object> getPBtnsInfo() {
        return pBtnsInfo;
    }

    public void setPBtnsInfo(List<Object> pBtnsInfo) {
        this.pBtnsInfo = pBtnsInfo;
    }
}
