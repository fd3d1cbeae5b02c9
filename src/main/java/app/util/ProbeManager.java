package app.util;

import android.text.TextUtils;

/**
 * Server-driven trigger: a response that names a config version other than the one in use asks
 * for a forced refresh.
 */
public class ProbeManager extends TncStrategy {
    public static final String HEADER_CONFIG_VERSION = "tnc-config-version";

    public ProbeManager(TncConfig config) {
        super(config);
    }

    /**
     * A missing or empty header does nothing. A null version in use counts as different, so any
     * version header then triggers.
     */
    public void probe(TncResponse response, TncSettings settings) {
        String version = response.getHeader(HEADER_CONFIG_VERSION);
        if (!TextUtils.isEmpty(version) && !version.equals(settings.version)) {
            TncLog.log("ProbeStrategy", "probe", "config version", version, "in use", settings.version);
            notifyListener(true);
        }
    }
}
