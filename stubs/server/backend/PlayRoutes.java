// Stand-in for the app's backend: the answer tab (video feed, barrage, red-packet ring, gold box, blessing words).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class PlayRoutes {

    /** Videos per /game/video answer; each answer is the caller's next page of the list, round and round. */
    static final int PAGE = 10;

    static void register(final Backend backend) {
        final State state = backend.state;
        backend.on("/game/video", call -> {
            State.User user = call.user(state);
            int from = user == null ? 0 : user.videoCursor;
            JSONArray videos = new JSONArray();
            for (int i = 0; i < PAGE; i++) {
                int n = (from + i) % state.videoCount + 1;
                videos.put(new JSONObject().put("id", "v" + n)
                        .put("cover_img", backend.url() + "/media/cover" + n + ".jpg")
                        .put("video_url", backend.url() + "/media/video" + n + ".mp4"));
            }
            if (user != null) user.videoCursor = from + PAGE;
            return Backend.ok(new JSONObject().put("video_data", videos));
        });
        backend.on("/game/scroll_msg", call -> {
            JSONArray messages = new JSONArray();
            for (String message : state.scrollMessages) {
                messages.put(new JSONObject().put("dec", message).put("head", backend.url() + "/media/head.png"));
            }
            return new JSONObject().put("code", 1).put("message", "success").put("data", messages);
        });
        // One circle of the ring ends: a little cash, or in blessing s1 the word flown out of it, claimed.
        backend.on("/game/update_red", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            double cash = 0;
            String key = call.param("blessing_key");
            if (key != null && !key.isEmpty()) {
                int count = call.data.optInt("count", 1);
                user.blessings[Integer.parseInt(key) - 1] += count;
            } else {
                cash = state.circleCash;
                user.cash += cash;
            }
            user.redCircleCount++;
            TaskRoutes.raise(state, user, "red_reward_count");
            return Backend.ok(new JSONObject().put("reward", new JSONObject().put("cash", cash)));
        });
        // The red packet once the circles are done: what it holds with and without the video.
        backend.on("/game/show_red_reward", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            if (user.redCircleCount < state.redCircleLimit) return Backend.fail(-103, "转满" + state.redCircleLimit + "圈才能领取");
            JSONArray blessing = new JSONArray();
            if (!"s0".equals(state.blessingFlag)) {
                blessing.put(new JSONObject().put("id", leastWord(user) + 1).put("count", 1));
            }
            user.redOffer = new JSONObject().put("ad_video_flag", state.adVideoFlag).put("cash", state.redCash)
                    .put("video_cash", state.redVideoCash).put("gold_coin", state.redGold).put("blessing", blessing);
            return Backend.ok(user.redOffer);
        });
        backend.on("/game/public_reward#red", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            if (user.redOffer == null) return Backend.fail(-1, "没有可领取的红包");
            boolean video = Boolean.parseBoolean(call.param("is_video"));
            double cash = user.redOffer.getDouble(video ? "video_cash" : "cash");
            long gold = video ? user.redOffer.getLong("gold_coin") : 0;
            JSONArray blessing = video ? user.redOffer.getJSONArray("blessing") : new JSONArray();
            for (int i = 0; i < blessing.length(); i++) {
                user.blessings[blessing.getJSONObject(i).getInt("id") - 1] += blessing.getJSONObject(i).getInt("count");
            }
            user.cash += cash;
            user.gold += gold;
            user.redCircleCount = 0;
            user.redOffer = null;
            if (video) {
                TaskRoutes.raise(state, user, "red_video_count");
                CardRoutes.watched(state, user);
            }
            return Backend.ok(new JSONObject().put("cash", cash).put("gold_coin", gold)
                    .put("red_circle_limit", state.redCircleLimit).put("show_extract_cash_guide", state.showExtractCashGuide)
                    .put("blessing", blessing));
        });
        // The gold box's video.
        backend.on("/game/public_reward#main_ss", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            if (user.mainSsCount <= 0) return Backend.fail(-1, "今天的宝箱已经领完了");
            user.mainSsCount--;
            user.gold += state.goldBoxGold;
            TaskRoutes.raise(state, user, "total_ss_count");
            CardRoutes.watched(state, user);
            return Backend.ok(new JSONObject().put("gold_coin", state.goldBoxGold));
        });
        // A word's video in the blessing dialog. The app sends the word's number under a blanked key, so the first
        // word the user has fewest of is granted.
        backend.on("/game/public_reward#blessing", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            int word = leastWord(user);
            user.blessings[word]++;
            CardRoutes.watched(state, user);
            return Backend.ok(new JSONObject().put("blessing",
                    new JSONArray().put(new JSONObject().put("id", word + 1).put("count", 1))));
        });
        // A full set of words: the level's cash, the next level; in s2 one word to start it with (s1 clears them all).
        backend.on("/game/blessing_level_reward", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            for (int count : user.blessings) {
                if (count < state.blessingLimit) return Backend.fail(-1, "祝福还没有集齐哦");
            }
            double cash = Double.parseDouble(levelCash(state, user.blessingLevel));
            user.cash += cash;
            user.blessingLevel++;
            TaskRoutes.raise(state, user, "blessing_count");
            java.util.Arrays.fill(user.blessings, 0);
            if ("s2".equals(state.blessingFlag)) user.blessings[0] = 1;
            JSONObject blessing = new JSONObject().put("limit", state.blessingLimit)
                    .put("cash", levelCash(state, user.blessingLevel)).put("content", state.blessingContent)
                    .put("reward", new JSONArray().put(new JSONObject().put("id", 1).put("count", 1)));
            return Backend.ok(new JSONObject().put("cash", cash).put("blessing", blessing));
        });
    }

    /** The answer tab's part of /behaviors/info. */
    static JSONObject gameInfo(State.User user) throws Exception {
        JSONObject words = new JSONObject().put("level", user.blessingLevel);
        for (int i = 0; i < 4; i++) words.put("blessing_" + (i + 1), user.blessings[i]);
        return new JSONObject().put("main_ss_count", user.mainSsCount).put("red_circle_count", user.redCircleCount)
                .put("blessing_data", words);
    }

    /** The index of the word the user has fewest of. */
    private static int leastWord(State.User user) {
        int least = 0;
        for (int i = 1; i < 4; i++) if (user.blessings[i] < user.blessings[least]) least = i;
        return least;
    }

    static String levelCash(State state, int level) {
        return state.blessingLevelCash.get(Math.min(level, state.blessingLevelCash.size() - 1));
    }
}
