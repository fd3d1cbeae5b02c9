/*
 * Pairs the live card list view, which receives loaded pages through onDataLoaded, with its
 * presenter.
 */
package app.util;

import java.util.List;

/**
 * Function: 定义直播卡片内联协议 - view <-> presenter
 */

public interface LiveCardContract {

    interface View2 extends MvpContract.View {

        void onDataLoaded(boolean refresh, List data);

    }

    interface Presenter extends MvpContract.Presenter {

    }
}
