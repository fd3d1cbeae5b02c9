/*
 * Drives a timed reading task. It posts reading behaviour to a reward endpoint, keeps the reward
 * state from each reply in static fields, and runs a one-second counter that reports each finished
 * reading cycle. enterPage posts "entry", and a successful reply calls startTimer with the
 * server's times. Each time readTime reaches the needed time, a "reading" post is made, and its
 * reply restarts the timer. stopReading(true) posts "end" and resets the session. All state is
 * static and shared by the whole process.
 */
package app.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ReadRewardUtils {
    public static volatile long totalTime = 60;// 总阅读时长
    public static volatile long readTime = 0;// 阅读时长
    public static volatile long remainingTime = 0;// 剩余时长
    public static volatile int watchCount = 0;// 观看次数
    public static volatile int totalCount = 0;// 总观看次数
    /**
     * The cycle limit. startTimer overwrites it only with a positive server circle_times;
     * otherwise the default 1 or the last value stays.
     */
    public static volatile int circleTimes = 1;
    public static volatile int stepIndex = 0;
    public static volatile int readCycles = 0;// 已完成的阅读轮数
    /**
     * Set on a tick once readCycles reaches circleTimes, which stops all counting. Only
     * stopReading(true) clears it.
     */
    public static volatile boolean readFinished = false;
    public static HttpCall<ResponseBody> readCall;
    /**
     * Posts made since the last reset. postReadBehavior sends nothing once this reaches 5.
     * enterPage, stopReading and a successful reply (through startTimer) reset it to 0.
     */
    public static int requestCount = 0;
    public static volatile int needWatchTime;// 要看的时长
    public static volatile int checkCode;
    private static volatile int autoShowAdVideo;// 是否自动显示激励视频
    private static volatile boolean needClick = true;// 是否需要点击
    public static volatile int extractGoldCoin = 0;//金币
    public static volatile boolean goldPending = false;//由阅读任务请求回来修改
    public static volatile String videoButton;// 下个阅读奖励按钮文案
    private static volatile String rewardInfo;// 阅读奖励文字信息
    private static volatile String nextRewardInfo;// 下个阅读奖励文字信息
    private static volatile int videoGold;
    private static volatile int stepGold;
    private static volatile int rewardNumber;
    private static volatile int rewardCount;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static HttpCall<ResponseBody> extractCall;
    private static volatile String h5Location;
    private static CountDownTimer timer;
    private static boolean idle = true;
    public static void enterPage() {
        requestCount = 0;
        postReadBehavior("entry", -1);
    }

    /**
     * Posts business_data, the JSON of reading_time and behavior, passed through AesUtils.b when
     * AppConfig.encryptEnabled is set. An error, a code other than 1, or a parse failure calls
     * this again with the same arguments, and each try uses one of the attempts. With the server
     * down, for example, at most 5 posts go out and then nothing.
     */
    public static void postReadBehavior(String behavior, long readingTime) {
        if (!AccountManager.getInstance().isUserLogin()) {
            return;
        }
        if (requestCount < 5) {
            requestCount++;
            HashMap<String, String> map = new HashMap<>();
            map.put("reading_time", String.valueOf(readingTime));
            map.put("behavior", behavior);
            String para=new Gson().toJson(map);
            if(AppConfig.encryptEnabled){
                para=AesUtils.b(para);
            }
            PostRequest request = RetrofitHttpManager.post("http://reward.example/tasks/circle_task_reward")
                    .params("business_data", para);
            request.execute(new SimpleCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }

                @Override
                public void onError(ApiException e) {
                    postReadBehavior(behavior, readingTime);
                }

                public void handleResponse(String s) {
                    try {
                        Logger.log("ReadUtils", s);
                        JSONObject jobj = new JSONObject(s);
                        int code = jobj.optInt("code");
                        if (code == 1) {
                            // A reply to "end" only needs code 1: nothing is stored and the timer
                            // is not restarted.
                            if (!"end".equals(behavior)) {
                                JSONObject data = jobj.optJSONObject("data");
                                // This is -1 when absent, and startTimer then keeps the current
                                // circleTimes.
                                int serverCircleTimes = data.optInt("circle_times",-1);
                                extractGoldCoin = data.optInt("extract_gold_coin");
                                if (extractGoldCoin > 0) {
                                    // goldPending only ever turns true here; stopReading(true)
                                    // clears it.
                                    setGoldPending(true);
                                }
                                needWatchTime = data.optInt("need_watch_time");
                                checkCode = data.optInt("check_code");
                                watchCount = data.optInt("watch_count");
                                totalCount = data.optInt("total_count");
                                totalTime= data.optInt("total_time");
                                h5Location = data.optString("h5_location");
                                // need_click defaults to 1, so a missing field means a click is
                                // needed.
                                needClick = data.optInt("need_click", 1) == 1;
                                JSONObject stepRewardInfo = data.optJSONObject("step_reward_info");
                                if (stepRewardInfo != null) {
                                    videoButton = stepRewardInfo.optString("video_button");
                                    nextRewardInfo = stepRewardInfo.optString("next_reward_info");
                                    rewardInfo = stepRewardInfo.optString("reward_info");
                                    videoGold = stepRewardInfo.optInt("video_gold");
                                    stepGold = stepRewardInfo.optInt("step_gold");
                                    rewardNumber = stepRewardInfo.optInt("reward_number");
                                    rewardCount = stepRewardInfo.optInt("reward_count");
                                    autoShowAdVideo = stepRewardInfo.optInt("auto_show_ad_video");
                                } else {
                                    videoButton = "";
                                    nextRewardInfo = "";
                                }
                                // Restarts the counter from the new values. startTimer calls
                                // stopReading(false), which also resets requestCount.
                                startTimer(totalTime,needWatchTime,watchCount,totalCount,serverCircleTimes);
                                if ("reading".equals(behavior)) {
                                    AccountManager.getInstance().refreshUserInfo();
                                }
                            }
                        } else {
                            postReadBehavior(behavior, readingTime);
                        }
                    } catch (Exception e) {
                        Logger.log("ReadUtils", e.getMessage());
                        postReadBehavior(behavior, readingTime);
                    }
                }
            });
        }
    }

    /**
     * readMostTime is the total seconds and timeOfNeedTime the seconds needed for one cycle.
     * remainingTime starts at total minus need and readTime at 0, and both rise by one per tick
     * until remainingTime equals the total. For example, total 60 and need 30 start at 30; after
     * 30 ticks remainingTime is 60 and readTime 30, so one cycle is counted and counting stops. A
     * need of 0 starts at the total, so nothing is ever counted.
     */
    public static void startTimer(long readMostTime,long timeOfNeedTime,int watchCount,int totalCount,int readMostCount) {
        stopReading(false);
        if(readMostCount > 0){
            circleTimes = readMostCount;
        }
        setTimes(readMostTime, readMostTime - timeOfNeedTime, 0);
        setWatchCounts(watchCount, totalCount);
        Logger.log("tryFerFeedRedPacketPostDelayed","       "+readCycles);
        if (timer != null) {
            timer.cancel();
        }
        // 2147483647 ms is Integer.MAX_VALUE, about 24.8 days, so this acts as an endless
        // one-second tick until cancelled.
        timer = new CountDownTimer(2147483647, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                boolean needPause = isPaused();
                // This is checked before counting, so once the cycle limit is reached no more
                // seconds are added.
                if (readCycles >= circleTimes) {
                    readFinished = true;
                }
                Logger.log("needPauseTimer",""+isPaused());
                if (!needPause && !readFinished) {
                    if (remainingTime == totalTime) {
                        // 已到总时长，不再累加
                    } else {
                        remainingTime ++;
                        readTime++;
                        // setTimes also writes readMostTime back into the static totalTime on
                        // every counted tick.
                        setTimes(readMostTime, remainingTime, readTime);
                        // An equality test, so the report fires only on the tick where readTime
                        // hits the target exactly.
                        if (readTime == timeOfNeedTime) {
                            readCycles++;
                            reportReading();
                        }
                    }
                    Logger.log("ReadUtils", "onTick readTime----------------=" + readTime + "   time=" + timeOfNeedTime + "   call2=" + readCall + "   readMostTime=" + circleTimes+"   remainingTime="+remainingTime);
                }
            }

            @Override
            public void onFinish() {
                Logger.log("ReadUtils", "CountDownTimer onFinish----------------");
            }
        };
        timer.start();
    }


    public static void setGoldPending(boolean goldPending) {
        ReadRewardUtils.goldPending = goldPending;
    }

    private static synchronized void setTimes(long totalTime,long remainingTime, long readTime) {
        ReadRewardUtils.totalTime = totalTime;
        ReadRewardUtils.remainingTime = remainingTime;
        ReadRewardUtils.readTime = readTime;
    }

    public static synchronized void setWatchCounts(int watchCount, int totalCount) {
        ReadRewardUtils.watchCount = watchCount;
        ReadRewardUtils.totalCount = totalCount;
    }

    /**
     * No report goes out while readCall is set or the user is logged out. The posted reading_time
     * is the readTime reached.
     */
    private static void reportReading() {
        if (readCall != null) {
            return;
        }
        if (!AccountManager.getInstance().isUserLogin()) {
            return;
        }
        Logger.log("getGameRedPackets", requestCount + "  ");
        postReadBehavior("reading", readTime);
    }

    /**
     * Returns the negation of paused. So paused true, the default and what resumeTimer sets, lets
     * the timer count, and false holds it.
     */
    private static boolean isPaused(){
        return !paused;
    }

    private static boolean paused = true;

    /**
     * 恢复计时（未锁定时）
     */
    public static synchronized void resumeTimer(){
        // While locked is true, paused is left as it is.
        if (!locked) {
            paused = true;
        }
    }

    private static volatile boolean locked;

    /**
     * end true closes the session: the "end" post goes out before readTime is zeroed, so it
     * carries the final time. end false, as startTimer uses it, only cancels the extract call, the
     * timer and the read call, and resets requestCount.
     */
    public static void stopReading(boolean end) {
        if (extractCall != null) {
            extractCall.cancel();
            extractCall = null;
        }
        resumeTimer();
        if (end) {
            //阅读结束时上报阅读时长
            postReadBehavior("end", readTime);
            idle = true;
            readTime = 0;
            readCycles = 0;
            readFinished = false;
            goldPending = false;
            videoButton = null;
            rewardInfo = null;
            nextRewardInfo = null;
            // Drops every pending post on the shared main-thread handler.
            handler.removeCallbacksAndMessages(null);
        }
        if(timer != null){
            timer.cancel();
        }
        if (readCall != null) {
            readCall.cancel();
        }
        // This reset comes after the "end" post, so any retries of that post, and the next
        // session's posts, start from a fresh budget of 5.
        requestCount = 0;
    }
}
