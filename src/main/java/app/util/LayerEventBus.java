package app.util;

/** Where a layer posts its events: the player hands each to every layer and to the page. */
public interface LayerEventBus {
    void post(LayerEvent event);
}
