package app.util;

import android.view.View;

import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPNativeData;

import java.util.ArrayList;
import java.util.List;

/** An element (a view widget) of the content SDK; by default it has no items and nothing to refresh or report. */
public abstract class BaseWidget implements IDPElement {

    @Override
    public abstract View getView();

    @Override
    public List<IDPNativeData> getApiDatas() {
        // Gives a new empty list on each call, so callers may add to it freely.
        return new ArrayList<>();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void reportShow() {
    }

    @Override
    public void destroy() {
    }
}
