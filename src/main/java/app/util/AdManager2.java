/*
 * Sets up an ad SDK and loads draw-feed, reward or full-screen video, and splash ads through it,
 * reporting each step to Tracker. initSdk must run first: it initializes the SDK and then replaces
 * normalSlotId and fullSlotId from the config callback or, on failure, from a cached JSON config.
 * Draw-feed fetch and preload build the same slot from AppConfig.streamAdFlag and the static
 * adCount set by resolveAdCount. Reward entry points check AccountManager's total video count,
 * then loadRewardVideo shows whichever video type the SDK returns and drives the caller's
 * RewardCallback. Apart from the feed list and the singleton itself, all state is static.
 */
package app.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.appbox.baseutils.GlobalConfig;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.box.BaseApplication;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.PxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * AdLiquid集成
 */
public class AdManager2 {
    /**
     * Used only by the Logger call in loadRewardVideo; every other log line uses its own literal
     * tag.
     */
    private static String TAG = "AdManager";
    /**
     * Slot ids read by the getters below. normalSlotId and fullSlotId are overwritten by initSdk's
     * config callback, so reads before that callback arrives get these starting values.
     */
    public static int normalSlotId = 1432100;
    public static int fullSlotId = 1432100;
    public static int feedSlotId = 1434000;
    public static int rewardSlotId = 1432100;
    public static int splashSlotId = 1433100;
    public static int drawSlotId = 1432102;

    /**
     * Scene slot ids picked by getSceneSlotId from AppConfig.streamAdFlag; defaultSlotId covers
     * "s6" and every unmatched flag.
     */
    public static int scene1SlotId = 1435100;
    public static int scene2SlotId = 1435101;
    public static int scene3SlotId = 1435102;
    public static int scene4SlotId = 1435103;
    public static int scene5SlotId = 1435104;
    public static int defaultSlotId = 1435105;

    /**
     * Created on the first getInstance call; it owns the feedAds list.
     */
    private static AdManager2 instance;

    private static float highRatio = 0.79f;
    private static float lowRatio = 0.35f;

    /**
     * Ads-per-stream count. It starts at 3, is replaced by resolveAdCount, and is read by
     * fetchDrawFeedAd and preloadDrawAd to size a single request.
     */
    private static int adCount = 3;
    /**
     * Set to the current time when a reward or full-screen video closes, but only when a
     * RewardCallback was supplied.
     */
    private static long lastRewardTime;
    /**
     * Emptied at the start of each initSdk call.
     */
    private List<UnionFeedAd> feedAds = new ArrayList();

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static AdManager2 getInstance(){
        if(instance == null){
            instance = new AdManager2();
        }
        return instance;
    }

    public void initSdk(){
        // Drops any feed ads held from an earlier initialization before the SDK is set up again.
        feedAds.clear();

        // Registers three network app keys, the channel and device id from GlobalConfig, and the
        // application context; the ConfigBack then delivers the slot ids asynchronously.
        AdUnionTool.initialize(new AdUnionTool.Builder()
                .setDebug(false)
                .setAppKey("tt", AppKeys.getMiAppId())
                .setAppKey("gdt", AppKeys.getTencentAppId())
                .setAppKey("ks", AppKeys.getQqAppId())
                .setChannel(GlobalConfig.getInstance().getChannel())
                .setContext(BaseApplication.getContext())
                .setDeviceId(GlobalConfig.getInstance().getDeviceId())
                .setBaseUrl("adserver.example")
                .build(), new AdxHelper.ConfigBack() {
            @Override
            public void onSuccess(boolean success, long adid_normal, long adid_full) {
                // A zero id means the config carried no id for that slot, so the current value is
                // kept. For example, adid_normal 0 and adid_full 1500 leave normalSlotId unchanged
                // and set fullSlotId to 1500.
                if (adid_normal == 0) {
                    adid_normal = normalSlotId;
                }
                if (adid_full == 0) {
                    adid_full = fullSlotId;
                }
                // The long ids are narrowed to int, so ids above Integer.MAX_VALUE would wrap.
                normalSlotId = (int)adid_normal;
                fullSlotId = (int)adid_full;
                Log.d("uad", "sid_n:" + adid_normal + " sid_f:" + adid_full);
                // Reports the ids actually in use under the success event, so they can be compared
                // with the failure path's event.
                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("sid_n", String.valueOf(adid_normal));
                trackMap.put("sid_f", String.valueOf(adid_full));
                Tracker.reportEvent("u_get_slot_id_right", trackMap);
            }

            @Override
            public void onFailed() {
                // On failure the ids come from the cached "liquid_ad_config" string, which is
                // expected to hold data.as.sid_n and data.as.sid_f.
                String conf = ConfigCache.getInstance(BaseApplication.getContext()).getString("liquid_ad_config");
                // A null cache string, malformed JSON, or a missing "data" or "as" object throws
                // here. The catch swallows it, so both slot ids keep their current values and no
                // event is reported.
                try {
                    JSONObject obj = new JSONObject(conf);
                    JSONObject as = obj.optJSONObject("data").optJSONObject("as");
                    // A missing key falls back to the same value the fields start with, unlike the
                    // success path, which keeps whatever value the field currently holds.
                    long sn = as.optLong("sid_n", 1432100);
                    long sf = as.optLong("sid_f", 1432100);
                    normalSlotId = (int)sn;
                    fullSlotId = (int)sf;
                    Log.d("uad", "sid_n:" + sn + " sid_f:" + sf);
                    Map<String, String> trackMap = new HashMap<>();
                    trackMap.put("sid_n", String.valueOf(sn));
                    trackMap.put("sid_f", String.valueOf(sf));
                    Tracker.reportEvent("u_get_slot_id_error", trackMap);
                }catch (Exception e) {
                }
            }
        });
    }

    public static int getNormalSlotId(){
        return normalSlotId;
    }
    public static int getFullSlotId(){
        return fullSlotId;
    }
    public static int getSplashSlotId(){
        return splashSlotId;
    }

    /**
     * Maps the stream flag to a slot: "s1" to "s5" select scene1SlotId to scene5SlotId, and
     * anything else, including "s6" and "s7", gives defaultSlotId. For example, "s3" returns
     * scene3SlotId. AppConfig.streamAdFlag must be non-null, because equals is called on it.
     */
    public static int getSceneSlotId(){
        int sceneid = defaultSlotId;
        if (AppConfig.streamAdFlag.equals("s1")) {
            sceneid = scene1SlotId;
        }else if (AppConfig.streamAdFlag.equals("s2")) {
            sceneid = scene2SlotId;
        }else if (AppConfig.streamAdFlag.equals("s3")) {
            sceneid = scene3SlotId;
        }else if (AppConfig.streamAdFlag.equals("s4")) {
            sceneid = scene4SlotId;
        }else if (AppConfig.streamAdFlag.equals("s5")) {
            sceneid = scene5SlotId;
        }else if (AppConfig.streamAdFlag.equals("s6")) {
            sceneid = defaultSlotId;
        }
        return sceneid;
    }

    /**
     * Copies AppConfig.streamCount into the static adCount and returns it. A count of 0 becomes 5,
     * and one above 10 becomes 3. For example, streamCount 12 returns 3, 0 returns 5 and 7 returns
     * 7. If reading the config throws, adCount keeps its previous value before the cap is applied.
     */
    public static int resolveAdCount(int centercount) {
        try {
            adCount = AppConfig.streamCount;
            if (adCount == 0) {
                adCount = 5;
            }
        }catch (Exception e) {
        }
        // The cap goes back to the starting value of 3 rather than clamping to 10.
        if (adCount > 10) {//限制最大数量
            adCount = 3;
        }
        return adCount;
    }

    /**
     * Builds a draw-video slot from the stream flag and adCount, loads it, and passes the result
     * to drawListener after logging and reporting any error. The slot setup must stay in step with
     * preloadDrawAd so that both target the same slot.
     */
    public static void fetchDrawFeedAd(UnionDrawVideoAd.UnionDrawVideoAdListener drawListener, Context context) {
        Log.e("AdLiquid", "fetchDrawFeedAd："
        );
        // 按流量标记确定场景类型
        int sceneType = 1;
        if (AppConfig.streamAdFlag.equals("s1")) {
            sceneType = 1;
        }else if (AppConfig.streamAdFlag.equals("s2")) {
            sceneType = 1;
        }else if (AppConfig.streamAdFlag.equals("s3")) {
            sceneType = 1;
        }else if (AppConfig.streamAdFlag.equals("s4")) {
            sceneType = 2;
        }else if (AppConfig.streamAdFlag.equals("s5")) {
            sceneType = 2;
        }else if (AppConfig.streamAdFlag.equals("s6")) {
            sceneType = 2;
        }else if (AppConfig.streamAdFlag.equals("s7")) {
            sceneType = 3;
        }
        // 按配置数量确定单次请求条数
        int adcountSet = 2;
        if (adCount == 3) {
            adcountSet = 3;
        }else if (adCount == 5) {
            adcountSet = 2;
        } else if (adCount == 7) {
            adcountSet = 1;
        }
        // The express view size is the full screen converted from pixels to dp, so each draw ad is
        // laid out at screen size.
        UnionAdSlot slot = new UnionAdSlot.Builder()
                .setSlotId(AdManager2.getSceneSlotId())
                .setExpressViewSize(PxUtils.pxToDp(context,  ScreenUtil.getScreenWidth(context)),
                        PxUtils.pxToDp(context,  ScreenUtil.getScreenHeight(context)))
                .setSlotType(1)
                .setAdCount(adcountSet)
                .build();
        // The scene is set on the built slot rather than through the builder.
        slot.setScene(sceneType);
        // 加载广告
        AdUnionTool.getAdTool().getAdManager().loadDrawVideoAd(slot, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            // Each load error is reported as an ad_error_info event before it is forwarded, so
            // errors are tracked even when drawListener is null.
            @Override
            public void onError(int code, String msg) {
                Log.e("AdLiquid", code+" : "+msg);
                HashMap<String, String> map = new HashMap<>();
                map.put("error_msg", msg);
                map.put("error_code", code+"");
                Tracker.reportEvent("ad_error_info", map);
                if (drawListener != null) {
                    drawListener.onError(code, msg);
                }
            }

            @Override
            public void onLoad(List<UnionDrawVideoAd> list) {
                Log.e("AdLiquid", "onLoad success");
                if (drawListener != null) {
                    drawListener.onLoad(list);
                }
            }
        });
    }

    /**
     * Builds the same slot as fetchDrawFeedAd, using the same scene, count and size rules, and
     * asks the SDK to preload it. No listener is involved, so results and errors are not seen
     * here.
     */
    public static void preloadDrawAd(Context context) {
        // 按流量标记确定场景类型
        int sceneType = 1;
        if (AppConfig.streamAdFlag.equals("s1")) {
            sceneType = 1;
        }else if (AppConfig.streamAdFlag.equals("s2")) {
            sceneType = 1;
        }else if (AppConfig.streamAdFlag.equals("s3")) {
            sceneType = 1;
        }else if (AppConfig.streamAdFlag.equals("s4")) {
            sceneType = 2;
        }else if (AppConfig.streamAdFlag.equals("s5")) {
            sceneType = 2;
        }else if (AppConfig.streamAdFlag.equals("s6")) {
            sceneType = 2;
        }else if (AppConfig.streamAdFlag.equals("s7")) {
            sceneType = 3;
        }
        // 按配置数量确定单次请求条数
        int adcountSet = 2;
        if (adCount == 3) {
            adcountSet = 3;
        }else if (adCount == 5) {
            adcountSet = 2;
        } else if (adCount == 7) {
            adcountSet = 1;
        }
        UnionAdSlot slot = new UnionAdSlot.Builder()
                .setSlotId(AdManager2.getSceneSlotId())
                .setExpressViewSize(PxUtils.pxToDp(context,  ScreenUtil.getScreenWidth(context)),
                        PxUtils.pxToDp(context,  ScreenUtil.getScreenHeight(context)))
                .setSlotType(1)
                .setAdCount(adcountSet)
                .build();
        slot.setScene(sceneType);
        // 预加载广告
        AdUnionTool.getAdTool().getAdManager().preloadDrawAdWf(slot);
        
    }

    /**
     * Stops with a toast, without calling the callback, once the total video count exceeds 100,
     * which means from 101 onwards. Otherwise it shows positionEnglish as a centre toast and loads
     * a forced reward video.
     */
    public void showRewardVideoForce(RewardCallback callback,int aid, String adType, String positionEnglish) {
        // The count only grows when a video closes after a positive reward verification, as
        // loadRewardVideo does below.
        if (AccountManager.getInstance().getTotalVideoCount() > 100) {
            Toast.makeText(BaseApplication.getContext(), "广告已达上限，明日再来", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogManager.showCenterToast(positionEnglish);
        loadRewardVideo(callback,aid,adType,true);
    }
    /**
     * Same as showRewardVideoForce, but loads with isForce false.
     */
    public void showRewardVideo(RewardCallback callback,int aid, String adType, String positionEnglish) {
        if (AccountManager.getInstance().getTotalVideoCount() > 100) {
            Toast.makeText(BaseApplication.getContext(), "广告已达上限，明日再来", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogManager.showCenterToast(positionEnglish);
        loadRewardVideo(callback,aid,adType,false);
    }

    /**
     * Requests a video for slot aid. The SDK answers through either the reward-video listener or
     * the full-screen listener, and whichever ad arrives is shown at once in the current activity.
     * Both paths report failures through onRewardFailed and finish through onRewardClose.
     */
    public void loadRewardVideo(RewardCallback callback,int aid, String adType, boolean isForce) {
        // A one-element array so the anonymous listeners can write to it. onRewardVerify sets it
        // and onAdClose reads it, so a close without any verify reports false.
        final boolean[] isRewarded = {false};
        Tracker.reportEvent("b_show_reward_ad", null);
        // Refreshes the resident notification with false before the ad and with true after it
        // closes.
        ResidentNotification.refreshResidentIntent(ActivityHolder.getInstance().getActivity(), false);
        UnionAdSlot slot = new UnionAdSlot.Builder()
                .setSlotId(aid)
                .setIsForce(isForce)
                .build();
        Logger.log(TAG, "gotoRewardVideo_2");
        // The second listener handles a full-screen video returned for the same request. It
        // mirrors the reward path but reports fewer tracking fields.
        AdUnionTool.getAdTool().getAdManager().loadUnionVideoAd(slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("AdLiquid", "错误吗："+code+" | "+msg);
                HashMap<String, String> errorMap = new HashMap<>();
                errorMap.put("msg", msg);
                errorMap.put("code", code+"");
                Tracker.reportEvent("b_reward_ad_error", errorMap);
                // With a null callback the error is still logged and reported, but nobody is told
                // the ad failed.
                if (callback != null) {
                    HashMap<String, String> paramMap2 = TrackParams.buildTrackMap(null,null,null,null,null);
                    paramMap2.put("ad_status", "onError");
                    paramMap2.put("ad_status_error_code", msg);
                    Tracker.reportEvent("b_look_video_onaderror", paramMap2);
                    callback.onRewardFailed(adType);
                }
                Log.e("AdLiquid", "onVideoError ==onError ");
            }

            @Override
            public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                HashMap<String, String> paramMap0 = TrackParams.buildTrackMap(null,null,null,null,null);
                // A null ad means no fill; it is tracked with source "no_ad" and then handled as a
                // failure in the else branch below.
                if (unionRewardVideoAd != null) {
                    paramMap0.put("source", unionRewardVideoAd.source());
                }else{
                    paramMap0.put("source", "no_ad");
                }
                paramMap0.put("slot_id", aid+"");
                Tracker.reportEvent("b_look_video_onload", paramMap0);
                if (unionRewardVideoAd != null) {
                    Log.i("AdLiquid", "激励视频广告请求成功");
                    // The interaction listener is attached before showRewardVideoAd, so the show
                    // and close events reach it.
                    unionRewardVideoAd.setUnionRewardAdInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            // The "1"-suffixed event is reported even without a callback; the
                            // unsuffixed one is reported only when a callback is present.
                            HashMap<String, String> paramMap2 = TrackParams.buildTrackMap(null,null,null,null,null);
                            paramMap2.put("scence_ad_click", "app");
                            paramMap2.put("source", unionRewardVideoAd.source());
                            paramMap2.put("slot_id", aid+"");

                            Tracker.reportEvent("b_look_video_onadshow1", paramMap2);
                            if (callback != null) {
                                HashMap<String, String> paramMap = TrackParams.buildTrackMap(null,null,null,null,null);
                                paramMap.put("scence_ad_click", "app");
                                paramMap.put("source", unionRewardVideoAd.source());
                                paramMap.put("slot_id", aid+"");

                                Tracker.reportEvent("b_look_video_onadshow", paramMap);
                                callback.onRewardShow(adType);
                            }
                            Log.e("AdLiquid", "onAdShow == ");
                        }

                        @Override
                        public void onAdClose() {
                            HashMap<String, String> paramMap2 = TrackParams.buildTrackMap(null,null,null,null,null);
                            paramMap2.put("ad_status", "onAdClose");
                            paramMap2.put("source", unionRewardVideoAd.source());
                            paramMap2.put("slot_id", aid+"");

                            Tracker.reportEvent("b_look_video_onadclose1", paramMap2);
                            if (callback != null) {
                                HashMap<String, String> paramMap = TrackParams.buildTrackMap(null,null,null,null,null);
                                paramMap.put("ad_status", "onAdClose");
                                paramMap.put("source", unionRewardVideoAd.source());
                                paramMap.put("slot_id", aid+"");

                                Tracker.reportEvent("b_look_video_onadclose", paramMap);
                                // Passes the ad's cpm as prec, along with its id, source, close
                                // flag and app flag, plus whether the reward was verified.
                                callback.onRewardClose(adType,isRewarded[0], unionRewardVideoAd.getCpm(),unionRewardVideoAd.getId(),
                                        unionRewardVideoAd.source(),
                                        unionRewardVideoAd.isClose(), unionRewardVideoAd.isApp());
                                // Only a verified reward raises the total video count that
                                // showRewardVideo compares against 100.
                                if (isRewarded[0]) {
                                    AccountManager.getInstance().setTotalVideoCount(AccountManager.getInstance().getTotalVideoCount()+1);
                                }
                                lastRewardTime = System.currentTimeMillis();
                            }
                            // Runs whether or not a callback was given, restoring the notification
                            // state changed before the request.
                            ResidentNotification.refreshResidentIntent(ActivityHolder.getInstance().getActivity(), true);
                            Log.e("AdLiquid", "onClose == ");
                        }

                        @Override
                        public void onVideoComplete() {
                            if (callback != null) {
                                callback.onRewardComplete(adType);
                            }
                            Log.e("AdLiquid", "onComplete == ");
                        }

                        @Override
                        public void onVideoError() {
                            HashMap<String, String> paramMap2 = TrackParams.buildTrackMap(null,null,null,null,null);
                            paramMap2.put("ad_status", "onVideoError");
                            paramMap2.put("source", unionRewardVideoAd.source());
                            paramMap2.put("slot_id", aid+"");

                            Tracker.reportEvent("b_look_video_onadvideoerror1", paramMap2);
                            if (callback != null) {
                                HashMap<String, String> paramMap = TrackParams.buildTrackMap(null,null,null,null,null);
                                paramMap.put("ad_status", "onVideoError");
                                paramMap.put("source", unionRewardVideoAd.source());
                                paramMap.put("slot_id", aid+"");

                                Tracker.reportEvent("b_look_video_onadvideoerror", paramMap);

                                callback.onRewardFailed(adType);
                            }
                            Log.e("AdLiquid", "onVideoError == ");
                        }

                        @Override
                        public void onRewardVerify(boolean b, int i, String s) {
                            Log.e("AdLiquid", "onRewardVerify == ");
                            // Each verify call overwrites the flag, so the last result before
                            // close wins.
                            isRewarded[0] = b;
                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onSkippedVideo() {

                        }
                    });
                    // Shown in the activity ActivityHolder currently holds, not one passed in by
                    // the caller.
                    unionRewardVideoAd.showRewardVideoAd(ActivityHolder.getInstance().getActivity());
                } else {
                    // No fill with a callback present is reported as a "noAd" failure.
                    if (callback != null) {
                        HashMap<String, String> paramMap2 = TrackParams.buildTrackMap(null,null,null,null,null);
                        paramMap2.put("ad_status", "noAd");
                        Tracker.reportEvent("b_look_video_onaderror", paramMap2);
                        callback.onRewardFailed(adType);
                    }
                    Log.e("AdLiquid", "onVideoError else ==onError ");
                }
            }
        }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            // A full-screen load error reports the same events and failure callback as the reward
            // path's onError.
            @Override
            public void onError(int code, String msg) {
                Log.e("AdLiquid", "错误吗："+code+" | "+msg);
                HashMap<String, String> errorMap = new HashMap<>();
                errorMap.put("msg", msg);
                errorMap.put("code", code+"");
                Tracker.reportEvent("b_reward_ad_error", errorMap);
                if (callback != null) {
                    HashMap<String, String> paramMap2 = TrackParams.buildTrackMap(null,null,null,null,null);
                    paramMap2.put("ad_status", "onError");
                    paramMap2.put("ad_status_error_code", msg);
                    Tracker.reportEvent("b_look_video_onaderror", paramMap2);
                    callback.onRewardFailed(adType);
                }
                Log.e("AdLiquid", "onVideoError ==onError ");
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
                // This load event carries no source or slot id, unlike the reward path's event.
                Tracker.reportEvent("b_look_video_onload", null);
                if (unionFullScreenVideoAd != null) {
                    Log.i("AdLiquid", "激励视频广告请求成功");
                    unionFullScreenVideoAd.setUnionFullScreenAdInteractionListener(new UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener() {
                        @Override
                        public void onAdShow() {

                            // Unlike the reward path, nothing is reported here when the callback
                            // is null.
                            if (callback != null) {
                                HashMap<String, String> paramMap2 = TrackParams.buildTrackMap(null,null,null,null,null);
                                paramMap2.put("scence_ad_click", "app");

                                Tracker.reportEvent("b_look_video_onadshow", paramMap2);
                                callback.onRewardShow(adType);
                            }
                            Log.e("AdLiquid", "onAdShow == ");
                        }

                        @Override
                        public void onAdClose() {
                            if (callback != null) {
                                HashMap<String, String> paramMap2 = TrackParams.buildTrackMap(null,null,null,null,null);
                                paramMap2.put("ad_status", "onAdClose");

                                Tracker.reportEvent("b_look_video_onadclose", paramMap2);
                                // Shares the isRewarded array with the reward path, so the close
                                // result depends on this listener's own onRewardVerify calls.
                                callback.onRewardClose(adType,isRewarded[0], unionFullScreenVideoAd.getCpm(),unionFullScreenVideoAd.getId(),
                                        unionFullScreenVideoAd.source(),
                                        unionFullScreenVideoAd.isClose(), unionFullScreenVideoAd.isApp());
                                if (isRewarded[0]) {
                                    AccountManager.getInstance().setTotalVideoCount(AccountManager.getInstance().getTotalVideoCount()+1);
                                }
                                lastRewardTime = System.currentTimeMillis();
                            }
                            ResidentNotification.refreshResidentIntent(ActivityHolder.getInstance().getActivity(), true);
                            Log.e("AdLiquid", "onClose == ");
                        }

                        @Override
                        public void onVideoComplete() {
                            if (callback != null) {
                                callback.onRewardComplete(adType);
                            }
                            Log.e("AdLiquid", "onComplete == ");
                        }

                        @Override
                        public void onVideoError() {
                            if (callback != null) {
                                HashMap<String, String> paramMap2 = TrackParams.buildTrackMap(null,null,null,null,null);
                                paramMap2.put("ad_status", "onVideoError");

                                Tracker.reportEvent("b_look_video_onadvideoerror", paramMap2);
                                callback.onRewardFailed(adType);
                            }
                            Log.e("AdLiquid", "onVideoError == ");
                        }

                        @Override
                        public void onRewardVerify(boolean b, int i, String s) {
                            Log.e("AdLiquid", "onRewardVerify == ");
                            isRewarded[0] = b;
                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onSkippedVideo() {

                        }
                    });
                    // Shown in the same activity as the reward path.
                    unionFullScreenVideoAd.showFullScreenVideoAd(ActivityHolder.getInstance().getActivity());
                } else {
                    if (callback != null) {
                        HashMap<String, String> paramMap2 = TrackParams.buildTrackMap(null,null,null,null,null);
                        paramMap2.put("ad_status", "noAd");
                        Tracker.reportEvent("b_look_video_onaderror", paramMap2);
                        callback.onRewardFailed(adType);
                    }
                    Log.e("AdLiquid", "onVideoError else ==onError ");
                }
            }
        });
    }



    /**
     * 加载开屏广告
     *
     */
    public void loadSplashAd2(final ViewGroup container, final SplashCallback callback) {
        // Loads the splash slot with a timeout read for that slot from the ad exchange manager,
        // then renders the ad into container. Every outcome reaches the caller only through
        // SplashCallback.
        Logger.log("AdLiquid", "loadSplashAd 加载开屏广告");

        UnionAdSlot slot = new UnionAdSlot.Builder()
                .setSlotId(getSplashSlotId())
                .build();

        // The per-slot timeout is passed as loadSplashAd's last argument, so it limits the
        // request.
        long splashTimeout = AdTool.getAdTool().getAdxManager().getSlotTimeout(getSplashSlotId());
        AdUnionTool.getAdTool().getAdManager().loadSplashAd(slot, new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public boolean isSupportZoomOut() {
                return false;
            }

            @Override
            public void onError(int code, String message) {
                Logger.log("AdLiquid", code + ":" + message);
                if (callback != null) {
                    callback.onSplashError();
                }
            }

            @Override
            public void onTimeout() {
                Logger.log("AdLiquid", "splash ad request timeout");
                if (callback != null) {
                    callback.onSplashTimeout();
                }
            }

            @Override
            public void onLoad(UnionSplashAd ad) {

                // The listener is attached before render, so the show, skip and countdown-end
                // events reach the callback.
                ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view) {
                        Logger.log("AdLiquid","开屏广告展示");
                        if (callback != null) {
                            callback.onSplashShow();
                        }
                    }

                    @Override
                    public void onAdClick(View view) {
                        // Clicks are only logged; SplashCallback has no click method.
                        Logger.log("AdLiquid","开屏广告点击");
                    }

                    @Override
                    public void onAdSkip() {
                        Logger.log("AdLiquid","开屏广告跳过");
                        if (callback != null) {
                            callback.onSplashSkip();
                        }

                    }

                    @Override
                    public void onAdTimeOver() {
                        Logger.log("AdLiquid","开屏广告倒计时结束");
                        if (callback != null) {
                            callback.onSplashTimeOver();
                        }
                    }
                });

                // A failed render is reported as onSplashTimeout, so callers treat an ad that
                // could not render the same as a request that timed out.
                boolean adReady = ad.render(container);
                if (!adReady) {
                    if (callback != null) {
                        callback.onSplashTimeout();
                    }
                }
            }

            @Override
            public void onZoomOut() {

            }
        },splashTimeout);
    }


    /**
     * onRewardFailed covers load errors, no fill and playback errors. onRewardClose carries the
     * verified-reward flag, the cpm as prec, the ad id, the source, and the close and app flags.
     */
    public interface RewardCallback{
        void onRewardFailed(String adType);
        void onRewardClose(String adType,boolean isRewarded, String prec, String id, String s, boolean isClose, boolean isApp);
        void onRewardComplete(String adType);
        void onRewardShow(String adType);
    }

    /**
     * onSplashTimeout is called both for a request timeout and for an ad that fails to render.
     */
    public interface SplashCallback{
        void onSplashSkip();
        void onSplashTimeout();
        void onSplashTimeOver();
        void onSplashError();
        void onSplashShow();
    }
}
