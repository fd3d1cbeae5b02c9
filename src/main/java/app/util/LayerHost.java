/*
 * Contract for a host exposing its layer view, commands, resizing and reset.
 */
package app.util;

import android.view.View;

public interface LayerHost {

    View getLayerView();

    void dispatchCommand(LayerCommand command);

    void resize(int width, int height);

    void reset();
}
