package app.util;

/** MvpPresenter under the name the detail pages use. */
public class BasePresenter<V> extends MvpPresenter<V> {
}
