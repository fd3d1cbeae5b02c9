package app.util;

/** A page's presenter, as the video detail page names it. */
public interface Params extends MvpContract.Presenter {
}
