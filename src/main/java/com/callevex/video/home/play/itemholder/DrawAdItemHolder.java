/*
 * Hosts the view supplied by an item's ads object inside a frame of a recycler row; bindItem does
 * nothing, so callers fill the row through bindAd.
 */
package com.callevex.video.home.play.itemholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.lannevel.box.base.baseadapter.BaseViewHolder;
import com.callevex.video.home.play.entity.VideoItemEntity;

public class DrawAdItemHolder extends BaseViewHolder<VideoItemEntity> {
    public FrameLayout videoContainer;

    public DrawAdItemHolder(View itemView) {
        super(itemView);
        videoContainer = itemView.findViewById(R.id.video_layout);
    }

    @Override
    public void bindItem(VideoItemEntity item, int position, RecyclerView.Adapter adapter) {

    }

    public void bindAd(VideoItemEntity item, Context context) {
        // Clears whatever this recycled row showed before, so only the current ad's view is left
        // in the frame.
        videoContainer.removeAllViews();
        View drawVideo = item.ads.getDrawView();
        // An Android view may have only one parent, so addView would throw if the ad view were
        // still attached to another row.
        if(drawVideo.getParent() != null)
            ((ViewGroup)drawVideo.getParent()).removeView(drawVideo);
        videoContainer.addView(drawVideo);
    }

}
