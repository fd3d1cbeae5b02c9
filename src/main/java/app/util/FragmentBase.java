package app.util;

/** A content page (BaseFragment2), as the comment panel's callbacks name it. */
public interface FragmentBase {
}
