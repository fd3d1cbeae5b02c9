/*
 * Player operations and queries that layers call on; layers treat positions as milliseconds.
 */
package app.util;

public interface VideoPlayerControl {
    void start();
    void pause();
    void seekTo(long position);

    int getBufferedPercentage();
    long getCurrentPosition();
    long getDuration();

    boolean isPlaying();
}
