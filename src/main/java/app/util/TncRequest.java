package app.util;

/**
 * A request the network layer made: its URL and the IP it connected to.
 */
public class TncRequest {
    private final String url;
    /**
     * The address the connection used, kept beside the URL so both are known per request.
     */
    private final String ip;

    public TncRequest(String url, String ip) {
        this.url = url;
        this.ip = ip;
    }

    public String getUrl() {
        return url;
    }

    public String getIp() {
        return ip;
    }
}
