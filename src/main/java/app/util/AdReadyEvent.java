package app.util;

/** An ad request has an ad ready: its key and its code id. */
public class AdReadyEvent extends PageEvent {

    private final String key;
    private final String codeId;

    /**
     * Neither value is checked, so either one may be null.
     */
    public AdReadyEvent(String key, String codeId) {
        this.key = key;
        this.codeId = codeId;
    }

    public String getKey() {
        return key;
    }

    public String getCodeId() {
        return codeId;
    }
}
