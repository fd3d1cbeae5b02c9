// Stand-in for the app's backend: WeChat login and binding, the withdraw dashboard, withdrawing and its history.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PersonRoutes {

    /** One withdrawal: status 0 checking, 1 failed, 2 paid. */
    public static class Withdrawal {
        int status;
        String type;
        double amount;
        String time;

        public Withdrawal(int status, String type, double amount, String time) {
            this.status = status;
            this.type = type;
            this.amount = amount;
            this.time = time;
        }
    }

    /** The amounts on offer (yuan); a gold-coin withdrawal costs amount x GOLD_RATE coins. */
    static final double[] CASH = {0.3, 1, 5, 20};
    static final double[] GOLD = {0.3, 1, 3};
    static final long GOLD_RATE = 10000;
    /** The newcomer amount, once per account. */
    static final double NEWCOMER = 0.3;
    /** Up to this amount a withdrawal is paid at once; above it, it waits for review. */
    static final double PAID_AT_ONCE = 1;

    static void register(final Backend backend) {
        final State state = backend.state;
        backend.on("/login/wechat_submit", call -> {
            String openId = openId(call.param("wechat_code"));
            if (openId == null) return Backend.fail(-1, "微信授权失败");
            State.User user = wechatUser(state, openId);
            boolean register = user == null;
            if (register) {
                user = state.newUser(false);
                becomeWechatUser(user, openId);
            }
            return Backend.ok(login(user).put("wechat_register", register));
        });
        backend.on("/login/tourists_bind_wechat", call -> {
            String openId = openId(call.param("wechat_code"));
            State.User tourist = call.user(state);
            if (openId == null) return Backend.fail(-1, "微信授权失败");
            if (tourist == null || !tourist.tourist) return Backend.fail(-1, "请重新登录");
            State.User user = wechatUser(state, openId);
            if (user == null) {
                // The tourist account becomes the WeChat account, balances and all.
                becomeWechatUser(tourist, openId);
                return Backend.ok(login(tourist));
            }
            // This WeChat already has an account: sign in to it; the tourist's account is left as it was.
            JSONObject old = new JSONObject().put("cash_balance", tourist.cash).put("gold_coin_balance", tourist.gold)
                    .put("headimgurl", tourist.avatar).put("wechat_headimgurl", "").put("nick_name", tourist.nickName)
                    .put("wechat_nickname", "").put("phone_number", "").put("wechat_unionid", "");
            JSONObject account = new JSONObject().put("yid", user.yid).put("_id", user.id)
                    .put("nick_name", user.nickName).put("headimgurl", user.avatar);
            return new JSONObject().put("code", 8888).put("message", "该微信已绑定其他账号")
                    .put("data", new JSONObject().put("user", account).put("user_tmp", old));
        });
        backend.on("/behaviors/extract_cash_dashboard", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            JSONObject cash = offer(state, user, "cash", CASH, "现金提现");
            JSONObject gold = offer(state, user, "gold_coin", GOLD, "元宝提现");
            gold.put("enter_tag", "");
            return Backend.ok(new JSONObject().put("level", 1 + paid(state, user))
                    .put("notice", "<font color=#E53935>提现说明：</font>提现到微信零钱，" + num(PAID_AT_ONCE)
                            + "元以内即时到账，更大金额审核后1-3个工作日到账。")
                    .put("extract_cash", cash).put("extract_gold_coin", gold));
        });
        backend.on("/behaviors/extract_cash", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            if (user.tourist || user.wechatOpenId.isEmpty()) return Backend.fail(-2, "请先登录微信");
            String type;
            double amount;
            if ("type_withdraw_to_weixin".equals(call.param("type"))) {
                type = "cash";
                amount = Double.parseDouble(call.param("amount"));
            } else {
                String id = String.valueOf(call.param("tx_id"));
                type = String.valueOf(call.param("extract_type"));
                double[] amounts = "cash".equals(type) ? CASH : "gold_coin".equals(type) ? GOLD : new double[0];
                amount = -1;
                for (double a : amounts) {
                    if (id.equals(id(type, a))) amount = a;
                }
                if (amount < 0) return Backend.fail(-3, "提现档位不存在");
            }
            if (amount == NEWCOMER && newcomerUsed(state, user)) return Backend.fail(-4, "新人专享，仅可提现一次");
            if ("cash".equals(type)) {
                if (user.cash < amount) return Backend.fail(-5, "余额不足");
                user.cash = Math.round((user.cash - amount) * 100) / 100.0;
            } else {
                long coins = Math.round(amount * GOLD_RATE);
                if (user.gold < coins) return Backend.fail(-5, "元宝不足");
                user.gold -= coins;
            }
            withdrawals(state, user).add(0, new Withdrawal(amount <= PAID_AT_ONCE ? 2 : 0, type, amount,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
            return Backend.ok(new JSONObject().put("cash_num", amount).put("title", "成功提现" + num(amount) + "元")
                    .put("content", "当前等级" + paid(state, user) + "，升到" + (paid(state, user) + 1) + "级可提更多")
                    .put("next_level", paid(state, user) + 1));
        });
        backend.on("/behaviors/extract_cash_record", call -> {
            State.User user = call.user(state);
            if (user == null) return Backend.fail(-1, "请重新登录");
            JSONArray records = new JSONArray();
            for (Withdrawal w : withdrawals(state, user)) {
                records.put(new JSONObject().put("status", w.status).put("desc", w.status == 0 ? "审核中" : "已到账")
                        .put("extract_type", w.type).put("amount", num(w.amount))
                        .put("extract_time", w.time).put("tip", w.status == 0 ? "预计1-3个工作日到账" : ""));
            }
            return Backend.ok(new JSONObject().put("records", records));
        });
    }

    /** The WeChat account a code stands for (one code, one WeChat user). */
    private static String openId(String code) {
        return code == null || code.isEmpty() ? null : "openid_" + code;
    }

    private static State.User wechatUser(State state, String openId) {
        for (State.User user : state.users.values()) {
            if (openId.equals(user.wechatOpenId)) return user;
        }
        return null;
    }

    private static void becomeWechatUser(State.User user, String openId) {
        user.tourist = false;
        user.wechatOpenId = openId;
        user.nickName = "微信用户" + user.id;
    }

    private static JSONObject login(State.User user) throws Exception {
        return new JSONObject().put("yid", user.yid).put("user_id", user.id)
                .put("nickname", user.nickName).put("headimgurl", user.avatar);
    }

    public static List<Withdrawal> withdrawals(State state, State.User user) {
        List<Withdrawal> list = state.withdrawals.get(user.yid);
        if (list == null) {
            list = new ArrayList<>();
            state.withdrawals.put(user.yid, list);
        }
        return list;
    }

    private static int paid(State state, State.User user) {
        int n = 0;
        for (Withdrawal w : withdrawals(state, user)) {
            if (w.status != 1) n++;
        }
        return n;
    }

    private static boolean newcomerUsed(State state, State.User user) {
        for (Withdrawal w : withdrawals(state, user)) {
            if (w.amount == NEWCOMER) return true;
        }
        return false;
    }

    private static String id(String type, double amount) {
        return type + "_" + num(amount);
    }

    /** An amount as the app shows it: 0.3, 1, 20. */
    static String num(double amount) {
        return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }

    /** One grid: each amount with its progress against the balance; the first one open is suggested. */
    private static JSONObject offer(State state, State.User user, String type, double[] amounts, String title)
            throws Exception {
        boolean cash = "cash".equals(type);
        double balance = cash ? user.cash : user.gold / (double) GOLD_RATE;
        JSONArray list = new JSONArray();
        String enterTag = "";
        for (double amount : amounts) {
            boolean once = amount == NEWCOMER;
            boolean open = !(once && newcomerUsed(state, user));
            double progress = Math.min(100, Math.floor(balance / amount * 1000) / 10);
            String unit = cash ? "现金" : "元宝";
            JSONObject dec = new JSONObject()
                    .put("title", (once ? "新人专享" : "") + "提现" + num(amount) + "元")
                    .put("head", unit + "余额" + (cash ? String.format(Locale.CHINA, "%.2f元", balance) : user.gold + "元宝"))
                    .put("tail", balance >= amount ? "" : cash
                            ? String.format(Locale.CHINA, "还差%.2f元", amount - balance)
                            : "还差" + (Math.round(amount * GOLD_RATE) - user.gold) + "元宝")
                    .put("content", String.valueOf(progress))
                    .put("tip", open ? "" : "新人专享，仅可提现一次");
            list.put(new JSONObject().put("id", id(type, amount)).put("amount", num(amount))
                    .put("status", open ? 1 : 0).put("count", once ? (open ? 1 : 0) : 0).put("dec", dec));
            if (open && enterTag.isEmpty()) enterTag = id(type, amount);
        }
        return new JSONObject().put("title_dec", title).put("enter_tag", enterTag).put("extract_list", list);
    }
}
