package app.util;

/** Clicks on one element (text chain, bubble), to the event log. */
public class ItemReporter {

    private final String scene;
    private final String kind;

    /**
     * owner is not kept. Only scene and kind go into the reports.
     */
    public ItemReporter(Object owner, String scene, String kind) {
        this.scene = scene;
        this.kind = kind;
    }

    public void reportClick(String hostScene) {
        // scene is fixed per reporter, while hostScene is given per click.
        EventLogger.create(scene, "element_click", hostScene).put("element", kind).send();
    }
}
