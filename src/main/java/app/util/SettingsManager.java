/*
 * Holds the last settings object from the server as a singleton and answers each setting with a
 * typed lookup and a built-in default. An update replaces the whole object rather than merging, so
 * a key missing from a later answer falls back to its default. Several getters are aliases that
 * read the same key.
 */
package app.util;

import org.json.JSONObject;

/**
 * The content SDK's settings: what its server hands out at init (DpApi "/dp/settings"), each with the value it
 * has until then.
 */
public class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    /**
     * Starts empty, so every getter gives its default until the first update.
     */
    private JSONObject settings = new JSONObject();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public void update(JSONObject settings) {
        // A null answer keeps the settings already held.
        if (settings != null) {
            this.settings = settings;
        }
    }

    /** Asks the server for the settings; they apply from its answer on. */
    public void load(final RequestCallback<SettingsManager> callback) {
        // The parser lambda stores the answer and returns this manager, so the parsed value handed
        // to the callback is the singleton itself. No request parameters are sent.
        DpApi.post("/dp/settings", new java.util.HashMap<String, String>(), data -> {
            update(data);
            return this;
        }, callback);
    }

    public String getErrorToastTextColor() {
        // optString gives the default when the key is missing and otherwise gives the stored value
        // as a string.
        return settings.optString("error_toast_text_color", "#FFFFFF");
    }

    public String getErrorToastBgColor() {
        return settings.optString("error_toast_bg_color", "#CC333333");
    }

    public String getUpdateToastTextColor() {
        return settings.optString("update_toast_text_color", "#1E82FF");
    }

    public String getUpdateToastBgColor() {
        return settings.optString("update_toast_bg_color", "#E6F2FF");
    }

    /** 1 shows the trending words under an article. */
    public int getNewsTagSwitch() {
        // optInt also accepts a numeric string and gives the default for a missing or non-numeric
        // value.
        return settings.optInt("news_tag_switch", 0);
    }

    public int getRelatedAdFirstPos() {
        // The related-ad defaults are 3, 4 and 5, and the video variants below use their own keys
        // with the same defaults.
        return settings.optInt("related_ad_first_pos", 3);
    }

    public int getRelatedAdFollowSep() {
        return settings.optInt("related_ad_follow_sep", 4);
    }

    public int getRelatedAdFollowPos() {
        return settings.optInt("related_ad_follow_pos", 5);
    }

    public int getVideoRelatedAdFirstPos() {
        return settings.optInt("video_related_ad_first_pos", 3);
    }

    public int getVideoRelatedAdFollowSep() {
        return settings.optInt("video_related_ad_follow_sep", 4);
    }

    public int getVideoRelatedAdFollowPos() {
        return settings.optInt("video_related_ad_follow_pos", 5);
    }

    /** How many related items show before "look more"; -1 shows all. */
    public int getRelatedMaxShow() {
        return settings.optInt("related_max_show", 5);
    }

    public boolean isLikeEnabled() {
        // Like, favor and share stay on unless the server sends false for their key.
        return settings.optBoolean("news_like", true);
    }

    public boolean isNewsLikeEnabled() {
        return isLikeEnabled();
    }

    public boolean isFavorEnabled() {
        return settings.optBoolean("news_favor", true);
    }

    public boolean isNewsFavorEnabled() {
        return isFavorEnabled();
    }

    public boolean isShareEnabled() {
        return settings.optBoolean("news_share", true);
    }

    public boolean isNewsShareEnabled() {
        return isShareEnabled();
    }

    public String getBgColor() {
        return settings.optString("expand_bg_color", "#F2F2F2");
    }

    public String getFontColor() {
        return settings.optString("expand_font_color", "#222222");
    }

    public String getString(String key) {
        // A missing key gives an empty string, so callers cannot tell an absent value from an
        // empty one.
        return settings.optString(key, "");
    }

    /** The news channels: [{category, name}]. */
    public org.json.JSONArray getNewsChannels() {
        org.json.JSONArray channels = settings.optJSONArray("news_channels");
        // Without a server list, each call builds a fresh one-entry array holding the __all__
        // category.
        if (channels == null) {
            channels = new org.json.JSONArray();
            // JSONObject.put declares a checked JSONException, hence the try around these constant
            // values.
            try {
                channels.put(new JSONObject().put("category", "__all__").put("name", "推荐"));
            } catch (Exception ignored) {
            }
        }
        return channels;
    }

    public boolean isAdDisabled() {
        return settings.optBoolean("ad_disabled", false);
    }

    public boolean isReportEnabled() {
        return settings.optBoolean("report_enabled", true);
    }
}
