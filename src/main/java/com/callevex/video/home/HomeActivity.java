/*
 * Builds the home screen and routes navigation into its tab pager. Bar clicks, bus messages with
 * code 2 and setCurrentItem all move the pager; the latter two go through selectTab, which also
 * updates the bar. onCreate registers with the event bus, the account manager and a local
 * broadcast, and onDestroy undoes all three, so the pairs must stay in step. The pager adapter
 * defers making a tab primary until that tab is added, then steps the tab's lifecycle around that
 * call.
 */
package com.callevex.video.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callevex.video.customview.BottomNavigationView;
import com.callevex.video.customview.CustomViewPager;
import com.callevex.video.home.play.DPVideoFragment;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.message.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.util.AccountManager;
import app.util.AdManager2;
import app.util.PermissionRequest;
import app.util.TabFragmentHelper;
import app.util.TabIndexManager;

/**
 * Home: a pager of tab fragments under the bottom bar. The tabs come from TabIndexManager (server, cached file,
 * else the bundled list); each tab key names its fragment through TabFragmentHelper.
 */
public class HomeActivity extends AppBoxBaseActivity implements AccountManager.AccountListener {

    /** Device-risk token sent with logins and withdrawals. */
    public static String black_box = "";

    /** Set once the ad SDK has been initialised. */
    public static boolean isAdInit = false;

    private CustomViewPager viewPager;
    private BottomNavigationView bottomNavigation;

    private final BroadcastReceiver updateHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AccountManager.getInstance().refreshUserInfo();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs are read once, before the layout is set, and the adapter uses them whenever it
        // creates a fragment.
        final List<TabIndexManager.TabIndexItem> tabs = TabIndexManager.getIndexSettings();
        setContentView(R.layout.activity_home);
        viewPager = findViewById(R.id.home_pager);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        viewPager.setScanScroll(false);
        // The page count comes from the bottom bar's children, not from the tab list. The
        // offscreen limit equals that count, so every tab fragment stays alive once created.
        final int count = bottomNavigation.getChildCount();
        viewPager.setOffscreenPageLimit(count);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // An empty tab list falls back to naming the fragment by position alone; otherwise
                // the name comes from the tab list at that position.
                String name = tabs.isEmpty() ? TabFragmentHelper.getFragmentClassName(position, null)
                        : TabFragmentHelper.getTabFragmentName(tabs, position, null);
                return Fragment.instantiate(HomeActivity.this, name);
            }

            @Override
            public int getCount() {
                return count;
            }

            // Holds a tab the pager marked primary before it was added, until finishUpdate handles
            // it.
            private Object pendingPrimary;

            /**
             * A tab becomes the visible page once it is added (the pager names the primary tab before it commits the
             * new ones): the tabs style the status bar and load then.
             */
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                if (((Fragment) object).isAdded()) {
                    super.setPrimaryItem(container, position, object);
                } else {
                    pendingPrimary = object;
                }
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                // super.finishUpdate commits the pager's pending transaction first, so the
                // deferred fragment is added before it is handled below.
                super.finishUpdate(container);
                if (pendingPrimary != null) {
                    Fragment primary = (Fragment) pendingPrimary;
                    // The field is cleared before the transactions run, so each deferred tab is
                    // handled once.
                    pendingPrimary = null;
                    // The tabs expect to be the visible page when they resume: paused, made visible, resumed.
                    FragmentManager fragments = getSupportFragmentManager();
                    // commitNow applies each lifecycle cap at once and in order; the state-loss
                    // variant does not throw if the activity state was already saved.
                    fragments.beginTransaction().setMaxLifecycle(primary, Lifecycle.State.STARTED).commitNowAllowingStateLoss();
                    // The current pager item serves as the position, because setPrimaryItem did
                    // not keep the position it was given.
                    super.setPrimaryItem(container, viewPager.getCurrentItem(), primary);
                    fragments.beginTransaction().setMaxLifecycle(primary, Lifecycle.State.RESUMED).commitNowAllowingStateLoss();
                }
            }
        });
        bottomNavigation.setOnItemClickListener(new BottomNavigationView.TabClickListener() {
            @Override
            public void onClick(int position, BottomNavigationView.Tab tab) {
                // A bar click only moves the pager, with no scroll animation; selectTab below also
                // updates the bar.
                viewPager.setCurrentItem(position, false);
            }
        });

        EventBus.getDefault().register(this);
        AccountManager.getInstance().addListener(this);
        // An "update_home" local broadcast makes the account manager refresh the user info.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateHomeReceiver, new IntentFilter("update_home"));

        AdManager2.getInstance().initSdk();
        isAdInit = true;
        PermissionRequest.of(this).permissions(Manifest.permission.READ_PHONE_STATE)
                .requestCode(PHONESTATUS_PERMISSION_REQUEST_CODE).request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in onCreate, so bus events, account callbacks and
        // broadcasts stop reaching this activity.
        EventBus.getDefault().unregister(this);
        AccountManager.getInstance().removeListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateHomeReceiver);
    }

    /** A tab key on the bus (EventPoster.postMessage) selects that tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only code 2 means a tab switch; its value is the tab key, which is looked up in the bar.
        if (event.messageCode == 2) {
            selectTab(bottomNavigation.indexOfKey(event.value));
        }
    }

    /** Back stays on home while the draw-feed tab can't let it through. */
    @Override
    public void onBackPressed() {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<item id>", and the
        // item id defaults to the position, so this lookup finds the visible tab.
        Fragment current = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.home_pager + ":" + viewPager.getCurrentItem());
        if (current instanceof DPVideoFragment && ((DPVideoFragment) current).shouldInterceptBack()) {
            return;
        }
        super.onBackPressed();
    }

    /** Shows the my tab. */
    public void setCurrentItem() {
        selectTab(bottomNavigation.indexOfKey("key_my_page"));
    }

    private void selectTab(int position) {
        bottomNavigation.selectTab(position);
        viewPager.setCurrentItem(position, false);
    }

    @Override
    protected String getPageId() {
        return "p_home";
    }

    @Override
    public void refreshRedPot() {
        // Of the AccountListener callbacks, only this one acts here, by refreshing the bottom
        // bar's badges.
        bottomNavigation.refreshBadges();
    }

    @Override
    public void accountStateChange() {
    }

    @Override
    public void updateAccountInfo() {
    }

    @Override
    public void addMoneyListener() {
    }

    @Override
    public void refreshCardValue() {
    }

    @Override
    public void setTitleDesc() {
    }
}
