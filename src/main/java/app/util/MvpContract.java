package app.util;

/** The content pages' view/presenter pair. */
public interface MvpContract {

    /**
     * Marker interface with no methods; a page's view type only has to implement it.
     */
    interface View {
    }

    /**
     * Marker interface with no methods, extended by page presenters such as Params.
     */
    interface Presenter {
    }
}
