package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a guide over an activity: its pages are shown one after another as an overlay. A guide with a label is
 * shown once, unless it is set to always show.
 */
public class GuideBuilder {

    final Activity activity;
    /**
     * Pages are shown in the order they were added. The fields are read by GuideController.
     */
    final List<GuideViewBuilder> pages = new ArrayList<>();
    /**
     * With no label the guide is shown every time; with one, it is shown once per label.
     */
    String label;
    boolean alwaysShow;
    boolean cancelable = true;

    private GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GuideBuilder with(Activity activity) {
        return new GuideBuilder(activity);
    }

    public static GuideBuilder create(Activity activity) {
        return with(activity);
    }

    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideBuilder setKey(String key) {
        return setLabel(key);
    }

    public GuideBuilder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public GuideBuilder setAlwaysShow(boolean alwaysShow) {
        return alwaysShow(alwaysShow);
    }

    /** Whether the back key closes the guide. */
    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideBuilder addGuidePage(GuideViewBuilder page) {
        pages.add(page);
        return this;
    }

    public GuideBuilder addPage(GuideViewBuilder page) {
        return addGuidePage(page);
    }

    public GuideBuilder setGuideView(GuideViewBuilder page) {
        return addGuidePage(page);
    }

    /** The guide, not shown yet. */
    public GuideController build() {
        // Not shown; show() builds and shows in one step.
        return new GuideController(this);
    }

    public GuideController show() {
        GuideController controller = build();
        controller.show();
        return controller;
    }
}
