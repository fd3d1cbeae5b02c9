package app.util;

/** A trending word of an article (name shown, value searched). */
public class NewsTag extends SearchWord {

    /**
     * Name is the word shown and value the keyword searched, matching SearchWord's (word, keyword)
     * order.
     */
    public NewsTag(String name, String value) {
        super(name, value);
    }
}
