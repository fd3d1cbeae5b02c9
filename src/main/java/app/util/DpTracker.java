package app.util;

/** ItemReporter as the bubble names it. */
public class DpTracker extends ItemReporter {

    public DpTracker(Object owner, String scene, String kind) {
        // Adds nothing; the arguments pass straight to ItemReporter.
        super(owner, scene, kind);
    }
}
