package com.lannevel.box.fragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import app.util.Tracker;

/**
 * Base for the home tabs: it reports page enter and leave, with the time spent, while the tab is the visible one
 * (the pager's visible hint, and not hidden).
 * Subclasses name their page through getPageName or getPageId, and style the status bar in their own hook.
 */
public class BaseFragment extends Fragment {

    /** Set by an owner to keep the tab from reloading when it becomes visible. */
    public boolean skipRefreshOnVisible;
    public boolean loadSuppressed;
    public boolean dataLoaded;
    public boolean skipVisibleRefresh;
    /** Whether the fragment is hidden (FragmentTransaction.hide); the play tabs read it under both names. */
    protected boolean pageHidden, mIsHidden;

    private long enterTime;

    public String getPageName() {
        return "";
    }

    public String getPageId() {
        return getPageName();
    }

    public void initImmersionBar() {
    }

    public void applyImmersionBar() {
    }

    public void applyStatusBarStyle() {
    }

    public void applyStatusBar() {
    }

    public void initStatusBar() {
    }

    public void loadIfVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean was = getUserVisibleHint() && isResumed();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && !pageHidden) {
            if (isVisibleToUser && !was) enterPage();
            else if (!isVisibleToUser && was) leavePage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        pageHidden = hidden;
        mIsHidden = hidden;
        if (isResumed() && getUserVisibleHint()) {
            if (hidden) leavePage();
            else enterPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !pageHidden) enterPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !pageHidden) leavePage();
    }

    private void enterPage() {
        enterTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(getPageId())) Tracker.reportEntryPage(getPageId(), new HashMap<String, String>());
    }

    private void leavePage() {
        if (TextUtils.isEmpty(getPageId())) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("duration", String.valueOf(System.currentTimeMillis() - enterTime));
        Tracker.reportLeavePage(getPageId(), params);
    }
}
