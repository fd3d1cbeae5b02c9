// Stand-in for the app's backend: its in-memory state.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {

    public static class User {
        public String id;
        public String yid;
        public String name;
        public boolean tourist = true;
        public String wechatOpenId = "";
        public String nickName = "";
        public String avatar = "";
        public double cash;
        public long gold;
    }

    /** Accounts by yid. */
    public final Map<String, User> users = new LinkedHashMap<>();
    private int nextId = 10001;

    // Flags the server config hands out.
    public int reviewing = 0;
    public boolean encrypt = true;
    public String huoshanFlag = "s0";
    public String blessingFlag = "s0";

    /** The bottom tabs, in order; all six keys. */
    public final List<String> tabs = new ArrayList<>(Arrays.asList(
            "key_answer_page", "key_discovery_page", "key_task_page", "key_card_page", "key_reviewing_page", "key_my_page"));
    public final List<String> tabNames = new ArrayList<>(Arrays.asList("答题", "发现", "任务", "打卡", "资讯", "我的"));

    public final List<String> dishCategories = new ArrayList<>(Arrays.asList("家常菜", "汤羹", "面点"));

    /** URLs reported through /report_privacy_policy. */
    public final List<String> privacyReports = new ArrayList<>();

    public User newUser(boolean tourist) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.yid = UUID.randomUUID().toString().replace("-", "");
        user.name = (tourist ? "游客" : "用户") + user.id;
        user.tourist = tourist;
        users.put(user.yid, user);
        return user;
    }

    // The content SDK's server (DpRoutes).
    public final DpState dp = new DpState();
}
