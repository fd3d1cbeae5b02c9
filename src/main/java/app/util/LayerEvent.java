package app.util;

/**
 * An event between a player's layers: 13 toggles the controls, 21/22 controls shown/hidden, 31/32 fullscreen
 * entered/left, 5001 back from fullscreen.
 */
public class LayerEvent {

    /**
     * Fixed at construction. create and of each return a new instance.
     */
    private final int code;

    public LayerEvent(int code) {
        this.code = code;
    }

    public static LayerEvent create(int code) {
        return new LayerEvent(code);
    }

    public static LayerEvent of(int code) {
        return create(code);
    }

    public int getCode() {
        return code;
    }
}
