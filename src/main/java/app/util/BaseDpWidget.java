package app.util;

/** BaseWidget as the bubble names it. */
public abstract class BaseDpWidget extends BaseWidget {
}
