/*
 * Reports whether the optional live and lucky-cat classes are on the classpath, probing each with
 * Class.forName and caching the answer in a static field.
 */
package app.util;

import com.bytedance.pangrowthsdk.proguard.d;

public final class ProcessTypeDetector {

    public static final ProcessTypeDetector INSTANCE = new ProcessTypeDetector();

    /**
     * UNKNOWN means not probed yet; once a probe finishes, the field holds CONTAINS or
     * NOT_CONTAINS and that check is not repeated.
     */
    private static d luckyCatType = d.UNKNOWN; // d的值包括:CONTAINS(包含),NOT_CONTAINS(不包含)，UNKNOWN（未知）
    private static d liveType = d.UNKNOWN;

    private ProcessTypeDetector() {
    }

    public final boolean isLiveAvailable() {
        if (liveType == d.UNKNOWN) {
            try {
                // A missing class throws ClassNotFoundException, which is recorded as
                // NOT_CONTAINS.
                Class.forName("com.bytedance.android.openlive.Live");
                liveType = d.CONTAINS;
            } catch (Exception e) {
                liveType = d.NOT_CONTAINS;
            }
        }
        return liveType == d.CONTAINS;
    }


    public final boolean isLuckyCatAvailable(){
        if (luckyCatType == d.UNKNOWN){
            try {
                Class.forName("com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfig");
                luckyCatType = d.CONTAINS;
            } catch (Exception e) {
                luckyCatType = d.NOT_CONTAINS;
            }
        }
        return luckyCatType == d.CONTAINS;
    }
}
