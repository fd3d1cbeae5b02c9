package app.util;

import com.bytedance.sdk.dp.act.DPNewsDetailActivity;

/** A news item as the host's listener gets it (like and favor callbacks); its scene is the news category. */
public class NewsEventData extends BaseItem {

    public NewsEventData(VideoItem item, String category) {
        super(item, category);
    }

    /**
     * With no item nothing opens. The scene is passed on as the news category.
     */
    @Override
    public void enterDetail() {
        if (item != null) {
            DPNewsDetailActivity.start(NewsDetailInfo.create().setCategory(scene).setArticle(item));
        }
    }

    @Override
    public String toString() {
        // Only id, like and favor state, for logs.
        return "{group_id=" + getGroupId() + ", like=" + isLike() + ", favor=" + isFavor() + "}";
    }
}
