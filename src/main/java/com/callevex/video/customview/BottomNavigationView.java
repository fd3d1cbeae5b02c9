/*
 * Builds a bottom tab bar: the constructor fills the tabs list, from
 * TabIndexManager.indexSettingsList or from four built-in tabs, and then inflates one equally
 * weighted view per tab. Each Tab holds both its settings and its inflated child views, and those
 * views stay null until buildTabViews runs. Badges come from AccountManager counts when the views
 * are built and again on refreshBadges. selectTab and indexOfKey read tabs by child position, so
 * the tabs list and the child views must stay in the same order. A tap first highlights the tab
 * and then notifies the listener.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.box.R;

import app.util.AccountManager;
import app.util.ConfigUtils;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.TabIndexManager;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationView extends LinearLayout {

    private int indexCount = 0;
    private Context context;

    protected int themeColor;
    protected int greyColor;

    protected List<Tab> tabs = new ArrayList<>();

    private int selectedIndex = 0;
    private TabClickListener listener;

    /**
     * One navigation entry. Its key picks its badge source, and index ends up as its position
     * among the child views.
     */
    public class Tab {
        public String key;

        public String title;
        public int index;

        public View view;
        public RelativeLayout tabLayout;
        public TextView textView;
        public TextView background;
        public TextView redPoint;
        public TextView redPointText;

        public Tab(String title) {
            this.title = title;

        }
    }

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    /**
     * The colors are read first, and initData must fill tabs before buildTabViews inflates one
     * view per entry.
     */
    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        themeColor = getContext().getResources().getColor(R.color.appbox_main_color);
        greyColor = getContext().getResources().getColor(R.color.grey_primary);
        initData();
        buildTabViews();
    }

    /**
     * Appends to tabs without clearing it first.
     */
    public void initData() {
        // A null settings list skips logging and iteration and falls through to addDefaultTabs.
        if (TabIndexManager.indexSettingsList != null) {
            Logger.debug("bobge", "initData=" + TabIndexManager.indexSettingsList.size());
            for (TabIndexManager.TabIndexItem item: TabIndexManager.indexSettingsList) {
                addTab(item);
            }
        }

        // Defaults apply only to a null or empty list; a non-empty list whose keys are all
        // unrecognized leaves tabs empty and the bar blank.
        if (TabIndexManager.indexSettingsList == null || TabIndexManager.indexSettingsList.size() <= 0) {
            addDefaultTabs();
        }
    }

    /**
     * The defaults contain no "key_card_page" tab, so getCardXy returns null with them.
     */
    private void addDefaultTabs() {
        Tab tab = new Tab(getContext().getString(R.string.bottom_tab0));
        tab.index = 0;
        tab.key = "key_answer_page";
        tabs.add(tab);

        tab = new Tab(getContext().getString(R.string.bottom_tab1));
        tab.index = 1;
        tab.key = "key_discovery_page";
        tabs.add(tab);

        tab = new Tab(getContext().getString(R.string.bottom_tab2));
        tab.index = 2;
        tab.key = "key_task_page";
        tabs.add(tab);

        tab = new Tab(getContext().getString(R.string.bottom_tab3));
        tab.index = 3;
        tab.key = "key_my_page";
        tabs.add(tab);
    }

    /**
     * The switch only filters: any of the six known keys sets an index from 0 to 5 and passes, and
     * the tab keeps item.index, not that value. An unknown key leaves -1 and the item is dropped.
     * A null key throws NullPointerException from the string switch.
     */
    private void addTab(TabIndexManager.TabIndexItem item) {
        int index = -1;

        String key = item.navigationKey;
        switch (key) {
            case "key_task_page":
                index = 0;
                break;
            case "key_my_page":
                index = 1;
                break;
            case "key_discovery_page":
                index = 2;
                break;
            case "key_card_page":
                index = 3;
                break;
            case "key_answer_page":
                index = 4;
                break;
            case "key_reviewing_page":
                index = 5;
                break;
        }

        if (index == 0 || index == 1 || index == 2|| index == 3|| index == 4|| index == 5) {
            Tab tab = new Tab(item.navigationName);
            tab.index = item.index;
            tab.key = item.navigationKey;
            tabs.add(tab);
        }
    }

    /**
     * removeAllViews keeps a rebuild from stacking duplicate views. Each tab's index is
     * overwritten with its position, so clicks and selectTab match child order.
     */
    protected void buildTabViews() {
        removeAllViews();

        int index = 0;

        for (final Tab tab : tabs) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_navaiigation_layout, null);
            tab.view = tabView;
            tab.tabLayout = (RelativeLayout) tabView.findViewById(R.id.tab_ll_big);
            tab.redPoint = (TextView) tabView.findViewById(R.id.red_point);
            tab.redPointText = (TextView) tabView.findViewById(R.id.red_point_tv);
            tab.textView = (TextView) tabView.findViewById(R.id.tab_text_view);
            tab.background = (TextView) tabView.findViewById(R.id.tab_txt_bg);
            tab.index = index;
            tab.textView.setText(tab.title);
            tab.textView.setVisibility(VISIBLE);

            AccountManager accountManager = AccountManager.getInstance();
            //任务
            if (ConfigUtils.isEqual(tab.key, "key_task_page")) {
                updateBadge(tab, accountManager.getTaskTip());
            }

            //打卡
            if (ConfigUtils.isEqual(tab.key, "key_card_page")) {
                updateBadge(tab, accountManager.getClockInTip());
            }

            //提现
            if (ConfigUtils.isEqual(tab.key, "key_my_page")) {
                updateBadge(tab, accountManager.getExtractCashTip());
            }

            tab.index = index;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tab.index is the position assigned above, so the listener receives the child
                    // index, not the configured item.index.
                    selectTab(tab.index);
                    if (listener != null) {
                        listener.onClick(tab.index, tab);
                    }
                }
            });
            // Every tab gets the same weight of 1, so the row is split into equal shares.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            params.weight = 1;

            addView(tabView,params);
            index++;
        }

        // The first tab starts selected after every rebuild.
        selectTab(0);
    }

    /**
     * A count of zero or less hides both badges, and 1 shows the plain dot only. For example, 5
     * hides the dot and shows the text "5".
     */
    private void updateBadge(Tab tab, int num) {
        if (num <= 0) {
            tab.redPoint.setVisibility(GONE);
            tab.redPointText.setVisibility(GONE);
        } else if (num == 1) {
            tab.redPoint.setVisibility(VISIBLE);
            tab.redPointText.setVisibility(GONE);
        } else if (num > 1) {
            tab.redPoint.setVisibility(GONE);
            tab.redPointText.setVisibility(VISIBLE);
            tab.redPointText.setText(String.valueOf(num));
        }
    }

    /**
     * Walks the child views and reads tabs at the same index. Before buildTabViews there are no
     * children, so nothing happens. A position outside the range leaves every tab grey. Each tab
     * also gets a minimum width of a quarter of the screen, for example 270 px on a 1080 px
     * screen.
     */
    public void selectTab(int position) {
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int index = 0; index < childCount; index++) {
                Tab tabItem = tabs.get(index);
                tabItem.tabLayout.setMinimumWidth(ScreenUtils.getScreenWidth(this.getContext()) / 4);
                if (index == position) {
                    this.selectedIndex = index;
                    tabItem.background.setVisibility(VISIBLE);
                    tabItem.textView.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    tabItem.background.setVisibility(GONE);
                    tabItem.textView.setTextColor(Color.parseColor("#B9B9BC"));
                }
            }
        }
    }

    /**
     * 获取对应某个key的index
     */
    public int indexOfKey(String key) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            Tab tab = tabs.get(index);
            if (tab.key.equals(key)) {
                return index;
            }
        }
        return 0;
    }

    /****
     * set item click listener
     */
    public void setOnItemClickListener(TabClickListener listener) {
        this.listener = listener;
    }

    public interface TabClickListener {
        void onClick(int position, Tab tab);
    }

    public int getIndexCount() {
        return indexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    /**
     * Re-reads the three AccountManager counts. It skips tabs that have no inflated view, and only
     * the task, card and my keys carry badges.
     */
    public void refreshBadges() {
        for (Tab tab : tabs) {
            if (tab.view != null) {
                AccountManager accountManager = AccountManager.getInstance();
                //任务
                if (ConfigUtils.isEqual(tab.key, "key_task_page")) {
                    updateBadge(tab, accountManager.getTaskTip());
                }

                //打卡
                if (ConfigUtils.isEqual(tab.key, "key_card_page")) {
                    updateBadge(tab, accountManager.getClockInTip());
                }

                //提现
                if (ConfigUtils.isEqual(tab.key, "key_my_page")) {
                    updateBadge(tab, accountManager.getExtractCashTip());
                }
            }
        }
    }

    /**
     * Returns the layout of the "key_card_page" tab, or null when there is no such tab or its view
     * has not been built.
     */
    public RelativeLayout getCardXy() {
        for (Tab tab : tabs) {
            if (tab.view != null) {
                if (ConfigUtils.isEqual(tab.key, "key_card_page")) {
                    return tab.tabLayout;
                }
            }
        }

        return null;
    }
}
