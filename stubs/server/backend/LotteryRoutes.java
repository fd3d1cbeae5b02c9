// Stand-in for the app's backend: scratch cards (page and submit, paying the prizes into the account) and the
// scratch-card and lucky-guess rules.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class LotteryRoutes {

    static void register(final Backend backend) {
        final State state = backend.state;
        backend.on("/lottery/scratch_card_page", call -> {
            LotteryState.Card card = state.lottery.cards.get(call.param("card_num"));
            if (card == null) return Backend.fail(-1, "刮刮卡不存在");
            return Backend.ok(new JSONObject()
                    .put("win_element_name", card.winElement)
                    .put("reward_type", card.slaveType)
                    .put("slave_prize", card.slavePrize)
                    .put("master_element", new JSONArray(card.elements)));
        });
        backend.on("/lottery/scratch_card_submit", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            LotteryState.Card card = state.lottery.cards.get(call.param("card_num"));
            if (card == null) return Backend.fail(-1, "刮刮卡不存在");
            if (card.submitted) return Backend.fail(-2, "这张刮刮卡已经刮过了");
            card.submitted = true;
            long gold = 0;
            double cash = 0;
            int wins = 0;
            for (String element : card.elements) {
                if (element.equals(card.winElement)) wins++;
            }
            if (wins >= 3) {
                if ("gold".equals(card.rewardType)) gold += card.reward;
                else cash += card.reward;
            }
            if ("cash".equals(card.slaveType)) cash += card.slavePrize;
            else gold += (long) card.slavePrize;
            user.gold += gold;
            user.cash += cash;
            return Backend.ok(new JSONObject().put("bonus_gold", gold).put("bonus_cash", cash));
        });
        backend.on("/lottery/get_ggk_rules", call -> {
            JSONArray items = new JSONArray();
            String[][] slots = {{"00:00-08:00", "2张"}, {"08:00-12:00", "3张"}, {"12:00-18:00", "3张"}, {"18:00-24:00", "2张"}};
            for (String[] slot : slots) {
                items.put(new JSONObject().put("time", slot[0]).put("desc", slot[1]).put("status", 0));
            }
            return Backend.ok(new JSONObject()
                    .put("title", "刮刮卡活动规则")
                    .put("top_desc", "每天分时段派发刮刮卡，刮开两块涂层即可领奖")
                    .put("bottom_desc", "当天未刮的卡次日清零")
                    .put("items", items));
        });
        backend.on("/lottery/lucky_guess_rules", call -> {
            JSONArray rules = new JSONArray();
            Object[][] rows = {{6, "cash", "88"}, {5, "cash", "8.8"}, {4, "gold", "5000"}, {3, "gold", "1000"}};
            for (Object[] row : rows) {
                rules.put(new JSONObject().put("nums", row[0]).put("type", row[1]).put("amount", row[2]));
            }
            return Backend.ok(new JSONObject()
                    .put("guide", "玩法说明")
                    .put("guide_desc", "每期从1-33中选5个红球、从1-16中选1个蓝球")
                    .put("instructions", "中奖规则")
                    .put("desc", "每晚20:00开奖，奖励自动发放")
                    .put("lucky_guess_rules", rules));
        });
    }
}
