/*
 * Single-method callback for objects that receive a LayerEvent.
 */
package app.util;

public interface LayerEventListener {
    void onLayerEvent(LayerEvent event);
}
