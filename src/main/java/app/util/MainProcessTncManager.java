/*
 * Tracks the outcome of each request so that URL filtering and stored settings can react to it.
 * init builds a ConfigStore and loads it at once, then a ResponseFetcher, a HostResolver and four
 * monitors that share one SwitchListener. A switch event from any monitor asks the fetcher to
 * refresh. JSON delivered to the fetcher's listener updates the store and resets the resolver.
 * resolveUrl filters URLs against the current settings. onResponse and onError drop requests they
 * cannot use, then pass host and path to the probe manager, the route manager and the resolver as
 * the settings flags allow. init must run before any other method.
 */
package app.util;

import android.text.TextUtils;

import java.net.URL;

import org.json.JSONObject;

public class MainProcessTncManager implements TncManager {
    private TncConfig tncConfig;
    private ConfigStore configStore;
    private HostResolver hostResolver;
    private ProbeManager probeManager;
    private RouteManager routeManager;
    private ConnectionMonitor connectionMonitor;
    private HostStatusManager hostStatusManager;
    private ResponseFetcher fetcher;


    @Override
    public TncManager init(TncConfig config) {
        tncConfig = config;
        configStore = new ConfigStore(config);
        configStore.load();

        fetcher = new ResponseFetcher(config);
        fetcher.setListener(new JsonCallback() {
            @Override
            public void onJsonReceived(JSONObject data) {
                if (configStore != null) {
                    configStore.update(data);
                }
                if (hostResolver != null) {
                    hostResolver.reset();
                }
            }
        });

        hostResolver = new HostResolver();

        // One listener instance is shared by the probe, route, connection and host-status
        // managers; whichever of them reports, its boolean goes straight to fetcher.refreshConfig.
        SwitchListener switchListener = new SwitchListener() {
            @Override
            public void onSwitchChanged(boolean data) {
                if (fetcher != null) {
                    fetcher.refreshConfig(data);
                }
            }
        };
        probeManager = new ProbeManager(config);
        probeManager.setListener(switchListener);

        routeManager = new RouteManager(config);
        routeManager.setListener(switchListener);

        connectionMonitor = new ConnectionMonitor(config);
        connectionMonitor.setListener(switchListener);

        hostStatusManager = new HostStatusManager(tncConfig);
        hostStatusManager.setListener(switchListener);

        return this;
    }

    @Override
    public String resolveUrl(String url) {
        return hostResolver.filterUrl(url, configStore.getSettings());
    }

    @Override
    public void onResponse(TncRequest request, TncResponse response) {
        if (request == null || response == null) {
            return;
        }

        TncSettings settings = configStore.getSettings();
        if (settings == null) {
            return;
        }

        // A malformed URL is logged and swallowed instead of thrown, which leaves reqUrl null for
        // the check below.
        URL reqUrl = null;
        try {
            reqUrl = new URL(request.getUrl());
        } catch (Exception e) {
            TncLog.log("MainProcessTNCManager", "onResponse", "new URL exception", e);
        }
        if (reqUrl == null) {
            return;
        }

        String scheme = reqUrl.getProtocol();
        String hostName = reqUrl.getHost();
        String path = reqUrl.getPath();
        String ip = request.getIp();
        int rs = response.getStatusCode();
        TncLog.log("MainProcessTNCManager", "onResponse", reqUrl, ip, rs);

        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            TncLog.log("MainProcessTNCManager", "onResponse", "scheme is error", scheme);
            return;
        }

        if (TextUtils.isEmpty(ip)) {
            TncLog.log("MainProcessTNCManager", "onResponse", "ip is empty");
            return;
        }

        // Probing and local routing depend on separate flags, so either, both or neither may run
        // for one response.
        if (settings.probeEnabled) {
            TncLog.log("MainProcessTNCManager", "onResponse", "probe Enable");
            probeManager.probe(response, settings);
        } else {
            TncLog.log("MainProcessTNCManager", "onResponse", "probe disable");
        }

        if (!settings.localEnabled) {
            TncLog.log("MainProcessTNCManager", "onResponse", "local disable");
        } else {
            TncLog.log("MainProcessTNCManager", "onResponse", "local Enable ");
            routeManager.onResponse(rs, hostName, path, settings);
        }

        // Every response that passes the guards counts as a success for the host, whatever its
        // status code; only the route manager receives the code.
        hostResolver.onNetSuccess(hostName);
    }

    @Override
    public void onError(TncRequest request, Throwable throwable) {
        if (request == null) {
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(tncConfig.getContext())) {
            TncLog.log("MainProcessTNCManager", "onError", "no internet connection");
            return;
        }

        TncSettings settings = configStore.getSettings();
        if (settings == null) {
            return;
        }

        URL reqUrl = null;
        try {
            reqUrl = new URL(request.getUrl());
        } catch (Exception e) {
            TncLog.log("MainProcessTNCManager", "onError", "new URL exception", e);
        }
        if (reqUrl == null) {
            return;
        }

        String scheme = reqUrl.getProtocol();
        String hostName = reqUrl.getHost();
        String path = reqUrl.getPath();
        String ip = request.getIp();
        TncLog.log("MainProcessTNCManager", "onError", "new URL ", reqUrl);

        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            TncLog.log("MainProcessTNCManager", "onError", "scheme is error", scheme);
            return;
        }

        if (!settings.localEnabled) {
            TncLog.log("MainProcessTNCManager", "onError", "local disable");
        } else {
            TncLog.log("MainProcessTNCManager", "onError", "local enable");
            routeManager.onError(hostName, path, configStore.getSettings());
        }

        // Each error that passes the guards reaches the resolver with the current settings,
        // whether local routing is enabled or not.
        hostResolver.onNetError(hostName, configStore.getSettings());
    }
}
