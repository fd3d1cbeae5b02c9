package com.callevex.video.home.joy.entry;

/** One option of the lucky-number grid: its text and whether the user picked it. */
public class LotteryGuessChooseEnter {

    private String choose;
    private boolean chosen;

    public LotteryGuessChooseEnter(String choose) {
        this.choose = choose;
    }

    public String getChoose() {
        return choose;
    }

    /**
     * The picked flag, not the option text; it starts false.
     */
    public boolean isChoose() {
        return chosen;
    }

    public void setChoose(boolean chosen) {
        this.chosen = chosen;
    }
}
