package app.util;

/** AdReadyEvent as the related list names it. */
public class AdLoadEvent extends AdReadyEvent {

    /**
     * Adds nothing; the key and code id are kept exactly as AdReadyEvent keeps them.
     */
    public AdLoadEvent(String key, String codeId) {
        super(key, codeId);
    }
}
