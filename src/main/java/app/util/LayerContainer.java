/*
 * FrameLayout that stacks video layers at full size. It passes every player callback and layer
 * event on to them in insertion order. The host must call bind with the player control and event
 * bus before adding layers, because addLayer hands each new layer whatever pair is stored at that
 * moment. Layers added earlier are not bound again. init is an empty hook run from the constructor
 * after the list is created.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public class LayerContainer extends FrameLayout implements VideoLayer {

    private LayerEventBus eventBus;
    private List<VideoLayer> layers;
    private VideoPlayerControl playerControl;

    public LayerContainer(Context context) {
        super(context);
        // The list is created before init runs.
        layers = new LinkedList<>();
        init(context);
    }

    @Override
    public void bind(VideoPlayerControl playerControl, LayerEventBus eventBus) {
        this.playerControl = playerControl;
        this.eventBus = eventBus;
    }

    protected void init(Context context) {
    }

    public void addLayer(VideoLayer layer) {
        if (layer != null) {
            layers.add(layer);
            // Binds the layer with the control and bus stored at add time.
            layer.bind(playerControl, eventBus);
            if (layer.getView() != null) {
                // Each layer view fills the container, and later layers draw above earlier ones; a
                // layer with no view still receives callbacks.
                addView(layer.getView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLayerEvent(LayerEvent event) {
        // Every dispatch method follows the same pattern: insertion order, with null entries
        // skipped.
        if (layers != null) {
            for (VideoLayer layer : layers) {
                if (layer != null) {
                    layer.onLayerEvent(event);
                }
            }
        }
    }

    @Override
    public void onPrepared() {
        if (layers != null) {
            for (VideoLayer layer : layers) {
                if (layer != null) {
                    layer.onPrepared();
                }
            }
        }
    }

    @Override
    public void onPlay() {
        if (layers != null) {
            for (VideoLayer layer : layers) {
                if (layer != null) {
                    layer.onPlay();
                }
            }
        }
    }

    @Override
    public void onError(int code, String msg, Throwable throwable) {
        if (layers != null) {
            for (VideoLayer layer : layers) {
                if (layer != null) {
                    layer.onError(code, msg, throwable);
                }
            }
        }
    }

    @Override
    public void onBufferStart() {

        if (layers != null) {
            for (VideoLayer layer : layers) {
                if (layer != null) {
                    layer.onBufferStart();
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (layers != null) {
            for (VideoLayer layer : layers) {
                if (layer != null) {
                    layer.onVideoSizeChanged(width, height);
                }
            }
        }
    }

    @Override
    public void onBufferUpdate(int buffered, int cache) {
        if (layers != null) {
            for (VideoLayer layer : layers) {
                if (layer != null) {
                    layer.onBufferUpdate(buffered, cache);
                }
            }
        }
    }

    @Override
    public void onProgress(long progress) {
        if (layers != null) {
            for (VideoLayer layer : layers) {
                if (layer != null) {
                    layer.onProgress(progress);
                }
            }
        }
    }


}
