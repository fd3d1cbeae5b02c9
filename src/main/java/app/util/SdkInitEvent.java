package app.util;

/** The content SDK finished its init. */
public class SdkInitEvent extends PageEvent {
}
