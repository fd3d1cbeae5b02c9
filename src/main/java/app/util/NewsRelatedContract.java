/*
 * The view receives related items, ads included, and tags; the presenter adds no methods.
 */
package app.util;

import java.util.List;

interface NewsRelatedContract {

    interface View2 extends BaseContract.View {
        void showRelated(List<Object> items);

        void showTags(List<NewsTag> params);
    }

    interface Presenter extends BaseContract.Presenter {

    }
}
