// Stand-in for the maker's ad SDK: the draw-feed ad type; the stand-in never fills one.
package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

public abstract class UnionDrawVideoAd {

    public abstract View getDrawView();

    public abstract double getVideoDuration();

    public abstract void render();

    public abstract void resume();

    public abstract void destroy();

    public abstract void setVideoListener(VideoListener listener);

    public abstract void setCustomItemClickListener(CustomItemClickListener listener);

    public abstract void setInteractionListener(InteractionListener listener);

    public interface UnionDrawVideoAdListener {
        void onError(int code, String msg);

        void onLoad(List<UnionDrawVideoAd> ads);
    }

    public interface VideoListener {
        void onVideoLoad();

        void onVideoError(int what, int extra);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    public interface CustomItemClickListener {
        void onTitleClick(int position);

        void onDownload();

        void onCancel();
    }

    public interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
