// Stand-in for the app's backend: logins and the user info.
package backend;

import org.json.JSONObject;

class AccountRoutes {

    static void register(final Backend backend) {
        final State state = backend.state;
        backend.on("/login/tourists_submit", call -> {
            State.User user = state.newUser(true);
            return Backend.ok(new JSONObject().put("yid", user.yid).put("user_name", user.name).put("user_id", user.id));
        });
        backend.on("/login/auto_submit", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            return Backend.ok(new JSONObject().put("yid", user.yid).put("user_name", user.name)
                    .put("user_id", user.id).put("is_tourist", user.tourist));
        });
        backend.on("/behaviors/info", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            return Backend.ok(info(state, user));
        });
    }

    static JSONObject info(State state, State.User user) throws Exception {
        CardRoutes.ClockIn clockIn = CardRoutes.of(state, user);
        JSONObject userInfo = new JSONObject()
                .put("_id", user.id)
                .put("user_name", user.name)
                .put("cash_balance", user.cash)
                .put("gold_coin_balance", user.gold)
                .put("wechat_open_id", user.wechatOpenId)
                .put("nick_name", user.nickName)
                .put("avatar_image", user.avatar)
                .put("is_tourists", user.tourist)
                .put("create_time", "2026-01-01");
        return new JSONObject()
                .put("user_info", userInfo)
                .put("game_info", PlayRoutes.gameInfo(user).put("clock_in", new JSONObject()
                        .put("dec", clockIn.dec).put("limit", clockIn.todayLimit).put("value", clockIn.todayValue)))
                .put("guide", user.guide)
                .put("bar_msg", "今日现金 <font color=#E53935>" + user.cash + "</font> 元")
                .put("bar_button", "去提现")
                .put("tips", new JSONObject().put("task", 0).put("clock_in", 0).put("extract_cash", 0));
    }
}
