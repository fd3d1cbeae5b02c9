package app.util;

/** A trending word: the word shown and the keyword it searches. */
public class SearchWord {

    public String keyword;
    public String word;

    /**
     * Takes the word shown first and the keyword second, the reverse of the field order.
     */
    public SearchWord(String word, String keyword) {
        this.word = word;
        this.keyword = keyword;
    }
}
