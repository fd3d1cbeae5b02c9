package app.util;

/** The same pair as MvpContract, under the name the detail pages use. */
public interface BaseContract {

    /**
     * Adds no methods to MvpContract's pair.
     */
    interface View extends MvpContract.View {
    }

    interface Presenter extends MvpContract.Presenter {
    }
}
