/*
 * Playback listener that is bound to a control and event bus and supplies its view.
 */
package app.util;

import android.view.View;

public interface VideoLayer extends PlaybackListener {

    void bind(VideoPlayerControl playerControl, LayerEventBus eventBus);
    void onLayerEvent(LayerEvent event);

    View getView();
}
