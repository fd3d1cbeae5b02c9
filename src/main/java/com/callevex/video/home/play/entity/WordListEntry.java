package com.callevex.video.home.play.entity;

/** One cell of the blessing-word grid: the word, how many are collected, how many are needed. */
public class WordListEntry {

    private String content;
    /**
     * For example currentCount 2 and allCount 5 for a word collected twice of the five needed.
     */
    private int currentCount;
    private int allCount;
    private boolean anim;

    public WordListEntry(String content, int currentCount, int allCount, boolean anim) {
        this.content = content;
        this.currentCount = currentCount;
        this.allCount = allCount;
        this.anim = anim;
    }

    public String getContent() {
        return content;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    /**
     * Only the collected count can change; the word, the number needed and anim are fixed when
     * built.
     */
    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public boolean isAnim() {
        return anim;
    }
}
