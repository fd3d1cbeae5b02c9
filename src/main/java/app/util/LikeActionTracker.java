package app.util;

/** LikeEvent as the article page names it. */
public class LikeActionTracker extends LikeEvent {
}
