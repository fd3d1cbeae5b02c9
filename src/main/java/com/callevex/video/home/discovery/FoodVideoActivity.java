/*
 * Plays one dish video using the extras DiscoveryFragment puts in the Intent: videoUrl, coverImg,
 * title and desc. The cover is loaded into the player's poster. The URL returned by
 * BaseApplication.getProxy().a for videoUrl becomes the only looping source for the IJK-backed
 * player, and playback starts immediately. Title and description fill two text views. onPause
 * releases every Jzvd player.
 */
package com.callevex.video.home.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.callevex.video.utils.JZIjkMediaPlayer;

import app.util.ImageLoader;
import com.gyf.immersionbar.ImmersionBar;

import java.util.LinkedHashMap;

public class FoodVideoActivity extends AppBoxBaseActivity {

    public FoodVideoPlayer videoLayout;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_video);
        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("videoUrl");
        String coverImg = intent.getStringExtra("coverImg");
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        videoLayout = (FoodVideoPlayer) findViewById(R.id.video_layout);
        ImageLoader.load((ImageView) videoLayout.findViewById(R.id.poster), coverImg);
        String proxyUrl = BaseApplication.getProxy().a(videoUrl);
        // JZDataSource takes a map from quality label to URL; here it has a single entry.
        LinkedHashMap map = new LinkedHashMap();
        map.put("高清", proxyUrl);
        JZDataSource jzDataSource = new JZDataSource(map, "");
        // Looping restarts the clip when it ends instead of stopping.
        jzDataSource.looping = true;
        videoLayout.setUp(jzDataSource, 0, JZIjkMediaPlayer.class);
        videoLayout.startVideo();

        TextView titleView=findViewById(R.id.tv_title);
        TextView descView=findViewById(R.id.tv_desc);
        titleView.setText(title);
        descView.setText(desc);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Exceptions from the release are swallowed, so onPause always completes.
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
        }
    }

    @Override
    public String getPageId() {
        return "p_food_video";
    }
}
