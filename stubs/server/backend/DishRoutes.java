// Stand-in for the app's backend: the dish catalogue behind the discovery tab, searched by key and category, paged.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class DishRoutes {

    static final int PAGE_SIZE = 8;

    /** Dish names by category, in the order of State.dishCategories. */
    static final String[][] DISHES = {
            {"红烧肉", "番茄炒蛋", "宫保鸡丁", "鱼香肉丝", "麻婆豆腐", "糖醋排骨", "青椒土豆丝", "回锅肉", "蒜蓉西兰花", "可乐鸡翅",
                    "地三鲜", "干煸豆角"},
            {"番茄蛋汤", "紫菜蛋花汤", "玉米排骨汤", "冬瓜丸子汤", "酸辣汤", "鲫鱼豆腐汤"},
            {"葱油饼", "韭菜盒子", "手擀面", "小笼包", "花卷"}};

    static void register(final Backend backend) {
        final State state = backend.state;
        backend.on("/dish/search", call -> {
            String key = call.param("key") == null ? "" : call.param("key");
            String category = call.param("category") == null ? "" : call.param("category");
            int page = Math.max(1, Integer.parseInt(call.param("page")));
            List<JSONObject> found = new ArrayList<>();
            for (int c = 0; c < state.dishCategories.size() && c < DISHES.length; c++) {
                if (!category.isEmpty() && !category.equals(state.dishCategories.get(c))) continue;
                for (int d = 0; d < DISHES[c].length; d++) {
                    String name = DISHES[c][d];
                    if (!name.contains(key)) continue;
                    found.add(new JSONObject()
                            .put("video_url", backend.url() + "/media/dish_" + c + "_" + d + ".mp4")
                            .put("cover_img", backend.url() + "/media/dish_" + c + "_" + d + ".jpg")
                            .put("dishes", name)
                            .put("materials_dec", "用料：" + name + "的主料与调料，" + state.dishCategories.get(c)));
                }
            }
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) list.put(found.get(i));
            return Backend.ok(new JSONObject().put("dishes_list", list));
        });
    }
}
