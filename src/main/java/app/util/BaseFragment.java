package app.util;

/** A content page (BaseFragment2), as the reply panel's callbacks name it. */
public interface BaseFragment {
}
