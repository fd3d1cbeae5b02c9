package app.util;

/** The place of an ad in a related list. */
public class RelatedAdItem {
}
