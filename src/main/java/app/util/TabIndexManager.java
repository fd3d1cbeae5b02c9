/*
 * Loads the bottom-bar tab configuration into the shared list indexSettingsList. requestConfig
 * first fills the list from a local file or a bundled asset, then posts to a config endpoint. A
 * response with code 1 is cached in shared preferences, written to the local file and parsed,
 * while a failed request falls back to the cached response. All parsing goes through
 * TabIndexItem.parseTabs, which clears and refills the shared list, drops forbidden tabs and sorts
 * the rest by index.
 */
package app.util;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabIndexManager {
    public static List<TabIndexItem> indexSettingsList = new ArrayList<>();
    /**
     * Set before the request and cleared only on failures where nothing was applied; after a
     * configuration is applied it stays true, so later requestConfig calls return at once.
     */
    private static AtomicBoolean isLoading = new AtomicBoolean(false);

    public static void requestConfig() {
        if (isLoading.get()) {
            return;
        }
        // The return value is ignored; the call matters because parseTabs fills indexSettingsList
        // before the network result arrives.
        loadLocalSettings();
        String mainu = "http://config.example/behaviors/dish_navigation_config";
        isLoading.set(true);
        RetrofitHttpManager.post(mainu)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object res) {
                        String responseString = (String) res;
                        parseResponse(responseString);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.log("requestTabIndexConfig", "OnFailed---------------isLoading.get()=" + isLoading.get());
                        // With no cached response the flag is cleared so a later call can retry;
                        // with a cached response, that response is applied and the flag stays set.
                        if (!applyConfig(null)) {// 没有用过缓存
                            isLoading.set(false);
                        }
                    }

                    public void parseResponse(String res) {
                        Logger.log("requestTabIndexConfig OnSucceed", res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            // A missing or non-integer code reads as -1 and counts as failure, as
                            // does any parse exception below.
                            int code = jsonObject.optInt("code", -1);
                            if (code == 1) {//成功
                                applyConfig(jsonObject);
                            } else {
                                isLoading.set(false);
                            }
                        } catch (Exception e) {
                            isLoading.set(false);
                            e.printStackTrace();
                            Logger.log("requestTabIndexConfig", "Exception e=" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * With null, it reads the last cached response from shared preferences; with a response, it
     * caches that response first. It returns false only when no JSON object is available, and a
     * bad or empty "data" array still returns true without changing the tabs.
     */
    private static boolean applyConfig(JSONObject jsonObject) {
        try {
            if (null == jsonObject) {
                String config = SpUtils.getString("tab_config", "config", "");
                if (ConfigUtils.isNotEmpty(config)) {
                    jsonObject = new JSONObject(config);
                }
            } else {
                SpUtils.putString("tab_config", "config", jsonObject.toString());
            }
        } catch (Exception e2) {
        }
        if (null == jsonObject) {
            return false;
        }
        try {
            JSONArray tabArray = jsonObject.getJSONArray("data");
            if (tabArray.length() > 0) {
                // The array is saved to the file before it is parsed, so the next
                // loadLocalSettings sees the same tabs.
                saveLocalSettings(tabArray.toString());
                parseTabList(tabArray);
            }
        } catch (Exception e) {
        }
        return true;
    }

    public static List<TabIndexItem> parseTabList(JSONArray tabArray) {
        return TabIndexItem.parseTabs(tabArray);
    }


    /**
     * Writes to a .tmp file, deletes the old file and then renames the new one, so an exception
     * during the write leaves the previous TabIndexConfig.txt in place.
     */
    public static void saveLocalSettings(String content) {
        try {
            Logger.log("TabIndexManager", "saveLocalSettings: " + content);
            File file = BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt.tmp");
            FileUtils.writeFile(file, content, false);
            File file2 = BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt");
            FileUtils.deleteRecursively(file2);
            file.renameTo(file2);
        } catch (Exception e) {
        }
    }

    /**
     * Tries the saved file first, then the maintabs.txt asset with its lines appended without
     * breaks; if both fail it keeps the current list. Every path returns the shared
     * indexSettingsList itself.
     */
    public static List<TabIndexItem> loadLocalSettings() {
        List<TabIndexItem> result = new ArrayList<>();
        try {
            String content = FileUtils.readFile(BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt"));
            Logger.log("TabIndexManager", "preloadLocalSettings: " + content);
            result = TabIndexItem.parseTabs(new JSONArray(content));
        } catch (Exception e) {
            StringBuilder returnString = new StringBuilder();
            InputStream fIn = null;
            InputStreamReader isr = null;
            BufferedReader input = null;
            try {
                fIn = BaseApplication.getContext().getAssets().open("maintabs.txt");
                isr = new InputStreamReader(fIn, "UTF-8");
                input = new BufferedReader(isr);
                String line = null;
                while ((line = input.readLine()) != null) {
                    returnString.append(line);
                }
                input.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            try {
                result = (TabIndexItem.parseTabs(new JSONArray(returnString.toString())));
            } catch (JSONException ex) {
                ex.printStackTrace();
                result = indexSettingsList;
            }
        }
        return result;
    }

    /**
     * Loads the list only when it is empty; otherwise it returns the same shared instance, so
     * callers also see later parses.
     */
    public static List<TabIndexItem> getIndexSettings() {
        if (indexSettingsList == null || indexSettingsList.size() == 0) {
            indexSettingsList = loadLocalSettings();
        } else {
            Logger.log("requestTabIndexConfig", "getIndexSettingsList.size = " + indexSettingsList.size());
        }
        return indexSettingsList;
    }


    public static class TabIndexItem implements Comparable {
        public int index = -1;
        public int forbid = 0;
        public String navigationKey;
        public String navigationName;
        public String selectedRes;
        public String unselectedRes;

        public static List<TabIndexItem> parseTabs(JSONArray tabArray) {
            try {
                if (tabArray != null && tabArray.length() > 0) {
                    // The shared list is cleared and returned, so the result of every call is the
                    // same object as indexSettingsList.
                    indexSettingsList.clear();
                    for (int i = 0; i < tabArray.length(); i++) {
                        TabIndexItem item = new TabIndexItem();
                        item.index = tabArray.getJSONObject(i).optInt("index");
                        item.navigationKey = tabArray.getJSONObject(i).optString("navigation_key");
                        item.navigationName = tabArray.getJSONObject(i).optString("navigation_name");
                        item.forbid = tabArray.getJSONObject(i).optInt("forbid");
                        item.selectedRes=tabArray.getJSONObject(i).optString("selectedRes");
                        item.unselectedRes=tabArray.getJSONObject(i).optString("unSelectedRes");
                        // Keeps only tabs with forbid 0, which includes tabs without that field,
                        // because optInt defaults to 0.
                        if (item.forbid == 0) {
                            indexSettingsList.add(item);
                        }
                    }
                    Logger.log("requestTabIndexConfig", "indexSettingsList.size = " + indexSettingsList.size());
                } else {
                    // An empty or null array leaves the list as it was, without sorting it.
                    return indexSettingsList;
                }
            } catch (Exception e) {

            }
            // This also runs after an exception in the middle of the loop and sorts whatever was
            // added; indices 2, 0, 1 come out as 0, 1, 2.
            Collections.sort(indexSettingsList);
            return indexSettingsList;
        }

        @Override
        public int compareTo(Object o) {
            return this.compareIndex((TabIndexItem) o);
        }

        public int compareIndex(TabIndexItem o) {
            return index - o.index;
        }
    }

}
