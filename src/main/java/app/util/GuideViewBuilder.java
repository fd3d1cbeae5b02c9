/*
 * Collects one guide page's settings through chained setters that each return this, with several
 * names forwarding to the same setter. Highlighted views and their configs sit in two lists
 * matched by index. The fields are package-visible, so they are read directly rather than through
 * getters.
 */
package app.util;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** One page of a guide: its layout, the views it highlights and whether a tap elsewhere closes it. */
public class GuideViewBuilder {

    /**
     * Paired with configs by index: entry i of each list belongs to the same highlight. Here only
     * addHighlight writes them, adding to both at once, and the same view may be added twice.
     */
    final List<View> targets = new ArrayList<>();
    final List<GuideConfig> configs = new ArrayList<>();
    boolean everywhereCancelable = true;
    int layoutRes;
    /**
     * Starts empty rather than null, so the page can be read without a null check before
     * setLayoutRes.
     */
    int[] dismissIds = new int[0];
    GuideViewCallback callback;

    public static GuideViewBuilder newInstance() {
        return new GuideViewBuilder();
    }

    public static GuideViewBuilder create() {
        return newInstance();
    }

    public GuideViewBuilder addHighlight(View target, GuideConfig config) {
        targets.add(target);
        configs.add(config);
        return this;
    }

    public GuideViewBuilder addHighLight(View target, GuideConfig config) {
        return addHighlight(target, config);
    }

    public GuideViewBuilder addTarget(View target, GuideConfig config) {
        return addHighlight(target, config);
    }

    public GuideViewBuilder setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    public GuideViewBuilder setCancelable(boolean cancelable) {
        return setEverywhereCancelable(cancelable);
    }

    /** The overlay draws no arrow; callers only ever turn it off. */
    public GuideViewBuilder setShowArrow(boolean showArrow) {
        return this;
    }

    /** The page's layout and the ids of its views that close the guide when tapped. */
    public GuideViewBuilder setLayoutRes(int layoutRes, int... dismissIds) {
        this.layoutRes = layoutRes;
        // Holds the varargs array as given; a call with no ids leaves an empty array.
        this.dismissIds = dismissIds;
        return this;
    }

    public GuideViewBuilder setLayout(int layoutRes, int... dismissIds) {
        return setLayoutRes(layoutRes, dismissIds);
    }

    public GuideViewBuilder setOnLayoutInflatedListener(GuideViewCallback callback) {
        // One callback per page: a later call under any of the four names replaces the earlier
        // one.
        this.callback = callback;
        return this;
    }

    public GuideViewBuilder setOnInflatedCallback(GuideViewCallback callback) {
        return setOnLayoutInflatedListener(callback);
    }

    public GuideViewBuilder setInflateCallback(GuideViewCallback callback) {
        return setOnLayoutInflatedListener(callback);
    }

    public GuideViewBuilder setCallback(GuideViewCallback callback) {
        return setOnLayoutInflatedListener(callback);
    }
}
