package app.util;

/** FavorEvent as the article page names it. */
public class FavorActionTracker extends FavorEvent {
}
