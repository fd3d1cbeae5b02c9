/*
 * A reward event built by one of two constructors. The first fills cash and gold; the second fills
 * gold, a blessing list and a word count, leaving the other fields at their defaults.
 */
package com.lannevel.box.message;

import com.callevex.video.home.play.entity.BlessingEntity;

import java.util.List;

/** A reward to animate: code 1 cash and gold, code 2 blessing words. */
public class LottieRedMessageEvent {

    public int messageCode;
    public double cash;
    public long gold;
    public List<BlessingEntity> bleList;
    public int wordCount;

    public LottieRedMessageEvent(int messageCode, double cash, long gold) {
        this.messageCode = messageCode;
        this.cash = cash;
        this.gold = gold;
    }

    public LottieRedMessageEvent(int messageCode, long gold, List<BlessingEntity> bleList, int wordCount) {
        this.messageCode = messageCode;
        this.gold = gold;
        this.bleList = bleList;
        this.wordCount = wordCount;
    }
}
