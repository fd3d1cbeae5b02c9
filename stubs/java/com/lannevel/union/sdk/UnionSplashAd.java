// Stand-in for the maker's ad SDK: the splash ad type; the stand-in never fills one.
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

public abstract class UnionSplashAd {

    public abstract void setInteractionListener(InteractionListener listener);

    public abstract boolean render(ViewGroup container);

    public interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    public interface UnionSplashAdListener {
        boolean isSupportZoomOut();

        void onError(int code, String message);

        void onTimeout();

        void onLoad(UnionSplashAd ad);

        void onZoomOut();
    }
}
