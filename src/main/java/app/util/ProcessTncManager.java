/*
 * A reduced manager that only filters URLs. init builds a store, a resolver and two monitors whose
 * shared listener refreshes the store, while onResponse and onError ignore every outcome.
 */
package app.util;

public class ProcessTncManager implements TncManager {
    private ConfigStore configStore;
    private HostResolver hostResolver;
    private ConnectionMonitor connectionMonitor;
    private HostStatusManager hostStatusManager;

    @Override
    public TncManager init(TncConfig config) {
        // The store is not loaded here, unlike in the main manager; it changes only through
        // refresh when a monitor reports a switch.
        configStore = new ConfigStore(config);

        hostResolver = new HostResolver();

        SwitchListener switchListener = new SwitchListener() {
            @Override
            public void onSwitchChanged(boolean data) {
                if (configStore != null) {
                    configStore.refresh();
                }
            }
        };

        connectionMonitor = new ConnectionMonitor(config);
        connectionMonitor.setListener(switchListener);

        hostStatusManager = new HostStatusManager(config);
        hostStatusManager.setListener(switchListener);

        return this;
    }

    @Override
    public String resolveUrl(String url) {
        return hostResolver.filterUrl(url, configStore.getSettings());
    }

    @Override
    public void onResponse(TncRequest request, TncResponse response) {
    }

    @Override
    public void onError(TncRequest request, Throwable throwable) {
    }
}
