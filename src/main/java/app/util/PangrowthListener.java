package app.util;

/** A listener of the pangrowth red-packet module. */
public interface PangrowthListener {
}
