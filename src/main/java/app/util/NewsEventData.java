package app.util;

import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;

/** A news item as the host's listener gets it (like and favor callbacks). */
public class NewsEventData implements IDPNativeData {

    protected final VideoItem item;
    protected final String category;

    public NewsEventData(VideoItem item, String category) {
        this.item = item;
        this.category = category;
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

    @Override
    public void enterDetail() {
        if (item != null) {
            DPNewsDetailActivity.start(NewsDetailInfo.create().setCategory(category).setArticle(item));
        }
    }

    @Override
    public String toString() {
        return "{group_id=" + getGroupId() + ", like=" + isLike() + ", favor=" + isFavor() + "}";
    }
}
