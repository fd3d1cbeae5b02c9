/*
 * Parses an answer's trending-word arrays into two string lists, names shown and values searched.
 * A missing or non-array key leaves its list empty.
 */
package app.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The trending words of an article: the words shown and the keywords searched. */
public class NewsTagResponse {

    private final List<String> names = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public NewsTagResponse(JSONObject data) {
        JSONArray n = data.optJSONArray("names");
        JSONArray v = data.optJSONArray("values");
        // The two arrays are read independently, so the lists can differ in length.
        for (int i = 0; n != null && i < n.length(); i++) {
            names.add(n.optString(i));
        }
        for (int i = 0; v != null && i < v.length(); i++) {
            values.add(v.optString(i));
        }
    }

    public List<String> getNames() {
        return names;
    }

    public List<String> getValues() {
        return values;
    }
}
