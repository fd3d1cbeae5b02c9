/*
 * Binds a looping video row. The poster image is loaded on every bind, but the player is set up
 * again only when the play URL returned by the proxy call changes. The row at adapter position 0
 * starts playing as soon as it is set up.
 */
package com.callevex.video.home.play.itemholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.baseadapter.BaseViewHolder;
import com.callevex.video.home.play.VideoPlayer;
import com.callevex.video.home.play.entity.VideoItemEntity;
import com.callevex.video.utils.JZIjkMediaPlayer;

import app.util.ImageLoader;

import java.util.LinkedHashMap;

public class VideoItemHolder extends BaseViewHolder<VideoItemEntity>{
    public VideoPlayer videoPlayer;
    public RelativeLayout rootView;

    /**
     * Last URL handed to the player, compared on each bind so that rebinding the same video does
     * not restart it.
     */
    private String playUrl = "";

    public VideoItemHolder(View itemView) {
        super(itemView);
        videoPlayer = itemView.findViewById(R.id.video_layout);
        rootView = itemView.findViewById(R.id.root_view);
    }

    @Override
    public void bindItem(VideoItemEntity item, int position, RecyclerView.Adapter adapter) {


    }

    public void bindVideo(VideoItemEntity item, Context context) {
        ImageView imageView = (ImageView) videoPlayer.findViewById(R.id.poster);
        ImageLoader.loadImage(imageView, item.videoEntity.getCover_url());
        String url = BaseApplication.getProxy().a(item.videoEntity.getPlay_url());
        if(!playUrl.equals(url)) {
            playUrl = url;
            LinkedHashMap map = new LinkedHashMap();
            map.put("高清", url);
            // The source map holds a single entry, and looping makes the clip start over when it
            // ends.
            JZDataSource jzDataSource = new JZDataSource(map, "");
            jzDataSource.looping = true;
            videoPlayer.setUp(jzDataSource, 0, JZIjkMediaPlayer.class);
            // Only the first row starts on its own; other rows are set up but wait to be started.
            if(getAdapterPosition() == 0) {
                videoPlayer.startVideo();
            }
        }

    }

}
