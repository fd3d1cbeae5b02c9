// Stand-in for the app's backend: server config, behaviour config, tabs, the privacy reports and the legal pages.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigRoutes {

    static void register(final Backend backend) {
        final State state = backend.state;
        backend.on("/config", call -> {
            JSONObject configData = new JSONObject()
                    .put("user_agreement", backend.url() + "/h5/agreement")
                    .put("user_privacy_url", backend.url() + "/h5/privacy")
                    .put("user_cancel_url", backend.url() + "/h5/cancel")
                    .put("help_center_url", backend.url() + "/h5/help")
                    .put("ad_video_limit", false)
                    .put("stream_ad_flag", "d")
                    .put("stream_count", 0)
                    .put("gdt_dialog", 0)
                    .put("activate", false);
            return Backend.ok(new JSONObject()
                    .put("config_data", configData)
                    .put("reviewing", state.reviewing)
                    .put("reviewing_splash_ad", true)
                    .put("is_encrypt", state.encrypt)
                    .put("shuangkai_root", false)
                    .put("flag_data", new JSONObject().put("huoshan_flag", state.huoshanFlag))
                    .put("dishes_category_list", new JSONArray(state.dishCategories)));
        });
        backend.on("/behaviors/config", call -> {
            State.User user = call.user(state);
            JSONObject game = new JSONObject()
                    .put("main_ss_show_time", 10)
                    .put("main_ss_ttl", 30)
                    .put("red_circle_time", 10)
                    .put("red_circle_limit", state.redCircleLimit)
                    .put("red_reward_forced_time", 5)
                    .put("show_gold_coin", new JSONObject().put("min", 10).put("max", 50))
                    .put("blessing", new JSONObject()
                            .put("limit", state.blessingLimit)
                            .put("cash", PlayRoutes.levelCash(state, user == null ? 0 : user.blessingLevel))
                            .put("content", state.blessingContent)
                            .put("random_weight", new JSONArray().put(40).put(30).put(20).put(10))
                            .put("video_reward_ttl", 60));
            return Backend.ok(new JSONObject()
                    .put("reco_switch", 1)
                    .put("game", game)
                    .put("flag_data", new JSONObject().put("blessing_flag", state.blessingFlag)));
        });
        backend.on("/behaviors/dish_navigation_config", call -> {
            JSONArray tabs = new JSONArray();
            for (int i = 0; i < state.tabs.size(); i++) {
                tabs.put(new JSONObject().put("index", i).put("navigation_key", state.tabs.get(i))
                        .put("navigation_name", state.tabNames.get(i)).put("forbid", 0)
                        .put("selectedRes", "").put("unSelectedRes", ""));
            }
            return new JSONObject().put("code", 1).put("message", "success").put("data", tabs);
        });
        backend.on("/agreement_force", call -> Backend.ok(null));
        backend.on("/pass_rup", call -> Backend.ok(null));
        backend.on("/report_privacy_policy", call -> {
            state.privacyReports.add(call.param("url"));
            return Backend.ok(null);
        });
        // The legal pages the config hands out, as a WebView asks for them (GET): the page's title and a line.
        String[][] pages = {{"agreement", "用户协议"}, {"privacy", "隐私政策"}, {"cancel", "账号注销"}, {"help", "帮助中心"}};
        for (String[] page : pages) {
            backend.on("/h5/" + page[0], call -> "<html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head>"
                    + "<body><h1>" + page[1] + "</h1><p>" + page[1] + "的全文由运营方在此发布。</p></body></html>");
        }
    }
}
