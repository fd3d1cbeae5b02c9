package app.util;

/** When each of the four blessing words was last claimed through a video; the word dialog counts its waits from these. */
public class TimeSource {

    /**
     * Each time stays 0 until its setter runs; the getters return it unchanged, in whatever unit
     * the caller stored.
     */
    private long firstTime;
    private long secondTime;
    private long thirdTime;
    private long fourthTime;

    public void setFirstTime(long time) {
        firstTime = time;
    }

    public void setSecondTime(long time) {
        secondTime = time;
    }

    public void setThirdTime(long time) {
        thirdTime = time;
    }

    public void setFourthTime(long time) {
        fourthTime = time;
    }

    public long getFirstStartTime() {
        return firstTime;
    }

    public long getSecondStartTime() {
        return secondTime;
    }

    public long getThirdStartTime() {
        return thirdTime;
    }

    public long getFourthStartTime() {
        return fourthTime;
    }
}
