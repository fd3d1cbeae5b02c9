package com.callevex.video.home.video;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import cn.jzvd.Jzvd;

import com.callevex.video.home.video.bean.VideoAdEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The attention page of the small-video tab: the same feed as recommend, keeping only the videos of
 * authors the user follows (and the ads spliced between them).
 */
public class SmallVideoAttentionFragment extends SmallVideoRecommendFragment {

    public static SmallVideoAttentionFragment newInstance(int position, List<VideoAdEntity> tempVideoList, String clickFrom) {
        SmallVideoAttentionFragment fragment = new SmallVideoAttentionFragment();
        Bundle args = new Bundle();
        args.putInt("initPosition", position);
        // The list passed must itself be Serializable, as ArrayList is, or this cast throws; the
        // ad objects are transient and do not survive serialization.
        args.putSerializable("tempVideoList", (Serializable) tempVideoList);
        args.putString("click_from", clickFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so every item added from here on passes the follow filter.
        videoAdList = new FollowedList();
    }

    @Override
    public String getPageName() {
        return "p_feed_attention";
    }

    /** Stops this page's video while another page of the tab is the one shown. */
    public void pauseVideo() {
        // The visible page keeps its video.
        if (getUserVisibleHint()) {
            return;
        }
        currentSnapView = null;
        if (Jzvd.CURRENT_JZVD != null && getView() != null) {
            // Walk up from the current player and release it only if it sits inside this page's
            // view, so another page's video keeps playing.
            for (ViewParent parent = Jzvd.CURRENT_JZVD.getParent(); parent != null; parent = parent.getParent()) {
                if (parent == getView()) {
                    Jzvd.releaseAllVideos();
                    return;
                }
            }
        }
    }

    /** The feed's list, taking in only ads and videos whose author is followed. */
    private static class FollowedList extends ArrayList<VideoAdEntity> {

        private static boolean keep(VideoAdEntity entity) {
            // An entry with no small video is an ad and is always kept.
            return entity.smallVideoEntity == null || entity.smallVideoEntity.isIs_follow();
        }

        @Override
        public boolean add(VideoAdEntity entity) {
            return keep(entity) && super.add(entity);
        }

        @Override
        public void add(int index, VideoAdEntity entity) {
            if (keep(entity)) {
                // Dropped items make the list shorter than the caller counts on, so the index is
                // clamped: index 5 in a list of 3 appends at 3 instead of throwing.
                super.add(Math.min(index, size()), entity);
            }
        }

        @Override
        public boolean addAll(Collection<? extends VideoAdEntity> entities) {
            // Goes through add one by one so the filter applies; true if at least one item was
            // kept.
            boolean changed = false;
            for (VideoAdEntity entity : entities) {
                changed |= add(entity);
            }
            return changed;
        }
    }
}
