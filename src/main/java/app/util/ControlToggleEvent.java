package app.util;

/** A tap on the picture: toggles the control bar (code 13). */
public class ControlToggleEvent extends LayerEvent {

    public ControlToggleEvent() {
        // Every instance carries code 13 and no other data.
        super(13);
    }
}
