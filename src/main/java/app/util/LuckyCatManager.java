/*
 * Holds process-wide settings in one shared INSTANCE: partner and secret strings, the Application,
 * ready, enabled and debug flags, a tag, and three callbacks. Fields are plain and unsynchronized,
 * and the setters store values without any checks, so a read returns whatever the last setter
 * stored, or the field's default. PangrowthConfigAdapter reads the partner and the Application
 * from here, and its init listener writes the debug flag.
 */
package app.util;

import android.app.Application;

import com.bytedance.pangrowth.luckycat.CommonCallback;
import com.bytedance.pangrowth.luckycat.IPangrowthPendantClickListener;
import com.bytedance.pangrowth.luckycat.LuckyCatCallback;

public class LuckyCatManager  {

    /**
     * Created when the class loads; callers share this one object.
     */
    public static final LuckyCatManager INSTANCE = new LuckyCatManager();
    private String partner; // 合作id
    private String secret; //密钥
    private Application application;//上下文
    /**
     * Both ready and enabled default to false, and only setReady and setEnabled change them.
     */
    private boolean ready; //是否准备好
    /**
     * PangrowthConfigAdapter's init listener stores the SDK init result here.
     */
    private boolean debugMode = false; //debug模式
    private boolean enabled;//是否可用
    private String tag;//标签
    private CommonCallback commonCallback;
    private LuckyCatCallback luckyCatCallback;
    private IPangrowthPendantClickListener pendantListener;

    /**
     * 返回合作方
     */
    public String getPartner (){
        // Null until setPartner is called; PangrowthConfigAdapter.getProviderPartner returns this
        // value unchanged.
        return partner;
    }

    /**
     * 设置pendant监听事件
     * @param listener
     */
    public void setPendantClickListener(IPangrowthPendantClickListener listener){
        pendantListener = listener;
    }


    public void setPartner(String partner) {
        this.partner = partner;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setCommonCallback(CommonCallback commonCallback) {
        this.commonCallback  = commonCallback;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
    public String getSecret(){
        return secret;
    }
    public void setSecret(String secret){
        this.secret = secret;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLuckyCatCallback(LuckyCatCallback luckyCatCallback) {
        this.luckyCatCallback = luckyCatCallback;
    }
    public Application getApplication() {
        // Null until setApplication runs. PangrowthConfigAdapter.getProcessName passes this value
        // to ProcessUtils, so it needs to be set before that call.
        return this.application;
    }
    public void setApplication(Application application) {
        this.application = application;
    }


    public void setChannel(String channel) {
    }

    public void setAid(String aid) {
    }

    public void setAppName(String appName) {
    }

    public void setChannelId(String channelId) {
    }
    public void setLogEnabled(boolean logEnabled) {
    }
    public void setDeviceId(String deviceId) {
    }

    public void setVersionName(String versionName) {
    }

    public void setVersion(int version) {
    }



    public void setDebuggable(boolean debuggable) {
    }
    public void setUserId(String userId) {
    }
    public void setRegion(String region) {
    }
    public void setHost(String host) {
    }
    public void setTimeout(int timeout) {
    }

    public void setUrl(String url) {
    }
    public void setLimit(int limit) {
    }
    public void setOffset(float offset) {
    }

    public void setOnline(boolean online) {
    }
    public void setLanguage(String language) {
    }
    public void setListener(PangrowthListener listener) {
    }
    public void setScale(float scale) {
    }

}
