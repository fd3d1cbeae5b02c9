/*
 * Hosts the small-video pages in a view pager with a MagicIndicator tab strip, and ties video
 * playback to fragment visibility and login state. When logged in there are two pages, attention
 * at index 0 and recommend at index 1, and recommend is selected first; when logged out, recommend
 * is the only page, at index 0. Visibility changes, onResume and onPause go through resumePlay and
 * pausePlay, which start the current page or release all videos. As an AccountManager listener it
 * compares the login state with lastAccountState and rebuilds tabs and pages through reloadPage,
 * either at once when visible or, via needReload, the next time resumePlay runs.
 */
package com.callevex.video.home.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import cn.jzvd.Jzvd;

import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.callevex.video.customview.CustomViewPager;
import com.callevex.video.home.video.adapter.BaseFragmentPagerAdapter;
import com.callevex.video.home.video.bean.VideoAdEntity;

import app.util.AccountManager;
import app.util.ScreenUtils;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoTabFragment extends BaseFragment implements AccountManager.AccountListener {
    private View rootView;
    private MagicIndicator magicIndicator;
    private CustomViewPager viewPager;
    private ArrayList<String> tabTitles;
    private ArrayList<BaseFragment> fragments;
    private boolean userVisible;
    private SmallVideoRecommendFragment recommendFragment;
    private SmallVideoAttentionFragment attentionFragment;
    /**
     * Read from the arguments in onCreate and handed only to the recommend page.
     */
    private List<VideoAdEntity> tempVideos;
    /**
     * Start index for the recommend page; stays 0 when the argument is absent.
     */
    private int initPosition;
    /**
     * Default source label; replaced by the click_from argument when present, and passed to both
     * pages.
     */
    private String clickFrom = "tab_bottom_video";
    private boolean firstVisible = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("bobge", "request getInitPosition :" + initPosition);
        try {
            // Without arguments the defaults above stay in place; an exception while reading them
            // is ignored, leaving any fields already assigned.
            if ( getArguments() == null) {
                return;
            }
            initPosition = getArguments().getInt("initPosition", 0);
            tempVideos = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
            clickFrom = getArguments().getString("click_from", clickFrom);
        } catch (Exception e) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当fragment再次显示的时候会在此判断是否需要启动播放
        Logger.debug("VideoTabFragment", "videoTabFragment isVisibleToUser=" + isVisibleToUser);
        // Before onCreateView has inflated the view nothing is built yet, so only the base hint
        // changes; userVisible and the player flag are left as they were.
        if (rootView == null) {
            return;
        }
        userVisible = isVisibleToUser;
        // Copies visibility into the static SmallVideoPlayer.isVideoVisible field shared by all
        // its instances.
        SmallVideoPlayer.isVideoVisible = isVisibleToUser;
        if (userVisible) {
            if (firstVisible) {
                firstVisible = false;
            }
            resumePlay();
        } else {
            pausePlay();
        }

        // Only the selected child page gets the hint. The bound check covers a page list shorter
        // than the current item, e.g. item 1 after a reload to the one-page logged-out layout.
        if (viewPager != null && fragments != null && viewPager.getCurrentItem() < fragments.size()) {
            fragments.get(viewPager.getCurrentItem()).setUserVisibleHint(userVisible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("VideoTabFragment", "videoTabFragment onResume");
        // Playback restarts here only when this fragment is the visible tab; otherwise it waits
        // for setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            resumePlay();
        }
    }

    private void pauseAttention() {
        if (attentionFragment != null) {
            attentionFragment.pauseVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlay();
    }

    private void resumePlay() {
        try {
            Logger.debug("VideoTabFragment", "userVisible:");
            // A pending reload from a login change takes priority; reloadPage rebuilds the pages
            // instead of starting play.
            if (needReload) {
                reloadPage();
            } else {
                startPlay();
                // Runs after startPlay, so the attention page's pauseVideo is always the last call
                // in this branch.
                pauseAttention();
            }

        } catch (Exception e) {
            Logger.error("VideoTabFragment", "onResume error:" + e.getMessage());
        }
    }

    /**
     * Chooses the page using the same index layout initPagers builds. When logged in, item 1 is
     * recommend and any other item is attention; when logged out, recommend is the only page. If
     * viewPager is still null, the resulting exception is caught and logged.
     */
    public void startPlay() {
        try {
            if (AccountManager.getInstance().isUserLogin()) {
                if (viewPager.getCurrentItem() == 1) {
                    if (recommendFragment != null) {
                        recommendFragment.handlePlay();
                    }
                } else {
                    if (attentionFragment != null) {
                        attentionFragment.handlePlay();
                    }
                }
            } else {
                if (recommendFragment != null) {
                    recommendFragment.handlePlay();
                }
            }
        } catch (Exception e) {
            Logger.error("bobge", "startPlay error:" + e.getMessage());
        }
    }

    private void pausePlay() {
        try {
            stopPlay();
        } catch (Exception e) {
            Logger.error("VideoTabFragment", "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage());
        }
    }

    private void stopPlay() {
        try {
            // All players are released first; then the selected page's currentSnapView is cleared,
            // using the same index-to-page mapping as startPlay.
            Jzvd.releaseAllVideos();
            if (AccountManager.getInstance().isUserLogin()) {
                if (viewPager.getCurrentItem() == 1) {
                    if (recommendFragment != null) {
                        recommendFragment.currentSnapView = null;
                    }
                } else {
                    if (attentionFragment != null) {
                        attentionFragment.currentSnapView = null;
                    }
                }
            } else {
                if (recommendFragment != null) {
                    recommendFragment.currentSnapView = null;
                }
            }
        } catch (Exception e) {
            Logger.error("bobge", "stopPlay error:" + e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the player consumes the back press, the cleanup below does not run.
        if (Jzvd.backPress()) {
            return;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Jzvd.releaseAllVideos();
        // Pairs with registerAccountListener, which onCreateView calls on every view creation.
        AccountManager.getInstance().removeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_first, container, false);
        // Taken before the listener is added, so accountStateChange reacts only to a later change
        // of login state.
        lastAccountState = AccountManager.getInstance().isUserLogin();
        initViews();
        registerAccountListener();
        return rootView;
    }

    private void initViews() {
        magicIndicator = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.vp_container);
        reloadPage();
    }

    private void initPagers() {
        // Each call creates a new list, new page instances and a new adapter, so earlier pages are
        // not reused.
        fragments = new ArrayList<>();
        fragments.clear();

        if (AccountManager.getInstance().isUserLogin()) {
            recommendFragment = SmallVideoRecommendFragment.newInstance(initPosition, tempVideos, clickFrom);
            attentionFragment = SmallVideoAttentionFragment.newInstance(0, null, clickFrom);
            fragments.add(attentionFragment);
            fragments.add(recommendFragment);
        } else {
            recommendFragment = SmallVideoRecommendFragment.newInstance(initPosition, tempVideos, clickFrom);
            fragments.add(recommendFragment);
        }
        // The adapter reads the fragments and tabTitles fields, so reloadPage fills tabTitles
        // before this runs, and title i names page i.
        SmallVideoVpAdapter mPagerAdapter = new SmallVideoVpAdapter(getChildFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        if (AccountManager.getInstance().isUserLogin()) {
            Logger.debug("reloadPage", "setCurrentItem 1");
            // When logged in, the recommend page at index 1 is selected first.
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private boolean lastAccountState = false;

    private void registerAccountListener() {
        AccountManager.getInstance().addListener(this);
    }


    @Override
    public void refreshCardValue() {

    }

    @Override
    public void refreshRedPot() {

    }

    @Override
    public void setTitleDesc() {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void updateAccountInfo() {

    }

    @Override
    public void addMoneyListener() {

    }

    @Override
    public void accountStateChange() {
        // Only a real change in login state does any work; repeated notifications with the same
        // state are ignored.
        if (lastAccountState != AccountManager.getInstance().isUserLogin()) {
            lastAccountState = AccountManager.getInstance().isUserLogin();
            if (getUserVisibleHint()) {
                reloadPage();
            } else {
                // A hidden tab defers the rebuild; resumePlay performs it the next time it runs.
                needReload = true;
            }

        }
    }

    private boolean needReload = false;

    /**
     * Needs rootView from onCreateView, since the views are looked up again here. Titles are
     * rebuilt in the same order as the pages in initPagers (attention then recommend when logged
     * in), and initNavigator must run after the list is filled.
     */
    private void reloadPage() {
        needReload = false;
        magicIndicator = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.vp_container);
        Logger.debug("reloadPage", "reloadPage");
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        tabTitles.clear();
        // The tab strip is hidden whether or not the user is logged in.
        magicIndicator.setVisibility(View.GONE);
        if (AccountManager.getInstance().isUserLogin()) {
            tabTitles.add(getString(R.string.small_video_attention));
            magicIndicator.setVisibility(View.GONE);
        }
        tabTitles.add(getString(R.string.small_video_recommend));

        initNavigator();
        initPagers();

    }

    private void initNavigator() {
        CommonNavigator mNavigator = new CommonNavigator(getActivity());
        mNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the field on each call, so the count follows later changes to tabTitles; a
                // null list gives 0 tabs.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(tabTitles.get(position));
                simplePagerTitleView.setTextSize(16.0F);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured position maps straight to the pager index, matching the
                        // title order.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20.0F));
                indicator.setLineHeight(ScreenUtils.dp2px(context, 2.0F));
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        magicIndicator.setNavigator(mNavigator);
    }

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    /**
     * Inner class, so it reads the fragment's current fragments and tabTitles; getPageTitle
     * assumes both lists have the same size.
     */
    public class SmallVideoVpAdapter extends BaseFragmentPagerAdapter {
        public SmallVideoVpAdapter(FragmentManager fm) {
            super(fm, fragments);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on
            // notifyDataSetChanged, so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }
    }
}
