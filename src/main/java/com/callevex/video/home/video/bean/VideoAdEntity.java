package com.callevex.video.home.video.bean;

import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.io.Serializable;

/** One page of a video feed: a small video, or a draw ad in its place. */
public class VideoAdEntity implements Serializable {

    public static final int SHORT_VIDEO_TYPE = 0;
    public static final int SHORT_VIDEO_AD_TYPE = 1;

    /**
     * Null on ad pages; the attention feed decides what to keep by this.
     */
    public SmallVideoEntity smallVideoEntity;
    /**
     * Transient, so once the entity is serialized, ads comes back null, even for an ad page.
     */
    public transient UnionDrawVideoAd ads;
    public int type;

    public VideoAdEntity(SmallVideoEntity smallVideoEntity, int type) {
        this.smallVideoEntity = smallVideoEntity;
        this.type = type;
    }

    public VideoAdEntity(SmallVideoEntity smallVideoEntity, int type, UnionDrawVideoAd ads) {
        this(smallVideoEntity, type);
        this.ads = ads;
    }
}
