package app.util;

/** AppContextCallback as the video page names it. */
public class GlobalCallback extends AppContextCallback {
}
