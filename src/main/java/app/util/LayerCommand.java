package app.util;

/** A command to a player's layer host. */
public class LayerCommand {

    /**
     * Fixed at construction and read only through getCode.
     */
    private final int code;

    public LayerCommand(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
