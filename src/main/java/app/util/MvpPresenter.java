package app.util;

/** A presenter holding its view between attachView and detachView. */
public class MvpPresenter<V> implements FragmentCore.Builder {

    /**
     * Null before attachView and after detachView, so check it before each use.
     */
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Call when the view goes away so the presenter holds no reference to it.
     */
    public void detachView() {
        view = null;
    }
}
