/*
 * Keeps one NewsPagerSlidingTab.Tab given at construction and returns it unchanged.
 */
package app.util;

import com.bytedance.sdk.dp.core.bunews.tab.NewsPagerSlidingTab;

public class TabHolder {
    private NewsPagerSlidingTab.Tab tab;

    public TabHolder(NewsPagerSlidingTab.Tab tab) {
        this.tab = tab;
    }

    public NewsPagerSlidingTab.Tab getTab() {
        return tab;
    }
}
