// Stand-in for the app's backend: the daily clock-in (streak, today's progress, rewards by streak length).
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardRoutes {

    /** One reward row: claimable once the streak reaches its term; gone once claimed. */
    public static class Row {
        public final String id;
        public final int term;
        public final double reward;

        public Row(String id, int term, double reward) {
            this.id = id;
            this.term = term;
            this.reward = reward;
        }
    }

    /** A user's clock-in: the streak in days, today's clock-ins against the day's limit, the unclaimed rows. */
    public static class ClockIn {
        public int streak;
        public int todayValue;
        /** The day (epoch day) todayValue counts. */
        public long day = java.time.LocalDate.now().toEpochDay();
        public int todayLimit = 5;
        public String dec = "观看视频";
        public final List<Row> rows = new ArrayList<>();

        ClockIn() {
            rows.add(new Row("c1", 1, 0.3));
            rows.add(new Row("c3", 3, 1));
            rows.add(new Row("c7", 7, 3));
        }
    }

    /** The user's clock-in, made on first use; today's value starts again each day. */
    public static ClockIn of(State state, State.User user) {
        ClockIn clockIn = state.clockIns.computeIfAbsent(user.yid, k -> new ClockIn());
        long today = java.time.LocalDate.now().toEpochDay();
        if (clockIn.day != today) {
            clockIn.day = today;
            clockIn.todayValue = 0;
        }
        return clockIn;
    }

    /** A rewarded video watched: today's value rises; reaching the day's limit adds a day to the streak. */
    static void watched(State state, State.User user) {
        ClockIn clockIn = of(state, user);
        if (clockIn.todayValue >= clockIn.todayLimit) return;
        if (++clockIn.todayValue == clockIn.todayLimit) clockIn.streak++;
    }

    static void register(final Backend backend) {
        final State state = backend.state;
        backend.on("/clock_in/get_list", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            ClockIn clockIn = of(state, user);
            JSONArray list = new JSONArray();
            for (Row row : clockIn.rows) {
                list.put(new JSONObject().put("clock_in_id", row.id).put("reward_value", row.reward)
                        .put("term", new JSONObject().put("clock_in_count", row.term)));
            }
            return Backend.ok(new JSONObject()
                    .put("clock_in_count", clockIn.streak)
                    .put("day_clock_in_info", new JSONObject().put("value", clockIn.todayValue)
                            .put("limit", clockIn.todayLimit).put("dec", clockIn.dec))
                    .put("clock_in_list", list));
        });
        backend.on("/clock_in/reward", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            ClockIn clockIn = of(state, user);
            String id = call.param("clock_in_id");
            for (Row row : clockIn.rows) {
                if (!row.id.equals(id)) continue;
                if (clockIn.streak < row.term) return Backend.fail(2, "连续打卡" + row.term + "天后才能领取");
                clockIn.rows.remove(row);
                user.cash += row.reward;
                return Backend.ok(new JSONObject().put("reward", row.reward));
            }
            return Backend.fail(3, "奖励不存在或已领取");
        });
    }
}
