package app.util;

/** Turns a list's data object into its row, or null to leave it out. */
public interface ItemFactory {
    ListItem create(Object data);
}
