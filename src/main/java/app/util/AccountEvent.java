package app.util;

/** Login outcome on the bus: 1 opens home, 2 asks for the login again. */
public class AccountEvent {

    /**
     * Only 1 and 2 have a meaning; the constructor and field accept any value.
     */
    public int type;

    public AccountEvent(int type) {
        this.type = type;
    }
}
