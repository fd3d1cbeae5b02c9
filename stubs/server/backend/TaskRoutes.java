// Stand-in for the app's backend: the task tab (tasks with terms and rewards, the watch-video task).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskRoutes {

    /** One task: done once the user's count named by the term reaches it; gone once claimed. */
    public static class Task {
        public final String id;
        public final String title;
        /** Which count the term is on: blessing_count, red_reward_count, red_video_count or total_ss_count. */
        public final String counter;
        public final int term;
        /** Paid with a watched video (with gold), or without one. */
        public final double videoCash;
        public final long videoGold;
        public final double cash;

        public Task(String id, String title, String counter, int term, double videoCash, long videoGold, double cash) {
            this.id = id;
            this.title = title;
            this.counter = counter;
            this.term = term;
            this.videoCash = videoCash;
            this.videoGold = videoGold;
            this.cash = cash;
        }
    }

    /** A user's task tab: the counts the terms measure, the unclaimed tasks, today's watch-video tasks. */
    public static class Tasks {
        public final Map<String, Integer> counts = new LinkedHashMap<>();
        public final List<Task> list = new ArrayList<>();
        public int canRewardCount = 20;
        public long lastTs;
        public long ssGold = 50;

        Tasks() {
            for (String counter : new String[]{"blessing_count", "red_reward_count", "red_video_count", "total_ss_count"}) {
                counts.put(counter, 0);
            }
            list.add(new Task("t1", "观看<font color=#F26D2E>3</font>次红包视频", "red_video_count", 3, 0.05, 20, 0.01));
            list.add(new Task("t2", "累计转圈<font color=#F26D2E>5</font>次", "red_reward_count", 5, 0.1, 30, 0.02));
            list.add(new Task("t3", "集齐<font color=#F26D2E>1</font>次福字", "blessing_count", 1, 0.2, 40, 0.05));
            list.add(new Task("t4", "看<font color=#F26D2E>10</font>次元宝视频", "total_ss_count", 10, 0.3, 50, 0.1));
        }
    }

    /** The user's tasks, made on first use. */
    public static Tasks of(State state, State.User user) {
        return state.tasks.computeIfAbsent(user.yid, k -> new Tasks());
    }

    /** Raises one of the user's counts by one, as playing does. */
    static void raise(State state, State.User user, String counter) {
        of(state, user).counts.merge(counter, 1, Integer::sum);
    }

    static void register(final Backend backend) {
        final State state = backend.state;
        backend.on("/task/get_list", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            Tasks tasks = of(state, user);
            JSONArray list = new JSONArray();
            for (Task task : tasks.list) {
                JSONObject term = new JSONObject();
                for (String counter : tasks.counts.keySet()) {
                    term.put(counter, counter.equals(task.counter) ? task.term : 0);
                }
                list.put(new JSONObject().put("task_id", task.id).put("title", task.title)
                        .put("video_reward", new JSONObject().put("cash", task.videoCash))
                        .put("reward", new JSONObject().put("cash", task.cash))
                        .put("term", term));
            }
            return Backend.ok(new JSONObject()
                    .put("ss_info", new JSONObject().put("can_reward_count", tasks.canRewardCount)
                            .put("ts", System.currentTimeMillis() / 1000).put("last_ts", tasks.lastTs))
                    .put("task_list", list)
                    .put("user_attr", new JSONObject(tasks.counts)));
        });
        backend.on("/game/public_reward#task", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            Tasks tasks = of(state, user);
            for (Task task : tasks.list) {
                if (!task.id.equals(call.param("id"))) continue;
                if (tasks.counts.get(task.counter) < task.term) return Backend.fail(2, "任务还没有完成");
                tasks.list.remove(task);
                boolean video = Boolean.parseBoolean(call.param("is_video"));
                double cash = video ? task.videoCash : task.cash;
                long gold = video ? task.videoGold : 0;
                user.cash += cash;
                user.gold += gold;
                if (video) CardRoutes.watched(state, user);
                return Backend.ok(new JSONObject().put("cash", cash).put("gold_coin", gold));
            }
            return Backend.fail(3, "奖励不存在或已领取");
        });
        backend.on("/game/public_reward#task_ss", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            Tasks tasks = of(state, user);
            long now = System.currentTimeMillis() / 1000;
            if (tasks.canRewardCount == 0) return Backend.fail(2, "今日次数已用完");
            if (now - tasks.lastTs < 60) return Backend.fail(2, "请稍后再来");
            tasks.canRewardCount--;
            tasks.lastTs = now;
            raise(state, user, "total_ss_count");
            user.gold += tasks.ssGold;
            CardRoutes.watched(state, user);
            return Backend.ok(new JSONObject().put("gold_coin", tasks.ssGold));
        });
    }
}
