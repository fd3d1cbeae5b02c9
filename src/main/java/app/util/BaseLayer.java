package app.util;

import android.content.Context;
import android.widget.FrameLayout;

/** A player layer: a view over the picture that gets the player's callbacks, its controls and the event bus. */
public abstract class BaseLayer extends FrameLayout implements VideoLayer {

    protected VideoPlayerControl playerControl;
    protected LayerEventBus eventBus;

    public BaseLayer(Context context) {
        super(context);
    }

    /**
     * Both stay null until bind runs, so a subclass must not use them before it is bound.
     */
    @Override
    public void bind(VideoPlayerControl playerControl, LayerEventBus eventBus) {
        this.playerControl = playerControl;
        this.eventBus = eventBus;
    }
}
