/*
 * Holds the state of one text chain component: its params, the caller's callback, the latest item
 * list and a lazily built TextChainView. start creates a TextChainPresenter, which fetches items
 * and pushes them back through updateItems; refresh runs the request again without a callback.
 * Items are exposed both as a view and as per-item TextChainItem data.
 */
package app.util;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import java.util.ArrayList;
import java.util.List;

public class TextChainWidget extends BaseWidget {
    private List<VideoItem> items;
    private DPWidgetTextChainParams params;
    private String scene;
    private IDPWidgetFactory.Callback callback;
    private TextChainPresenter presenter;
    private TextChainView view;

    public TextChainWidget(String scene, DPWidgetTextChainParams params, IDPWidgetFactory.Callback callback) {
        this.scene = scene;
        this.params = params;
        this.callback = callback;
    }

    public void start() {
        presenter = new TextChainPresenter();
        presenter.setOwner(this);
        presenter.setParams(params);
        presenter.requestData(callback);
    }

    /**
     * Called by the presenter on success; it rebinds only if a view already exists, otherwise
     * getView builds one from these items later.
     */
    public void updateItems(List<VideoItem> items) {
        this.items = items;
        if (view != null) {
            view.bind(this.items, params, this.scene);
        }
    }

    @Override
    public View getView() {
        // Built once and then reused; later item updates reach it through bind.
        if (view == null) {
            view = TextChainView.create(params, items, scene);
        }
        return view;
    }

    @Override
    public List<IDPNativeData> getApiDatas() {
        List<IDPNativeData> datas = new ArrayList<>();
        if (items != null) {
            for (VideoItem item : items) {
                datas.add(new TextChainItem(item, scene, params));
            }
        }
        return datas;
    }

    @Override
    public void refresh() {
        super.refresh();
        // start must have run first, since it creates the presenter; results of a refresh reach
        // only the view and the params listener, not the original callback.
        presenter.requestData((IDPWidgetFactory.Callback) null);
    }

    @Override
    public void reportShow() {
        super.reportShow();
        // Show is reported with the first item, or with null when there are no items.
        VideoEventReporter.reportShow("video_text_chain", params.mComponentPosition, params.mScene, items != null && !items.isEmpty() ? items.get(0) : null);
    }

    @Override
    public void destroy() {
        if (params != null) {
            AdManager.getInstance().remove(params.hashCode());
        }
    }
}
