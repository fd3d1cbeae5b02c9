/*
 * A singleton client for the news endpoints. Two static builders make page addresses from a
 * category and a group id. Two request methods post form parameters through DpApi, which turns
 * each answer into a response object with the given constructor before the callback gets it. A
 * null category is sent as an empty string in every path.
 */
package app.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** The news service: related items, trending words and the page addresses of an article. */
public class NewsApi {

    private static final NewsApi INSTANCE = new NewsApi();

    public static NewsApi getInstance() {
        return INSTANCE;
    }

    public static String buildArticleUrl(String category, long groupId) {
        // Uri.Builder percent-encodes each value, so groupId 42 with a null category gives the
        // article path with an empty category and group_id=42 in the query.
        return Uri.parse(DpApi.HOST + "/dp/article").buildUpon()
                .appendQueryParameter("category", category == null ? "" : category)
                .appendQueryParameter("group_id", String.valueOf(groupId)).build().toString();
    }

    public static String buildCommentUrl(long groupId) {
        return Uri.parse(DpApi.HOST + "/dp/comment").buildUpon()
                .appendQueryParameter("group_id", String.valueOf(groupId)).build().toString();
    }

    public void requestRelated(String category, long groupId, long itemId, ApiCallback<RelatedNewsResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category == null ? "" : category);
        params.put("group_id", String.valueOf(groupId));
        params.put("item_id", String.valueOf(itemId));
        DpApi.post("/dp/news/related", params, RelatedNewsResponse::new, callback);
    }

    public void requestTags(String category, long groupId, ApiCallback<NewsTagResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category == null ? "" : category);
        params.put("group_id", String.valueOf(groupId));
        DpApi.post("/dp/news/tags", params, NewsTagResponse::new, callback);
    }
}
