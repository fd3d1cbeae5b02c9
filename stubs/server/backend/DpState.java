// Stand-in for the content SDK's server: its in-memory content (news, draw videos, live rooms) and settings.
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DpState {

    static final String[] TOPICS = {"家常红烧肉的三个窍门", "清蒸鲈鱼怎样才不腥", "秋天喝汤首选莲藕排骨", "手擀面的和面比例",
            "凉拌黄瓜要先拍后切", "糖醋里脊外酥里嫩的秘诀", "早餐摊的鸡蛋灌饼做法", "砂锅粥的火候", "麻婆豆腐为什么要勾芡三次",
            "饺子馅加什么更鲜"};
    static final String[] SOURCES = {"美食日报", "厨房笔记", "吃货研究所", "家常菜谱"};

    /** The SDK settings handed out at init (SettingsManager keys). */
    public final JSONObject settings = new JSONObject();
    public final List<JSONObject> news = new ArrayList<>();
    public final List<JSONObject> draws = new ArrayList<>();
    public final List<JSONObject> lives = new ArrayList<>();
    /** Where the next live page starts (refresh and open start over). */
    public int liveCursor;
    private int nextLive;
    /** Paths of the content that was asked for, with their parameters. */
    public final List<String> asked = new ArrayList<>();

    DpState() {
        try {
            settings.put("news_channels", new org.json.JSONArray()
                    .put(new JSONObject().put("category", "__all__").put("name", "推荐"))
                    .put(new JSONObject().put("category", "news_food").put("name", "美食"))
                    .put(new JSONObject().put("category", "news_health").put("name", "健康")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 30; i++) {
            news.add(item(1001 + i, i, i % 4 == 3));
        }
        for (int i = 0; i < 20; i++) {
            draws.add(item(2001 + i, i + 3, true));
        }
        for (int i = 0; i < 40; i++) {
            lives.add(live());
        }
    }

    private JSONObject item(long gid, int n, boolean video) {
        try {
            String topic = TOPICS[n % TOPICS.length];
            JSONObject o = new JSONObject()
                    .put("group_id", gid)
                    .put("item_id", gid)
                    .put("title", (video ? "【视频】" : "") + topic + "（" + (n + 1) + "）")
                    .put("abstract", topic + "，做法简单，一学就会。")
                    .put("source", SOURCES[n % SOURCES.length])
                    .put("category", n % 2 == 0 ? "news_food" : "news_health")
                    .put("publish_time", 1767225600L + n * 3600L)
                    .put("comment_count", 3 + n * 7 % 40)
                    .put("watch_count", 1200L + n * 3517L)
                    .put("has_video", video)
                    .put("author", new JSONObject().put("name", SOURCES[n % SOURCES.length]))
                    .put("image", new JSONObject().put("url", "").put("label", video ? "视频" : "图文"));
            if (video) {
                o.put("video_id", "v" + gid).put("video_duration", 30 + n % 5 * 15).put("video_size", 2_000_000 + n * 10_000);
            }
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject live() {
        try {
            int n = nextLive++;
            return new JSONObject()
                    .put("group_id", 3001 + n)
                    .put("title", "直播间" + (n + 1) + "：" + TOPICS[n % TOPICS.length])
                    .put("category", "saas_live_square_sati")
                    .put("is_live", true)
                    .put("watch_count", 300L + n * 91L)
                    .put("author", new JSONObject().put("name", "主播" + (n + 1)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject find(List<JSONObject> list, long gid) {
        for (JSONObject o : list) {
            if (o.optLong("group_id") == gid) return o;
        }
        return null;
    }

    String body(JSONObject item) {
        String topic = item.optString("abstract");
        return "<p>" + topic + "</p><p>准备好食材，按步骤操作，注意火候与调味。</p>";
    }
}
