/*
 * Wraps one list entry: a VideoEntity, an int type with two named static values, an optional
 * UnionDrawVideoAd, and public fields for reward, cache and exposure state that callers set
 * directly.
 */
package com.callevex.video.home.play.entity;

import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.io.Serializable;

public class VideoItemEntity  implements Serializable {
    public static int SHORT_VIDEO_TYPE = 0;
    public static int SHORT_VIDEO_AD_TYPE = 1;

    public VideoItemEntity(VideoEntity videoEntity, int type, UnionDrawVideoAd ads) {
        this.videoEntity = videoEntity;
        this.type = type;
        this.ads = ads;
    }

    /**
     * Leaves ads null; it can still be assigned later through the public field.
     */
    public VideoItemEntity(VideoEntity videoEntity, int type) {
        this.videoEntity = videoEntity;
        this.type = type;
    }

    public boolean isRewarded;
    public boolean isCached;
    public boolean isExplosured;
    public UnionDrawVideoAd ads;
    public VideoEntity videoEntity;
    public int type;
    public int poistion;
    public long explosureTime;
    public long adStartPlayTime;

}
