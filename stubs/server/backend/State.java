// Stand-in for the app's backend: its in-memory state.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
        /** Still in the new-user guide (info's "guide"). */
        public boolean guide;

        // Answer tab (PlayRoutes): gold boxes left, ring circles since the last red packet and the packet on offer,
        // the four blessing words and the blessing level, the feed position.
        public int mainSsCount = 3;
        public int redCircleCount;
        public org.json.JSONObject redOffer;
        public final int[] blessings = new int[4];
        public int blessingLevel;
        public int videoCursor;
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

    // Clock-in (CardRoutes): each user's streak, today's progress and unclaimed rows, by yid.
    public final Map<String, CardRoutes.ClockIn> clockIns = new HashMap<>();

    // Task tab (TaskRoutes): each user's counts, unclaimed tasks and watch-video tasks, by yid.
    public final Map<String, TaskRoutes.Tasks> tasks = new HashMap<>();

    // Lottery area (LotteryRoutes): the scratch cards.
    public final LotteryState lottery = new LotteryState();
    // Me area (PersonRoutes): each account's withdrawals, newest first, by yid.
    public final Map<String, List<PersonRoutes.Withdrawal>> withdrawals = new LinkedHashMap<>();
    // Small-video feed (VideoRoutes): the catalogue, and each viewer's feed position, likes and follows.
    public final VideoRoutes.Feed videos = new VideoRoutes.Feed();
    // Answer tab (PlayRoutes): the feed's videos, the barrage, the ring and gold-box rewards, the blessing words.
    public int videoCount = 30;
    public final List<String> scrollMessages = new ArrayList<>(Arrays.asList(
            "恭喜<font color='#FFE16F'>用户10086</font>提现<font color='#FFE16F'>0.3元</font>",
            "恭喜<font color='#FFE16F'>用户20231</font>提现<font color='#FFE16F'>1元</font>",
            "恭喜<font color='#FFE16F'>用户30777</font>集齐祝福，获得<font color='#FFE16F'>8.88元</font>"));
    public int redCircleLimit = 3;
    public double circleCash = 0.0003;
    public double redCash = 0.01;
    public double redVideoCash = 0.05;
    public long redGold = 100;
    public long goldBoxGold = 200;
    public int blessingLimit = 4;
    public String blessingContent = "福禄寿喜";
    public final List<String> blessingLevelCash = new ArrayList<>(Arrays.asList("8.88", "18.88", "28.88"));
    /** The red packet's video offer (show_red_reward) and the withdraw guide after its claim. */
    public boolean adVideoFlag = true;
    public boolean showExtractCashGuide;
    // The content SDK's server (DpRoutes).
    public final DpState dp = new DpState();
}
