/*
 * Adapts a VideoItem to the content SDK's native-data interface and keeps the scene it was shown
 * in. Each getter tolerates a null item and answers 0 or false instead of throwing.
 */
package app.util;

import com.bytedance.sdk.dp.IDPNativeData;

/** A feed item handed to the host through an element's getApiDatas(). */
public abstract class BaseItem implements IDPNativeData {

    protected final VideoItem item;
    protected final String scene;

    public BaseItem(VideoItem item, String scene) {
        this.item = item;
        this.scene = scene;
    }

    @Override
    public long getGroupId() {
        return item == null ? 0 : item.getGroupId();
    }

    @Override
    public boolean isLike() {
        return item != null && item.isLiked();
    }

    @Override
    public boolean isFavor() {
        return item != null && item.isFavored();
    }
}
