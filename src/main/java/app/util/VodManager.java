/*
 * Static setup and helpers around the TTVideoEngine player library. Loading the class runs
 * initPlayerEnvironment, which either registers a config provider with SdkInitializer or, when the
 * live SDK is present, validates the live config and initializes that environment. initEngine does
 * one-time engine setup: app info, data-loader cache settings and startup, and an event listener.
 * createEngine, addPreloadTask and preload each call initEngine before touching the engine. The
 * remaining helpers convert a VideoItem to a VideoModel, use it to query cache size or queue
 * preload tasks, and report ref-based preload results through PreloadCallback.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.ss.ttvideoengine.DataLoaderHelper;
import com.ss.ttvideoengine.IPreLoaderItemCallBackListener;
import com.ss.ttvideoengine.PreLoaderItemCallBackInfo;
import com.ss.ttvideoengine.PreloaderVideoModelItem;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.log.VideoEventListener;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VodManager {


    static {
        // Runs when the class loads. A RuntimeException thrown here fails class initialization, so
        // no member of this class can be used afterwards.
        initPlayerEnvironment();
    }

    /**
     * Set once initEngine reaches its end; checked at its start so later calls skip setup.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void initPlayerEnvironment() {
        // Without the live SDK, SdkInitializer gets a provider backed by the app context, the
        // configured app id and the app name, with a fixed region and fixed sid and token values.
        if (!DPLiveHelper.isLiveSdkAvailable()) {
            SdkInitializer.setConfigProvider(new SdkInitializer.SdkConfigProvider() {
                @Override
                public Context getContext() {
                    return AppContext.getContext();
                }

                @Override
                public String getAppId() {
                    return DPConfig.appId;
                }

                @Override
                public String getAppName() {
                    return ClipboardUtils.getAppName();
                }

                @Override
                public String getRegion() {
                    return "china";
                }

                @Override
                public String getSid() {
                    return "";
                }

                @Override
                public String getToken() {
                    return "";
                }
            });
        } else {
            // With the live SDK, a live config with a non-blank license name is required; a
            // missing config or a blank name throws before initEnv runs.
            DPSdkConfig.LiveConfig liveConfig = DPConfig.liveConfig;
            if (liveConfig == null) {
                throw new RuntimeException("接入直播时，必须初始化直播Config.");
            }
            String licPath = liveConfig.mLicenseName;
            // isEmpty covers null and empty names, and trim covers names made only of whitespace.
            if (TextUtils.isEmpty(licPath) || licPath.trim().length() == 0) {
                throw new RuntimeException("接入直播时，必须初始化直播license文件目录且不能为null或空的字符串.");
            }

            DPLiveHelper.initEnv();
        }
    }


    public static void initEngine() {
        if (initialized.get()) {
            return;
        }

        if (DPConfig.debug) {
            TTVideoEngineLog.turnOn(1, 1);
        }

        // Each setup stage has its own try, so a failure here is logged and the data loader below
        // still starts. An app id that Integer.valueOf cannot parse is one such failure.
        try {
            Map<String, Object> appInfo = new HashMap<>();
            appInfo.put("appid", Integer.valueOf(DPConfig.appId));
            appInfo.put("appname", ClipboardUtils.getAppName());
            appInfo.put("appchannel", "default_channel");
            String versionName = ClipboardUtils.getAppVersion();
            appInfo.put("appversion", versionName);
            TTVideoEngine.setAppInfo(AppContext.getContext(), appInfo);
        } catch (Throwable throwable) {
            AppLog2.error("DPVodManager", "DPVod init error1: ", throwable);
        }


        try {
            // data loader cache directory, cache size and buffer settings
            TTVideoEngine.setStringValue(0, CacheDirs.getVideoCacheDir(AppContext.getContext()).getAbsolutePath());

            // The expression evaluates to 209715200, which is 200 MiB.
            TTVideoEngine.setIntValue(1, 200 * 1024 * 1024);
            TTVideoEngine.setIntValue(3, 151000);
            TTVideoEngine.setIntValue(2, 151000);

            // The data loader starts only after its settings above have been applied.
            TTVideoEngine.startDataLoader(AppContext.getContext());

        } catch (Throwable throwable) {
            AppLog2.error("DPVodManager", "DPVod init error2", throwable);
        }

        // Whenever the engine reports queued events, they are popped and discarded.
        VideoEventManager.instance.setListener(new VideoEventListener() {
            @Override
            public void onEvent() {
                VideoEventManager.instance.popAllEvents();
            }

            @Override
            public void onEventV2(String str) {

            }
        });
        // Set whether or not the stages above logged errors, so later calls skip all of setup.
        initialized.set(true);

        AppLog2.info("DPVodManager", "DPVod init success");

    }

    public static TTVideoEngine createEngine() {
        initEngine();
        // Each call builds a new engine after one-time setup. It is set to SuperHigh resolution
        // with looping on, the numbered int options are applied as listed, and networking goes
        // through VodNetworkClient.
        TTVideoEngine engine = new TTVideoEngine(AppContext.getContext(), 0);
        engine.configResolution(Resolution.SuperHigh);
        engine.setIntOption(4, 2);
        engine.setIntOption(7, 1);
        engine.setIntOption(216, 1);
        engine.setIntOption(204, 1);
        engine.setLooping(true);
        engine.setIntOption(160, 1);
        engine.setIntOption(21, 1);
        engine.setNetworkClient(new VodNetworkClient());
        engine.setSubTag("feedcoop");
        return engine;
    }

    /**
     * Items without a ref source give null.
     */
    public static VideoModel toVideoModel(VideoItem video) {
        if (video.getRefSource() != null) {
            return toVideoModel(video.getRefSource());
        }
        return null;
    }

    /**
     * Any failure while parsing the ref data is logged and yields null instead of throwing.
     */
    public static VideoModel toVideoModel(VideoRefSource source) {
        try {
            VideoRef videoRef = new VideoRef();
            videoRef.extractFields(source.getRefData());
            VideoModel videoModel = new VideoModel();
            videoModel.setVideoRef(videoRef);
            return videoModel;
        } catch (Throwable throwable) {
            AppLog2.info("DPVodManager", "convert2VM error: ", throwable);
            return null;
        }
    }

    /**
     * Returns 0 for a null item, a missing ref source, a failed conversion or any thrown error;
     * otherwise it returns the engine's cache file size for the SuperHigh resolution.
     */
    public static long getCacheSize(VideoItem item) {
        long cacheSize = 0L;
        try {
            if (item != null && item.getRefSource() != null) {
                VideoModel videoModel = toVideoModel(item);
                if (videoModel == null) {
                    return 0;
                }
                Resolution res = Resolution.SuperHigh;
                cacheSize = TTVideoEngine.getCacheFileSize(videoModel, res);
            }
        } catch (Throwable throwable) {
        }
        return cacheSize;
    }

    public static void addPreloadTask(String vid, String key, String url, long size) {
        // Ensures engine setup, then queues the task with the arguments in the given order.
        initEngine();
        TTVideoEngine.addTask(vid, key, url, size);

    }

    public static void preload(VideoItem video, long size) {
        preload(video, size, null);
    }

    public static void preload(final VideoItem video, long size, final PreloadCallback callback) {
        // A null video or a size of zero or less does nothing and triggers no callback; errors
        // inside are swallowed the same way.
        if (video != null && size > 0) {
            initEngine();
            try {
                // A URL source takes priority over a ref source. Only the first URL item is
                // queued, with its key and the video id; the callback is not used on this path.
                if (video.getUrlSource() != null) {
                    VideoUrlItem urlItem = (VideoUrlItem) video.getUrlSource().getItems().get(0);
                    TTVideoEngine.addTask(urlItem.getKey(), video.getVideoId(), urlItem.getUrl(), size);
                } else if (video.getRefSource() != null) {
                    VideoModel vModel = toVideoModel(video);
                    if (vModel == null) {
                        return;
                    }

                    // For a ref source, the model is wrapped with SuperHigh resolution and the
                    // requested size.
                    final PreloaderVideoModelItem vModelItem =
                            new PreloaderVideoModelItem(vModel, Resolution.SuperHigh, size, false);
                    vModelItem.setCallBackListener(new IPreLoaderItemCallBackListener() {
                        @Override
                        public void preloadItemInfo(PreLoaderItemCallBackInfo info) {
                            if (info == null) {
                                return;
                            }

                            VideoModel vm = info.fetchVideoModel;

                            // The status key picks the branch: 2 logs success, 3 logs failure, 5
                            // logs cancel, and 4 adjusts the resolution.
                            int status = info.getKey();
                            AppLog2.info("DPVodManager", "preload status: " + status + "， " + (vm == null ? "VMNULL": vm.getJsonInfo()));

                            if (status == 2) {

                                AppLog2.info("DPVodManager", "preload success");
                                // The success details stay null when the info carries no
                                // data-loader progress, and the callback still fires.
                                String subKey = null;
                                String videoId = null;
                                String filePath = null;

                                DataLoaderHelper.DataLoaderTaskProgressInfo dInfo = info.preloadDataInfo;
                                if (dInfo != null) {
                                    subKey = dInfo.mKey;
                                    videoId = dInfo.mVideoId;
                                    filePath = dInfo.mLocalFilePath;
                                    AppLog2.info("DPVodManager", "preload success2: " + videoId + ", " + subKey + ", " + filePath + ", "
                                            + dInfo.mMediaSize + ", " + dInfo.mCacheSizeFromZero + ", ") ;
                                }

                                if (callback != null) {
                                    callback.onPreloadSuccess(video, subKey, videoId, filePath);
                                }
                            } else if (status == 3) {
                                AppLog2.info("DPVodManager", "preload failed");
                                if (callback != null) {
                                    // Failure and cancel both end in onPreloadFinished, so the
                                    // callback cannot tell them apart.
                                    callback.onPreloadFinished(video);
                                }
                            } else if (status == 5) {
                                AppLog2.info("DPVodManager", "preload canceled");
                                if (callback != null) {
                                    callback.onPreloadFinished(video);
                                }
                            }
                            else if (status == 4) {

                                if (vm == null) {
                                    return;
                                }
                                // On status 4 with a fetched model, the item's resolution becomes
                                // the engine's default pick for that model, searching from
                                // SuperHigh.
                                vModelItem.mResolution = TTVideoEngine.findDefaultResolution(info.fetchVideoModel, Resolution.SuperHigh);
                            }
                        }
                    });

                    // The task is queued only after its listener is attached.
                    TTVideoEngine.addTask(vModelItem);
                }
            } catch (Throwable e) {
            }
        }
    }


    /**
     * Preload outcome callbacks for ref-sourced videos. onPreloadSuccess may carry null subKey,
     * videoId or filePath, and onPreloadFinished covers both failure and cancel.
     */
    public interface PreloadCallback {
        void onPreloadSuccess(VideoItem video, String subKey, String videoId, String filePath);
        void onPreloadFinished(VideoItem video);
    }
}
