// Stand-in for the content SDK's server: settings, the news feed with related items and trending words, the article
// and comment pages, video info, the draw feed, live rooms and the text chain.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

class DpRoutes {

    static void register(final Backend backend) {
        final DpState dp = backend.state.dp;
        for (JSONObject item : dp.news) {
            final long gid = item.optLong("group_id");
            backend.on("/dp/article/" + gid, call -> "<html><body><h1>" + item.optString("title") + "</h1>"
                    + dp.body(item) + "</body></html>");
            backend.on("/dp/comment/" + gid, call -> "<html><body><p>" + item.optInt("comment_count")
                    + "条评论</p></body></html>");
        }
        backend.on("/dp/settings", call -> Backend.ok(dp.settings));
        backend.on("/dp/news/feed", call -> {
            int page = Integer.parseInt(call.param("page"));
            int limit = Integer.parseInt(call.param("limit"));
            String category = call.param("category");
            dp.asked.add("news " + category + " page " + page);
            List<JSONObject> list = new java.util.ArrayList<>();
            for (JSONObject o : dp.news) {
                if ("__all__".equals(category) || category.equals(o.optString("category"))) list.add(o);
            }
            return page(backend, list, (page - 1) * limit, limit);
        });
        backend.on("/dp/news/related", call -> {
            long gid = Long.parseLong(call.param("group_id"));
            JSONArray items = new JSONArray();
            int start = dp.news.indexOf(dp.find(dp.news, gid));
            for (int i = 1; items.length() < 6 && i < dp.news.size(); i++) {
                items.put(withUrls(backend, dp.news.get((start + i) % dp.news.size())));
            }
            return Backend.ok(new JSONObject().put("items", items).put("req_id", UUID.randomUUID().toString()));
        });
        backend.on("/dp/news/tags", call -> {
            JSONObject item = dp.find(dp.news, Long.parseLong(call.param("group_id")));
            String topic = item == null ? "" : item.optString("abstract").split("，")[0];
            return Backend.ok(new JSONObject()
                    .put("names", new JSONArray().put(topic).put(topic + "的做法"))
                    .put("values", new JSONArray().put(topic).put(topic + " 做法")));
        });
        backend.on("/dp/video/info", call -> {
            String vid = call.param("vid");
            return Backend.ok(new JSONObject().put("video_ref", new JSONObject().put("vid", vid)
                    .put("play_info", new JSONObject().put("main_url", media(backend, vid)))));
        });
        backend.on("/dp/draw/feed", call -> {
            int page = Integer.parseInt(call.param("page"));
            return page(backend, dp.draws, (page - 1) * 8, 8);
        });
        backend.on("/dp/live/cards", call -> {
            String action = call.param("action");
            dp.asked.add("live " + action);
            if (!"loadmore".equals(action)) {
                dp.liveCursor = 0;
            }
            JSONObject answer = page(backend, dp.lives, dp.liveCursor, 10);
            dp.liveCursor += answer.getJSONObject("data").getJSONArray("items").length();
            return answer;
        });
        backend.on("/dp/text_chain", call -> {
            JSONArray items = new JSONArray();
            for (int i = 0; i < 5; i++) {
                items.put(withUrls(backend, dp.draws.get(i)));
            }
            items.put(new JSONObject(dp.draws.get(5).toString()).put("available", false));
            return Backend.ok(new JSONObject().put("items", items).put("req_id", UUID.randomUUID().toString()));
        });
    }

    private static JSONObject page(Backend backend, List<JSONObject> list, int from, int count) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + count); i++) {
            items.put(withUrls(backend, list.get(i)));
        }
        return Backend.ok(new JSONObject().put("items", items).put("has_more", from + count < list.size())
                .put("req_id", UUID.randomUUID().toString()));
    }

    /** The item with the addresses of its pages and video on this server. */
    private static JSONObject withUrls(Backend backend, JSONObject item) throws Exception {
        JSONObject o = new JSONObject(item.toString());
        long gid = o.optLong("group_id");
        o.put("article_url", backend.url() + "/dp/article/" + gid)
                .put("comment_url", backend.url() + "/dp/comment/" + gid)
                .put("share_url", backend.url() + "/dp/article/" + gid);
        if (o.optBoolean("has_video")) {
            o.put("video_url", media(backend, o.optString("video_id")));
        }
        return o;
    }

    private static String media(Backend backend, String vid) {
        return backend.url() + "/dp/media/" + vid + ".mp4";
    }
}
