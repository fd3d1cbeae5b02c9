package app.util;

/** The page core's names for a presenter. */
public class FragmentCore {

    /**
     * Adds no members; a Builder is any Params under this name.
     */
    public interface Builder extends Params {
    }
}
