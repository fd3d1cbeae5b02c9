/*
 * Binds a feed that mixes short videos and ads into a RecyclerView, choosing the layout and holder
 * from each entry's type. Video rows get a looping player and like, follow and share controls,
 * whose clicks go to an ItemActionListener. The finish button goes to an AdFinishListener. Ad rows
 * host the ad's own view and hand the next entry's video to a preloader. The owner steers binding
 * through flags. rebindPending and needsRefresh make the next video bind update only one button.
 * autoPlayPosition and autoPlayPending decide which bound video starts playing.
 */
package com.callevex.video.home.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.airbnb.lottie.LottieAnimationView;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.customview.CircleImageView;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.callevex.video.home.HomeActivity;
import com.callevex.video.home.video.SmallVideoPlayer;
import com.callevex.video.home.video.bean.SmallVideoEntity;
import com.callevex.video.home.video.bean.VideoAdEntity;

import app.util.AccountManager;
import app.util.ActivityHolder;
import app.util.DialogManager;
import app.util.Logger;
import app.util.NetworkUtils3;
import app.util.VideoPreloader;

import java.util.List;

public class ListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list is stored by reference. A null list counts as empty in both getItemCount
     * and onBindViewHolder.
     */
    private List<VideoAdEntity> videoAds;
    private AdFinishListener finishListener;
    private ItemActionListener actionListener;
    /**
     * Index whose video starts automatically when bound. It is never cleared by binding, so
     * rebinding that position starts playback again.
     */
    private int autoPlayPosition;
    private int adPosition;
    /**
     * One-shot flag: the next video bind only refreshes the follow button and returns, then the
     * flag clears.
     */
    private boolean needsRefresh;
    /**
     * One-shot flag: the next bound video starts playing whatever its position, then the flag
     * clears.
     */
    private boolean autoPlayPending;
    /**
     * One-shot flag, checked before needsRefresh. When both are set, this one is consumed first
     * and needsRefresh waits for a later video bind.
     */
    private boolean rebindPending = false;
    private boolean likeAnimationEnabled = false;

    public ListVideoAdapter(Context context, List<VideoAdEntity> entities) {
        this.context = context;
        this.videoAds = entities;
    }

    public void setFinishListener(AdFinishListener listener) {
        this.finishListener = listener;
    }

    public void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    public void setAutoPlayPosition(int autoPlayPosition) {
        this.autoPlayPosition = autoPlayPosition;
    }

    /**
     * Not tied to a position: whichever video row is bound next only redraws its like button.
     */
    public void requestRebind() {
        this.rebindPending = true;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void setAutoPlayPending(boolean autoPlayPending) {
        this.autoPlayPending = autoPlayPending;
    }

    public void setLikeAnimationEnabled(boolean enabled) {
        this.likeAnimationEnabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.small_video_item_layout, parent, false);
        // Any type other than the ad type gets the video layout and holder.
        if (viewType == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.small_video_ad_item_layout, parent, false);
            return new VideoAdHolder(view);
        } else {
            return new VideoItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.debug("SmallVideoActivity", "进入方法 2参数" + position);
        // Any exception during binding is logged and the row is left as it was. This covers a
        // holder of the wrong class and an out-of-range index.
        try {
            if (videoAds == null || videoAds.size() == 0) return;
            if (videoAds.get(position).type == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
                bindAdItem(holder, position);
            } else {
                bindVideoItem(holder, position);
            }
        } catch (Exception e) {
            Logger.error("ListVideoAdapter", "ListVideoAdapter error:" + e.getMessage());
        }

    }

    private void bindAdItem(RecyclerView.ViewHolder holder, int position) {
        VideoAdHolder videoAdHolder = (VideoAdHolder) holder;
        adPosition = position;
        // An entry without an ad object leaves the holder untouched: no content, no preload and no
        // finish listener.
        UnionDrawVideoAd ads = videoAds.get(position).ads;
        if (ads == null) return;
        bindAdContent(videoAdHolder, ads);

        // Passes the following entry's first video URL, as returned from the proxy, to the
        // preloader. When the ad is the last entry, or the next entry has no URL list, the
        // exception is ignored and binding goes on.
        try {
            if (videoAds != null) {
                VideoAdEntity entity = videoAds.get(position + 1);
                if (entity.smallVideoEntity != null) {
                    String url = BaseApplication.getProxy().a(entity.smallVideoEntity.getVideo_url().get(0));
                    VideoPreloader.getInstance().preload(url);
                }
            }

        } catch (Exception e) {

        }

        videoAdHolder.finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    private void bindAdContent(VideoAdHolder videoAdHolder, UnionDrawVideoAd ads) {

        Logger.debug("ListVideoAdapter", "setTTAdData ads.getVideoDuration()=" + ads.getVideoDuration());

        videoAdHolder.videoLayout.setVisibility(View.VISIBLE);
        // Holders are recycled, so earlier ad views must be removed first. Without this, a reused
        // row would stack several ad views.
        videoAdHolder.videoLayout.removeAllViews();
        videoAdHolder.videoLayout.addView(ads.getDrawView());

        // The duration is scaled by 1000 and truncated to an int. For example, a duration of 15.5
        // gives a max of 15500.
        int progressMax = (int) (ads.getVideoDuration() * 1000.0);
        videoAdHolder.progressBar.setMax(progressMax);

        setupAdTimerHint(videoAdHolder);

        videoAdHolder.adActionView.setSelected(true);
    }

    private void setupAdTimerHint(VideoAdHolder videoAdHolder) {
        videoAdHolder.timerCoinIcon.setVisibility(View.GONE);
        videoAdHolder.timerCoinIcon.setVisibility(View.VISIBLE);
        videoAdHolder.timerRootLayout.setBackgroundResource(R.drawable.small_video_ad_timer_hint_bg_re);
        // The text color is set before the span is built. The appended reward amount carries no
        // span, so it shows in this color, while the prefix is forced to white.
        videoAdHolder.timerHintView.setTextColor(Color.parseColor("#FFE669"));
        videoAdHolder.adLabel.setText("看完视频最高可获得" + 500 + "金币");
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("看完视频最高可获得");
        spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, "看完视频最高可获得".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.append("500金币");
        videoAdHolder.timerHintView.setText(spanBuilder);
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("ListVideoAdapter", "getItemViewType--" + position);

        // A null list or a null entry yields type 0 instead of throwing.
        return (videoAds != null && videoAds.get(position) != null) ? videoAds.get(position).type : 0;
    }

    private void bindVideoItem(RecyclerView.ViewHolder holder, int position) {

        SmallVideoEntity smallVideoEntity = videoAds.get(position).smallVideoEntity;
        VideoItemHolder videoItemHolder = (VideoItemHolder) holder;

        // Partial rebind: only the like button is refreshed. The player is not set up again, so a
        // playing video keeps playing.
        if (rebindPending) {
            rebindPending = false;
            bindLikeButton(position, smallVideoEntity, videoItemHolder);
            return;
        }

        // Partial rebind for the follow button. As above, the player and the texts are left as
        // they are.
        if (needsRefresh) {
            needsRefresh = false;
            bindFollowButton(position, smallVideoEntity, videoItemHolder);
            return;
        }

        // A null entity makes these helpers throw before the URL check below. onBindViewHolder
        // catches and logs it.
        bindLikeButton(position, smallVideoEntity, videoItemHolder);
        bindFollowButton(position, smallVideoEntity, videoItemHolder);
        bindShareButton(position, smallVideoEntity, videoItemHolder);

        resetItemHolder(videoItemHolder);

        // Each row is stretched to the list's height, so one item fills the visible list.
        videoItemHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutUserInfo(videoItemHolder.userInfoLayout);

        // The player, finish button and texts are set only when the entity has at least one URL.
        // Otherwise the recycled row keeps what it showed before.
        if (smallVideoEntity != null && smallVideoEntity.getVideo_url() != null && smallVideoEntity.getVideo_url().size() > 0) {

            // The finish button is hidden while the tracked current activity is a HomeActivity.
            // Elsewhere it is shown and wired to the finish callback.
            if (ActivityHolder.getInstance().getActivity() instanceof HomeActivity) {
                videoItemHolder.finishLayout.setVisibility(View.GONE);

            } else {
                videoItemHolder.finishLayout.setVisibility(View.VISIBLE);

                videoItemHolder.finishLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                });
            }

            videoItemHolder.videoPlayer.setDataSourceEntity(smallVideoEntity);

            // Only the first URL is played, and looping makes the clip restart when it ends.
            JZDataSource videoSource = new JZDataSource(smallVideoEntity.getVideo_url().get(0), "");
            videoSource.looping = true;
            videoItemHolder.videoPlayer.setUp(videoSource, 0, JZMediaSystem.class);

            // Either trigger starts playback. autoPlayPending is cleared here, but
            // autoPlayPosition is not. Off Wi-Fi, the warning dialog appears only if none has been
            // shown yet, and startVideo is still called right after it.
            if (position == autoPlayPosition || autoPlayPending) {
                autoPlayPending = false;
                if (!NetworkUtils3.isWifiConnected(context) && !Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                    videoItemHolder.videoPlayer.showWifiDialog();
                }

                videoItemHolder.videoPlayer.startVideo();
            }

            if (smallVideoEntity.getVideo_info() != null) {
                smallVideoEntity.getVideo_info().getWidth();
                smallVideoEntity.getVideo_info().getHeight();
            }

            videoItemHolder.nickNameView.setText("@" + smallVideoEntity.getNick());
            videoItemHolder.descView.setText(smallVideoEntity.getTitle());

        }

    }

    private void resetItemHolder(VideoItemHolder holder) {

    }

    private void layoutUserInfo(LinearLayout userInfoLayout) {
        // Fresh params are built on each bind: full width, wrapped height, pinned to the parent's
        // bottom with margins from dimens. The alignment rule only takes effect inside a
        // RelativeLayout parent.
        RelativeLayout.LayoutParams userParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        userParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.video_user_margin);
        userParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.video_user_margin_bottom);
        userParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        userInfoLayout.setLayoutParams(userParams);
    }

    private void bindFollowButton(int position, SmallVideoEntity entity, VideoItemHolder videoItemHolder) {
        // Followed authors show neither the follow icon nor the followed text. followedText is
        // hidden in both branches.
        if (entity.isIs_follow()) {
            videoItemHolder.followIcon.setVisibility(View.GONE);
            videoItemHolder.followedText.setVisibility(View.GONE);
        } else {
            videoItemHolder.followIcon.setVisibility(View.VISIBLE);
            videoItemHolder.followedText.setVisibility(View.GONE);
            // Captures this bind's position and entity, so a click reports them as they were when
            // bound.
            videoItemHolder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onFollowClick(position, entity);
                    }
                }
            });
        }
    }

    private void bindShareButton(int position, SmallVideoEntity smallVideoEntity, VideoItemHolder holder) {
        Logger.debug("bobge", "smallVideoEntity.isCan_share() = " + smallVideoEntity.isCan_share());
        if (smallVideoEntity.isCan_share()) {
            holder.shareLayout.setVisibility(View.VISIBLE);
            int shareCount = smallVideoEntity.getShare_count();
            StringBuilder stringBuilder = new StringBuilder();
            // Counts of 10000 or more use the W unit with one truncated decimal. For example,
            // 12345 gives 12345/10000 = 1 and (2345)/1000 = 2, so it shows "1.2W". 19999 gives
            // "1.9W".
            if (shareCount < 10000) {
                stringBuilder.append(shareCount);
            } else {
                stringBuilder.append(shareCount / 10000);
                stringBuilder.append(".");
                stringBuilder.append((shareCount % 10000) / 1000);
                stringBuilder.append("W");
            }
            holder.shareCountView.setText(stringBuilder);
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users get the login dialog instead of the share callback.
                    if (!AccountManager.getInstance().isUserLogin()){
                        DialogManager.showWxLoginDialog(context,true);
                    }else{
                        if (actionListener != null) {
                            actionListener.onShareClick(position, smallVideoEntity);
                        }
                    }

                }
            });
        } else {
            holder.shareLayout.setVisibility(View.GONE);
        }
    }

    public void bindLikeButton(int position, SmallVideoEntity smallVideoEntity, final VideoItemHolder holder) {
        Logger.debug("bobge", "smallVideoEntity.isCan_like() = " + smallVideoEntity.isCan_like());
        if (smallVideoEntity.isCan_like()) {
            holder.likeLayout.setVisibility(View.VISIBLE);
            // The static state follows the entity's like flag. A click animates toward the
            // opposite of the flag as read at click time. So a second click only animates back if
            // something flips the entity's flag in between.
            setLikeState(holder, smallVideoEntity.isIs_like());
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The animation runs before the listener is called. animateLike does nothing
                    // for logged-out users, but the listener is still called.
                    animateLike(holder, !smallVideoEntity.isIs_like());
                    if (actionListener != null) {
                        actionListener.onLikeClick(position, smallVideoEntity);
                    }

                }
            });
            Logger.debug("bobge", "smallVideoEntity.getLike_count() = " + smallVideoEntity.getLike_count());
            int likeCount = smallVideoEntity.getLike_count();
            StringBuilder stringBuilder = new StringBuilder();
            // Same format as the share count: 9999 stays "9999", and 10500 becomes "1.0W".
            if (likeCount < 10000) {
                stringBuilder.append(likeCount);
            } else {
                stringBuilder.append(likeCount / 10000);
                stringBuilder.append(".");
                stringBuilder.append((likeCount % 10000) / 1000);
                stringBuilder.append("W");
            }
            holder.likeCountView.setText(stringBuilder.toString());
        } else {
            holder.likeLayout.setVisibility(View.GONE);
        }
    }

    private void setLikeState(VideoItemHolder holder, boolean liked) {
        // Holders without the Lottie view are skipped.
        if (holder == null || holder.likeAnimation == null) return;

        if (liked) {
            // Progress 1 shows the animation's last frame with the ic_like background. The unliked
            // state resets to frame 0 with ic_like_not.
            holder.likeAnimation.setProgress(1f);
            holder.likeAnimation.setBackgroundResource(R.drawable.ic_like);
        } else {
            holder.likeAnimation.setProgress(0f);
            holder.likeAnimation.setBackgroundResource(R.drawable.ic_like_not);
        }
    }

    public void animateLike(VideoItemHolder holder, final boolean liked) {
        // Logged-out users see no animation change.
        if (!AccountManager.getInstance().isUserLogin()){
            return;
        }
        if (holder == null || holder.likeAnimation == null) return;

        if (liked) {

            // The background is cleared so the static drawable set by setLikeState does not show
            // behind the playing animation.
            holder.likeAnimation.playAnimation();
            holder.likeAnimation.setBackgroundDrawable(null);
        } else {
            // Cancelling before resetting progress keeps a running animation from advancing past
            // frame 0.
            holder.likeAnimation.cancelAnimation();
            holder.likeAnimation.setProgress(0f);
            holder.likeAnimation.setBackgroundResource(R.drawable.ic_like_not);
        }
    }

    /**
     * Looks up every view of the ad row once, when the holder is created, so binding does no
     * further id lookups.
     */
    public final class VideoAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer; // 广告容器
        public FrameLayout videoLayout; // 广告视频播放
        public ImageView thumbView;
        public CircleImageView avatarView;
        public TextView nickNameView;
        public TextView descView;
        public LinearLayout finishLayout;
        public TextView actionButton;
        public RelativeLayout adRoot;
        public ProgressBar progressBar;
        public TextView adLabel;
        public LinearLayout adDetailLayout;
        public RelativeLayout adDetailCard;
        public ImageView appIconView;
        public TextView appNameView;
        public TextView appDescView;
        public TextView adActionView; // 下载安装那里的文字
        public ImageView closeIcon;
        public LinearLayout timerLayout;
        public TextView timerView;
        public TextView timerHintView;
        public ImageView timerCoinIcon;
        public LinearLayout timerRootLayout;

        public VideoAdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.layout_container_ad);
            videoLayout = itemView.findViewById(R.id.video_layout);
            thumbView = itemView.findViewById(R.id.img_thumb);
            avatarView = itemView.findViewById(R.id.iv_head_icon);
            nickNameView = itemView.findViewById(R.id.user_nick_name);
            descView = itemView.findViewById(R.id.tv_desc);
            finishLayout = itemView.findViewById(R.id.icon_finish_layout);
            actionButton = itemView.findViewById(R.id.btn_video_ad_action);

            adRoot = itemView.findViewById(R.id.rl_ad_root);
            progressBar = itemView.findViewById(R.id.pb_ad);
            adLabel = itemView.findViewById(R.id.tv_ad);
            adDetailLayout = itemView.findViewById(R.id.ll_ad_detail);
            adDetailCard = itemView.findViewById(R.id.rl_ad_detail_card);
            appIconView = itemView.findViewById(R.id.iv_app_icon);
            appNameView = itemView.findViewById(R.id.tv_app_name);

            appDescView = itemView.findViewById(R.id.tv_app_desc);
            adActionView = itemView.findViewById(R.id.tv_video_ad_action);
            closeIcon = itemView.findViewById(R.id.iv_close);
            timerLayout = itemView.findViewById(R.id.ll_ad_timer_root);
            timerView = itemView.findViewById(R.id.tv_timer);
            timerHintView = itemView.findViewById(R.id.tv_timer_hint);
            timerCoinIcon = itemView.findViewById(R.id.iv_timer_coin);
            timerRootLayout = itemView.findViewById(R.id.ll_timer_root);
        }

    }


    public final class VideoItemHolder extends RecyclerView.ViewHolder {
        public TextView shareCountView;
        public LinearLayout shareLayout;
        public LinearLayout inviteLayout;
        public LinearLayout userInfoLayout;
        public SmallVideoPlayer videoPlayer;
        public CircleImageView avatarView;
        public TextView nickNameView;
        public TextView descView;
        public LinearLayout finishLayout;

        public LottieAnimationView likeAnimation;
        public TextView likeCountView;
        public LinearLayout likeLayout;
        public ImageView followIcon;
        public TextView followedText;
        public ImageView addIcon;

        public ImageView rewardAnimation;
        public RelativeLayout rewardLayout;
        public TextView rewardTitleView;
        public TextView rewardDescView;
        public ImageView rewardCloseIcon;

        public VideoItemHolder(View itemView) {
            super(itemView);
            shareCountView = itemView.findViewById(R.id.tv_share_count);
            shareLayout = itemView.findViewById(R.id.layout_share);
            inviteLayout = itemView.findViewById(R.id.layout_invite);
            userInfoLayout = itemView.findViewById(R.id.layout_user_info);
            videoPlayer = (SmallVideoPlayer) itemView.findViewById(R.id.small_video);
            avatarView = itemView.findViewById(R.id.iv_head_icon);
            nickNameView = itemView.findViewById(R.id.user_nick_name);
            descView = itemView.findViewById(R.id.tv_desc);
            finishLayout = itemView.findViewById(R.id.icon_finish_layout);

            // The Lottie asset folder and JSON are set once per holder. setLikeState and
            // animateLike then only move its progress or play it.
            likeAnimation = (LottieAnimationView) itemView.findViewById(R.id.iv_like);
            likeAnimation.setImageAssetsFolder("images/");
            likeAnimation.setAnimation("video_like_animal.json");

            likeCountView = itemView.findViewById(R.id.tv_like_count);
            likeLayout = itemView.findViewById(R.id.layout_like);
            followIcon = itemView.findViewById(R.id.tv_attention);
            followedText = itemView.findViewById(R.id.tv_your_attention);
            addIcon = itemView.findViewById(R.id.iv_add);

            rewardAnimation = itemView.findViewById(R.id.iv_reward_animation);
            rewardLayout = itemView.findViewById(R.id.rl_reward_small);
            rewardTitleView = itemView.findViewById(R.id.tv_reward_title);
            rewardDescView = itemView.findViewById(R.id.tv_reward_desc);
            rewardCloseIcon = itemView.findViewById(R.id.iv_reward_close);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is ever bound.
        return videoAds == null ? 0 : videoAds.size();
    }

    /**
     * Each callback gets the adapter position and entity captured at bind time. Share fires only
     * for logged-in users, while like and follow fire regardless of login.
     */
    public interface ItemActionListener {
        void onLikeClick(int pos, SmallVideoEntity entity);

        void onFollowClick(int pos, SmallVideoEntity entity);

        void onShareClick(int pos, SmallVideoEntity entity);
    }

    /**
     * Called from the finish button, both on ad rows and on video rows shown outside HomeActivity.
     */
    public interface AdFinishListener {
        void onFinish();
    }

}
