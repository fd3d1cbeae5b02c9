/*
 * Feeds a list of video and ad items into a RecyclerView. Items whose type equals
 * VideoItemEntity.SHORT_VIDEO_AD_TYPE get a DrawAdItemHolder, all others a full-height
 * VideoItemHolder. When a video row is bound at the position given to setCurrentPosition, or after
 * setForcePlay(true), its player is started and both triggers are cleared, so later binds do not
 * start it again.
 */
package com.callevex.video.home.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.callevex.video.home.play.VideoPlayer;
import com.callevex.video.home.play.entity.AnswerModule;
import com.callevex.video.home.play.entity.VideoItemEntity;
import com.callevex.video.home.play.itemholder.DrawAdItemHolder;
import com.callevex.video.home.play.itemholder.VideoItemHolder;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AnswerVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position whose next video bind starts playback; set to -1 after use so that no position
     * matches until it is set again.
     */
    private int currentPosition;
    /**
     * One-shot flag: the next video row bound starts playing whatever its position, then the flag
     * is cleared.
     */
    private boolean forcePlay;

    /**
     * Holder of the most recently bound video row, which need not be the row at currentPosition.
     */
    private VideoItemHolder currentHolder;

    private List<AnswerModule> answerModules = new ArrayList<>();

    private Context context;

    private List<VideoItemEntity> videoItems;


    public AnswerVideoAdapter(Context context, List<VideoItemEntity> videoList) {
        this.context = context;
        this.videoItems = videoList;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false);
        if (viewType == (VideoItemEntity.SHORT_VIDEO_AD_TYPE)) {
            View adView = LayoutInflater.from(context).inflate(R.layout.draw_ad_item_layout, parent, false);
            return new DrawAdItemHolder(adView);
        }
        return new VideoItemHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {

            Logger.debug("AnswerVideoAdapter", " onBindViewHolder:" + position);

            if (videoItems == null || videoItems.size() == 0) {
                return;
            }

            if (holder instanceof VideoItemHolder) {

                // Forces each video row to fill the RecyclerView's height, overriding the inflated
                // layout's value.
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                this.currentHolder = (VideoItemHolder) holder;

                this.currentHolder.bindVideo(videoItems.get(position), context);

                // Example: after setCurrentPosition(2), binding rows 0 and 1 starts nothing,
                // binding row 2 starts it and sets currentPosition to -1; with forcePlay set,
                // whichever video row binds next starts.
                if (position == currentPosition || forcePlay) {
                    forcePlay = false;
                    currentPosition = -1;
                    // Starts only when the first child of the holder's player is a VideoPlayer;
                    // its startVideo still returns early while autoStartEnabled is false.
                    if (currentHolder.videoPlayer.getChildAt(0) != null) {
                        if (currentHolder.videoPlayer.getChildAt(0) instanceof VideoPlayer) {
                            ((VideoPlayer) currentHolder.videoPlayer.getChildAt(0)).startVideo();
                        }
                    }
                }
            } else if (holder instanceof DrawAdItemHolder) {
                // 处理广告item
                ((DrawAdItemHolder) holder).bindAd(videoItems.get(position),context);
            }
        } catch (Exception e) {
            // Any exception during binding is logged and swallowed, so the row may stay partly
            // bound.
            Logger.error("AnswerVideoAdapter", "AnswerVideoAdapter error:" + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return (videoItems == null) ? 0 : videoItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or null entry maps to view type 0, which gets a VideoItemHolder unless 0
        // equals the ad type.
        return ((videoItems == null) || (videoItems.get(position) == null)) ? 0 : videoItems.get(position).type;
    }

    public void setForcePlay(boolean forcePlay) {
        this.forcePlay = forcePlay;
    }
}
