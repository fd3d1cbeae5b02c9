package app.util;

/** The author line of a detail page. */
public class AuthorUtils {

    public static String formatAuthor(Object author) {
        if (author instanceof VideoItem.Author) {
            return ((VideoItem.Author) author).getName();
        }
        // Null gives empty text; any other object gives its toString.
        return author == null ? "" : String.valueOf(author);
    }
}
