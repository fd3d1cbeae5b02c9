// Stand-in for the app's backend: the small-video feed (pages of videos, likes with their counts, follows).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoRoutes {

    public static final int PAGE = 5;

    /** One video of the catalogue; its like count is everyone's likes. */
    public static class Video {
        public final String id;
        public final String authorId;
        public final String nick;
        public final String title;
        public int likeCount;
        public int shareCount;

        public Video(String id, String authorId, String nick, String title, int likeCount, int shareCount) {
            this.id = id;
            this.authorId = authorId;
            this.nick = nick;
            this.title = title;
            this.likeCount = likeCount;
            this.shareCount = shareCount;
        }
    }

    /** The catalogue, and per viewer (yid, or "guest") the feed position, the liked videos, the followed authors. */
    public static class Feed {
        public final List<Video> videos = new ArrayList<>();
        public final Map<String, Integer> cursors = new HashMap<>();
        public final Map<String, Set<String>> likes = new HashMap<>();
        public final Map<String, Set<String>> follows = new HashMap<>();

        Feed() {
            String[] nicks = {"小厨娘", "面点王", "汤羹师傅"};
            for (int i = 1; i <= 12; i++) {
                int author = (i - 1) % 3;
                videos.add(new Video("v" + i, "a" + (author + 1), nicks[author], "家常菜第" + i + "集", 100 * i + 8, 10 * i));
            }
        }

        public Set<String> likes(String yid) {
            return likes.computeIfAbsent(yid, k -> new HashSet<>());
        }

        public Set<String> follows(String yid) {
            return follows.computeIfAbsent(yid, k -> new HashSet<>());
        }

        public Video video(String id) {
            for (Video video : videos) {
                if (video.id.equals(id)) return video;
            }
            return null;
        }
    }

    private static JSONObject answer(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    static void register(final Backend backend) {
        final State state = backend.state;
        final Feed feed = state.videos;
        // Each call hands the caller the next page of the catalogue, going round when it reaches the end.
        backend.on("/content/video/list", call -> {
            State.User user = call.user(state);
            String viewer = user == null ? "guest" : user.yid;
            int from = feed.cursors.getOrDefault(viewer, 0);
            feed.cursors.put(viewer, (from + PAGE) % feed.videos.size());
            JSONArray data = new JSONArray();
            for (int i = 0; i < PAGE; i++) {
                Video video = feed.videos.get((from + i) % feed.videos.size());
                data.put(new JSONObject().put("_id", video.id).put("author_id", video.authorId)
                        .put("nick", video.nick).put("title", video.title)
                        .put("is_like", user != null && feed.likes(viewer).contains(video.id))
                        .put("is_follow", user != null && feed.follows(viewer).contains(video.authorId))
                        .put("like_count", video.likeCount).put("share_count", video.shareCount)
                        .put("can_like", true).put("can_share", true)
                        .put("video_url", new JSONArray().put("http://video.example/small/" + video.id + ".mp4"))
                        .put("video_info", new JSONObject().put("width", 720).put("height", 1280)));
            }
            return answer(0, "ok").put("data", data);
        });
        backend.on("/content/video/like", call -> {
            State.User user = call.user(state);
            if (user == null) return answer(-1, "请先登录");
            Video video = feed.video(call.param("video_id"));
            if (video == null) return answer(2, "视频不存在");
            Set<String> likes = feed.likes(user.yid);
            if ("1".equals(call.param("action"))) {
                if (likes.add(video.id)) video.likeCount++;
            } else if (likes.remove(video.id)) {
                video.likeCount--;
            }
            return answer(0, "ok");
        });
        backend.on("/content/user/follow", call -> {
            State.User user = call.user(state);
            if (user == null) return answer(-1, "请先登录");
            String author = call.param("follow_id");
            if (author == null || author.isEmpty()) return answer(2, "作者不存在");
            if ("1".equals(call.param("action"))) {
                feed.follows(user.yid).add(author);
            } else {
                feed.follows(user.yid).remove(author);
            }
            return answer(0, "ok");
        });
    }
}
